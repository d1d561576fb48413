/*
 * Carries an XUpdate, keyed by id, that sets position and a nullable groupId in one update.
 */
package com.prilera.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("UpdatePositionGroup")
@Keep
data class XUpdatePositionGroup(override val id: String, val position: Long, val groupId: String?) : XUpdate()
