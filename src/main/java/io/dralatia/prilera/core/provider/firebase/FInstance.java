/*
 * Stores one occurrence's state: an integer status mapped from StatusType through Converters, a
 * completion value and an optional snooze string. The is-methods compare status against the mapped
 * DELETED, DONE and UNCOMPLETED codes, and a new instance starts as UNCOMPLETED.
 */
package io.dralatia.prilera.core.provider.firebase;

import android.support.annotation.Keep;

import com.google.firebase.a.i_2;

import io.dralatia.prilera.model.StatusType;
import io.dralatia.prilera.util.Converters;

@com.google.firebase.a.k
@Keep
public class FInstance {

  private String snoozedUntil;
  /**
   * completedOn is a primitive and reads 0 until set.
   */
  private long completedOn;
  protected int status = Converters.fromStatusType(StatusType.UNCOMPLETED);

  public long getCompletedOn() {
    return completedOn;
  }

  public String getSnoozedUntil() {
    return snoozedUntil;
  }

  public int getStatus() {
    return status;
  }

  @i_2
  public boolean isDeleted() {
    return status == Converters.fromStatusType(StatusType.DELETED);
  }

  @i_2
  public boolean isDone() {
    return status == Converters.fromStatusType(StatusType.DONE);
  }

  /**
   * Snoozed depends only on snoozedUntil being non-null, whatever the status is.
   */
  @i_2
  public boolean isSnoozed() {
    return snoozedUntil != null;
  }

  @i_2
  public boolean isUncompleted() {
    return status == Converters.fromStatusType(StatusType.UNCOMPLETED);
  }

  public void setCompletedOn(long completedOn) {
    this.completedOn = completedOn;
  }

  public void setSnoozedUntil(String snoozedUntil) {
    this.snoozedUntil = snoozedUntil;
  }

  public void setStatus(int status) {
    this.status = status;
  }

}
