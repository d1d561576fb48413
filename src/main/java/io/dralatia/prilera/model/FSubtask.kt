/*
 * Holds one subtask of a task, with a no-argument constructor giving blank defaults; equality and
 * hashing use only the id.
 */
package io.dralatia.prilera.model

import androidx.annotation.Keep
import x.h.d.r.p

@Keep
@p
data class FSubtask(
    val version: Int = 1,
    val id: String,
    val position: Long,
    val title: String,
    val status: String,
    val completedOn: String?,
) {
    constructor() : this(id = "", position = 0L, title = "", status = "", completedOn = null)

    /**
     * Two subtasks with the same id are equal even when title, status or position differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FSubtask) return false
        return id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
