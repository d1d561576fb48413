/*
 * Carries an XUpdate, keyed by id, that sets a new position under serial name "UpdatePosition".
 */
package com.prilera.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("UpdatePosition")
@Keep
data class XUpdatePosition(override val id: String, val position: Long) : XUpdate()
