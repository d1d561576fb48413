/*
 * Holds the id, status and completion date of one subtask, compared by id alone.
 */
package io.dralatia.prilera.model

import androidx.annotation.Keep
import x.h.d.r.p

@Keep
@p
data class FSubtaskState(
    val version: Int = 1,
    val id: String,
    val status: String,
    val completedOn: String?,
) {
    /**
     * No-argument constructor yields blank id and status, null completedOn and version 1.
     */
    constructor() : this(id = "", status = "", completedOn = null)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FSubtaskState) return false
        return id == other.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
