/*
 * Sync payload assigning a do date to the item with this id, tagged DoDatePayload when serialized.
 */
package com.prilera.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
@SerialName("DoDatePayload")
data class XDoDatePayload(
    val id: String,
    val doDate: XDateTime,
): XSyncPayload()
