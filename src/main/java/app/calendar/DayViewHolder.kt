package app.calendar

import android.view.View
import calendar.CalendarDay
import app.ui.slot.CalendarSlotBinding
import app.dialogs.ActionClickListener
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
     * On click, a cell on or after [date] is picked as the picker's day click does (ActionClickListener
     * kind 5: time of day, reminder and duration kept, the default reminder when nothing was picked; its
     * disc, its events listed, the date-changed listener told), then handed to the selected listener.
     */
    init {
        binding.root.setOnClickListener {
            val host = calendarView
            ActionClickListener(this, date, host, 5).onClick(it)
            if (host.selected.time?.date == day.date) {
                host.onDateTimeSelectedListener?.invoke(host, host.selected)
            }
        }
    }
}
