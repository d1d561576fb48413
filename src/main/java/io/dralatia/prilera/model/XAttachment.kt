/*
 * Describes one file attached to a task and can be written to and read back from a Parcel.
 * Identity rests on id alone for both equals and hashCode. writeToParcel and CREATOR must keep one
 * field order, so any added field needs a matching write and read in the same slot.
 */
package io.dralatia.prilera.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.time.LocalDateTime

@Keep
data class XAttachment(
    val rowid: Int = 0,
    val id: String,
    val taskId: String,
    val name: String,
    val contentType: String?,
    val size: Long,
    val downloadUrl: String,
    val createdOn: LocalDateTime,
    val createdBy: String
) : Selectable, Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is XAttachment) return false
        return id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    /**
     * Fields go out in constructor order; createFromParcel reads them back in this exact sequence,
     * and a mismatch would shift every later value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(rowid)
        parcel.writeString(id)
        parcel.writeString(taskId)
        parcel.writeString(name)
        parcel.writeString(contentType)
        parcel.writeLong(size)
        parcel.writeString(downloadUrl)
        // LocalDateTime is Serializable, so it goes through writeSerializable rather than a typed
        // write.
        parcel.writeSerializable(createdOn)
        parcel.writeString(createdBy)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<XAttachment> {
            override fun createFromParcel(parcel: Parcel): XAttachment {
                // Each non-null string read is asserted with !!, so a parcel holding null there
                // throws; only contentType may come back null.
                return XAttachment(
                    rowid = parcel.readInt(),
                    id = parcel.readString()!!,
                    taskId = parcel.readString()!!,
                    name = parcel.readString()!!,
                    contentType = parcel.readString(),
                    size = parcel.readLong(),
                    downloadUrl = parcel.readString()!!,
                    createdOn = parcel.readSerializable() as LocalDateTime,
                    createdBy = parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<XAttachment?> {
                return arrayOfNulls(size)
            }
        }
    }
}
