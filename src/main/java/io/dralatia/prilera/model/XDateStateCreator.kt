/*
 * Rebuilds an XDateState from a Parcel by reading fields in exactly the order
 * XDateState.writeToParcel wrote them; a mismatch shifts every later read onto the wrong field.
 */
package io.dralatia.prilera.model

import android.os.Parcel
import android.os.Parcelable
import com.prilera.model.XSubtask
import com.prilera.model.type.StatusType
import java.time.LocalDateTime

class XDateStateCreator : Parcelable.Creator<XDateState> {
    override fun createFromParcel(parcel: Parcel): XDateState {
        // The !! holds because writeToParcel writes a non-null taskId and status name.
        val taskId = parcel.readString()!!
        val status = StatusType.valueOf(parcel.readString()!!)
        val isDeleted = parcel.readInt() != 0
        val snoozedUntil = parcel.readSerializable() as LocalDateTime?
        val loggedBy = parcel.readString()
        val loggedOn = parcel.readSerializable() as LocalDateTime?
        val subtasks = mutableListOf<XSubtask>()
        // Reads the count written before the subtasks, then that many XSubtask records; a count of
        // 0 reads none.
        repeat(parcel.readInt()) {
            subtasks += XSubtask.CREATOR.createFromParcel(parcel)
        }
        val pointerDate = parcel.readSerializable() as LocalDateTime
        val date = parcel.readSerializable() as LocalDateTime
        return XDateState(taskId, status, isDeleted, snoozedUntil,
                loggedBy, loggedOn, subtasks,
                pointerDate, date)
    }

    override fun newArray(size: Int): Array<XDateState?> {
        return arrayOfNulls(size)
    }
}
