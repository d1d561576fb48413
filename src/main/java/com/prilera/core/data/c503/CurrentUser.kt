/*
 * Serializable profile of the signed-in user, combining account identity, membership and
 * per-screen view, sort and logged-item preferences; when serialized input lacks a membership
 * field, a default XMembership() is used.
 */
package com.prilera.core.data.c503

import com.prilera.model.XMembership
import com.prilera.model.type.SortByType
import com.prilera.model.type.ViewAsType
import com.prilera.model.type.ViewType
import kotlinx.serialization.Serializable

@Serializable
data class CurrentUser(
    val id: String,
    val membership: XMembership = XMembership(),
    val email: String,
    val name: String?,
    val photoUrl: String?,
    val defaultView: ViewType,
    val inboxRecipientId: String,
    val inboxViewAs: ViewAsType,
    val upcomingViewAs: ViewAsType,
    val isInboxShowLoggedItems: Boolean,
    val todaySortBy: SortByType,
    val isTodayShowLoggedItems: Boolean
)
