/*
 * Receives a value picked in a DateTimeCalendarView and writes it into the owner's selected
 * DateRange, whose time part is an XDateTime and whose value part is a Duration. Kind 1 takes a
 * nullable Duration, kind 0 takes a Pair of LocalTime and FlexibleTimeType, and any other kind
 * takes a non-null Duration. Each branch replaces selected, then calls updateView, then the
 * onDateTimeSelectedListener.
 */
package app.calendar

import app.util.DateRange
import com.prilera.model.XDateTime
import com.prilera.model.type.FlexibleTimeType
import java.time.Duration
import java.time.LocalDate
import java.time.LocalTime
import java.time.YearMonth

class PickerCallback(
    val owner: DateTimeCalendarView,
    val kind: Int
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (kind) {
            1 -> {
                val duration = value as Duration?
                val date = owner.selected.time?.date ?: LocalDate.now()
                val time = owner.selected.time?.time
                // A flexible time is carried over only when there is no concrete time, so the new
                // XDateTime never holds both.
                val flexibleTime = if (owner.selected.time?.time == null)
                    owner.selected.time?.flexibleTime else null
                owner.selected = DateRange(
                    XDateTime(date, time, flexibleTime, duration),
                    owner.selected.value
                )
                // Kind 1 fills the same XDateTime slot that kind 0 fills from the current
                // reminder. Clearing owner.duration drops the fallback that kind 0 would otherwise
                // use for that slot.
                owner.duration = null
                owner.updateView()
                owner.onDateTimeSelectedListener?.invoke(
                    owner,
                    owner.selected
                )
            }
            0 -> {
                val binding = owner.binding
                val picked = value as Pair<*, *>
                val date = owner.selected.time?.date ?: LocalDate.now()
                // The date defaults to today, and the reminder is kept from the current date-time
                // or else taken from owner.duration.
                val reminder = owner.selected.time?.reminder ?: owner.duration

                fun commitWithCalendar(newDateTime: XDateTime) {
                    owner.selected = DateRange(newDateTime, owner.selected.value)
                    val calendar = binding.durationHolder.calendarLayout.calendarView
                    // The calendar is told about the new date and scrolled to its month, so it
                    // shows the selection before listeners run.
                    calendar.notifyDateChanged(newDateTime.date)
                    // selected.time was assigned just above, so it is non-null here.
                    val month = YearMonth.from(owner.selected.time!!.date)
                    calendar.scrollToMonth(month)
                    owner.updateView()
                    owner.onDateTimeSelectedListener?.invoke(owner, owner.selected)
                }

                when {
                    // A picked time takes precedence over a flexible time. A Pair with both halves
                    // null clears both and keeps only the date and reminder.
                    picked.first != null -> {
                        commitWithCalendar(XDateTime(date, picked.first as LocalTime, null, reminder))
                    }
                    picked.second != null -> {
                        commitWithCalendar(XDateTime(date, null, picked.second as FlexibleTimeType, reminder))
                    }
                    else -> {
                        commitWithCalendar(XDateTime(date, null, null, reminder))
                    }
                }
            }
            else -> {
                val duration = value as Duration
                // The date-time part is kept as it is, possibly null, and only the duration is
                // replaced.
                val date = owner.selected.time
                owner.selected = DateRange(date, duration)
                owner.updateView()
                owner.onDateTimeSelectedListener?.invoke(owner, owner.selected)
            }
        }
    }
}
