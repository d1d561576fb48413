/*
 * Maps a task collaborator to and from Firestore; the defaults give it a no-argument constructor
 * for reading documents. Equality and hashing use id alone.
 */
package io.dralatia.prilera.model

import androidx.annotation.Keep
import com.google.firebase.firestore.IgnoreExtraProperties

@Keep
@IgnoreExtraProperties
data class FCollaborator(
    val version: Int = 1,
    val id: String = "",
    val email: String = "",
    val role: String = "",
    val name: String? = null,
    val avatarUrl: String? = null,
    val status: String = "",
) {
    /**
     * Collaborators with the same id are equal even if email, role or status differ.
     */
    override fun equals(other: Any?): Boolean {
        return if (this === other) {
            true
        } else if (other !is FCollaborator) {
            false
        } else {
            id == other.id
        }
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
