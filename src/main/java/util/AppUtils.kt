/*
 * Extension helpers on XTask that check status and dates and build the next occurrence of a
 * repeating task. The simple predicates such as isPending and hasRepeat are reused by
 * isPeriodicDoDateTask and isInTimeRange. nextRecurrence picks a new do date in one of two ways:
 * periodic repeats step an RFC 5545 recurrence iterator seeded at the old do date, and other
 * repeat types parse a custom rule and add an interval to the current time. The result is a copy
 * of the task whose id ends in the new date, with status, subtasks, attachments, pin and logged
 * time reset.
 */
package util

import org.dmfs.rfc5545.recur.Freq
import org.dmfs.rfc5545.recur.RecurrenceRule
import app.core.CollapsedStateKeys
import convert.DateTimeConverter
import app.util.isPast
import timber.log.Timber
import app.agenda.items.Period
import com.prilera.model.XDateTime
import com.prilera.model.XTask
import com.prilera.model.type.RepeatType
import com.prilera.model.type.StatusType
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime

/**
 * True only when the task is pending, has a periodic repeat and has a do date.
 */
fun XTask.isPeriodicDoDateTask(): Boolean {
    return this.isPending() && this.hasRepeat() && this.repeat?.type == RepeatType.PERIODICALLY && this.doDate != null
}
fun XTask.isPaused(): Boolean {
    return this.status == StatusType.PAUSED

}
/**
 * The do date takes precedence: when it is set but not today, the deadline is never checked and
 * the result is false.
 */
fun XTask.isDueToday(): Boolean {
    // Check if DoDate is today
    if (this.doDate != null) {
        return this.doDate.date == LocalDate.now()
    }
    // Check if Deadline is today
    if (this.deadline != null) {
        return this.deadline.date == LocalDate.now()
    }
    return false
}
/**
 * Rebuilds a RecurrenceRule from the stored rule on every read just to compare its frequency.
 */
val XTask.isHourlyRepeat: Boolean
    get() = this.repeat != null && this.repeat.type == RepeatType.PERIODICALLY && RecurrenceRule(this.repeat.rule.toRuleString()).freq == Freq.HOURLY
/**
 * Returns null when there is no repeat, no do date, no further occurrence, or when the calculation
 * throws.
 */
fun XTask.nextRecurrence(): XTask? {
    if (hasRepeat() && doDate != null) {
        var nextDoDate: XDateTime? = null
        val masterRepeat = repeat!!
        val masterTaskDoDate = doDate!!

        val now = LocalDateTime.now()
        val oldDate = masterTaskDoDate.date
        val oldTime = masterTaskDoDate.time

        try {
            when (masterRepeat.type) {
                RepeatType.PERIODICALLY -> {
                    // regular rrules
                    val ruleStr = masterRepeat.rule.toRuleString()
                    val recurrence = RecurrenceRule(ruleStr)

                    val oldDateTime =
                        oldTime?.let { oldDate.atTime(it) }
                    // start of the day when no time is set
                        ?: oldDate.atTime(LocalTime.MIN)

                    val startDateTime = recurrence.iterator(DateTimeConverter.toDateTime(oldDateTime))
                    // occurrences before now are skipped
                    if (now > oldDateTime) {
                        startDateTime.fastForward(DateTimeConverter.toDateTime(now))
                    } else {
                        // The first instance is the old do date itself.
                        startDateTime.skip(1)
                    }

                    val nextOccurrence = if (startDateTime.hasNext())
                        startDateTime.nextDateTime()
                    else
                        null

                    nextDoDate = if (nextOccurrence != null) {
                        // The library's month is zero-based, hence the +1. A time is kept only if
                        // the old do date had one, and the flexible time carries over only for
                        // untimed dates.
                        XDateTime(
                            date = LocalDate.of(
                                nextOccurrence.year,
                                nextOccurrence.month + 1,
                                nextOccurrence.dayOfMonth
                            ),
                            time = if (oldTime != null) LocalTime.of(
                                nextOccurrence.hours,
                                nextOccurrence.minutes,
                                0,
                                0
                            ) else null,
                            flexibleTime = if (oldTime == null)
                                masterTaskDoDate.flexibleTime
                            else null,
                            reminder = masterTaskDoDate.reminder
                        )
                    } else
                        null
                }
                else -> {
                    // custom format: period name after a 7-character prefix, then INTERVAL=n
                    val rule = masterRepeat.rule
                    // A malformed rule throws here and is caught below, leaving no next date.
                    val unit = Period.valueOf(rule.substring(7, rule.indexOf(";")))
                    val value = rule.substring(rule.indexOf("INTERVAL=") + 9).toInt()
                    // The interval counts from now, not from the old do date, so for WEEK with
                    // INTERVAL=2 the new do date is two weeks ahead and takes now's time of day.
                    val nextTimeStamp = when (unit) {
                        Period.DAY -> now.plusDays(value.toLong())
                        Period.WEEK -> now.plusWeeks(value.toLong())
                        Period.MONTH -> now.plusMonths(value.toLong())
                    }

                    nextDoDate = XDateTime(
                        date = nextTimeStamp.toLocalDate(),
                        time = nextTimeStamp.toLocalTime(),
                        reminder = masterTaskDoDate.reminder
                    )

                }
            }
        } catch (ex: Exception) {
            // Failures are only logged, so nextDoDate stays null and the function returns null.
            Timber.e(ex, "Error generating next recurrence -> ${ex.message}")
        }

        if (nextDoDate != null) {
            var taskId = id
            val datePart = nextDoDate.date.format(CollapsedStateKeys.dateFormat)
            val timePart = nextDoDate.time?.let { "|" + it.format(CollapsedStateKeys.timeFormat) }
                ?: nextDoDate.flexibleTime?.let { "|$it" }
                ?: ""
            // the id keeps only the part before the first ':'
            val separatorIndex = taskId.indexOf(":")
            if (separatorIndex != -1) {
                taskId = taskId.substring(0, separatorIndex)
            }
            // Cutting back to the base id first means ids of generated copies never pile up
            // suffixes: "abc:old" becomes "abc:" plus the date, then "|" and the time or flexible
            // time if present.
            val updateId = "$taskId:$datePart$timePart"
            // Copy of the task for the next occurrence
            return copy(
                id = updateId,
                status = StatusType.PENDING,
                subtasks = subtasks.map { it.copy(status = StatusType.PENDING, loggedOn = null) },
                attachments = emptyList(),
                isPinned = false,
                doDate = nextDoDate,
                loggedOn = null
            )
        }
    }
    return null
}
fun XTask.isCompleted(): Boolean {
    return status == StatusType.COMPLETED
}

fun XTask.isCanceled(): Boolean {
    return status == StatusType.CANCELED

}

fun XTask.isPending(): Boolean {
    return status == StatusType.PENDING
}
fun XTask.isWaiting(): Boolean {
    return status == StatusType.WAITING
}
fun XTask.hasRepeat(): Boolean {
    return repeat != null
}
/**
 * Non-pending tasks are never in range; pending ones are when either the do date or the deadline
 * passes isPast with the given times.
 */
fun XTask.isInTimeRange(now: LocalTime, amStartTime: LocalTime, amEndTime: LocalTime): Boolean {
    return if (isPending()) {
        (doDate?.let { isPast(it, now, amStartTime, amEndTime) } ?: false) ||
                (deadline?.let { isPast(it, now, amStartTime, amEndTime) } ?: false)
    } else {
        false
    }
}
