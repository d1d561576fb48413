/*
 * Turns java.time values into display strings, week and month bounds, and concrete times of day,
 * reading user preferences through SettingsHelper.context for the week start, the 12/24-hour
 * choice and the times tied to flexible slots. The date labels, the time formatting and
 * formatDateTime build on each other: formatDateTime calls formatTime, which picks between the two
 * time patterns held as fields. resolveTime turns an XDateTime into a LocalTime. It takes an
 * explicit time first, then the configured hour of a flexible slot, then the all-day hour. The
 * functions that read preferences need SettingsHelper.context to be usable when they are called.
 */
package app.datetime

import android.content.res.Resources
import app.agenda.items.DefaultTimes
import app.agenda.items.DateTimeFormats
import app.dates.isToday
import app.dates.isTomorrow
import app.dates.isYesterday
import app.settings.getPreferences
import org.dmfs.rfc5545.Weekday
import app.settings.SettingsHelper
import com.prilera.R
import com.prilera.model.XDateTime
import com.prilera.model.type.FlexibleTimeType
import com.prilera.model.type.TimeFormatType
import java.time.DayOfWeek
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.Month
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.format.TextStyle
import java.time.temporal.WeekFields
import java.util.Locale
import kotlin.math.abs

object DateFormats {
	/**
	 * ofPattern without a locale takes the default locale when the object is initialized, so these
	 * formatters keep that locale even if the default changes later.
	 */
	val isoDateFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd")
	val monthYearFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("MMMM yyyy")
	val shortWeekdayDayMonthFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("EEE, d MMM")
	val shortWeekdayMonthDayFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("EEE, MMM d")
	val longWeekdayDayMonthYearFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("EEE, d MMM yyyy")
	val longWeekdayMonthDayYearFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("EEE, MMM d yyyy")
	val weekdayYearMonthDayFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("EEE, yyyy MMM d")
	val shortWeekdayDayFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("EEE d")
	val longWeekdayDayFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("EEEE d")
	val shortWeekdayMonthDayAltFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("EEE, MMM d")
	val weekdayMonthDayYearFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("EEE, MMM d yyyy")
	val time12hFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("h:mm a")
	val time24hFormat: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm")

	fun toWeekDay(dayOfWeek: DayOfWeek): Weekday {
		return when (dayOfWeek) {
			DayOfWeek.MONDAY -> Weekday.MO
			DayOfWeek.TUESDAY -> Weekday.TU
			DayOfWeek.WEDNESDAY -> Weekday.WE
			DayOfWeek.THURSDAY -> Weekday.TH
			DayOfWeek.FRIDAY -> Weekday.FR
			DayOfWeek.SATURDAY -> Weekday.SA
			DayOfWeek.SUNDAY -> Weekday.SU
		}
	}

	/** The first [length] letters of the day's short name in the default locale, e.g. "Mo". */
	fun formatDayOfWeek(day: DayOfWeek, length: Int): String =
		day.getDisplayName(java.time.format.TextStyle.SHORT, Locale.getDefault()).take(length)

	/**
	 * Uses the system clock and zone; plusMonths clamps to the month's last valid day when the day
	 * is missing three months on.
	 */
	fun threeMonthsFromToday(): LocalDate {
		return LocalDate.now().plusMonths(3)
	}

	fun startOfWeek(date: LocalDate): LocalDate {
		val days = DayOfWeek.values()
		val pref = SettingsHelper.context.getPreferences()
		// The stored value is a DayOfWeek ordinal (0 = Monday) and must be 0 to 6. Otherwise the
		// array lookup throws. If it is unset, the locale's first day is used.
		// The week starts on the latest first day on or before date.
		val firstDayOfWeek = days[pref.getInt("pref_first_day_of_week", WeekFields.of(Locale.getDefault()).firstDayOfWeek.ordinal)]
		// previousOrSame returns the date itself when it already falls on the first day. With a
		// Monday start, a Wednesday maps to the Monday two days earlier.
		return date.with(java.time.temporal.TemporalAdjusters.previousOrSame(firstDayOfWeek))
	}

	fun endOfWeek(date: LocalDate): LocalDate {
		// The week is seven days inclusive, so the end is always six days after the start.
		return startOfWeek(date).plusDays(6)
	}

	fun endOfMonth(date: LocalDate): LocalDate {
		// Moving to day 1 before adding a month avoids clamping. The 31st of January becomes the
		// 1st, then February 1st, then January 31st.
		return date.withDayOfMonth(1).plusMonths(1).minusDays(1)
	}

	fun getShortDayName(dow: DayOfWeek, i: Int): String {
		val nameFmt = TextStyle.SHORT
		val str = dow.getDisplayName(nameFmt, Locale.getDefault())
		// Names no longer than i come back whole. A negative i makes substring throw.
		return if (str.length > i) {
			str.substring(0, i)
		} else str
	}

	fun getShortMonthName(month: Month): String {
		val nameFmt = TextStyle.SHORT
		val str = month.getDisplayName(nameFmt, Locale.getDefault())
		// Cuts longer localized names to three characters.
		return if (str.length > 3) {
			str.substring(0, 3)
		} else str
	}

