/*
 * Holds a task's date-based reminder and derives its recurrence flags from the recurrence's rule.
 * Both flags are false when the recurrence or its rule is null. deepCopy builds a new reminder
 * that does not share the recurrence object. Parceling writes the fields in a fixed order, with an
 * int marker for the optional recurrence, and the creator reads them back in the same order.
 */
package io.dralatia.prilera.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import java.time.Duration
import java.time.LocalDateTime
import java.time.ZoneId

@Keep
data class XDateReminder(
    override val taskId: String,
    val timeZone: ZoneId,
    val startOn: LocalDateTime,
    val duration: Duration,
    val isAllDay: Boolean,
    val recurrence: XRecurrence?,
    val alert: Duration
) : XReminder() {

  /**
   * The recurrence is deep-copied only through the default, so a recurrence passed explicitly is
   * stored as the same object.
   */
  fun deepCopy(taskId: String = this.taskId,
               timeZone: ZoneId = this.timeZone,
               startOn: LocalDateTime = this.startOn,
               duration: Duration = this.duration,
               isAllDay: Boolean = this.isAllDay,
               recurrence: XRecurrence? = this.recurrence?.deepCopy(),
               alert: Duration = this.alert): XDateReminder {
    return XDateReminder(taskId, timeZone, startOn, duration, isAllDay, recurrence, alert)
  }

  override fun deepCopy(): XDateReminder {
    return deepCopy(taskId, timeZone, startOn, duration, isAllDay, recurrence?.deepCopy(), alert)
  }

  /**
   * If the ?. chain yields null, == true turns it into false.
   */
  override val isInfinite: Boolean
    get() = recurrence?.rule?.i() == true
  /**
   * True only when the recurrence, its rule and the result of d() are all non-null.
   */
  override val isRecurring: Boolean
    get() = recurrence?.rule?.d() != null

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(taskId)
    dest.writeSerializable(timeZone)
    dest.writeSerializable(startOn)
    dest.writeSerializable(duration)
    dest.writeInt(if (isAllDay) 1 else 0)
    // The marker written here lets the creator read a nested recurrence only when one was written.
    if (recurrence != null) {
      dest.writeInt(1)
      recurrence.writeToParcel(dest, 0)
    } else {
      dest.writeInt(0)
    }
    dest.writeSerializable(alert)
  }

  class XDateReminderCreator : Parcelable.Creator<XDateReminder> {
    override fun createFromParcel(source: Parcel): XDateReminder {
      // readString() cast to String throws if a null taskId was written.
      return XDateReminder(
          taskId = source.readString() as String,
          timeZone = source.readSerializable() as ZoneId,
          startOn = source.readSerializable() as LocalDateTime,
          duration = source.readSerializable() as Duration,
          isAllDay = source.readInt() != 0,
          recurrence = if (source.readInt() != 0) XRecurrence.CREATOR.createFromParcel(source) else null,
          alert = source.readSerializable() as Duration
      )
    }

    override fun newArray(size: Int): Array<XDateReminder?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<XDateReminder> = XDateReminderCreator()
  }
}
