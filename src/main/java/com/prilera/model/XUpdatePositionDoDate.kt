/*
 * Carries an XUpdate, keyed by id, that sets position and a nullable doDate in one update.
 */
package com.prilera.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("UpdatePositionDoDate")
@Keep
data class XUpdatePositionDoDate(override val id: String, val position: Long, val doDate: XDateTime?) : XUpdate()
