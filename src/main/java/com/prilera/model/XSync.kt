/*
 * Holds one sync payload, pairing each entity kind's changed records with a list of deleted ids,
 * plus a full-sync flag, per-key statuses and a token.
 */
package com.prilera.model

import androidx.annotation.Keep
import com.prilera.model.type.SyncStatusType
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so kotlinx serialization can decode payloads that omit any field.
 */
@Serializable
@Keep
data class XSync(
    val membership: XMembership? = null,
    val user: XUser? = null,
    val groups: List<XGroup>? = null,
    val deletedGroupIds: List<String>? = null,
    val lists: List<XList>? = null,
    val deletedListIds: List<String>? = null,
    val headings: List<XHeading>? = null,
    val deletedHeadingIds: List<String>? = null,
    val tasks: List<XTask>? = null,
    val deletedTaskIds: List<String>? = null,
    val isFullSync: Boolean = false,
    val syncStatus: Map<String, SyncStatusType>? = null,
    val syncToken: String = "",
)
