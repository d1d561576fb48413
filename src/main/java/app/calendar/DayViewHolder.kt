package app.calendar

import android.view.View
import calendar.CalendarDay
import app.ui.slot.CalendarSlotBinding
import app.util.DateRange
import com.kizitonwose.calendar.view.ViewContainer
import java.time.LocalDate

class DayViewHolder(
    date: LocalDate,
    calendarView: DateTimeCalendarView,
    view: View
) : ViewContainer(view) {

    val binding = CalendarSlotBinding.bind(view)

    lateinit var day: CalendarDay

    /**
     * On click, both listeners get the selected date-time moved to this cell's date, with time of
     * day and duration kept. With nothing selected, the range's time stays null.
     */
    init {
        binding.root.setOnClickListener {
            val host = calendarView
            val localDate = day.date

            host.onDateChangedListener?.invoke(host, DateRange(host.selected.time?.copy(date = localDate), host.selected.value))
            host.onDateTimeSelectedListener?.invoke(host, DateRange(host.selected.time?.copy(date = localDate), host.selected.value))
        }
    }
}
