/*
 * Models an error response body: numeric status, error label, an optional message and a timestamp.
 */
package com.prilera.api

import java.time.LocalDateTime
import kotlinx.serialization.Serializable
import app.agenda.items.IsoDateTimeSerializer

@Serializable
data class EndpointError(
    val status: Int,
    val error: String,
    val message: String?,
    @Serializable(with = IsoDateTimeSerializer::class)
    val timestamp: LocalDateTime,
)
