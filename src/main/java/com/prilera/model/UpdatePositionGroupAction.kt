/*
 * Serializable UpdateAction subtype holding an id, a position and an optional groupId.
 */
package com.prilera.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName fixes the serialized name, so renaming the Kotlin class does not change it.
 */
@Keep
@Serializable
@SerialName("UpdatePositionGroup")
data class UpdatePositionGroupAction(
    override val id: String,
    val position: Long,
    val groupId: String?,
) : UpdateAction()
