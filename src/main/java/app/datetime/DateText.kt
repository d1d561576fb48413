/*
 * Formats dates, times, ranges, repeat rules and durations into user-facing strings and picks
 * matching calendar and hourglass icons. Every date text is built the same way: a date first tries
 * the relative words yesterday, today or tomorrow, and otherwise goes through dateFormatter.
 * dateFormatter reads the saved date-format preference on each call and gives a shorter pattern
 * when the date falls in the current year. htmlWithLinks makes parsed HTML links open through
 * UrlClickSpan, and truncateText caps long text.
 */
package app.datetime

import androidx.appcompat.content.res.AppCompatResources
import app.settings.PreferencesHelper
import org.dmfs.rfc5545.recur.Freq
import org.dmfs.rfc5545.recur.RecurrenceRule
import app.settings.SettingsHelper
import com.prilera.R
import com.prilera.model.XDateTime
import com.prilera.model.XRepeat
import com.prilera.model.type.DateFormatType
import com.prilera.model.type.FlexibleTimeType
import com.prilera.model.type.SizeType
import app.dates.DateChecks
import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.URLSpan
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.TextStyle
import java.time.temporal.ChronoUnit
import java.util.Locale
import kotlin.math.min

/**
 * isShort picks the pattern without the year; callers pass true when the date is in the current
 * year. For YYYY_MM_DD the short pattern is the same month-day one used by MM_DD_YYYY.
 */
fun dateFormatter(isShort: Boolean) =
    try {
        when(DateFormatType.valueOf(PreferencesHelper.getPreferences(SettingsHelper.context).getString("pref_date_format", "DD_MM_YYYY")!!)) {
            DateFormatType.DD_MM_YYYY -> if (isShort) DateFormats.shortWeekdayDayMonthFormat else DateFormats.longWeekdayDayMonthYearFormat
            DateFormatType.MM_DD_YYYY -> if (isShort) DateFormats.shortWeekdayMonthDayFormat else DateFormats.longWeekdayMonthDayYearFormat
            DateFormatType.YYYY_MM_DD -> if (isShort) DateFormats.shortWeekdayMonthDayFormat else DateFormats.weekdayYearMonthDayFormat
        }
    } catch (e: Exception) {
        // valueOf throws for a stored name that matches no DateFormatType, so any unrecognised
        // preference falls back to the day-month patterns.
        if (isShort) DateFormats.shortWeekdayDayMonthFormat else DateFormats.longWeekdayDayMonthYearFormat
    }

fun htmlWithLinks(context: Context, html: String): Spanned {
    val spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
    // Links are rewritten only when the raw string itself begins with an http or https scheme. Any
    // other input is returned as parsed, with its URLSpans left as they are.
    if (!html.startsWith("https://") && !html.startsWith("http://"))
        return spanned

    // Replace each URL span with a clickable span that opens the link
    val spannable = SpannableStringBuilder(spanned)
    val urls = spannable.getSpans(0, spanned.length, URLSpan::class.java)
    for (span in urls) {
        val start = spannable.getSpanStart(span)
        val end = spannable.getSpanEnd(span)
        val flags = spannable.getSpanFlags(span)
        // The new span gets the same range and flags as the URLSpan it replaces, so styling and
        // span behaviour stay the same and only the click action changes.
        spannable.setSpan(UrlClickSpan(context, span), start, end, flags)
        spannable.removeSpan(span)
    }
    return spannable
}

fun dateIcon(context: Context, date: LocalDate, size: SizeType): Drawable {
    return AppCompatResources.getDrawable(
        context,
        when(size) {
            // S12 has no calendar drawable here and throws. The other sizes use the star variant
            // when the date is today.
            SizeType.S12 -> throw NotImplementedError()
            SizeType.S14 -> if (DateChecks.isToday(date)) R.drawable.ic_light_calendar_star_14 else R.drawable.ic_light_calendar_14
            SizeType.S20 -> if (DateChecks.isToday(date)) R.drawable.ic_light_calendar_star_20 else R.drawable.ic_light_calendar_20
            SizeType.S24 -> if (DateChecks.isToday(date)) R.drawable.ic_light_calendar_star_24 else R.drawable.ic_light_calendar_24
        }
    )!!
}

