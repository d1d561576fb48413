/*
 * Models a yearly repeat rule that adds no state of its own: every, occurrences and endDate live
 * in XRepeat, and the Parcel and String constructors pass straight to the base class. Both unit
 * getters return b_2.YEARS.
 */
package io.dralatia.prilera.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import g.a.a.d.b_2;
import g.a.a.l;

@Keep
public final class XYearly extends XRepeat<XYearly> implements Parcelable {

  public static final String NAME = "XYearly";
  /**
   * Repeats every year, with no occurrence count and no end date.
   */
  public static final XYearly EVERY_YEAR = of(1);
  public static final Creator<XYearly> CREATOR = new Creator<XYearly>() {
    @Override
    public XYearly createFromParcel(Parcel parcel) {
      return new XYearly(parcel);
    }

    @Override
    public XYearly[] newArray(int size) {
      return new XYearly[size];
    }
  };

  private XYearly(int every, Integer occurrences, l endDate) {
    super(every, occurrences, endDate);
  }

  private XYearly(Parcel parcel) {
    super(parcel);
  }

  private XYearly(String repeat) {
    super(repeat);
  }

  public static XYearly of(int every) {
    return new XYearly(every, null, null);
  }

  public static XYearly of(int every, l endDate) {
    return new XYearly(every, null, endDate);
  }

  public static XYearly of(int every, Integer occurrences) {
    return new XYearly(every, occurrences, null);
  }

  public static XYearly of(int every, Integer occurrences, l endDate) {
    return new XYearly(every, occurrences, endDate);
  }

  public static XYearly of(String repeat) {
    return new XYearly(repeat);
  }

  @Override
  public b_2 getUnitDistance() {
    return b_2.YEARS;
  }

  @Override
  public b_2 getUnitIncrement() {
    return b_2.YEARS;
  }

  /**
   * Setting an end date drops any occurrence count, and withOccurrences drops the end date, so
   * these two paths keep at most one limit; withEvery keeps both.
   */
  @Override
  public XYearly withEndDate(l endDate) {
    return new XYearly(every, null, endDate);
  }

  @Override
  public XYearly withEvery(int every) {
    return new XYearly(every, occurrences, endDate);
  }

  @Override
  public XYearly withOccurrences(int occurrences) {
    return new XYearly(every, occurrences, null);
  }

}
