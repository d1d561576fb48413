/*
 * Holds an alarm's id with its date, time, acknowledgement and snooze fields, without
 * serialization or parceling.
 */
package com.prilera.model

import androidx.annotation.Keep
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime

@Keep
data class XAlarmState(
    val id: String,
    val date: LocalDate?,
    val time: LocalTime?,
    val isAcknowledged: Boolean,
    val snoozedUntil: LocalDateTime?,
)
