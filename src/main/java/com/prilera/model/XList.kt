/*
 * Holds one list's display settings, schedule dates, logged state and task counts, and can be sent
 * both through kotlinx serialization and as an Android Parcel. writeToParcel fixes the order of
 * fields in the parcel, and whatever CREATOR reads back has to follow that same order.
 */
package com.prilera.model

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import app.core.CollapsedStateKeys
import app.parcel2.ModelCreator
import app.agenda.items.LocalDateTimeSerializer

import com.prilera.model.type.SortByType
import com.prilera.model.type.StatusType
import com.prilera.model.type.ViewAsType

import java.time.LocalDateTime

import kotlinx.serialization.Serializable

/**
 * Only color and name lack defaults, so every construction must supply them; id is random and
 * position is the current epoch milliseconds.
 */
@Serializable
@Keep
data class XList(
    val id: String = CollapsedStateKeys.randomId(),
    val groupId: String? = null,

    val status: StatusType = StatusType.PENDING,
    val position: Long = System.currentTimeMillis(),

    val icon: String = XIcon.LIST.uid,
    val color: String,

    val viewAs: ViewAsType = ViewAsType.LIST,
    val sortBy: SortByType = SortByType.DEFAULT,

    val name: String,
    val notes: String? = null,

    val tags: List<String> = emptyList(),

    val doDate: XDateTime? = null,
    val deadline: XDateTime? = null,

    val isShowLoggedItems: Boolean = false,

    @Serializable(with = LocalDateTimeSerializer::class)
    val loggedOn: LocalDateTime? = null,

    val recipientId: String = "",

    val groupName: String? = null,
    val totalTasks: Int = 0,
    val pendingTasks: Int = 0,
    val overdueTasks: Int = 0,
) : Parcelable {

    override fun describeContents(): Int = 0

    /**
     * This write order is the parcel layout, so adding, removing or reordering a field needs the
     * same change where the parcel is read.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(groupId)
        // Enums are written by their constant name, so renaming a constant changes what gets
        // written.
        dest.writeString(status.name)
        dest.writeLong(position)
        dest.writeString(icon)
        dest.writeString(color)
        dest.writeString(viewAs.name)
        dest.writeString(sortBy.name)
        dest.writeString(name)
        dest.writeString(notes)
        dest.writeStringList(tags)
        // nullable parcelables are prefixed with a presence flag
        if (doDate == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // For example, a null deadline adds only a 0, while a set one adds 1 and then its own
            // fields.
            doDate.writeToParcel(dest, flags)
        }
        if (deadline == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            deadline.writeToParcel(dest, flags)
        }
        // The Boolean is stored as an int, 1 for true and 0 for false.
        dest.writeInt(if (isShowLoggedItems) 1 else 0)
        dest.writeSerializable(loggedOn)
        dest.writeString(recipientId)
        dest.writeString(groupName)
        dest.writeInt(totalTasks)
        dest.writeInt(pendingTasks)
        dest.writeInt(overdueTasks)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android Parcelable
         * mechanism looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<XList> = ModelCreator(12)
    }
}
