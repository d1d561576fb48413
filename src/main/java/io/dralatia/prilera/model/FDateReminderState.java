/*
 * Holds a date reminder's state as strings for date, time and snooze end, plus deprecated integer
 * fields for the same parts, each readable only through a getter. withStatus yields a fresh copy
 * with another status.
 */
package io.dralatia.prilera.model;

public final class FDateReminderState extends FState {
    String date;
    String snoozedUntil;
    String time;

    @Deprecated
    Integer timeHour;
    @Deprecated
    Integer timeMinute;
    @Deprecated
    Integer dateYear;
    @Deprecated
    Integer dateMonth;
    @Deprecated
    Integer dateDayOfMonth;

    /**
     * Copies status, date, time and snoozedUntil into a new instance and leaves this object
     * unchanged; the deprecated integer fields stay null in the copy.
     */
    @Override
    public FDateReminderState withStatus(int status) {
        FDateReminderState state = new FDateReminderState();
        state.status = status;
        state.date = date;
        state.time = time;
        state.snoozedUntil = snoozedUntil;
        return state;
    }

    /**
     * Ordering is left entirely to FState.
     */
    @Override
    public int compareTo(Object o) {
        return super.compareTo(o);
    }

    public String getDate() {
        return date;
    }

    @Deprecated
    public Integer getDateDayOfMonth() {
        return dateDayOfMonth;
    }

    @Deprecated
    public Integer getDateMonth() {
        return dateMonth;
    }

    @Deprecated
    public Integer getDateYear() {
        return dateYear;
    }

    public String getSnoozedUntil() {
        return snoozedUntil;
    }

    public String getTime() {
        return time;
    }

    @Deprecated
    public Integer getTimeHour() {
        return timeHour;
    }

    @Deprecated
    public Integer getTimeMinute() {
        return timeMinute;
    }
}
