/*
 * Describes a dated event linked to a task and its list, and writes itself to a Parcel field by
 * field for XEventCreator to read back in the same order.
 */
package io.dralatia.prilera.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.time.LocalDateTime

@Keep
data class XEvent(val id: String,
                  val taskId: String,
                  val title: String,
                  val color: Int,
                  val icon: String,
                  val listName: String,
                  val listColor: Int,
                  val date: LocalDateTime,
                  val provider: String? = null) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(taskId)
        parcel.writeString(title)
        parcel.writeInt(color)
        parcel.writeString(icon)
        parcel.writeString(listName)
        parcel.writeInt(listColor)
        // LocalDateTime is written as a Serializable object and cast back on reading.
        parcel.writeSerializable(date)
        // provider goes last and may be null, and reading it with readString gives back null
        // unchanged.
        parcel.writeString(provider)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<XEvent> = XEventCreator()
    }
}
