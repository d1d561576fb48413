/*
 * Flattens a start date and time, an event date with an optional time, and a repeat rule into
 * plain numbers and strings, all fixed at construction. The constructor is the only place values
 * are computed, and every getter just returns a stored field. Optional parts become null. Fields
 * that only apply to weekly or monthly repeats are filled only for those repeat classes, and hold
 * null or -1 otherwise.
 */
package io.dralatia.prilera.model;

import java.util.Arrays;

import org.a.a.h;
import org.a.a.l;

final class XDateEvent {
    /**
     * Start date year
     */
    private final int startDateYear;
    /**
     * Start date month
     */
    private final int startDateMonth;
    /**
     * Start date day of month
     */
    private final int startDateDayOfMonth;
    /**
     * Start time as hour of day
     */
    private final int startTimeHour;
    /**
     * Start time as minute of hour
     */
    private final int startTimeMinute;
    /**
     * Date year
     */
    private final int dateYear;
    /**
     * Date month
     */
    private final int dateMonth;
    /**
     * Date day of month
     */
    private final Integer dateDayOfMonth;
    /**
     * Time as hour
     */
    private final Integer timeHour;
    /**
     * Time as minute
     */
    private final Integer timeMinute;
    /**
     * Date event repeat type
     */
    private final String repeatType;
    /**
     * Repeat every period
     */
    private final int repeatEvery;
    /**
     * Number of repeat occurrences
     */
    private final Integer repeatOccurrences;
    /**
     * Repeat end date
     */
    private final Integer repeatEndDateYear;
    /**
     * Together with the year above, these are all null when the repeat has no end date, and all
     * set otherwise.
     */
    private final Integer repeatEndDateMonth;
    private final Integer repeatEndDateDayOfMonth;
    /**
     * Weekly
     */
    private final String repeatWeeklyDays;
    /**
     * Monthly
     */
    private final int repeatMonthlyDayOfMonth;
    /**
     * Like the day of month above, these hold -1 unless the repeat is an XMonthly.
     */
    private final int repeatMonthlyDayOfWeek;
    private final int repeatMonthlyWeekOfMonth;

    /**
     * startDate, startTime, date and repeat are dereferenced unconditionally and must not be null;
     * only time and the repeat's end date may be absent.
     */
    XDateEvent(final h startDate, final l startTime, final h date, final l time, final XRepeat repeat) {
        this.startDateYear = startDate.d();
        this.startDateMonth = startDate.e();
        this.startDateDayOfMonth = startDate.g();
        this.startTimeHour = startTime.b();
        this.startTimeMinute = startTime.c();
        this.dateYear = date.d();
        this.dateMonth = date.e();
        this.dateDayOfMonth = date.g();

        // Without a time, both hour and minute stay null, so callers must null-check before
        // unboxing.
        if (time != null) {
            this.timeHour = time.b();
            this.timeMinute = time.c();
        } else {
            this.timeHour = null;
            this.timeMinute = null;
        }

        // Stores the fully qualified runtime class name, so moving or renaming a repeat class
        // changes this value.
        this.repeatType = repeat.getClass().getName();
        this.repeatEvery = repeat.getEvery();
        this.repeatOccurrences = repeat.getOccurrences();

        if (repeat.getEndDate() != null) {
            this.repeatEndDateYear = repeat.getEndDate().d();
            this.repeatEndDateMonth = repeat.getEndDate().e();
            this.repeatEndDateDayOfMonth = repeat.getEndDate().g();
        } else {
            this.repeatEndDateYear = null;
            this.repeatEndDateMonth = null;
            this.repeatEndDateDayOfMonth = null;
        }

        // At most one of the weekly and monthly groups carries data; a repeat of any other class
        // gets null weekly days and -1 for all three monthly fields.
        if (repeat instanceof XWeekly) {
            // Kept as Arrays.toString text, so an array holding 1 and 3 becomes "[1, 3]" and
            // readers must parse that form.
            this.repeatWeeklyDays = Arrays.toString(((XWeekly) repeat).getDaysOfWeek());

            this.repeatMonthlyDayOfMonth = -1;
            this.repeatMonthlyDayOfWeek = -1;
            this.repeatMonthlyWeekOfMonth = -1;
        } else if (repeat instanceof XMonthly) {
            final XMonthly monthly = (XMonthly) repeat;

            this.repeatWeeklyDays = null;

            this.repeatMonthlyDayOfMonth = monthly.getDayOfMonth();
            this.repeatMonthlyDayOfWeek = monthly.getDayOfWeek();
            this.repeatMonthlyWeekOfMonth = monthly.getWeekOfMonth();
        } else {
            this.repeatWeeklyDays = null;

            this.repeatMonthlyDayOfMonth = -1;
            this.repeatMonthlyDayOfWeek = -1;
            this.repeatMonthlyWeekOfMonth = -1;
        }
    }

    public int getStartDateYear() {
        return startDateYear;
    }

    public int getStartDateMonth() {
        return startDateMonth;
    }

    public int getStartDateDayOfMonth() {
        return startDateDayOfMonth;
    }

    public int getStartTimeHour() {
        return startTimeHour;
    }

    public int getStartTimeMinute() {
        return startTimeMinute;
    }

    public int getDateYear() {
        return dateYear;
    }

    public int getDateMonth() {
        return dateMonth;
    }

    public Integer getDateDayOfMonth() {
        return dateDayOfMonth;
    }

    /**
     * Null, like getTimeMinute, when no time was given to the constructor.
     */
    public Integer getTimeHour() {
        return timeHour;
    }

    public Integer getTimeMinute() {
        return timeMinute;
    }

    public String getRepeatType() {
        return repeatType;
    }

    public int getRepeatEvery() {
        return repeatEvery;
    }

    public Integer getRepeatOccurrences() {
        return repeatOccurrences;
    }

    public Integer getRepeatEndDateYear() {
        return repeatEndDateYear;
    }

    public Integer getRepeatEndDateMonth() {
        return repeatEndDateMonth;
    }

    public Integer getRepeatEndDateDayOfMonth() {
        return repeatEndDateDayOfMonth;
    }

    /**
     * Null unless the repeat was an XWeekly.
     */
    public String getRepeatWeeklyDays() {
        return repeatWeeklyDays;
    }

    /**
     * -1, as are the other two monthly getters, unless the repeat was an XMonthly.
     */
    public int getRepeatMonthlyDayOfMonth() {
        return repeatMonthlyDayOfMonth;
    }

    public int getRepeatMonthlyDayOfWeek() {
        return repeatMonthlyDayOfWeek;
    }

    public int getRepeatMonthlyWeekOfMonth() {
        return repeatMonthlyWeekOfMonth;
    }

}
