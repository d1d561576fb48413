/*
 * Day-based repeat rule built on XRepeat, holding an interval, an optional occurrence count and an
 * optional end date. Apart from parcels, instances come only from the static of methods, because
 * the constructors are private, and each of method passes null for any limit it is not given. Both
 * unit methods report days, and the with methods return new instances instead of changing this
 * one.
 */
package io.dralatia.prilera.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import org.threeten.bp.LocalDate;
import org.threeten.bp.temporal.ChronoUnit;

@Keep
public final class XDaily extends XRepeat<XDaily> implements Parcelable {
    public static final String NAME = XDaily.class.getSimpleName();
    public static final Creator<XDaily> CREATOR = new Creator<XDaily>() {
        @Override
        public XDaily createFromParcel(Parcel parcel) {
            return new XDaily(parcel);
        }

        @Override
        public XDaily[] newArray(int size) {
            return new XDaily[size];
        }
    };
    /**
     * Repeats with an interval of 1 and neither an occurrence count nor an end date.
     */
    public static final XDaily EVERY_DAY = of(1);

    private XDaily(int ev, Integer occ, LocalDate end) {
        super(ev, occ, end);
    }

    private XDaily(Parcel in) {
        super(in);
    }

    private XDaily(String s) {
        super(s);
    }

    public static XDaily of(int every) {
        return new XDaily(every, null, null);
    }

    public static XDaily of(int every, LocalDate end) {
        return new XDaily(every, null, end);
    }

    public static XDaily of(int every, Integer occurrences) {
        return new XDaily(every, occurrences, null);
    }

    public static XDaily of(int every, Integer occurrences, LocalDate end) {
        return new XDaily(every, occurrences, end);
    }

    public static XDaily of(String s) {
        return new XDaily(s);
    }

    @Override
    public ChronoUnit getUnitDistance() {
        return ChronoUnit.DAYS;
    }

    @Override
    public ChronoUnit getUnitIncrement() {
        return ChronoUnit.DAYS;
    }

    @Override
    public XDaily withEndDate(LocalDate endDate) {
        return of(every, endDate);
    }

    @Override
    public XDaily withEvery(int every) {
        return of(every, occurrences, endDate);
    }

    @Override
    public XDaily withOccurrences(int occurrences) {
        return of(every, occurrences);
    }
}
