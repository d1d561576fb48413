/*
 * Wraps a LocalTime as a value object whose equality and hash both come from the wrapped time, so
 * XTime.of(9, 30) equals XTime.of(LocalTime.of(9, 30)) and both have the same hash.
 */
package io.dralatia.prilera.model;

import org.threeten.bp.LocalTime;

public final class XTime {

  private LocalTime time;

  private XTime(LocalTime time) {
    this.time = time;
  }

  /**
   * LocalTime.of throws DateTimeException when hour is outside 0 to 23 or minute is outside 0 to
   * 59.
   */
  public static XTime of(int hour, int min) {
    return new XTime(LocalTime.of(hour, min));
  }

  public static XTime of(LocalTime time) {
    return new XTime(time);
  }

  @Override
  public boolean equals(Object o) {
    return o == this || XTime.class.isInstance(o)
        && XTime.class.cast(o).time.equals(time);
  }

  public int getHour() {
    return time.getHour();
  }

  public int getMinute() {
    return time.getMinute();
  }

  public LocalTime getTime() {
    return time;
  }

  @Override
  public int hashCode() {
    return time.hashCode();
  }

  @Override
  public String toString() {
    return "XTime=[" + time + "]";
  }

}
