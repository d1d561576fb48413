/*
 * Holds a set of user settings as a payload that extends XSyncPayload and is serialized with
 * kotlinx.serialization. Every field is nullable and defaults to null, so a decoded payload leaves
 * any setting that is absent from the input as null. The five LocalTime fields go through
 * LocalTimeSerializer, since kotlinx.serialization has no built-in serializer for java.time types.
 */
package com.prilera.model

import androidx.annotation.Keep
import app.agenda.items.LocalTimeSerializer
import com.prilera.model.type.DateFormatType
import com.prilera.model.type.SortByType
import com.prilera.model.type.ThemeType
import com.prilera.model.type.TimeFormatType
import com.prilera.model.type.ViewAsType
import com.prilera.model.type.ViewType
import java.time.DayOfWeek
import java.time.LocalTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Keep stops R8 or ProGuard from removing or renaming the class. SerialName makes the serialized
 * name UserSettingsPayload, not the Kotlin class name.
 */
@Keep
@Serializable
@SerialName("UserSettingsPayload")
data class XUserSettingsPayload(
    val isClearLogbookEnabled: Boolean? = null,

    val defaultView: ViewType? = null,

    val inboxViewAs: ViewAsType? = null,
    val upcomingViewAs: ViewAsType? = null,

    val isInboxShowLoggedItems: Boolean? = null,

    val todaySortBy: SortByType? = null,
    val isTodayShowLoggedItems: Boolean? = null,

    val theme: ThemeType? = null,

    val dateFormat: DateFormatType? = null,
    val timeFormat: TimeFormatType? = null,
    val firstDayOfWeek: DayOfWeek? = null,

    @Serializable(with = LocalTimeSerializer::class)
    val allDayTime: LocalTime? = null,

    @Serializable(with = LocalTimeSerializer::class)
    val morningTime: LocalTime? = null,

    @Serializable(with = LocalTimeSerializer::class)
    val afternoonTime: LocalTime? = null,

    @Serializable(with = LocalTimeSerializer::class)
    val eveningTime: LocalTime? = null,

    @Serializable(with = LocalTimeSerializer::class)
    val nightTime: LocalTime? = null,

    val isRemindersEnabled: Boolean? = null,

    ): XSyncPayload()
