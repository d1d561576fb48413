/*
 * Carries a new position plus a nullable deadline for the item with id, serialized under the type
 * name UpdatePositionDeadline.
 */
package com.prilera.model

import androidx.annotation.Keep

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Keep
@Serializable
@SerialName("UpdatePositionDeadline")
data class UpdatePositionDeadlineAction(
    override val id: String,
    val position: Long,
    val deadline: XDateTime?
) : UpdateAction()
