/*
 * Hour-based repeat rule built on XRepeat, holding an interval, an optional occurrence count and
 * an optional end date. Apart from parcels, instances come only from the static of methods,
 * because the constructors are private, and each of method passes null for any limit it is not
 * given. Both unit methods report hours, and the with methods return new instances instead of
 * changing this one.
 */
package io.dralatia.prilera.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import org.threeten.bp.LocalDate;
import org.threeten.bp.temporal.ChronoUnit;

@Keep
public final class XHourly extends XRepeat<XHourly> implements Parcelable {
    public static final String NAME = XHourly.class.getSimpleName();
    public static final Parcelable.Creator<XHourly> CREATOR = new Parcelable.Creator<XHourly>() {
        @Override
        public XHourly createFromParcel(Parcel parcel) {
            return new XHourly(parcel);
        }

        @Override
        public XHourly[] newArray(int size) {
            return new XHourly[size];
        }
    };
    /**
     * Interval of one hour with no occurrence count and no end date, so only every is set.
     */
    public static final XHourly EVERY_HOUR = of(1);

    private XHourly(int ev, Integer occ, LocalDate end) {
        super(ev, occ, end);
    }

    private XHourly(Parcel in) {
        super(in);
    }

    private XHourly(String s) {
        super(s);
    }

    public static XHourly of(int every) {
        return new XHourly(every, null, null);
    }

    public static XHourly of(int every, LocalDate end) {
        return new XHourly(every, null, end);
    }

    public static XHourly of(int every, Integer occurrences) {
        return new XHourly(every, occurrences, null);
    }

    public static XHourly of(int every, Integer occurrences, LocalDate end) {
        return new XHourly(every, occurrences, end);
    }

    public static XHourly of(String s) {
        return new XHourly(s);
    }

    @Override
    public ChronoUnit getUnitDistance() {
        return ChronoUnit.HOURS;
    }

    @Override
    public ChronoUnit getUnitIncrement() {
        return ChronoUnit.HOURS;
    }

    @Override
    public XHourly withEndDate(LocalDate endDate) {
        return of(every, endDate);
    }

    /**
     * Keeps the current occurrence count and end date, and replaces only the interval.
     */
    @Override
    public XHourly withEvery(int every) {
        return of(every, occurrences, endDate);
    }

    @Override
    public XHourly withOccurrences(int occurrences) {
        return of(every, occurrences);
    }
}
