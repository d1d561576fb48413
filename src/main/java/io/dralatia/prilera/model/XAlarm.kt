/*
 * Holds one alarm that is driven by a date or by a location, along with its list and display
 * details, and carries it across Android parcels. The helper predicates work out all-day, overdue,
 * recurring, snoozeable and snoozed state from the nullable fields. writeToParcel and
 * AlarmParcelCreator.createFromParcel must handle the fields in exactly the same order. Nullable
 * primitives, enums and the recurrence are each preceded by a 1/0 presence flag, while java.time
 * values travel as Serializable objects and strings use the parcel's own null handling.
 */
package io.dralatia.prilera.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId

@Keep
data class XAlarm(
        val id: String,
        val type: AlarmType,
        val isPinned: Boolean,
        val snoozedUntil: LocalDateTime? = null,
        val dateTimeZone: ZoneId? = null,
        val dateStartOn: LocalDateTime? = null,
        val dateDuration: Duration? = null,
        val dateIsAllDay: Boolean? = null,
        val dateRecurrence: XRecurrence? = null,
        val dateAlert: Duration? = null,
        val dateDate: LocalDateTime? = null,
        val locationName: String? = null,
        val locationAddress: String? = null,
        val locationTrigger: TriggerType? = null,
        val locationLatitude: Double? = null,
        val locationLongitude: Double? = null,
        val locationRadius: Float? = null,
        val locationIndex: Long? = null,
        val title: String,
        val notes: String?,
        val color: Int,
        val icon: String,
        val listId: String,
        val listName: String,
        val listColor: Int,
        val instance: String,
        val updatedOn: LocalDateTime? = null,
        val provider: String? = null) : Parcelable {

    fun isAllDay(): Boolean {
        return dateIsAllDay == true
    }

    /**
     * Needs both dateIsAllDay and dateDate to be set. All-day alarms are compared by calendar day,
     * so one dated today at 09:00 only becomes overdue tomorrow. Timed alarms become overdue as
     * soon as now passes dateDate. Both checks use the system default zone, not dateTimeZone.
     */
    fun isOverdue(): Boolean {
        return dateIsAllDay != null && dateDate != null && (
                (isAllDay() && LocalDate.now().isAfter(dateDate.toLocalDate())) ||
                (!isAllDay() && LocalDateTime.now().isAfter(dateDate)))
    }

    /**
     * Location alarms count as recurring whatever dateRecurrence holds; date alarms count only
     * when a recurrence is set.
     */
    fun isRecurring(): Boolean {
        return (type == AlarmType.DATE && dateRecurrence != null) || (type == AlarmType.LOCATION)
    }

    /**
     * Pinned alarms can never be snoozed, and neither can any type other than DATE or LOCATION.
     */
    fun isSnoozeable(): Boolean {
        if (isPinned) {
            return false
        }
        return type == AlarmType.DATE || type == AlarmType.LOCATION
    }

    fun isSnoozed(): Boolean {
        return snoozedUntil != null
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the read order in createFromParcel, so adding, removing or
     * reordering a field means changing both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(type.name)
        parcel.writeInt(if (isPinned) 1 else 0)
        parcel.writeSerializable(snoozedUntil)
        parcel.writeSerializable(dateTimeZone)
        parcel.writeSerializable(dateStartOn)
        parcel.writeSerializable(dateDuration)
        // Writes a presence flag, then the value: false gives 1 then 0, while null gives a single
        // 0.
        if (dateIsAllDay != null) {
            parcel.writeInt(1)
            parcel.writeInt(if (dateIsAllDay) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        if (dateRecurrence != null) {
            parcel.writeInt(1)
            // The recurrence writes itself inline after its flag, so XRecurrence.CREATOR must read
            // back exactly what it wrote here.
            dateRecurrence.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeSerializable(dateAlert)
        parcel.writeSerializable(dateDate)
        // writeString accepts null directly, so these nullable strings need no presence flag.
        parcel.writeString(locationName)
        parcel.writeString(locationAddress)
        if (locationTrigger != null) {
            parcel.writeInt(1)
            parcel.writeString(locationTrigger.name)
        } else {
            parcel.writeInt(0)
        }
        if (locationLatitude != null) {
            parcel.writeInt(1)
            parcel.writeDouble(locationLatitude)
        } else {
            parcel.writeInt(0)
        }
        if (locationLongitude != null) {
            parcel.writeInt(1)
            parcel.writeDouble(locationLongitude)
        } else {
            parcel.writeInt(0)
        }
        if (locationRadius != null) {
            parcel.writeInt(1)
            parcel.writeFloat(locationRadius)
        } else {
            parcel.writeInt(0)
        }
        if (locationIndex != null) {
            parcel.writeInt(1)
            parcel.writeLong(locationIndex)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(title)
        parcel.writeString(notes)
        parcel.writeInt(color)
        parcel.writeString(icon)
        parcel.writeString(listId)
        parcel.writeString(listName)
        parcel.writeInt(listColor)
        parcel.writeString(instance)
        parcel.writeSerializable(updatedOn)
        parcel.writeString(provider)
    }

    class AlarmParcelCreator : Parcelable.Creator<XAlarm> {
        /**
         * Every read consumes the next value written by writeToParcel, so argument order matters.
         * The !! reads throw if the parcel holds null for a non-null field, and valueOf throws on
         * an unknown enum name.
         */
        override fun createFromParcel(parcel: Parcel): XAlarm {
            return XAlarm(
                    parcel.readString()!!,
                    AlarmType.valueOf(parcel.readString()!!),
                    parcel.readInt() != 0,
                    parcel.readSerializable() as LocalDateTime?,
                    parcel.readSerializable() as ZoneId?,
                    parcel.readSerializable() as LocalDateTime?,
                    parcel.readSerializable() as Duration?,
                    if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                    if (parcel.readInt() != 0) XRecurrence.CREATOR.createFromParcel(parcel) else null,
                    parcel.readSerializable() as Duration?,
                    parcel.readSerializable() as LocalDateTime?,
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) TriggerType.valueOf(parcel.readString()!!) else null,
                    if (parcel.readInt() != 0) parcel.readDouble() else null,
                    if (parcel.readInt() != 0) parcel.readDouble() else null,
                    if (parcel.readInt() != 0) parcel.readFloat() else null,
                    if (parcel.readInt() != 0) parcel.readLong() else null,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readSerializable() as LocalDateTime?,
                    parcel.readString()
            )
        }

        /**
         * Returns an array of nulls that the framework fills in when it unparcels arrays of
         * alarms.
         */
        override fun newArray(size: Int): Array<XAlarm?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<XAlarm> = AlarmParcelCreator()
    }
}
