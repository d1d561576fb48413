/*
 * An XInstance whose isPointer is always true while isOverdue, isBeforePointer and isAfterPointer
 * are always false, and whose next() returns null. It pairs a task with an optional reminder and a
 * captured state. Its id depends only on the task, so equality ignores reminder and state.
 */
package io.dralatia.prilera.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
data class XCapturedInstance(
    override val task: XTask,
    override val reminder: XReminder? = null,
    override val state: XCapturedState
) : XInstance() {
    override val isPointer get() = true

    override val isOverdue get() = false

    override val isBeforePointer get() = false

    override val isAfterPointer get() = false

    /**
     * For task id "abc" the id is "abc|-"; two captured instances of one task compare equal
     * whatever their reminder or state.
     */
    override val id: String
        get() = "${task.id}|-"

    override fun next(): XCapturedInstance? {
        return null
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is XCapturedInstance) return false
        return id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<XCapturedInstance> {
            override fun createFromParcel(parcel: Parcel): XCapturedInstance {
                return XCapturedInstance(
                    task = XTask.CREATOR.createFromParcel(parcel),
                    reminder = parcel.readParcelable(XCapturedInstance::class.java.classLoader),
                    state = XCapturedState.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<XCapturedInstance?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Task and state are written by calling their own writeToParcel and read with their own
     * CREATOR, while the reminder goes through writeParcelable, which allows null and is read back
     * with readParcelable; all three must stay in this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        task.writeToParcel(parcel, 0)
        parcel.writeParcelable(reminder, flags)
        state.writeToParcel(parcel, 0)
    }

    override fun describeContents(): Int {
        return 0
    }
}
