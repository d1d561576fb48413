/*
 * Immutable bundle of a date, an optional time, a repeat rule and an f_2 duration, passed between
 * Android components as a Parcelable. The of factories without a repeat argument fill in
 * XNoRepeat.NO_REPEATS and f_2.a, and the XDateReminder variant copies all four values from the
 * reminder. The parcel layout is three date ints, then a time flag with hour and minute, then a
 * repeat flag with the nested parcelable, then the duration as a string.
 */
package io.dralatia.prilera.model;

import android.os.Parcel;
import android.os.Parcelable;

import g.a.a.f_2;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;

public final class XDateTimeRepeat implements Parcelable {
    public static final Parcelable.Creator<XDateTimeRepeat> CREATOR = new Parcelable.Creator<XDateTimeRepeat>() {

        @Override
        public XDateTimeRepeat createFromParcel(Parcel in) {
            return new XDateTimeRepeat(in);
        }

        @Override
        public XDateTimeRepeat[] newArray(int size) {
            return new XDateTimeRepeat[size];
        }
    };
    private final LocalDate date;
    private final LocalTime time;
    private final XRepeat repeat;
    private final f_2 duration;

    private XDateTimeRepeat(LocalDate date, LocalTime time, XRepeat repeat, f_2 duration) {
        this.date = date;
        this.time = time;
        this.repeat = repeat;
        this.duration = duration;
    }

    private XDateTimeRepeat(Parcel in) {
        this.date = LocalDate.of(in.readInt(), in.readInt(), in.readInt());
        if (in.readInt() == 1) {
            this.time = LocalTime.of(in.readInt(), in.readInt());
        } else {
            this.time = null;
        }
        // The repeat is read with XRepeat's class loader so that the concrete subclass written by
        // writeParcelable can be found and rebuilt.
        if (in.readInt() == 1) {
            this.repeat = in.readParcelable(XRepeat.class.getClassLoader());
        } else {
            this.repeat = null;
        }
        // The duration has no flag; it is rebuilt with f_2.a from the string that writeToParcel
        // produced through toString.
        this.duration = f_2.a(in.readString());
    }

    public static XDateTimeRepeat of(LocalDate date) {
        return new XDateTimeRepeat(date, null, XNoRepeat.NO_REPEATS, f_2.a);
    }

    public static XDateTimeRepeat of(LocalDate date, LocalTime time) {
        return new XDateTimeRepeat(date, time, XNoRepeat.NO_REPEATS, f_2.a);
    }

    public static XDateTimeRepeat of(LocalDate date, LocalTime time, XRepeat repeat, f_2 duration) {
        return new XDateTimeRepeat(date, time, repeat, duration);
    }

    public static XDateTimeRepeat of(LocalDateTime dateTime) {
        return new XDateTimeRepeat(dateTime.toLocalDate(), dateTime.toLocalTime(), XNoRepeat.NO_REPEATS, f_2.a);
    }

    /**
     * The reminder must be non-null, since each of the four values is read from it.
     */
    public static XDateTimeRepeat of(XDateReminder reminder) {
        return new XDateTimeRepeat(reminder.getDate(), reminder.getTime(), reminder.getRepeat(), reminder.getDuration());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public LocalDate getDate() {
        return date;
    }

    public f_2 getDuration() {
        return duration;
    }

    public XRepeat getRepeat() {
        return repeat;
    }

    public LocalTime getTime() {
        return time;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(date.getYear());
        dest.writeInt(date.getMonthValue());
        dest.writeInt(date.getDayOfMonth());
        // Only hour and minute survive the parcel, so seconds and nanoseconds come back as zero.
        if (time != null) {
            dest.writeInt(1);
            dest.writeInt(time.getHour());
            dest.writeInt(time.getMinute());
        } else {
            dest.writeInt(0);
        }
        if (repeat != null) {
            dest.writeInt(1);
            dest.writeParcelable(repeat, flags);
        } else {
            dest.writeInt(0);
        }
        // duration.toString() runs without a null check, so an instance being parcelled needs a
        // non-null duration.
        dest.writeString(duration.toString());
    }
}
