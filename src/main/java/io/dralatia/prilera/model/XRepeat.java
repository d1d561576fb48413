/*
 * Base for repeat rules: holds an interval, every, and an end given by an occurrence count or an
 * end date, with both null meaning the repeat never ends. Subclasses supply the time units and the
 * with* copies, which return their own type T. The same state travels three ways: as text through
 * toString and the String constructor, matched by the runtime class's simple name; as a parcel
 * with an end-type tag before the end data; and through equals with a hashCode taken from
 * toString.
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
 * A model class to represent "repeats" pattern and logic.
 */
@Keep
public abstract class XRepeat<T extends XRepeat> implements Parcelable {

    /**
     * Marker for an unset int field, used by subclasses such as XMonthly for the mode fields they
     * leave unused.
     */
    public static final int NULL = -1;

    /**
     * Tag written to a parcel before the end data, telling the parcel constructor how many ints
     * follow: none, one or three.
     */
    public static final int END_TYPE_NEVER = 0;
    public static final int END_TYPE_OCCURRENCES = 1;
    public static final int END_TYPE_DATE = 2;

    /**
     * Appended to the runtime class's simple name, so for a subclass named Foo a string must
     * contain Foo[e=2,o=5,ed=] or similar to match.
     */
    private static final String PATTERN = "\\[e=(.*),o=(.*),ed=(.*)\\]";

    protected final int every;
    protected final Integer occurrences;
    protected final l endDate;

    protected XRepeat(int every) {
        this.every = every;
        this.occurrences = null;
        this.endDate = null;
    }

    protected XRepeat(int every, Integer occurrences) {
        this.every = every;
        this.occurrences = occurrences;
        this.endDate = null;
    }

    protected XRepeat(int every, l endDate) {
        this.every = every;
        this.occurrences = null;
        this.endDate = endDate;
    }

    protected XRepeat(int every, Integer occurrences, l endDate) {
        this.every = every;
        this.occurrences = occurrences;
        this.endDate = endDate;
    }

    /**
     * Reads every, then the end-type tag; END_TYPE_DATE reads three ints and passes them to l.a in
     * the order writeToParcel wrote them, and any other tag, END_TYPE_NEVER included, leaves both
     * end fields null.
     */
    protected XRepeat(Parcel in) {
        every = in.readInt();
        switch (in.readInt()) {
            case XRepeat.END_TYPE_DATE:
                occurrences = null;
                endDate = l.a(in.readInt(), in.readInt(), in.readInt());
                break;
            case XRepeat.END_TYPE_OCCURRENCES:
                occurrences = in.readInt();
                endDate = null;
                break;
            default:
                occurrences = null;
                endDate = null;
        }
    }

    /**
     * Compiles the pattern on each call from the runtime class name; e=2,o=,ed= gives every 2 with
     * a null count and a null end date, and a non-numeric e or o throws NumberFormatException.
     */
    protected XRepeat(String repeat) {
        final Pattern pattern = Pattern.compile(getClass().getSimpleName() + PATTERN);
        final Matcher matcher = pattern.matcher(repeat);
        if (matcher.find()) {
            this.every = Integer.parseInt(matcher.group(1));
            this.occurrences = !StringUtils.isEmpty(matcher.group(2)) ? Integer.parseInt(matcher.group(2)) : null;
            this.endDate = !StringUtils.isEmpty(matcher.group(3)) ? Converters.toDate(matcher.group(3)) : null;
        } else {
            throw new IllegalArgumentException("Invalid repeat pattern = " + repeat);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The runtime classes must be identical, so two different subclasses are never equal;
     * occurrences and endDate each match when both are null or both are equal, and a null on one
     * side only makes the result false.
     */
    @Override
    public boolean equals(final Object candidate) {
        if (candidate == null) {
            return false;
        }
        if (candidate == this) {
            return true;
        }
        if (candidate.getClass() == getClass()) {
            final XRepeat that = (XRepeat) candidate;
            boolean areEqual = every == that.every;
            if (areEqual && this.occurrences == null && that.occurrences == null) {
                // both unset, nothing more to compare
            } else if (areEqual && (occurrences == null || that.occurrences == null)) {
                areEqual = false;
            } else if (areEqual && !occurrences.equals(that.occurrences)) {
                areEqual = false;
            }

            if (areEqual && this.endDate == null && that.endDate == null) {
                // both unset, nothing more to compare
            } else if (areEqual && (endDate == null || that.endDate == null)) {
                areEqual = false;
            } else if (areEqual && !endDate.equals(that.endDate)) {
                areEqual = false;
            }
            return areEqual;
        }
        return false;
    }

    public l getEndDate() {
        return endDate;
    }

    public int getEvery() {
        return every;
    }

    public Integer getOccurrences() {
        return occurrences;
    }

    public abstract b_2 getUnitDistance();

    public abstract b_2 getUnitIncrement();

    /**
     * Taken from toString, which prints the class name and each field that equals compares.
     */
    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    /**
     * Values go in as strings so MessageFormat applies no locale digit grouping and the String
     * constructor can parse them back; a null end field prints as empty.
     */
    @Override
    public String toString() {
        return MessageFormat.format("{0}[e={1},o={2},ed={3}]",
                getClass().getSimpleName(),
                String.valueOf(every),
                occurrences != null ? String.valueOf(occurrences) : "",
                endDate != null ? Converters.fromDate(endDate) : "");
    }

    public abstract T withEndDate(l endDate);

    public abstract T withEvery(int every);

    public abstract T withOccurrences(int occurrences);

    /**
     * Writes at most one end condition: occurrences win over endDate when both are set, so an
     * instance read back from the parcel then has a null endDate; with neither set, only the NEVER
     * tag follows every.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(every);
        if (occurrences != null) {
            dest.writeInt(XRepeat.END_TYPE_OCCURRENCES);
            dest.writeInt(occurrences);
        } else if (endDate != null) {
            dest.writeInt(XRepeat.END_TYPE_DATE);
            dest.writeInt(endDate.g());
            dest.writeInt(endDate.f());
            dest.writeInt(endDate.b());
        } else {
            dest.writeInt(XRepeat.END_TYPE_NEVER);
        }
    }
}
