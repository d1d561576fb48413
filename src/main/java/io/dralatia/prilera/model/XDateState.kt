/*
 * Holds a task's state tied to a date, adding pointerDate and date to the XState fields, and makes
 * itself Parcelable by hand. writeToParcel writes fields in a fixed order that XDateStateCreator,
 * reached through CREATOR, reads back in the same order, so the two must change together. deepCopy
 * gives the copy a new subtask list holding each subtask's copy(), so adding or removing subtasks
 * on one instance leaves the other untouched.
 */
package io.dralatia.prilera.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.prilera.model.XSubtask
import com.prilera.model.type.StatusType
import java.time.LocalDateTime

/**
 * pointerDate and date default to LocalDateTime.now() taken when each instance is built, and
 * subtasks defaults to a new empty list for each instance.
 */
@Keep
data class XDateState(override val taskId: String = "",
                      override val status: StatusType = StatusType.PENDING,
                      override val isDeleted: Boolean = false,
                      override val snoozedUntil: LocalDateTime? = null,
                      override val loggedBy: String? = null,
                      override val loggedOn: LocalDateTime? = null,
                      override val subtasks: MutableList<XSubtask> = mutableListOf(),
                      val pointerDate: LocalDateTime = LocalDateTime.now(),
                      val date: LocalDateTime = LocalDateTime.now()) : XState() {

    override val isSnoozeable: Boolean = true

    /**
     * The other fields are immutable values passed as they are; only the mutable subtask list is
     * rebuilt.
     */
    override fun deepCopy(): XDateState = deepCopyInternal(
            taskId = taskId,
            status = status,
            isDeleted = isDeleted,
            snoozedUntil = snoozedUntil,
            loggedBy = loggedBy,
            loggedOn = loggedOn,
            subtasks = subtasks.map { it.copy() }.toMutableList(),
            pointerDate = pointerDate,
            date = date)

    private fun deepCopyInternal(taskId: String,
                                 status: StatusType,
                                 isDeleted: Boolean,
                                 snoozedUntil: LocalDateTime?,
                                 loggedBy: String?,
                                 loggedOn: LocalDateTime?,
                                 subtasks: MutableList<XSubtask>,
                                 pointerDate: LocalDateTime,
                                 date: LocalDateTime): XDateState =
            XDateState(taskId, status, isDeleted, snoozedUntil, loggedBy, loggedOn, subtasks, pointerDate, date)

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(taskId)
        // The status is stored by constant name, and reading it back uses valueOf, which throws if
        // the name matches no StatusType constant.
        parcel.writeString(status.name)
        parcel.writeInt(if (isDeleted) 1 else 0)
        parcel.writeSerializable(snoozedUntil)
        parcel.writeString(loggedBy)
        parcel.writeSerializable(loggedOn)
        // The count goes first so the reader knows how many subtask records follow; for example, 2
        // here is followed by two subtask records.
        parcel.writeInt(subtasks.size)
        for (subtask in subtasks) {
            subtask.writeToParcel(parcel, 0)
        }
        parcel.writeSerializable(pointerDate)
        parcel.writeSerializable(date)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<XDateState> = XDateStateCreator()
    }
}
