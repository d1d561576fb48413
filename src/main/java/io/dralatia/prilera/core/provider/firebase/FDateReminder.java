/*
 * Holds a reminder's start, end and repeat settings as a plain object with getters and setters,
 * alongside a set of deprecated integer fields for the date and time. The string fields startDate,
 * startTime and repeatEndDate are parsed with the DateFormatter patterns when present; otherwise
 * getStartDateTime and getEndDateTime fall back to the deprecated integer parts. Repeat settings
 * such as type, interval, weekly days, monthly day or week, end type and occurrence count are
 * stored as given and not checked here.
 */
package io.dralatia.prilera.core.provider.firebase;

import android.support.annotation.Keep;

import com.google.firebase.a.i_2;

import g.a.a.l;
import g.a.a.o;
import g.a.a.r;

import io.dralatia.prilera.util.DateFormatter;

@com.google.firebase.a.k
@Keep
public final class FDateReminder extends FReminder {

  public static final String NAME = "FDateReminder";
  /**
   * The deprecated public fields are read only by the two date-time getters, and only on the
   * branch where startDate or repeatEndDate is null.
   */
  @Deprecated
  public Integer repeatEndDateDayOfMonth;
  @Deprecated
  public Integer repeatEndDateMonth;
  @Deprecated
  public Integer repeatEndDateYear;
  @Deprecated
  public Integer startDateMonth;
  @Deprecated
  public Integer startDateDayOfMonth;
  @Deprecated
  public Integer startDateYear;
  @Deprecated
  public Integer startTimeHour;
  @Deprecated
  public Integer startTimeMinute;
  private String startDate;
  private String startTime;
  private String duration;
  private Integer repeatOccurrences;
  private String repeatType;
  private String repeatWeeklyDays;
  private Integer repeatMonthlyDayOfMonth;
  private Integer repeatMonthlyDayOfWeek;
  private Integer repeatMonthlyWeekOfMonth;
  /**
   * repeatEvery and repeatEndType are primitives, so an unset value reads as 0 rather than null.
   */
  private int repeatEvery;
  private String repeatEndDate;
  private int repeatEndType;

  public String getDuration() {
    return duration;
  }

  @i_2
  public o getEndDateTime() {
    // A set repeatEndDate wins over the deprecated fields; with no startTime the time part falls
    // back to r.a.
    if (repeatEndDate != null) {
      l date = l.a(repeatEndDate, DateFormatter.DATE_FORMATTER);
      r time = startTime != null ? r.a(startTime, DateFormatter.TIME_FORMATTER) : r.a;
      return date.a(time);
    }
    // With neither form of end date the getter returns null; once the year is set, month and day
    // are unboxed as well, so they must be set with it.
    if (repeatEndDateYear == null) {
      return null;
    }
    int year = repeatEndDateYear;
    int month = repeatEndDateMonth;
    int dayOfMonth = repeatEndDateDayOfMonth;
    // A missing hour or minute is taken from r.a.a() and r.a.b().
    int hour = startTimeHour != null ? startTimeHour : r.a.a();
    int minute = startTimeMinute != null ? startTimeMinute : r.a.b();
    return o.a(year, month, dayOfMonth, hour, minute);
  }

  public String getRepeatEndDate() {
    return repeatEndDate;
  }

  public int getRepeatEndType() {
    return repeatEndType;
  }

  public int getRepeatEvery() {
    return repeatEvery;
  }

  public Integer getRepeatMonthlyDayOfMonth() {
    return repeatMonthlyDayOfMonth;
  }

  public Integer getRepeatMonthlyDayOfWeek() {
    return repeatMonthlyDayOfWeek;
  }

  public Integer getRepeatMonthlyWeekOfMonth() {
    return repeatMonthlyWeekOfMonth;
  }

  public Integer getRepeatOccurrences() {
    return repeatOccurrences;
  }

  public String getRepeatType() {
    return repeatType;
  }

  public String getRepeatWeeklyDays() {
    return repeatWeeklyDays;
  }

  public String getStartDate() {
    return startDate;
  }

  @i_2
  public o getStartDateTime() {
    // Unlike getEndDateTime there is no null result: without startDate the deprecated year, month
    // and day are unboxed, so they must be set.
    if (startDate != null) {
      l date = l.a(startDate, DateFormatter.DATE_FORMATTER);
      r time = startTime != null ? r.a(startTime, DateFormatter.TIME_FORMATTER) : r.a;
      return date.a(time);
    }
    int year = startDateYear;
    int month = startDateMonth;
    int dayOfMonth = startDateDayOfMonth;
    int hour = startTimeHour != null ? startTimeHour : r.a.a();
    int minute = startTimeMinute != null ? startTimeMinute : r.a.b();
    return o.a(year, month, dayOfMonth, hour, minute);
  }

  public String getStartTime() {
    return startTime;
  }

  public void setDuration(String duration) {
    this.duration = duration;
  }

  public void setRepeatEndDate(String repeatEndDate) {
    this.repeatEndDate = repeatEndDate;
  }

  public void setRepeatEndType(int repeatEndType) {
    this.repeatEndType = repeatEndType;
  }

  public void setRepeatEvery(int repeatEvery) {
    this.repeatEvery = repeatEvery;
  }

  public void setRepeatMonthlyDayOfMonth(Integer repeatMonthlyDayOfMonth) {
    this.repeatMonthlyDayOfMonth = repeatMonthlyDayOfMonth;
  }

  public void setRepeatMonthlyDayOfWeek(Integer repeatMonthlyDayOfWeek) {
    this.repeatMonthlyDayOfWeek = repeatMonthlyDayOfWeek;
  }

  public void setRepeatMonthlyWeekOfMonth(Integer repeatMonthlyWeekOfMonth) {
    this.repeatMonthlyWeekOfMonth = repeatMonthlyWeekOfMonth;
  }

  public void setRepeatOccurrences(Integer repeatOccurrences) {
    this.repeatOccurrences = repeatOccurrences;
  }

  public void setRepeatType(String repeatType) {
    this.repeatType = repeatType;
  }

  public void setRepeatWeeklyDays(String repeatWeeklyDays) {
    this.repeatWeeklyDays = repeatWeeklyDays;
  }

  public void setStartDate(String startDate) {
    this.startDate = startDate;
  }

  public void setStartTime(String startTime) {
    this.startTime = startTime;
  }

}
