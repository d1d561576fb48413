/*
 * Restores an XEvent from a Parcel in the same field order that XEvent.writeToParcel uses.
 */
package io.dralatia.prilera.model

import android.os.Parcel
import android.os.Parcelable
import java.time.LocalDateTime

class XEventCreator : Parcelable.Creator<XEvent> {
    override fun createFromParcel(parcel: Parcel): XEvent {
        // The !! reads match the non-null constructor fields; only provider is read without one
        // because it is nullable.
        return XEvent(id = parcel.readString()!!,
                taskId = parcel.readString()!!,
                title = parcel.readString()!!,
                color = parcel.readInt(),
                icon = parcel.readString()!!,
                listName = parcel.readString()!!,
                listColor = parcel.readInt(),
                date = parcel.readSerializable() as LocalDateTime,
                provider = parcel.readString())
    }

    override fun newArray(size: Int): Array<XEvent?> {
        return arrayOfNulls(size)
    }
}
