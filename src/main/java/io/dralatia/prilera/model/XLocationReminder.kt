/*
 * Holds a location-triggered reminder for a task: a named place with an optional address,
 * coordinates, a radius and a trigger type. It reports itself as infinite and recurring, converts
 * to an XPlace, and round-trips through a Parcel field by field.
 */
package io.dralatia.prilera.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class XLocationReminder (
    override val taskId: String,
    val name: String,
    val address: String?,
    val trigger: TriggerType,
    val latitude: Double,
    val longitude: Double,
    val radius: Float
) : XReminder(), Parcelable {
    companion object {
        // Parcelable implementation
        @JvmField
        val CREATOR = XLocationReminderCreator()
    }

    /**
     * Only the name, address and coordinates carry over, while trigger and radius are dropped.
     */
    fun asPlace(): XPlace {
        return XPlace(
            "",
            name,
            address,
            latitude,
            longitude
        )
    }

    override val isInfinite: Boolean
        get() = true

    override val isRecurring: Boolean
        get() = true

    /**
     * Every field is an immutable value, so a new instance with the same values is a full copy,
     * and the overload lets callers replace chosen fields.
     */
    override fun deepCopy(): XLocationReminder =
        deepCopy(taskId, name, address, trigger, latitude, longitude, radius)

    fun deepCopy(
        taskId: String = this.taskId,
        name: String = this.name,
        address: String? = this.address,
        trigger: TriggerType = this.trigger,
        latitude: Double = this.latitude,
        longitude: Double = this.longitude,
        radius: Float = this.radius
    ): XLocationReminder =
        XLocationReminder(taskId, name, address, trigger, latitude, longitude, radius)

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(taskId)
        parcel.writeString(name)
        parcel.writeString(address)
        // The trigger travels as its constant name, so renaming a TriggerType constant makes
        // valueOf throw when reading parcels written before the rename.
        parcel.writeString(trigger.name)
        parcel.writeDouble(latitude)
        parcel.writeDouble(longitude)
        parcel.writeFloat(radius)
    }

    override fun describeContents(): Int {
        return 0
    }

    class XLocationReminderCreator : Parcelable.Creator<XLocationReminder> {
        /**
         * Fields are read in the exact write order. taskId, name and trigger must be non-null or
         * the !! throws, while address may be null.
         */
        override fun createFromParcel(source: Parcel): XLocationReminder {
            return XLocationReminder(
                source.readString()!!,
                source.readString()!!,
                source.readString(),
                TriggerType.valueOf(source.readString()!!),
                source.readDouble(),
                source.readDouble(),
                source.readFloat()
            )
        }

        override fun newArray(size: Int): Array<XLocationReminder?> {
            return arrayOfNulls(size)
        }
    }
}
