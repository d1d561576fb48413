/*
 * Serializable sync payload pairing an id with a ViewAsType, written under the serial name
 * ViewAsPayload.
 */
package com.prilera.model

import androidx.annotation.Keep
import com.prilera.model.type.ViewAsType
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ViewAsPayload")
@Keep
data class XViewAsPayload(
    val id: String,
    val viewAs: ViewAsType
) : XSyncPayload()
