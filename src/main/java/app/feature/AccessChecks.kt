/*
 * Each check compares the membership type with one constant by equality, so a type that matches
 * none of these four makes every check return false.
 */
package app.feature

import com.prilera.core.data.c503.CurrentUser
import com.prilera.model.type.MembershipType

/**
 * Which membership tier the user is on.
 */
object AccessChecks {
    fun isPremium(user: CurrentUser): Boolean = user.membership.type == MembershipType.PREMIUM

    fun isPro(user: CurrentUser): Boolean = user.membership.type == MembershipType.PRO

    fun isBasic(user: CurrentUser): Boolean = user.membership.type == MembershipType.BASIC

    fun isPlus(user: CurrentUser): Boolean = user.membership.type == MembershipType.PLUS
}
