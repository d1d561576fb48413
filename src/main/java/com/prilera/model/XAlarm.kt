/*
 * Defines an immutable alarm record that kotlinx.serialization can encode and decode, and that
 * Android can pass between components as a Parcelable. Its java.time fields use custom serializers
 * from app.agenda.items, and @Keep keeps the class from being removed by code shrinking.
 */
package com.prilera.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.prilera.model.type.AlarmType
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable
import app.agenda.items.DurationSerializer
import app.agenda.items.LocalDateSerializer
import app.agenda.items.LocalDateTimeSerializer
import app.agenda.items.LocalTimeSerializer
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime

/**
 * Only snoozedUntil has a default. That lets kotlinx.serialization decode input that lacks it,
 * giving null, while every other field must be present.
 */
@Keep
@Serializable
@Parcelize
data class XAlarm(
    val id: String,
    val type: AlarmType,
    @Serializable(with = DurationSerializer::class) val reminder: Duration?,
    @Serializable(with = LocalDateSerializer::class) val date: LocalDate?,
    @Serializable(with = LocalTimeSerializer::class) val time: LocalTime?,
    val name: String,
    val notes: String?,
    val color: String,
    val icon: String,
    val isPinned: Boolean,
    val parentId: String?,
    val parentName: String?,
    val parentColor: String?,
    val isAcknowledged: Boolean,
    @Serializable(with = LocalDateTimeSerializer::class) val snoozedUntil: LocalDateTime? = null,
) : Parcelable