fun dateTimeText(context: Context, date: XDateTime?, hideDate: Boolean, hideFlexibleTime: Boolean): String? {
    if (date == null) return null
    val currentYear = LocalDate.now().year
    val builder = StringBuilder()

    if (!hideDate) {
        builder.append(
            when {
                // The order matters: the single-day checks come before the fixed offsets. A date
                // exactly 7 days ahead shows next_week with its full weekday name, and 14 days
                // ahead shows in_two_weeks. The same calendar day next month shows next_month. Any
                // other date, such as 8 days ahead, is formatted.
                DateChecks.isYesterday(date.date) -> context.getString(R.string.yesterday)
                DateChecks.isToday(date.date) -> context.getString(R.string.today)
                DateChecks.isTomorrow(date.date) -> context.getString(R.string.tomorrow)
                date.date == LocalDate.now().plusWeeks(1L) -> context.getString(
                    R.string.next_week,
                    date.date.dayOfWeek.getDisplayName(TextStyle.FULL, Locale.getDefault())
                )

                date.date == LocalDate.now().plusWeeks(2L) -> context.getString(R.string.in_two_weeks)
                date.date == LocalDate.now().plusMonths(1L) -> context.getString(R.string.next_month)
                else -> date.date.format(dateFormatter(date.date.year == currentYear))
            }
        )
    }

    // An explicit time always wins over a flexible time. hideFlexibleTime only suppresses the
    // flexible label. With hideDate set and neither time present, the result is an empty string,
    // not null.
    if (date.time != null) {
        // The ", " separator is added only when a date label was written before it.
        if (!hideDate)
            builder.append(", ")
        builder.append(DateFormats.formatTime(date.time!!))
    }
    else if (!hideFlexibleTime && date.flexibleTime != null) {
        if (!hideDate)
            builder.append(", ")
        builder.append(
            when(date.flexibleTime!!) {
                FlexibleTimeType.MORNING -> context.getString(R.string.flexible_time_morning)
                FlexibleTimeType.AFTERNOON -> context.getString(R.string.flexible_time_afternoon)
                FlexibleTimeType.EVENING -> context.getString(R.string.flexible_time_evening)
                FlexibleTimeType.NIGHT -> context.getString(R.string.flexible_time_night)
            }
        )
    }
    return builder.toString()
}

fun dateRangeText(context: Context, start: LocalDateTime, end: LocalDateTime, hideTime: Boolean, hideDate: Boolean): String {
    val startDate = start.toLocalDate()
    val startTime = start.toLocalTime()

    val endDate = end.toLocalDate()
    val endTime = end.toLocalTime()

    val currentYear = LocalDate.now().year
    val builder = StringBuilder()

    // In time-only mode the end dates are ignored. A range from 09:00 one day to 09:00 the next
    // prints just the start time, because the two times are equal.
    if (hideDate) {
        builder.append(DateFormats.formatTime(startTime))
        if (startTime != endTime) {
            builder.append(" — ")
            builder.append(DateFormats.formatTime(endTime))
        }
    } else {
        builder.append(
            when {
                // The start label uses only yesterday, today and tomorrow, not the week and month
                // phrases of dateTimeText.
                DateChecks.isYesterday(startDate) -> context.getString(R.string.yesterday)
                DateChecks.isToday(startDate) -> context.getString(R.string.today)
                DateChecks.isTomorrow(startDate) -> context.getString(R.string.tomorrow)
                else -> startDate.format(dateFormatter(startDate.year == currentYear))
            }
        )
        builder.append(" ")
        // With hideTime set, only the start date label is written and the end date is never shown,
        // even when it differs from the start date.
        if (!hideTime) {
            builder.append(DateFormats.formatTime(startTime))
            // A range across days prints both dates with their times. A range within one day
            // prints the date once and then start — end, or only the start time when the two times
            // are equal.
            if (startDate != endDate) {
                builder.append(" — ")
                builder.append(
                    when {
                        DateChecks.isYesterday(endDate) -> context.getString(R.string.yesterday)
                        DateChecks.isToday(endDate) -> context.getString(R.string.today)
                        DateChecks.isTomorrow(endDate) -> context.getString(R.string.tomorrow)
                        else -> endDate.format(dateFormatter(endDate.year == currentYear))
                    }
                )
                builder.append(" ")
                builder.append(DateFormats.formatTime(endTime))
            } else if (startTime != endTime) {
                builder.append(" — ")
                builder.append(DateFormats.formatTime(endTime))
            }
        }
    }
    return builder.toString()
}

