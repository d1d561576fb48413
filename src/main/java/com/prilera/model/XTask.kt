/*
 * Defines a task record that kotlinx.serialization can encode, using custom serializers for its
 * Duration and LocalDateTime fields, and that can travel through Android Parcels. writeToParcel
 * flattens every field, including nested subtasks, attachments, dates and repeat, into one fixed
 * sequence. The shared creator must read values back in that same sequence, so any added or
 * reordered field needs matching changes on both sides.
 */
package com.prilera.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.prilera.model.type.StatusType
import java.time.Duration
import java.time.LocalDateTime
import kotlinx.serialization.Serializable
import app.parcel2.ModelCreator
import app.agenda.items.DurationSerializer
import app.agenda.items.LocalDateTimeSerializer
import app.core.CollapsedStateKeys

/**
 * Only color and name have to be given; defaults give a new task a random id and a position equal
 * to its creation time in epoch milliseconds.
 */
@Serializable
@Keep
data class XTask(
    val id: String = CollapsedStateKeys.randomId(),
    val listId: String? = null,
    val headingId: String? = null,
    val status: StatusType = StatusType.PENDING,
    val position: Long = System.currentTimeMillis(),
    val icon: String? = null,
    val color: String,
    val name: String,
    val notes: String? = null,
    val subtasks: List<XSubtask> = emptyList(),
    val attachments: List<XAttachment> = emptyList(),
    val tags: List<String> = emptyList(),
    val isPinned: Boolean = false,
    @Serializable(with = DurationSerializer::class) val duration: Duration = Duration.ZERO,
    val doDate: XDateTime? = null,
    val repeat: XRepeat? = null,
    val deadline: XDateTime? = null,
    @Serializable(with = LocalDateTimeSerializer::class) val loggedOn: LocalDateTime? = null,
    val listIcon: String? = null,
    val listColor: String? = null,
    val listName: String? = null,
    val headingName: String? = null,
) : Parcelable {

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(listId)
        dest.writeString(headingId)
        // Status is written as its enum constant name, so renaming a StatusType constant changes
        // the value written.
        dest.writeString(status.name)
        dest.writeLong(position)
        dest.writeString(icon)
        dest.writeString(color)
        dest.writeString(name)
        dest.writeString(notes)
        // Each list is written as its size followed by its elements, so an empty list writes only
        // 0.
        dest.writeInt(subtasks.size)
        for (i in subtasks) i.writeToParcel(dest, flags)
        dest.writeInt(attachments.size)
        for (i in attachments) i.writeToParcel(dest, flags)
        dest.writeStringList(tags)
        dest.writeInt(if (isPinned) 1 else 0)
        dest.writeSerializable(duration)
        // Each nullable nested value is preceded by a 0/1 presence flag, and a null writes only
        // the 0.
        if (doDate == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            doDate.writeToParcel(dest, flags)
        }
        if (repeat == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            repeat.writeToParcel(dest, flags)
        }
        if (deadline == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            deadline.writeToParcel(dest, flags)
        }
        dest.writeSerializable(loggedOn)
        dest.writeString(listIcon)
        dest.writeString(listColor)
        dest.writeString(listName)
        dest.writeString(headingName)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents() = 0
    companion object {
        // Shared creator, selected by the model's index
        @JvmField val CREATOR: Parcelable.Creator<XTask> = ModelCreator<XTask>(19)
    }
}
