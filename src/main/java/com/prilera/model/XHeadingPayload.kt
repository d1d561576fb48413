/*
 * A sync payload for a heading, encoded under the polymorphic name HeadingPayload as a subclass of
 * XSyncPayload.
 */
package com.prilera.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
@SerialName("HeadingPayload")
data class XHeadingPayload(
    val id: String,
    val listId: String?,
    val name: String,
) : XSyncPayload()
