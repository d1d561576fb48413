/*
 * Describes a status change for the entry with the given id, sent as a serializable sync payload
 * under the name ListStatusPayload.
 */
package com.prilera.model

import androidx.annotation.Keep
import com.prilera.model.type.StatusType
import java.time.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.agenda.items.LocalDateTimeSerializer

/**
 * Fields with defaults may be missing from decoded input; loggedOn then stays null, and
 * isCancelPendingItems stays false.
 */
@Keep
@Serializable
@SerialName("ListStatusPayload")
data class XListStatusPayload(
    val id: String,
    val status: StatusType,
    val isCancelPendingItems: Boolean = false,
    @Serializable(with = LocalDateTimeSerializer::class)
    val loggedOn: LocalDateTime? = null
) : XSyncPayload()
