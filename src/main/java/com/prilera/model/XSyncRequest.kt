/*
 * Serializable request that bundles a nullable device id, sync commands, requested resource types
 * and a token.
 */
package com.prilera.model

import androidx.annotation.Keep
import com.prilera.model.type.SyncResourceType
import kotlinx.serialization.Serializable

@Keep
@Serializable
data class XSyncRequest(
    val deviceId: String?,
    val commands: List<XSyncCommand>,
    val resources: List<SyncResourceType>,
    val token: String
)
