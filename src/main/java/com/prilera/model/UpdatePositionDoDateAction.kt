/*
 * Serializable UpdateAction subtype holding an id, a position and an optional doDate.
 */
package com.prilera.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keep stops code shrinking from removing or renaming this class.
 */
@Keep
@Serializable
@SerialName("UpdatePositionDoDate")
data class UpdatePositionDoDateAction(
    override val id: String,
    val position: Long,
    val doDate: XDateTime?,
) : UpdateAction()
