/*
 * Serializable XSyncPayload subtype holding a list id and a nullable group id, tagged
 * "ListMovePayload".
 */
package com.prilera.model

import androidx.annotation.Keep

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ListMovePayload")
@Keep
data class XListMovePayload(
        val id: String,
        val groupId: String?) : XSyncPayload()
