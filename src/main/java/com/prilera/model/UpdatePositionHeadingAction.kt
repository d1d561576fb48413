/*
 * Serializable UpdateAction subtype holding an id, a position and an optional headingId.
 */
package com.prilera.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Being a data class, equality and copy cover id, position and headingId together.
 */
@Keep
@Serializable
@SerialName("UpdatePositionHeading")
data class UpdatePositionHeadingAction(
    override val id: String,
    val position: Long,
    val headingId: String?,
) : UpdateAction()
