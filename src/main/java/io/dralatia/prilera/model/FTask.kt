/*
 * Declares the read-only shape of a task, covering its list, ownership, timestamps, subtasks,
 * collaborators and flags, for implementing classes to supply.
 */
package io.dralatia.prilera.model

import androidx.annotation.Keep
import x.h.d.r.i
import x.h.d.r.p

@Keep
@p
interface FTask {
    val id: String
    val status: String
    val version: Int
    val listId: String
    val listName: String
    val listColor: Int
    val title: String
    val color: Int
    val provider: String
    val createdBy: String
    val icon: String
    val type: String
    val isDeleted: Boolean
    val snoozedUntil: String
    /**
     * Subtasks compare by id, so list lookups such as contains or indexOf match on id only.
     */
    val subtasks: List<FSubtask>
    /**
     * Dates such as loggedOn, createdOn, updatedOn and snoozedUntil are plain strings, not parsed
     * time values.
     */
    val loggedOn: String
    val loggedBy: String
    val createdOn: String
    val updatedOn: String

    val notes: String
    val isReadonly: Boolean
    val isInMyDay: Boolean
    val position: Long
    val isTracked: Boolean
    val collaborators: Map<String, FCollaborator>
    val hasAttachments: Boolean

    override fun equals(other: Any?): Boolean
    override fun hashCode(): Int

    @get:i
    val isFromGoogle: Boolean

    val isPinned: Boolean

    @get:i
    val isRecurring: Boolean

}
