/*
 * An immutable subtask record that can be sent two ways: as kotlinx JSON, with a custom serializer
 * for its optional timestamp, and as an Android Parcel, through a hand-written writer and CREATOR
 * that must agree on field order.
 */
package com.prilera.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.prilera.model.type.StatusType
import app.core.CollapsedStateKeys
import java.time.LocalDateTime
import kotlinx.serialization.Serializable
import app.agenda.items.LocalDateTimeSerializer

@Serializable
@Keep
data class XSubtask(
    val id: String = CollapsedStateKeys.randomId(),
    val status: StatusType = StatusType.PENDING,
    val position: Long = System.currentTimeMillis(),
    val name: String,
    @Serializable(with = LocalDateTimeSerializer::class)
    val loggedOn: LocalDateTime? = null,
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // The status goes in by enum name, and createFromParcel turns it back with valueOf.
        parcel.writeString(status.name)
        parcel.writeLong(position)
        parcel.writeString(name)
        // A null loggedOn is written as a null serializable and reads back as null.
        parcel.writeSerializable(loggedOn)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<XSubtask> = object : Parcelable.Creator<XSubtask> {
            // The fields are read in exactly the order writeToParcel wrote them.
            override fun createFromParcel(parcel: Parcel) = XSubtask(
                id = parcel.readString()!!,
                status = StatusType.valueOf(parcel.readString()!!),
                position = parcel.readLong(),
                name = parcel.readString()!!,
                loggedOn = parcel.readSerializable() as LocalDateTime?,
            )

            override fun newArray(size: Int): Array<XSubtask?> {
                return arrayOfNulls(size)
            }
        }
    }
}
