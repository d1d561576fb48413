/*
 * Sync payload carrying one required and one optional list of id, position and do-date entries.
 */
package com.prilera.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
@SerialName("PositionDoDateReorderPayload")
data class XPositionDoDateReorderPayload(
    val items1: List<XPositionDoDatePayload>,
    val items2: List<XPositionDoDatePayload>? = null,
) : XSyncPayload()
