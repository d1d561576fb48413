/*
 * Serializable record pairing an item id with its position and an optional do-date.
 */
package com.prilera.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
@SerialName("PositionDoDatePayload")
data class XPositionDoDatePayload(
    val id: String,
    val position: Long,
    val doDate: XDateTime?,
)
