/*
 * Tracks the progress of one location-reminder occurrence: status, deletion, snooze, who logged it
 * and when, subtask states, its occurrence index and the reference pointerIndex. Every field has a
 * default, so an empty state can be built. The state parcels itself field by field, with a creator
 * that reads in the same order.
 */
package io.dralatia.prilera.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.prilera.model.XSubtask
import com.prilera.model.type.StatusType
import java.time.LocalDateTime

@Keep
data class XLocationState(
    override val taskId: String = "",
    override val status: StatusType = StatusType.PENDING,
    override val isDeleted: Boolean = false,
    override val snoozedUntil: LocalDateTime? = null,
    override val loggedBy: String? = null,
    override val loggedOn: LocalDateTime? = null,
    override val subtasks: List<XSubtask> = mutableListOf(),
    val pointerIndex: Long = 0L,
    val index: Long = 0L
) : XState(), Parcelable {
    /**
     * This is stored on each instance rather than computed, and it is true for every instance.
     */
    override val isSnoozeable: Boolean = true

    /**
     * The subtask list is rebuilt by calling copy() on each element, so the new state does not
     * share its subtask list with this one.
     */
    override fun deepCopy(): XLocationState {
        return copy(subtasks = subtasks.map { it.copy() })
    }

    companion object {
        @JvmField
        val CREATOR = XLocationStateCreator()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(taskId)
        parcel.writeString(status.name)
        // The boolean is written as 1 or 0, and the creator treats any non-zero value as true.
        parcel.writeInt(if (isDeleted) 1 else 0)
        // LocalDateTime goes through Java serialization, which also carries null.
        parcel.writeSerializable(snoozedUntil)
        parcel.writeString(loggedBy)
        parcel.writeSerializable(loggedOn)
        // The count precedes the subtasks so the creator knows how many to read.
        parcel.writeInt(subtasks.size)
        for (subtask in subtasks) {
            subtask.writeToParcel(parcel, 0)
        }
        parcel.writeLong(pointerIndex)
        parcel.writeLong(index)
    }

    override fun describeContents(): Int {
        return 0
    }

    class XLocationStateCreator : Parcelable.Creator<XLocationState> {
        override fun createFromParcel(source: Parcel): XLocationState {
            // Each read must follow writeToParcel's order. The subtask count is read first, and
            // then that many subtasks are decoded in sequence before the two indexes.
            return XLocationState(
                source.readString()!!,
                StatusType.valueOf(source.readString()!!),
                source.readInt() != 0,
                source.readSerializable() as LocalDateTime?,
                source.readString(),
                source.readSerializable() as LocalDateTime?,
                MutableList(source.readInt()) { XSubtask.CREATOR.createFromParcel(source)},
                source.readLong(),
                source.readLong()
            )
        }

        override fun newArray(size: Int): Array<XLocationState?> {
            return arrayOfNulls(size)
        }
    }
}
