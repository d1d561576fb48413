/*
 * Pairs a user with one membership so the two travel together as a single value.
 */
package app.agenda.items

import com.prilera.model.XMembership
import com.prilera.model.XUser

data class UserWithMembership(
    val user: XUser,
    val membership: XMembership,
) {
    override fun toString(): String = "XUserWithMembership(user=$user, membership=$membership)"
}
