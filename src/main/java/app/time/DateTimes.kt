package app.time

import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId

/**
 * Reads these epoch milliseconds as a date-time in the device's time zone.
 */
fun Long.toDateTime(): LocalDateTime = LocalDateTime.ofInstant(Instant.ofEpochMilli(this), ZoneId.systemDefault())
