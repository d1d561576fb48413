/*
 * Models a task with its list, display flags, timestamps and collaborators, and carries it between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor share one field
 * order: booleans travel as 1/0 ints, dates as Serializable, and collaborators as a count followed
 * by each one's own parcel data. Equality and hashing look only at id. deepCopy builds a new task
 * whose collaborator list holds copies rather than the same objects.
 */
package io.dralatia.prilera.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.util.id.IdGenerator
import java.time.LocalDateTime

/**
 * With no arguments, a task gets a new id from IdGenerator, a position equal to the current epoch
 * milliseconds and a creation time of now.
 */
@Keep
data class XTask(
        val id: String = IdGenerator.generate(),
        val position: Long = System.currentTimeMillis(),
        val title: String = "",
        val notes: String? = null,
        val color: Int = 0,
        val icon: String = "",
        val listId: String = "",
        val listName: String = "",
        val listColor: Int = 0,
        val isPinned: Boolean = false,
        val isTracked: Boolean = false,
        val hasAttachments: Boolean = false,
        val createdBy: String = "",
        val createdOn: LocalDateTime = LocalDateTime.now(),
        val updatedOn: LocalDateTime? = null,
        val collaborators: MutableList<XCollaborator> = mutableListOf(),
        val isInMyDay: Boolean = false,
        val isReadonly: Boolean = false,
        val provider: String? = null) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them. For collaborators, the count is
     * read first and the lambda then runs that many times, each call consuming one collaborator's
     * data from the same Parcel.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readLong(),
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readSerializable() as LocalDateTime,
        parcel.readSerializable() as LocalDateTime?,
        MutableList(
            parcel.readInt(),
            { XCollaborator.CREATOR.createFromParcel(parcel) as XCollaborator }
        ),
        parcel.readInt() != 0,
        parcel.readInt() != 0,
        parcel.readString())

    /**
     * Replaces the data class equality, so two tasks with the same id but different titles or
     * flags compare equal, for example in sets or list lookups.
     */
    override fun equals(other: Any?): Boolean {
        when {
            this === other -> return true
            other !is XTask -> return false
            else -> return id == other.id
        }
    }

    /**
     * Hashing id alone keeps hashCode consistent with equals, so equal tasks land in the same hash
     * bucket.
     */
    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeLong(position)
        parcel.writeString(title)
        parcel.writeString(notes)
        parcel.writeInt(color)
        parcel.writeString(icon)
        parcel.writeString(listId)
        parcel.writeString(listName)
        parcel.writeInt(listColor)
        // Booleans go out as 1 or 0, and the reader turns them back with != 0.
        parcel.writeInt(if (isPinned) 1 else 0)
        parcel.writeInt(if (isTracked) 1 else 0)
        parcel.writeInt(if (hasAttachments) 1 else 0)
        parcel.writeString(createdBy)
        // A null updatedOn is written as null and comes back as null through the nullable cast in
        // the constructor.
        parcel.writeSerializable(createdOn)
        parcel.writeSerializable(updatedOn)
        // The size must come before the items because the reader sizes the new list from it.
        parcel.writeInt(collaborators.size)
        collaborators.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeInt(if (isInMyDay) 1 else 0)
        parcel.writeInt(if (isReadonly) 1 else 0)
        parcel.writeString(provider)
    }

    override fun describeContents(): Int {
        return 0
    }

    // Unless given, the collaborators are copied one by one rather than shared
    fun deepCopy(
            id: String = this.id,
            position: Long = this.position,
            title: String = this.title,
            notes: String? = this.notes,
            color: Int = this.color,
            icon: String = this.icon,
            listId: String = this.listId,
            listName: String = this.listName,
            listColor: Int = this.listColor,
            isPinned: Boolean = this.isPinned,
            isTracked: Boolean = this.isTracked,
            hasAttachments: Boolean = this.hasAttachments,
            createdBy: String = this.createdBy,
            createdOn: LocalDateTime = this.createdOn,
            updatedOn: LocalDateTime? = this.updatedOn,
            collaborators: MutableList<XCollaborator> = this.collaborators.map { it.deepCopy() }.toMutableList(),
            isInMyDay: Boolean = this.isInMyDay,
            isReadonly: Boolean = this.isReadonly,
            provider: String? = this.provider) =
            XTask(id, position, title, notes, color, icon, listId, listName, listColor, isPinned,
                isTracked, hasAttachments, createdBy, createdOn, updatedOn, collaborators,
                isInMyDay, isReadonly, provider)

    /**
     * Android looks for this CREATOR companion to rebuild an XTask, or allocate an array of them,
     * from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<XTask> {

        override fun createFromParcel(parcel: Parcel): XTask {
            return XTask(parcel)
        }

        override fun newArray(size: Int): Array<XTask?> {
            return arrayOfNulls(size)
        }
    }
}
