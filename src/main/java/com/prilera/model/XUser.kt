/*
 * Holds one user's profile and display, sorting, locale and time-of-day preferences as an
 * immutable value. kotlinx.serialization encodes it, using separate serializers for the zone,
 * locale and each time-slot field, and Parcelize lets Android pass it in a Parcel. Changes are
 * made by copying the value with new fields.
 */
package com.prilera.model

import android.os.Parcelable
import androidx.annotation.Keep
import com.prilera.model.type.DateFormatType
import com.prilera.model.type.SortByType
import com.prilera.model.type.ThemeType
import com.prilera.model.type.TimeFormatType
import com.prilera.model.type.ViewAsType
import com.prilera.model.type.ViewType
import java.time.DayOfWeek
import java.time.LocalTime
import java.time.ZoneId
import java.util.Locale
import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable
import app.agenda.items.DefaultTimes
import app.agenda.items.LocaleSerializer
import app.agenda.items.LocalTimeSerializer
import app.agenda.items.ZoneIdSerializer

/**
 * Keep stops code shrinking from removing or renaming the class. Five fields have no default, so
 * every constructor call must pass them: name, email, avatarUrl, zoneId and locale. All other
 * fields fall back to the values shown, for example the TODAY view, the LIGHT theme, the 12-hour
 * clock, SUNDAY as first weekday and reminders turned on.
 */
@Keep
@Serializable
@Parcelize
data class XUser(
    val id: Long = 1L,
    val uid: String = "",
    val name: String?,
    val email: String,
    val avatarUrl: String?,
    val isNew: Boolean = false,
    val isClearLogbookEnabled: Boolean = false,
    val defaultView: ViewType = ViewType.TODAY,
    val inboxRecipientId: String = "",
    val inboxViewAs: ViewAsType = ViewAsType.LIST,
    val upcomingViewAs: ViewAsType = ViewAsType.LIST,
    val isInboxShowLoggedItems: Boolean = false,
    val todaySortBy: SortByType = SortByType.DEFAULT,
    val isTodayShowLoggedItems: Boolean = false,
    val theme: ThemeType = ThemeType.LIGHT,
    @Serializable(with = ZoneIdSerializer::class) val zoneId: ZoneId,
    @Serializable(with = LocaleSerializer::class) val locale: Locale,
    val dateFormat: DateFormatType = DateFormatType.DD_MM_YYYY,
    val timeFormat: TimeFormatType = TimeFormatType.T12H,
    val firstDayOfWeek: DayOfWeek = DayOfWeek.SUNDAY,
    @Serializable(with = LocalTimeSerializer::class) val allDayTime: LocalTime = DefaultTimes.morningTime,
    @Serializable(with = LocalTimeSerializer::class) val morningTime: LocalTime = DefaultTimes.workStartTime,
    @Serializable(with = LocalTimeSerializer::class) val afternoonTime: LocalTime = DefaultTimes.noonTime,
    @Serializable(with = LocalTimeSerializer::class) val eveningTime: LocalTime = DefaultTimes.eveningTime,
    @Serializable(with = LocalTimeSerializer::class) val nightTime: LocalTime = DefaultTimes.nightTime,
    val isRemindersEnabled: Boolean = true,
) : Parcelable
