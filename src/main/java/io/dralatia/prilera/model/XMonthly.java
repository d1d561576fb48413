/*
 * Describes a repeat every few months, either on a fixed day of the month or on a day of the week
 * within a given week of the month, with the optional end by occurrence count or by date that
 * XRepeat holds. The fields of the mode not in use hold XRepeat.NULL. All fields are final, so the
 * with* methods return new instances, built through the constructor for the mode that dayOfMonth
 * selects. of(String) reads back the text toString writes, and the parcel constructor reads the
 * parcel writeToParcel writes, with the three mode fields placed after the base fields each time.
 */
package io.dralatia.prilera.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import g.a.a.d.b_2;
import g.a.a.l;

import io.dralatia.prilera.util.Converters;
import io.dralatia.prilera.util.StringUtils;

import java.text.MessageFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A model class to represent a monthly repeat.
 */
@Keep
public final class XMonthly extends XRepeat<XMonthly> implements Parcelable {

    public static final String NAME = "XMonthly";

    /**
     * Rebuilds instances through the private parcel constructor, which reads in the same order
     * writeToParcel writes.
     */
    public static final Parcelable.Creator<XMonthly> CREATOR = new Parcelable.Creator<XMonthly>() {
        public XMonthly createFromParcel(Parcel in) {
            return new XMonthly(in);
        }

        public XMonthly[] newArray(int size) {
            return new XMonthly[size];
        }
    };

    /**
     * Captures six groups from the toString form, e.g. XMonthly[dom=15,dow=-1,wom=-1,e=1,o=,ed=]
     * gives 15, -1, -1, 1 and two empty groups, which of(String) turns into a null occurrence
     * count and a null end date.
     */
    private static final Pattern PATTERN = Pattern.compile(NAME + "\\[dom=(.*),dow=(.*),wom=(.*),e=(.*),o=(.*),ed=(.*)\\]");

    /**
     * Each of these is XRepeat.NULL when its mode is not in use; a NULL dayOfMonth makes the with*
     * methods pick the week-of-month mode.
     */
    private final int dayOfMonth;
    private final int dayOfWeek;
    private final int weekOfMonth;

    /**
     * Builds a new instance of monthly with all of its fields
     *
     * @param dayOfMonth  day of month
     * @param dayOfWeek   day of week
     * @param weekOfMonth week of month
     * @param every       repeat interval
     */
    private XMonthly(int dayOfMonth, int dayOfWeek, int weekOfMonth, int every, Integer occurrences, l endDate) {
        super(every, occurrences, endDate);
        this.dayOfMonth = dayOfMonth;
        this.dayOfWeek = dayOfWeek;
        this.weekOfMonth = weekOfMonth;
    }

    /**
     * Builds a new instance of monthly to be repeated on a week of month and day of week
     *
     * @param dayOfWeek   day of week
     * @param weekOfMonth week of month
     */
    private XMonthly(int dayOfWeek, int weekOfMonth, int every, Integer occurrences, l endDate) {
        super(every, occurrences, endDate);
        this.dayOfMonth = XRepeat.NULL;
        this.dayOfWeek = dayOfWeek;
        this.weekOfMonth = weekOfMonth;
    }

    /**
     * Builds a new instance of monthly to be repeated on a single day of month
     *
     * @param dayOfMonth day of month
     */
    private XMonthly(int dayOfMonth, int every, Integer occurrences, l endDate) {
        super(every, occurrences, endDate);
        this.dayOfMonth = dayOfMonth;
        this.dayOfWeek = XRepeat.NULL;
        this.weekOfMonth = XRepeat.NULL;
    }

    /**
     * super(in) reads the base fields first, then the three mode fields follow in the order
     * writeToParcel writes them.
     */
    private XMonthly(Parcel in) {
        super(in);
        this.dayOfMonth = in.readInt();
        this.dayOfWeek = in.readInt();
        this.weekOfMonth = in.readInt();
    }

    public static XMonthly of(int dayOfMonth, int every) {
        return new XMonthly(dayOfMonth, every, null, null);
    }

    public static XMonthly of(int dayOfWeek, int weekOfMonth, int every) {
        return new XMonthly(dayOfWeek, weekOfMonth, every, null, null);
    }

    /**
     * Sets all three mode fields as given, so a caller may set both modes at once; any later with*
     * call keeps only the day-of-month mode in that case.
     */
    public static XMonthly of(int dayOfMonth, int dayOfWeek, int weekOfMonth, int every, Integer occurrences, l endDate) {
        return new XMonthly(dayOfMonth, dayOfWeek, weekOfMonth, every, occurrences, endDate);
    }

