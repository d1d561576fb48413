package app.dates

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId

/**
 * This epoch-millisecond instant as a local date-time in [zone].
 */
fun Long.toLocalDateTime(zone: ZoneId): LocalDateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(this), zone)
