/*
 * Sync payload recording whether the list identified by id shows its logged items.
 */
package com.prilera.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName sets the polymorphic type label, so renaming the class keeps the encoded type stable.
 */
@Keep
@Serializable
@SerialName("ListLoggedItemsPayload")
data class XListLoggedItemsPayload(
    val id: String,
    val isShowLoggedItems: Boolean,
) : XSyncPayload()
