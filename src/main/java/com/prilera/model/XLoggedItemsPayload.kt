/*
 * Sync payload that says whether logged items are shown for the given id, serialized under the
 * name LoggedItemsPayload.
 */
package com.prilera.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
@SerialName("LoggedItemsPayload")
data class XLoggedItemsPayload(
    val id: String,
    val isShowLoggedItems: Boolean
) : XSyncPayload()