    public static XMonthly of(int dayOfWeek, int weekOfMonth, int every, Integer occurrences, l endDate) {
        return new XMonthly(dayOfWeek, weekOfMonth, every, occurrences, endDate);
    }

    public static XMonthly of(int dayOfMonth, int every, Integer occurrences, l endDate) {
        return new XMonthly(dayOfMonth, every, occurrences, endDate);
    }

    /**
     * The match may sit anywhere in the string because find is used; dom, dow, wom and e must be
     * integers or Integer.parseInt throws NumberFormatException, and empty o= or ed= groups become
     * null. Text that does not match throws IllegalArgumentException.
     */
    public static XMonthly of(String repeat) {
        final Matcher matcher = PATTERN.matcher(repeat);
        if (matcher.find()) {
            final int dayOfMonth = Integer.parseInt(matcher.group(1));
            final int dayOfWeek = Integer.parseInt(matcher.group(2));
            final int weekOfMonth = Integer.parseInt(matcher.group(3));
            final int every = Integer.parseInt(matcher.group(4));
            final Integer occurrences = !StringUtils.isEmpty(matcher.group(5)) ? Integer.parseInt(matcher.group(5)) : null;
            final l endDate = !StringUtils.isEmpty(matcher.group(6)) ? Converters.toDate(matcher.group(6)) : null;
            return XMonthly.of(dayOfMonth, dayOfWeek, weekOfMonth, every, occurrences, endDate);
        }
        throw new IllegalArgumentException("Invalid monthly repeat pattern = " + repeat);
    }

    @Override
    public boolean equals(Object object) {
        // super.equals already requires the exact same class and equal every, occurrences and end
        // date, so the mode fields are compared only after that passes.
        if (object instanceof XMonthly && super.equals(object)) {
            XMonthly that = (XMonthly) object;
            return dayOfMonth == that.dayOfMonth
                    && dayOfWeek == that.dayOfWeek
                    && weekOfMonth == that.weekOfMonth;
        } else {
            return false;
        }
    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    public int getDayOfWeek() {
        return dayOfWeek;
    }

    @Override
    public b_2 getUnitDistance() {
        return b_2.MONTHS;
    }

    @Override
    public b_2 getUnitIncrement() {
        return b_2.DAYS;
    }

    public int getWeekOfMonth() {
        return weekOfMonth;
    }

    /**
     * Built from toString, which prints each field equals compares.
     */
    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    /**
     * Numbers go in as strings because MessageFormat would group digits by locale, e.g. 1000 as
     * 1,000 in English, which Integer.parseInt in of(String) could not read back; a missing
     * occurrence count or end date prints as empty.
     */
    @Override
    public String toString() {
        return MessageFormat.format("{0}[dom={1},dow={2},wom={3},e={4},o={5},ed={6}]",
                NAME,
                String.valueOf(dayOfMonth),
                String.valueOf(dayOfWeek),
                String.valueOf(weekOfMonth),
                String.valueOf(every),
                occurrences != null ? String.valueOf(occurrences) : "",
                endDate != null ? Converters.fromDate(endDate) : "");
    }

    /**
     * Setting an end date clears the occurrence count, so only one end condition is kept, e.g.
     * dom=10 and every=2 give a day-10 repeat every 2 months that ends on endDate with no count.
     */
    @Override
    public XMonthly withEndDate(l endDate) {
        if (this.dayOfMonth != XRepeat.NULL) {
            return new XMonthly(dayOfMonth, every, null, endDate);
        } else {
            return new XMonthly(dayOfWeek, weekOfMonth, every, null, endDate);
        }
    }

    /**
     * Keeps both end conditions and changes only the interval, in the mode that dayOfMonth
     * selects.
     */
    @Override
    public XMonthly withEvery(int every) {
        if (this.dayOfMonth != XRepeat.NULL) {
            return new XMonthly(dayOfMonth, every, occurrences, endDate);
        } else {
            return new XMonthly(dayOfWeek, weekOfMonth, every, occurrences, endDate);
        }
    }

    /**
     * Setting an occurrence count clears the end date, the mirror of withEndDate.
     */
    @Override
    public XMonthly withOccurrences(int occurrences) {
        if (this.dayOfMonth != XRepeat.NULL) {
            return new XMonthly(dayOfMonth, every, occurrences, null);
        } else {
            return new XMonthly(dayOfWeek, weekOfMonth, every, occurrences, null);
        }
    }

    /**
     * Must append in the order the parcel constructor reads: base fields, then day of month, day
     * of week, week of month.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        parcel.writeInt(dayOfMonth);
        parcel.writeInt(dayOfWeek);
        parcel.writeInt(weekOfMonth);
    }
}
