/*
 * Serializable error response body with a numeric status, error label, message, and a timestamp
 * read through LocalDateTimeZoneSerializer.
 */
package com.prilera.api

import app.converters.LocalDateTimeZoneSerializer
import java.time.LocalDateTime
import kotlinx.serialization.Serializable

@Serializable
data class ServiceError(
    val status: Int,
    val error: String,
    val message: String,
    @Serializable(with = LocalDateTimeZoneSerializer::class)
    val timestamp: LocalDateTime
)
