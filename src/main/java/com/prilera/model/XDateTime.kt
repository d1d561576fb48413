/*
 * Holds a required calendar date plus an optional clock time, flexible time slot and reminder
 * duration, all defaulting to null. It can be written through kotlinx serialization or passed as
 * an Android Parcelable.
 */
package com.prilera.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.prilera.model.type.FlexibleTimeType
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable
import app.agenda.items.DurationSerializer
import app.agenda.items.LocalDateSerializer
import app.agenda.items.LocalTimeSerializer
import java.time.Duration
import java.time.LocalDate
import java.time.LocalTime

/**
 * The java.time fields use the named custom serializers, since kotlinx serialization has no
 * built-in ones for these types.
 */
@Parcelize
@Keep
@Serializable
data class XDateTime(
    @Serializable(with = LocalDateSerializer::class) val date: LocalDate,
    @Serializable(with = LocalTimeSerializer::class) val time: LocalTime? = null,
    val flexibleTime: FlexibleTimeType? = null,
    @Serializable(with = DurationSerializer::class) val reminder: Duration? = null,
): Parcelable