fun repeatText(context: Context, repeat: XRepeat?): String {
    if (repeat == null)
        return context.getString(R.string.repeat_none)

    return when (repeat.type) {
        com.prilera.model.type.RepeatType.PERIODICALLY -> {
            // repeat.rule is parsed as an RFC 5545 RRULE, and a parse failure is not caught here.
            // For "FREQ=WEEKLY;INTERVAL=2" the weekly plural is chosen with quantity 2, and 2 is
            // also the format argument.
            val rule = RecurrenceRule(repeat.rule)
            when(rule.freq) {
                Freq.DAILY -> context.resources.getQuantityString(R.plurals.repeat_on_occasion_daily, rule.interval, rule.interval)
                Freq.WEEKLY -> context.resources.getQuantityString(R.plurals.repeat_on_occasion_weekly, rule.interval, rule.interval)
                Freq.MONTHLY -> context.resources.getQuantityString(R.plurals.repeat_on_occasion_monthly, rule.interval, rule.interval)
                Freq.YEARLY -> context.resources.getQuantityString(R.plurals.repeat_on_occasion_annually, rule.interval, rule.interval)
                Freq.HOURLY -> context.resources.getQuantityString(R.plurals.repeat_on_occasion_hourly, rule.interval, rule.interval)
                else -> throw IllegalArgumentException("Repeat type not supported -> ${rule.freq}")
            }
        }

        com.prilera.model.type.RepeatType.AFTER_COMPLETION -> context.getString(R.string.repeat_after_completion)
    }
}

fun durationText(context: Context, duration: Duration?): String {
    if (duration == null) return context.getString(R.string.duration_none)
    if (duration == Duration.ZERO) return context.getString(R.string.duration_zero_minutes)
    // Each step picks the largest unit below the next threshold and floors the value. 5400 s is 1
    // hour, 172800 s is 2 days, and 59 s gives 0 minutes. A negative duration also lands in this
    // minutes branch.
    if (duration.seconds < 3600) { // 1 hour
        return context.resources.getQuantityString(
            R.plurals.duration_minutes,
            (duration.seconds / 60).toInt(),
            duration.seconds / 60
        )
    }
    if (duration.seconds < 86400) { // 1 day
        return context.resources.getQuantityString(
            R.plurals.duration_hours,
            (duration.seconds / 3600).toInt(),
            duration.seconds / 3600
        )
    }
    if (duration.seconds < 604800) { // 1 week
        return context.resources.getQuantityString(
            R.plurals.duration_days,
            (duration.seconds / 86400).toInt(),
            duration.seconds / 86400
        )
    }
    // From one week up, whole weeks are counted, so 13 days is 1 week.
    return context.resources.getQuantityString(
        R.plurals.duration_weeks,
        (duration.seconds / 604800).toInt(),
        duration.seconds / 604800
    )
}

fun durationIcon(context: Context, duration: Duration?, size: SizeType): Drawable? {
    // A null duration gives no icon. Only sizes S12 and S14 have an hourglass drawable, and any
    // other size throws even when the duration is null.
    return when(size) {
        SizeType.S12 -> {
            if (duration != null) AppCompatResources.getDrawable(
                context,
                R.drawable.ic_light_hourglass_12
            )!!
            else null
        }

        SizeType.S14 -> {
            if (duration != null) AppCompatResources.getDrawable(
                context,
                R.drawable.ic_light_hourglass_14
            )!!
            else null
        }

        else -> throw NotImplementedError()
    }
}

fun relativeDayText(context: Context, date: XDateTime?): String? {
    if (date == null) return null
    // The count is in whole calendar days from today. A date 3 days ahead gives 3 with task_days.
    // A date 3 days ago gives -3, and task_days_from_now is used with quantity 3.
    val days = ChronoUnit.DAYS.between(LocalDate.now(), date.date).toInt()
    if (days == 0) return context.getString(R.string.today)
    return if (days > 0) {
        context.resources.getQuantityString(R.plurals.task_days, days, days)
    } else {
        context.resources.getQuantityString(R.plurals.task_days_from_now, Math.abs(days), Math.abs(days))
    }
}

fun truncateText(text: String?): String? {
    if (text == null) return null
    // Text longer than 1024 characters keeps its first 1024 and gets an ellipsis appended, so the
    // result is 1025 characters long.
    if (text.length > 1024) return text.substring(0, min(text.length, 1024)).plus("…")
    return text
}

/**
 * Holds the quote, backslash, parenthesis and minus characters and the and/or/not/near words, each
 * listed in lowercase and uppercase form.
 */
val SEARCH_RESERVED_TOKENS = arrayOf("\"", "\\", "(", ")", "-", "and", "AND", "or", "OR", "not", "NOT", "near", "NEAR")
