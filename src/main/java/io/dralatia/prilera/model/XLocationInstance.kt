/*
 * Represents one occurrence of a task that has a location reminder, combining the task, the
 * reminder and a per-occurrence state. The occurrence number is state.index, and the pointer
 * checks compare it with state.pointerIndex. next() builds the following occurrence with a fresh
 * state. Parcelling writes the three parts in a fixed order, and the creator reads them back in
 * that order.
 */
package io.dralatia.prilera.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import core.util.ids.IdGenerator

@Keep
data class XLocationInstance(
    override val task: XTask,
    override val reminder: XLocationReminder,
    override val state: XLocationState
) : XInstance(), Parcelable {
    // Parcelable implementation
    companion object {
        @JvmField
        val CREATOR = XLocationInstanceCreator()
    }

    /**
     * The id is recomputed on every access from the task id, the reminder and the occurrence
     * index, so changes to status, snooze or logging in the state never alter it.
     */
    override val id: String
        get() = IdGenerator.generate(task.id, reminder, state.index)

    /**
     * Identity rests on the id alone, so two instances for the same task, reminder and index are
     * equal even when their states differ, and hashCode follows the same rule.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is XLocationInstance) return false
        return id == other.id
    }

    override fun hashCode(): Int = id.hashCode()

    override val isOverdue: Boolean
        get() = false

    /**
     * For example, index 3 with pointerIndex 2 is after the pointer, and exactly one of the three
     * pointer checks holds for any pair.
     */
    override val isAfterPointer: Boolean
        get() = state.index > state.pointerIndex

    override val isBeforePointer: Boolean
        get() = state.index < state.pointerIndex

    override val isPointer: Boolean
        get() = state.index == state.pointerIndex

    /**
     * Index goes up by one, and status, snooze, logging and subtask progress are cleared.
     * pointerIndex and taskId stay unchanged, so next() on the pointer occurrence returns one that
     * is after the pointer.
     */
    override fun next(): XLocationInstance? {
        if (!isRecurring) return null
        return XLocationInstance(
            task,
            reminder,
            state.copy(
                status = StatusType.PENDING,
                isDeleted = false,
                snoozedUntil = null,
                loggedBy = null,
                loggedOn = null,
                subtasks = state.subtasks.map {it.copy(status = StatusType.PENDING, loggedBy = null)}.toList(),
                index = state.index + 1L
            )
        )
    }

    /**
     * The write order must match createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        task.writeToParcel(parcel, 0)
        reminder.writeToParcel(parcel, 0)
        state.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class XLocationInstanceCreator : Parcelable.Creator<XLocationInstance> {
        override fun createFromParcel(source: Parcel): XLocationInstance {
            return XLocationInstance(
                XTask.CREATOR.createFromParcel(source),
                XLocationReminder.CREATOR.createFromParcel(source),
                XLocationState.CREATOR.createFromParcel(source)
            )
        }

        override fun newArray(size: Int): Array<XLocationInstance?> {
            return arrayOfNulls(size)
        }
    }
}
