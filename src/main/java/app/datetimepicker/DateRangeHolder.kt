package app.datetimepicker

import android.view.View
import app.dialogs.ActionClickListener
import app.ui.slot.CalendarSlotBinding
import com.kizitonwose.calendar.core.CalendarDay
import com.kizitonwose.calendar.view.ViewContainer
import com.prilera.core.ui.picker.datetimepicker.DateTimePickerFragment
import java.time.LocalDate

/**
 * One day cell of the date-time picker's calendar. A click picks [day] in [picker] when it is on
 * or after [date] (see ActionClickListener kind 4).
 */
class DateRangeHolder(date: LocalDate, picker: DateTimePickerFragment, view: View) : ViewContainer(view) {

    val binding = CalendarSlotBinding.bind(view)

    lateinit var day: CalendarDay

    init {
        view.setOnClickListener(ActionClickListener(this, date, picker, 4))
    }
}
