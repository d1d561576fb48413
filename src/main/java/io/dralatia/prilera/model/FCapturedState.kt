/*
 * State record tied to a taskId that implements FState, with a default for every constructor
 * property. equals and hashCode use the id alone, so copies with a changed status, subtasks or
 * deletion flag still compare equal and collide in sets and maps.
 */
package io.dralatia.prilera.model

import androidx.annotation.Keep
import app.ext.StateExtensions
import x.h.d.r.i
import x.h.d.r.p
import x.h.d.r.r

@p
@Keep
data class FCapturedState(
    override val version: Int = 1,
    override val collaborators: List<String> = emptyList(),
    override val id: String = "",
    override val taskId: String = "",
    override val status: String = "",
    override val snoozedUntil: String? = null,
    override val createdBy: String = "",
    override val loggedBy: String? = null,
    override val loggedOn: String? = null,
    override val subtasks: Map<String, FSubtaskState> = emptyMap(),
    @r("deleted")
    override val isDeleted: Boolean = false
) : FState {
    /**
     * Returns the runtime class's simple name instead of a stored value, so it is not a
     * constructor property.
     */
    override val type: String
        get() = javaClass.simpleName

    /**
     * Computed on every read by StateExtensions.isCompleted(this) rather than held in a field.
     */
    @get:i
    override val isCompleted: Boolean
        get() = StateExtensions.isCompleted(this)

    override fun hashCode(): Int {
        return id.hashCode()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FCapturedState) return false

        return other.id == this.id
    }

    override fun toString(): String =
        "FCapturedState(version=$version, collaborators=$collaborators, id=$id, taskId=$taskId, status=$status, snoozedUntil=$snoozedUntil, createdBy=$createdBy, loggedBy=$loggedBy, loggedOn=$loggedOn, subtasks=$subtasks, isDeleted=$isDeleted)"
}
