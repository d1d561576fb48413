/*
 * Describes a calendar with its color, primary and enabled flags and the time it was enabled, and
 * can be written to and read back from a Parcel. Equality and hashing use id alone. Write and read
 * must keep the same field order.
 */
package io.dralatia.prilera.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.time.LocalDateTime

@Keep
data class XCalendar(
    val id: String,
    val name: String,
    val color: Int,
    val isPrimary: Boolean,
    val provider: String,
    val isEnabled: Boolean = false,
    val enabledOn: LocalDateTime? = null
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is XCalendar) return false
        return id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeInt(color)
        // Booleans are written as 1 or 0 and read back as true for any nonzero value.
        parcel.writeInt(if (isPrimary) 1 else 0)
        parcel.writeString(provider)
        parcel.writeInt(if (isEnabled) 1 else 0)
        // enabledOn may be null; writeSerializable accepts that and the read casts to a nullable
        // LocalDateTime.
        parcel.writeSerializable(enabledOn)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<XCalendar> {
            override fun createFromParcel(parcel: Parcel): XCalendar {
                // Positional arguments must follow the write order: id, name, color, isPrimary,
                // provider, isEnabled, enabledOn.
                return XCalendar(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readSerializable() as LocalDateTime?
                )
            }

            override fun newArray(size: Int): Array<XCalendar?> {
                return arrayOfNulls(size)
            }
        }
    }
}
