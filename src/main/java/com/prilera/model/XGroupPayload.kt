/*
 * Carries only a group's id and name as a serializable XSyncPayload subtype.
 */
package com.prilera.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Its serial name is GroupPayload, not the Kotlin class name.
 */
@Keep
@Serializable
@SerialName("GroupPayload")
data class XGroupPayload(
    val id: String,
    val name: String,
) : XSyncPayload()
