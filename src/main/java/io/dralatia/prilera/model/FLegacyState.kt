/*
 * Declares the fields and the pending and completed checks shared by task state records, which
 * implementers such as FLegacyLocationState fill in.
 */
package io.dralatia.prilera.model

import androidx.annotation.Keep
import x.h.d.r.i
import x.h.d.r.p

@Keep
@p
interface FLegacyState {
    val id: String
    val taskId: String
    val type: String
    val status: String
    val isDeleted: Boolean
    /**
     * snoozedUntil and loggedOn are typed Any?, so callers must check the concrete type before
     * using them.
     */
    val snoozedUntil: Any?
    val loggedBy: String?
    val loggedOn: Any?
    val subtasks: Map<String, FLegacySubtaskState>
    val collaborators: Map<String, FCollaborator>

    @i
    fun isPending(): Boolean

    @i
    fun isCompleted(): Boolean

    override fun equals(other: Any?): Boolean

    override fun hashCode(): Int
}
