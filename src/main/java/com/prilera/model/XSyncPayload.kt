/*
 * Serializable sealed base type for the payload that each sync command carries.
 */
package com.prilera.model

import androidx.annotation.Keep
import kotlinx.serialization.Serializable

@Keep
@Serializable
sealed class XSyncPayload
