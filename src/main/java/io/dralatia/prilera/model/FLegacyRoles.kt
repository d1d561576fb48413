/*
 * Wraps a map of collaborators keyed by string, with equality and hashing taken from the map
 * contents.
 */
package io.dralatia.prilera.model

import androidx.annotation.Keep
import x.h.d.r.p

@Keep
@p
data class FLegacyRoles(
    val roles: Map<String, FCollaborator> = emptyMap()
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FLegacyRoles) return false
        return roles == other.roles
    }

    override fun hashCode(): Int {
        return roles.hashCode()
    }
}
