/*
 * Tracks one task's progress as completed and not-completed totals, per-date counts and a list of
 * titled status logs, and parcels them in a fixed field order. Identity rests on taskId alone, so
 * two trackers with different counts or logs still compare equal.
 */
package io.dralatia.prilera.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import java.time.LocalDate

@Keep
data class XProgressTracker(
  val taskId: String,
  var completed: Int = 0,
  val completedDates: MutableMap<LocalDate, Int> = mutableMapOf(),
  var notCompleted: Int = 0,
  val notCompletedDates: MutableMap<LocalDate, Int> = mutableMapOf(),
  val logs: MutableList<XProgressTrackerLog> = mutableListOf()
) : Parcelable {
  /**
   * Replaces the data-class equality: only taskId is compared, so a hash set or map keeps one
   * tracker per task even while that tracker's mutable counts and collections change.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is XProgressTracker) return false
    return this.taskId == other.taskId
  }

  /**
   * Must agree with equals; hashing only the immutable taskId keeps the hash stable when the var
   * counts are changed after the tracker is placed in a hash set.
   */
  override fun hashCode(): Int {
    return taskId.hashCode()
  }

  override fun describeContents(): Int = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(taskId)
    parcel.writeInt(completed)
    parcel.writeInt(completedDates.size)
    completedDates.forEach {
      parcel.writeSerializable(it.key)
      parcel.writeInt(it.value)
    }
    parcel.writeInt(notCompleted)
    parcel.writeInt(notCompletedDates.size)
    notCompletedDates.forEach {
      parcel.writeSerializable(it.key)
      parcel.writeInt(it.value)
    }
    parcel.writeInt(logs.size)
    // Each log writes its own title and status inline after the log count, and createFromParcel
    // rebuilds them in the same order through XProgressTrackerLog.CREATOR.
    logs.forEach { it.writeToParcel(parcel, 0) }
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<XProgressTracker> {
      override fun createFromParcel(parcel: Parcel): XProgressTracker {
        val taskId = parcel.readString()!!
        val completed = parcel.readInt()
        val completedDatesSize = parcel.readInt()
        val completedDates = mutableMapOf<LocalDate, Int>()
        repeat(completedDatesSize) {
          completedDates[parcel.readSerializable() as LocalDate] = parcel.readInt()
        }
        val notCompleted = parcel.readInt()
        val notCompletedDatesSize = parcel.readInt()
        val notCompletedDates = mutableMapOf<LocalDate, Int>()
        repeat(notCompletedDatesSize) {
          notCompletedDates[parcel.readSerializable() as LocalDate] = parcel.readInt()
        }
        val logsSize = parcel.readInt()
        val logs = mutableListOf<XProgressTrackerLog>()
        repeat(logsSize) {
          logs.add(XProgressTrackerLog.CREATOR.createFromParcel(parcel))
        }
        return XProgressTracker(taskId, completed, completedDates, notCompleted, notCompletedDates, logs)
      }

      override fun newArray(size: Int): Array<XProgressTracker?> = arrayOfNulls(size)
    }
  }

}
