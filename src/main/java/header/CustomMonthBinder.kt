package header

import android.view.View
import com.kizitonwose.calendar.core.CalendarMonth
import com.kizitonwose.calendar.view.MonthHeaderFooterBinder
import com.kizitonwose.calendar.view.ViewContainer

/**
 * The month header binder of the date-time picker fragment's calendar. The month's title stands
 * above the calendar (CalendarScrollListener sets it), so a month's own header view, where the
 * calendar has one, is only kept. [kind] is the number the fragment passes for it.
 */
class CustomMonthBinder(val kind: Int) : MonthHeaderFooterBinder<ViewContainer> {

    override fun create(view: View): ViewContainer = object : ViewContainer(view) {}

    override fun bind(container: ViewContainer, data: CalendarMonth) {
    }
}