	fun getRelativeDateLabel(resources: Resources, date: LocalDate): String {
		val today = LocalDate.now()

		// Today, tomorrow and yesterday are checked first, so those dates get a word even when
		// they fall in the current month. Later branches show the full weekday and day for this
		// month, add the month for other months of this year, and add the year for other years.
		return when {
			date.isToday -> resources.getString(R.string.today)
			date.isTomorrow -> resources.getString(R.string.tomorrow)
			date.isYesterday -> resources.getString(R.string.yesterday)
			date.year == today.year -> {
				if (date.month == today.month) {
					date.format(longWeekdayDayFormat)
				} else {
					date.format(shortWeekdayMonthDayAltFormat)
				}
			}
			else -> date.format(weekdayMonthDayYearFormat)
		}
	}

	fun formatShortDate(resources: Resources, date: LocalDate): String {
		return when {
			// Only tomorrow gets a word here. Today and yesterday fall through to the formatted
			// date.
			date.isTomorrow -> resources.getString(R.string.tomorrow)
			date.year == LocalDate.now().year -> date.format(DateTimeFormatter.ofPattern("EE, MMM dd"))
			else -> date.format(DateTimeFormatter.ofPattern("MMM dd, yyyy"))
		}
	}

	fun formatMediumDate(date: LocalDate): String {
		// The localized style follows the default locale at call time.
		return date.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))
	}

	/** A date in the medium localized style, as in the content screens' messages. */
	fun formatDate(date: LocalDate): String = formatMediumDate(date)

	fun formatDuration(resources: Resources, duration: Duration): String {
		// Each part is truncated from total seconds and made absolute, so negative durations read
		// like positive ones. Hours counts total hours, but it is used only when days is 0, so it
		// stays below 24. For 5400 s: days 0, hours 1, minutes 30, which gives the
		// hours-and-minutes string.
		val days = abs(duration.seconds.toInt() / 60 / 60 / 24)
		val hours = abs(duration.seconds.toInt() / 60 / 60)
		val minutes = abs(duration.seconds.toInt() / 60 % 60)

		// Only the largest unit is shown once a day is reached: 2 days 5 hours yields just the
		// days string. Anything under a minute yields the unknown string.
		return if (days > 0) {
			resources.getString(R.string.days_humanized, days)
		} else if (hours > 0) {
			if (minutes > 0) {
				resources.getString(R.string.hours_minutes_humanized, hours, minutes)
			} else {
				resources.getString(R.string.hours_humanized, hours)
			}
		} else if (minutes > 0) {
			resources.getString(R.string.minutes_humanized, minutes)
		} else {
			resources.getString(R.string.unknown)
		}
	}

	fun formatTime(time: LocalTime): String {
		// Any failure, such as a null or unrecognized stored name, falls back to the 12-hour
		// format.
		val pref = try {
			val format = SettingsHelper.context.getPreferences()
				.getString("pref_time_format", TimeFormatType.T12H.name)
			TimeFormatType.valueOf(format!!)
		} catch (e: Exception) {
			TimeFormatType.T12H
		}
		return time.format(if (pref == TimeFormatType.T12H) time12hFormat else time24hFormat)
	}

	fun formatDateTime(time: LocalDateTime): String {
		val weekday = time.format(DateTimeFormatter.ofPattern("EE"))
		val date = time.format(DateTimeFormatter.ofLocalizedDate(FormatStyle.MEDIUM))
		val timeOfDay = formatTime(time.toLocalTime())
		// Joins the short weekday, the localized medium date and the preference-dependent time
		// with commas.
		return "$weekday, $date, $timeOfDay"
	}

	fun resolveTime(time: XDateTime?): LocalTime? {
		if (time?.time != null) {
			return time.time
		}

		if (time?.flexibleTime != null) {
			val pref = SettingsHelper.context.getPreferences()
			// Each slot reads its own key, stored as text made by DateTimeFormats.formatTime, and
			// hands it to parseTimeOrDefault along with that slot's default.
			return when (time.flexibleTime!!) {
				FlexibleTimeType.MORNING -> {
					val default = DefaultTimes.morningTime
					val str = pref.getString("pref_morning_time", DateTimeFormats.formatTime(default))
					DateTimeFormats.parseTimeOrDefault(str!!, default)
				}
				FlexibleTimeType.AFTERNOON -> {
					val default = DefaultTimes.noonTime
					val str = pref.getString("pref_afternoon_time", DateTimeFormats.formatTime(default))
					DateTimeFormats.parseTimeOrDefault(str!!, default)
				}
				FlexibleTimeType.EVENING -> {
					val default = DefaultTimes.eveningTime
					val str = pref.getString("pref_evening_time", DateTimeFormats.formatTime(default))
					DateTimeFormats.parseTimeOrDefault(str!!, default)
				}
				FlexibleTimeType.NIGHT -> {
					val default = DefaultTimes.nightTime
					val str = pref.getString("pref_night_time", DateTimeFormats.formatTime(default))
					DateTimeFormats.parseTimeOrDefault(str!!, default)
				}
			}
		} else if (time != null) {
			val pref = SettingsHelper.context.getPreferences()
			val default = DefaultTimes.morningTime
			val str = pref.getString("pref_all_day_time", DateTimeFormats.formatTime(default))
			return DateTimeFormats.parseTimeOrDefault(str!!, default)
		}
		// Reached only when time is null.
		return null
	}
}
