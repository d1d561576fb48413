/*
 * Serializable update record named UpdatePositionList, holding an id, a position and an optional
 * list id.
 */
package com.prilera.model

import androidx.annotation.Keep
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@Keep
@SerialName("UpdatePositionList")
data class XUpdatePositionList(
    override val id: String,
    val position: Long,
    val listId: String?,
) : XUpdate()
