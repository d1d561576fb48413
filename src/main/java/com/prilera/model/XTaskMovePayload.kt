/*
 * Carries an id with optional list and heading ids as one subtype of sync payload.
 */
package com.prilera.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
@SerialName("TaskMovePayload")
data class XTaskMovePayload(val id: String, val listId: String?, val headingId: String?) : XSyncPayload()
