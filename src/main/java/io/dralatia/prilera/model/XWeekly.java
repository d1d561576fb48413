/*
 * Models a weekly repeat rule: a sorted array of day-of-week codes on top of the every,
 * occurrences and endDate values held by XRepeat. An instance round-trips through a text form,
 * written by toString and read back by of(String), and through an Android Parcel, where the base
 * fields go first and the day array follows. Each with method builds a new instance instead of
 * changing this one, and withEndDate and withOccurrences each clear the other limit.
 */
package io.dralatia.prilera.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import g.a.a.d.b_2;
import g.a.a.d_2;
import g.a.a.l;

import io.dralatia.prilera.util.DayOfWeekUtil;
import io.dralatia.prilera.util.Converters;
import io.dralatia.prilera.util.StringUtils;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Keep
public final class XWeekly extends XRepeat<XWeekly> implements Parcelable {

  public static final String NAME = "XWeekly";
  public static final XWeekly EVERY_WEEK_ON_ALL_DAYS = of(new int[]{
      d_2.SUNDAY.a(),
      d_2.MONDAY.a(),
      d_2.TUESDAY.a(),
      d_2.WEDNESDAY.a(),
      d_2.THURSDAY.a(),
      d_2.FRIDAY.a(),
      d_2.SATURDAY.a(),
  }, 1);
  public static final XWeekly EVERY_WEEK_ON_WEEKDAYS = of(new int[]{
      d_2.MONDAY.a(),
      d_2.TUESDAY.a(),
      d_2.WEDNESDAY.a(),
      d_2.THURSDAY.a(),
      d_2.FRIDAY.a(),
  }, 1);
  /**
   * The constructor sorts the days, so listing SATURDAY after SUNDAY here does not affect the
   * stored order or equality.
   */
  public static final XWeekly EVERY_WEEK_ON_WEEKENDS = of(new int[]{
      d_2.SUNDAY.a(),
      d_2.SATURDAY.a(),
  }, 1);
  public static final Creator<XWeekly> CREATOR = new Creator<XWeekly>() {
    @Override
    public XWeekly createFromParcel(Parcel parcel) {
      return new XWeekly(parcel);
    }

    @Override
    public XWeekly[] newArray(int size) {
      return new XWeekly[size];
    }
  };
  /**
   * Example: "XWeekly[dow=[3, 5],e=2,o=,ed=]" yields the groups "[3, 5]", "2", "" and ""; an empty
   * occurrences or end-date group means that limit is absent.
   */
  private static final Pattern PATTERN =
      Pattern.compile(NAME + "\\[dow=(.*),e=(.*),o=(.*),ed=(.*)\\]");

  private final int[] daysOfWeek;

  private XWeekly(int[] daysOfWeek, int every,
                  Integer occurrences, l endDate) {
    super(every, occurrences, endDate);

    // Copies before sorting, so the caller's array is not reordered and later changes to it cannot
    // alter this rule; duplicate days are kept.
    this.daysOfWeek = Arrays.copyOf(daysOfWeek, daysOfWeek.length);
    Arrays.sort(this.daysOfWeek);
  }

  /**
   * Reads have to mirror writeToParcel: base fields through super, then the length, which sizes
   * the array that readIntArray fills.
   */
  private XWeekly(Parcel parcel) {
    super(parcel);
    this.daysOfWeek = new int[parcel.readInt()];
    parcel.readIntArray(daysOfWeek);
  }

  public static XWeekly of(String repeat) {
    final Matcher m = PATTERN.matcher(repeat);
    // find searches anywhere in the text, so extra characters around the pattern are accepted; a
    // non-number in the e or o group makes parseInt throw NumberFormatException.
    if (!m.find()) {
      throw new IllegalArgumentException(
          "Invalid weekly repeat pattern = " + repeat);
    }

    final int[] daysOfWeek = DayOfWeekUtil.toDaysOfWeek(m.group(1));
    final int every = Integer.parseInt(m.group(2));
    final Integer occurrences = StringUtils.isEmpty(m.group(3)) ? null :
        Integer.parseInt(m.group(3));
    final l endDate = StringUtils.isEmpty(m.group(4)) ? null :
        Converters.toDate(m.group(4));

    return new XWeekly(daysOfWeek, every, occurrences, endDate);
  }

  public static XWeekly of(int[] daysOfWeek, int every) {
    return new XWeekly(daysOfWeek, every, null, null);
  }

  public static XWeekly of(int[] daysOfWeek, int every, l endDate) {
    return new XWeekly(daysOfWeek, every, null, endDate);
  }

  public static XWeekly of(int[] daysOfWeek, int every, Integer occurrences) {
    return new XWeekly(daysOfWeek, every, occurrences, null);
  }

  public static XWeekly of(int[] daysOfWeek, int every, Integer occurrences, l endDate) {
    return new XWeekly(daysOfWeek, every, occurrences, endDate);
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof XWeekly && super.equals(o) &&
        Arrays.equals(daysOfWeek, XWeekly.class.cast(o).daysOfWeek);
  }

  @Override
  public b_2 getUnitDistance() {
    return b_2.WEEKS;
  }

  public int[] getDaysOfWeek() {
    return daysOfWeek;
  }

  @Override
  public b_2 getUnitIncrement() {
    return b_2.DAYS;
  }

  @Override
  public int hashCode() {
    return toString().hashCode();
  }

  @Override
  public String toString() {
    // every and occurrences are passed in as strings because MessageFormat would format numbers
    // with locale grouping, turning 1000 into "1,000", which parseInt in of(String) rejects.
    return MessageFormat.format(
        "{0}[dow={1},e={2},o={3},ed={4}]",
        NAME,
        Arrays.toString(daysOfWeek),
        String.valueOf(every),
        occurrences != null ? String.valueOf(occurrences) : "",
        endDate != null ? Converters.fromDate(endDate) : ""
    );
  }

  public XWeekly withDays(int[] daysOfWeek) {
    return new XWeekly(daysOfWeek, every, occurrences, endDate);
  }

  @Override
  public XWeekly withEndDate(l endDate) {
    return new XWeekly(daysOfWeek, every, null, endDate);
  }

  @Override
  public XWeekly withEvery(int every) {
    return new XWeekly(daysOfWeek, every, occurrences, endDate);
  }

  @Override
  public XWeekly withOccurrences(int occurrences) {
    return new XWeekly(daysOfWeek, every, occurrences, null);
  }

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    super.writeToParcel(parcel, flags);
    parcel.writeInt(daysOfWeek.length);
    parcel.writeIntArray(daysOfWeek);
  }

}
