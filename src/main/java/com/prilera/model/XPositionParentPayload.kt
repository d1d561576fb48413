/*
 * Serializable record of an item id, its position, and an optional parent, null by default.
 */
package com.prilera.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
@SerialName("PositionParentPayload")
data class XPositionParentPayload(
    val id: String,
    val position: Long,
    val parent: String? = null,
)
