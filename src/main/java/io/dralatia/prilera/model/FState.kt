/*
 * Read-only contract for a task's state, linked to its task by taskId, with per-subtask states
 * keyed by string.
 */
package io.dralatia.prilera.model

import androidx.annotation.Keep
import x.h.d.r.i
import x.h.d.r.p

@p
@Keep
interface FState {
    val id: String
    val taskId: String
    val type: String
    val version: Int
    val status: String
    val createdBy: String
    val loggedBy: String
    val loggedOn: String
    @i
    fun isCompleted(): Boolean
    val snoozedUntil: String
    val isDeleted: Boolean
    val collaborators: List<String>
    val subtasks: Map<String, FSubtaskState>

    /**
     * Implementers must supply their own equality, and hashCode must agree with it.
     */
    override fun equals(other: Any?): Boolean

    override fun hashCode(): Int
}
