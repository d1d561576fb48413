/*
 * Minute-based repeat rule on XRepeat, holding an interval, an optional occurrence count and an
 * optional end date. The class is marked @Deprecated, so uses of it draw compiler warnings. Apart
 * from parcels, instances come only from the static of methods, which pass null for any limit they
 * are not given. Both unit methods report minutes, and the with methods build new instances
 * instead of changing this one.
 */
package io.dralatia.prilera.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import org.threeten.bp.LocalDate;
import org.threeten.bp.temporal.ChronoUnit;

@Deprecated
@Keep
public final class XMinutely extends XRepeat<XMinutely> implements Parcelable {
    public static final String NAME = XMinutely.class.getSimpleName();
    public static final Parcelable.Creator<XMinutely> CREATOR = new Parcelable.Creator<XMinutely>() {
        @Override
        public XMinutely createFromParcel(Parcel parcel) {
            return new XMinutely(parcel);
        }

        @Override
        public XMinutely[] newArray(int size) {
            return new XMinutely[size];
        }
    };
    /**
     * Interval of 1 with neither an occurrence count nor an end date.
     */
    public static final XMinutely EVERY_MINUTE = of(1);

    private XMinutely(int ev, Integer occ, LocalDate end) {
        super(ev, occ, end);
    }

    private XMinutely(Parcel in) {
        super(in);
    }

    private XMinutely(String s) {
        super(s);
    }

    public static XMinutely of(int every) {
        return new XMinutely(every, null, null);
    }

    public static XMinutely of(int every, LocalDate end) {
        return new XMinutely(every, null, end);
    }

    public static XMinutely of(int every, Integer occurrences) {
        return new XMinutely(every, occurrences, null);
    }

    public static XMinutely of(int every, Integer occurrences, LocalDate end) {
        return new XMinutely(every, occurrences, end);
    }

    public static XMinutely of(String s) {
        return new XMinutely(s);
    }

    @Override
    public ChronoUnit getUnitDistance() {
        return ChronoUnit.MINUTES;
    }

    @Override
    public ChronoUnit getUnitIncrement() {
        return ChronoUnit.MINUTES;
    }

    @Override
    public XMinutely withEndDate(LocalDate endDate) {
        return of(every, endDate);
    }

    @Override
    public XMinutely withEvery(int every) {
        return of(every, occurrences, endDate);
    }

    /**
     * Boxes the int into the Integer overload of of and returns a new instance.
     */
    @Override
    public XMinutely withOccurrences(int occurrences) {
        return of(every, occurrences);
    }
}
