/*
 * Serializable UpdateAction subtype holding an id, a position and an optional listId.
 */
package com.prilera.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A null listId is an allowed value, since the property type is nullable.
 */
@Keep
@Serializable
@SerialName("UpdatePositionList")
data class UpdatePositionListAction(
    override val id: String,
    val position: Long,
    val listId: String?,
) : UpdateAction()
