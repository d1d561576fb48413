package app.calendar

import app.ui.binding.CalendarBinding
import com.kizitonwose.calendar.view.CalendarView
import com.prilera.model.XDateTime
import com.prilera.model.type.FlexibleTimeType
import java.time.Duration
import java.time.LocalDate
import java.time.LocalTime
import java.time.YearMonth

class PickerCallback(
    val owner: DateTimePicker,
    val kind: Int
) : (Any?) -> Unit {

    /**
     * Kind 1 takes a nullable Duration, kind 0 a Pair of time and flexible time, and any other
     * kind a non-null Duration.
     */
    override fun invoke(value: Any?) {
        when (kind) {
            1 -> {
                val duration = value as Duration?
                val date = owner.selected.first?.date ?: LocalDate.now()
                val time = owner.selected.first?.time
                // A flexible time is kept only when there is no fixed time, so at most one of the
                // two is set.
                val flexibleTime = if (owner.selected.first?.time == null)
                    owner.selected.first?.flexibleTime else null
                owner.selected = Pair(
                    XDateTime(date, time, flexibleTime, duration),
                    owner.selected.second
                )
                // owner.duration is cleared once the value is stored in the XDateTime.
                owner.duration = null
                owner.updateView()
                owner.onDateTimeSelectedListener?.invoke(
                    owner.selected.first,
                    owner.selected.second
                )
            }
            0 -> {
                val binding = owner.binding
                val picked = value as Pair<*, *>
                val date = owner.selected.first?.date ?: LocalDate.now()
                // Falls back to owner.duration when the selection has no reminder.
                val reminder = owner.selected.first?.reminder ?: owner.duration

                fun commitWithCalendar(newDateTime: XDateTime) {
                    owner.selected = Pair(newDateTime, owner.selected.second)
                    val calendar = (binding.calendarInclude.content as CalendarBinding).root as CalendarView
                    CalendarView.A0(calendar, newDateTime.date)
                    // selected.first was assigned just above, so it is non-null here.
                    val month = YearMonth.from(owner.selected.first!!.date)
                    calendar.B0(month)
                    owner.updateView()
                    owner.onDateTimeSelectedListener?.invoke(owner.selected.first, owner.selected.second)
                }

                when {
                    // A fixed time wins over a flexible time; with neither, only the date is kept.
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
                // A non-null cast: a null value throws here.
                val duration = value as Duration
                val date = owner.selected.first
                owner.selected = Pair(date, duration)
                owner.updateView()
                owner.onDateTimeSelectedListener?.invoke(owner.selected.first, owner.selected.second)
            }
        }
    }
}
