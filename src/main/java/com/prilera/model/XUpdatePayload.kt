/*
 * Sync payload of update actions per category, serialized as UpdatePayload; each list defaults
 * empty, so a missing category decodes as empty.
 */
package com.prilera.model

import androidx.annotation.Keep

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("UpdatePayload")
@Keep
data class XUpdatePayload
constructor(
    val groups: List<UpdateAction> = emptyList(),
    val lists: List<UpdateAction> = emptyList(),
    val headings: List<UpdateAction> = emptyList(),
    val tasks: List<UpdateAction> = emptyList()
) : XSyncPayload()
