/*
 * Holds one state record for a task, linked by taskId, as a data class with defaulted fields plus
 * an index. It implements FLegacyState and hands its pending and completed checks to functions on
 * a.
 */
package io.dralatia.prilera.model

import androidx.annotation.Keep
import x.h.d.r.i
import x.h.d.r.p
import x.h.d.r.r
import x.k.a

@Keep
@p
data class FLegacyLocationState(
    override val id: String = "",
    override val taskId: String = "",
    override val status: String = "",
    @field:r("deleted")
    override val isDeleted: Boolean = false,
    override val snoozedUntil: Any? = null,
    override val loggedBy: String? = null,
    override val loggedOn: Any? = null,
    override val subtasks: Map<String, FLegacySubtaskState> = emptyMap(),
    override val collaborators: Map<String, FCollaborator> = emptyMap(),
    val index: Long = 0
) : FLegacyState {
    override val type: String
        get() = javaClass.simpleName

    /**
     * Each check passes this whole state object to a function on a rather than reading fields
     * here.
     */
    @i
    override fun isCompleted(): Boolean = a.y0(this)

    @i
    override fun isPending(): Boolean = a.A0(this)

    /**
     * Only id takes part in equality, so two states with the same id but different status or
     * subtasks are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FLegacyLocationState) return false

        if (id != other.id) return false

        return true
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
