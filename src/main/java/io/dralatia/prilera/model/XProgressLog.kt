/*
 * Holds completed and not-completed totals together with per-date counts, and converts them to an
 * Android Parcel and back by hand. writeToParcel and CREATOR.createFromParcel must walk the same
 * field order: the completed count, the map size and its date/count pairs, then the same three for
 * not-completed.
 */
package io.dralatia.prilera.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import java.time.LocalDate

@Keep
data class XProgressLog(
  var completed: Int = 0,
  var completedDates: MutableMap<LocalDate, Int> = mutableMapOf(),
  var notCompleted: Int = 0,
  var notCompletedDates: MutableMap<LocalDate, Int> = mutableMapOf()
) : Parcelable {

  override fun describeContents(): Int = 0

  /**
   * Each map is written as its size followed by that many LocalDate/Int pairs, with the LocalDate
   * going through writeSerializable. An empty map writes only a zero size.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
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
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<XProgressLog> {
      override fun createFromParcel(parcel: Parcel): XProgressLog {
        val completed = parcel.readInt()
        val completedDatesSize = parcel.readInt()
        val completedDates = mutableMapOf<LocalDate, Int>()
        repeat(completedDatesSize) {
          // The key is read before the value, which matches the pair order written; a serialized
          // object that is not a LocalDate throws ClassCastException here.
          completedDates[parcel.readSerializable() as LocalDate] = parcel.readInt()
        }
        val notCompleted = parcel.readInt()
        val notCompletedDatesSize = parcel.readInt()
        val notCompletedDates = mutableMapOf<LocalDate, Int>()
        repeat(notCompletedDatesSize) {
          notCompletedDates[parcel.readSerializable() as LocalDate] = parcel.readInt()
        }
        return XProgressLog(completed, completedDates, notCompleted, notCompletedDates)
      }

      override fun newArray(size: Int): Array<XProgressLog?> = arrayOfNulls(size)
    }
  }

}
