/*
 * Immutable date with an optional time of day, passed between Android components as a Parcelable.
 * The date is required, and the time is null when the object is created from a date alone.
 * getDateTime fills a missing time from Preferences. The parcel form stores the date as year,
 * month and day ints, followed by a time flag.
 */
package io.dralatia.prilera.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.LocalTime;

import io.dralatia.prilera.util.Preferences;

public final class XDateTime implements Parcelable {
    public static final Parcelable.Creator<XDateTime> CREATOR = new Parcelable.Creator<XDateTime>() {

        @Override
        public XDateTime createFromParcel(Parcel in) {
            return new XDateTime(in);
        }

        @Override
        public XDateTime[] newArray(int size) {
            return new XDateTime[size];
        }
    };
    private final LocalDate date;

    private final LocalTime time;

    private XDateTime(LocalDate date, LocalTime time) {
        this.date = date;
        this.time = time;
    }

    /**
     * Reads the layout that writeToParcel writes; LocalDate.of throws if the year, month and day
     * ints do not form a valid date.
     */
    private XDateTime(Parcel in) {
        this.date = LocalDate.of(in.readInt(), in.readInt(), in.readInt());
        if (in.readInt() == 1) {
            this.time = LocalTime.of(in.readInt(), in.readInt());
        } else {
            this.time = null;
        }
    }

    public static XDateTime of(LocalDate date) {
        return new XDateTime(date, null);
    }

    public static XDateTime of(LocalDate date, LocalTime time) {
        return new XDateTime(date, time);
    }

    /**
     * Always yields a non-null time, taken from the LocalDateTime.
     */
    public static XDateTime of(LocalDateTime dateTime) {
        return new XDateTime(dateTime.toLocalDate(), dateTime.toLocalTime());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public LocalDate getDate() {
        return date;
    }

    public LocalDateTime getDateTime() {
        // Without a time, the configured default time is used
        return date.atTime(time != null ? time : Preferences.getDefaultTime());
    }

    public LocalTime getTime() {
        return time;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(date.getYear());
        dest.writeInt(date.getMonthValue());
        dest.writeInt(date.getDayOfMonth());
        // Only hour and minute are written, so seconds and nanoseconds come back as zero; for
        // example, 09:30:45 returns as 09:30.
        if (time != null) {
            dest.writeInt(1);
            dest.writeInt(time.getHour());
            dest.writeInt(time.getMinute());
        } else {
            dest.writeInt(0);
        }
    }
}
