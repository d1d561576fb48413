/*
 * Holds one calendar event together with the name, colour, icon and enabled flag of its calendar,
 * and can be passed between Android components as a Parcelable.
 */
package com.prilera.model

import android.os.Parcelable
import androidx.annotation.Keep
import java.time.LocalDateTime
import kotlinx.parcelize.Parcelize

/**
 * Only location has a default, an empty string; description and recurringRule may be null.
 */
@Keep
@Parcelize
data class XEvent(
    val id: String,
    val calendarId: String,
    val title: String,
    val description: String?,
    val location: String = "",
    val startDate: LocalDateTime,
    val endDate: LocalDateTime,
    val recurringRule: String?,
    val isAllDay: Boolean,
    val isRecurring: Boolean,
    val provider: String,
    val calendarIcon: String,
    val calendarColor: String,
    val calendarName: String,
    val isCalendarEnabled: Boolean,
) : Parcelable
