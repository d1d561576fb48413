/*
 * A sync payload that carries only an id, encoded under the polymorphic name IdPayload.
 */
package com.prilera.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
@SerialName("IdPayload")
data class XIdPayload(val id: String) : XSyncPayload()
