/*
 * Holds a task that carries a location reminder, mirroring the date task field for field except
 * for the reminder type. It implements FLegacyTask, reports its class name as its type and takes
 * its recurrence flag from the reminder.
 */
package io.dralatia.prilera.model

import androidx.annotation.Keep
import x.h.d.r.i
import x.h.d.r.p

@Keep
@p
data class FLegacyLocationTask(
    override val id: String = "",
    override val position: Long = 0,
    override val title: String = "",
    override val notes: String? = null,
    override val color: Int = 0,
    override val icon: String = "",
    override val listId: String = "",
    override val listName: String = "",
    override val listColor: Int = 0,
    override val flags: Int = 0,
    override val createdBy: String = "",
    override val createdOn: Any = "",
    override val updatedOn: Any? = null,
    override val subtasks: List<FLegacySubtask> = emptyList(),
    override val collaborators: Map<String, FCollaborator> = emptyMap(),
    val reminder: FLocationReminder = FLocationReminder()
) : FLegacyTask {
    override val type: String
        get() = javaClass.simpleName

    /**
     * Unlike the date task, recurrence here comes from a function call on the reminder, not a
     * property read.
     */
    @get:i
    override val isRecurring: Boolean
        get() = reminder.isRecurring()

    /**
     * Equality and hashing use only id, so tasks that differ only in reminder or title count as
     * the same key.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FLegacyLocationTask) return false

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
