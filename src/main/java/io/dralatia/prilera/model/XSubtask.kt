/*
 * Holds one subtask with a generated id, a position that defaults to the creation time in
 * milliseconds, a title, a status and an optional completion time, and converts it to and from an
 * Android Parcel. writeToParcel and CREATOR.createFromParcel must keep the same field order. The
 * status is sent as its enum name, and the completion time is sent as a serialized object.
 */
package io.dralatia.prilera.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import io.dralatia.prilera.IdGenerator

import java.time.LocalDateTime

@Keep
data class XSubtask(

    val id: String = IdGenerator.newId(),

    var position: Long = System.currentTimeMillis(),

    var title: String = "",

    var status: StatusType = StatusType.PENDING,

    var completedOn: LocalDateTime? = null

) : Parcelable {

    val isCompleted: Boolean
        get() = status == StatusType.COMPLETED

    val isPending: Boolean
        get() = status == StatusType.PENDING

    // Identity is defined by the id alone
    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeLong(position)
        parcel.writeString(title)
        parcel.writeString(status.name)
        parcel.writeSerializable(completedOn)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<XSubtask> {
        override fun createFromParcel(parcel: Parcel): XSubtask {
            // Reads the fields in the order writeToParcel wrote them. A null string throws, and so
            // does a status name that matches no StatusType constant.
            return XSubtask(
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readString()!!,
                    StatusType.valueOf(parcel.readString()!!),
                    parcel.readSerializable() as LocalDateTime?)
        }

        override fun newArray(size: Int): Array<XSubtask?> {
            return arrayOfNulls(size)
        }
    }

}
