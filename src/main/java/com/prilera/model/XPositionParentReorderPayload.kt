/*
 * Declares a sync payload holding two lists of position-parent entries, serialized under a fixed
 * name.
 */
package com.prilera.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Encoded data identifies this payload by its serial name rather than the class name, so renaming
 * it breaks decoding.
 */
@Serializable
@SerialName("PositionParentReorderPayload")
@Keep
data class XPositionParentReorderPayload(
    val items1: List<XPositionParentPayload>,
    val items2: List<XPositionParentPayload>
) : XSyncPayload()
