/*
 * Holds one notification as an immutable value that Android can pass between components through a
 * Parcel. writeToParcel writes the fields in a fixed order and ParcelCreator reads them back in
 * that same order, so both must change together.
 */
package io.dralatia.prilera.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.time.LocalDateTime

@Keep
data class XNotification(
    val id: String,
    val type: NotificationType,
    val status: NotificationStatusType = NotificationStatusType.PENDING,
    val senderId: String,
    val senderName: String,
    val recipient: String,
    val text: String,
    val payload: String,
    val createdOn: LocalDateTime = LocalDateTime.now()
) : Parcelable {

    /**
     * Equality and hash use only id, so copies that differ in status or text count as the same
     * entry in sets and as the same map key.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is XNotification) return false
        return id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<XNotification> =
            ParcelCreator()

        class ParcelCreator : Parcelable.Creator<XNotification> {

            // A null string fails at !!, and an enum name the current enum lacks makes valueOf
            // throw IllegalArgumentException.
            override fun createFromParcel(parcel: Parcel) = XNotification(
                id = parcel.readString()!!,
                type = NotificationType.valueOf(parcel.readString()!!),
                status = NotificationStatusType.valueOf(parcel.readString()!!),
                senderId = parcel.readString()!!,
                senderName = parcel.readString()!!,
                recipient = parcel.readString()!!,
                text = parcel.readString()!!,
                payload = parcel.readString()!!,
                createdOn = parcel.readSerializable() as LocalDateTime
            )

            override fun newArray(size: Int): Array<XNotification?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // Enums are written by name, so renaming a constant makes reading parcels that hold the
        // old name fail.
        parcel.writeString(type.name)
        parcel.writeString(status.name)
        parcel.writeString(senderId)
        parcel.writeString(senderName)
        parcel.writeString(recipient)
        parcel.writeString(text)
        parcel.writeString(payload)
        parcel.writeSerializable(createdOn)
    }

}
