/*
 * Carries an id and a status, plus optional doDate and loggedOn values, as a sync payload
 * serialized under the name TaskStatusPayload.
 */
package com.prilera.model

import androidx.annotation.Keep

import com.prilera.model.type.StatusType

import java.time.LocalDateTime

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

import app.agenda.items.LocalDateTimeSerializer

@Serializable
@SerialName("TaskStatusPayload")
@Keep
data class XTaskStatusPayload
constructor(
    val id: String,
    val status: StatusType,
    val doDate: XDateTime? = null,
    @Serializable(with = LocalDateTimeSerializer::class) val loggedOn: LocalDateTime? = null
) : XSyncPayload()
