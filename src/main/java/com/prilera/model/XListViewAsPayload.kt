/*
 * Sync payload carrying the chosen display mode for the list identified by id.
 */
package com.prilera.model

import androidx.annotation.Keep
import com.prilera.model.type.ViewAsType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The encoded type label comes from SerialName, not the class name, so the two may differ.
 */
@Keep
@Serializable
@SerialName("ListViewAsPayload")
data class XListViewAsPayload(
    val id: String,
    val viewAs: ViewAsType,
) : XSyncPayload()
