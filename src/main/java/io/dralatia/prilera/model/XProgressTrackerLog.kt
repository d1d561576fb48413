/*
 * A titled status entry that parcels as two strings, title first.
 */
package io.dralatia.prilera.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep
import com.prilera.model.type.StatusType

@Keep
data class XProgressTrackerLog(
  val title: String,
  val status: StatusType
) : Parcelable {

  override fun describeContents(): Int = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(title)
    // The enum is stored by constant name and restored with valueOf, so renaming a StatusType
    // constant makes reading a parcel written before the rename throw IllegalArgumentException.
    parcel.writeString(status.name)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<XProgressTrackerLog> {
      override fun createFromParcel(parcel: Parcel): XProgressTrackerLog {
        val title = parcel.readString()!!
        val status = StatusType.valueOf(parcel.readString()!!)
        return XProgressTrackerLog(title, status)
      }

      override fun newArray(size: Int): Array<XProgressTrackerLog?> = arrayOfNulls(size)
    }
  }

}
