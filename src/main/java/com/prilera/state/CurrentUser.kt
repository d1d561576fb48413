/*
 * Holds a user's membership, profile fields, and display and sorting preferences for each view as
 * one immutable value.
 */
package com.prilera.state

import com.prilera.model.XMembership
import com.prilera.model.type.SortByType
import com.prilera.model.type.ViewAsType
import com.prilera.model.type.ViewType
import kotlinx.serialization.Serializable

/**
 * Only membership has a default, so every other field must be given when constructing; email, name
 * and photoUrl may be null.
 */
@Serializable
data class CurrentUser(
    val membership: XMembership = XMembership(),
    val email: String?,
    val name: String?,
    val photoUrl: String?,
    val defaultView: ViewType,
    val inboxViewAs: ViewAsType,
    val upcomingViewAs: ViewAsType,
    val isInboxShowLoggedItems: Boolean,
    val todaySortBy: SortByType,
    val isTodayShowLoggedItems: Boolean
)
