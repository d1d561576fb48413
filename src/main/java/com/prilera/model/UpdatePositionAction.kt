/*
 * Carries a new Long position for the item with id, serialized under the type name UpdatePosition.
 */
package com.prilera.model

import androidx.annotation.Keep

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
@SerialName("UpdatePosition")
data class UpdatePositionAction(
    override val id: String,
    val position: Long
) : UpdateAction()
