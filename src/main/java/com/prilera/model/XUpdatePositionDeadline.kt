/*
 * Carries an XUpdate, keyed by id, that sets position and a nullable deadline in one update.
 */
package com.prilera.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("UpdatePositionDeadline")
@Keep
data class XUpdatePositionDeadline(override val id: String, val position: Long, val deadline: XDateTime?) : XUpdate()
