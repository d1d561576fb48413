/*
 * Binds each day cell of a month calendar to its view: create builds a DayViewHolder from arg0 as
 * a LocalDate and arg1 as a DateTimeCalendarView, and bind restyles the holder for one day. bind
 * first hides every indicator, then picks one look per in-month day: selected, today, or a plain
 * number with event dots taken from the host view's eventsByDate map. Days outside the shown month
 * are hidden but keep their space.
 */
package app.dispatch2

import app.calendar.DateTimeCalendarView
import app.calendar.DayViewHolder
import calendar.CalendarDay
import android.content.res.ColorStateList
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import java.time.LocalDate
import com.prilera.R
import androidx.core.content.res.ResourcesCompat
import androidx.core.content.res.use
import app.event.CalendarEvent
import com.kizitonwose.calendar.core.DayPosition
import com.kizitonwose.calendar.view.MonthDayBinder

class TaskHandler : MonthDayBinder<DayViewHolder> {

    @JvmField
    val kind: Int

    @JvmField
    var arg0: Any? = null

    @JvmField
    var arg1: Any? = null

    constructor(kind: Int, arg0: Any?, arg1: Any?) {
        this.kind = kind
        this.arg0 = arg0
        this.arg1 = arg1
    }

    /**
     * Leaves arg0 and arg1 null, so both must be assigned before create runs, since its casts need
     * a LocalDate and a DateTimeCalendarView.
     */
    constructor(kind: Int, unused: Boolean) {
        this.kind = kind
    }

    /**
     * Same fields as the first constructor, with arg1 passed before arg0; the Boolean is not read.
     */
    constructor(arg1: Any?, arg0: Any?, kind: Int, unused: Boolean) {
        this.kind = kind
        this.arg0 = arg0
        this.arg1 = arg1
    }

    /** The day binder of [host]'s calendar, for the month cells around [date], today. */
    constructor(date: LocalDate, host: DateTimeCalendarView) : this(0, date, host)

    override fun create(view: View): DayViewHolder {
        return DayViewHolder(arg0 as LocalDate, arg1 as DateTimeCalendarView, view)
    }

    override fun bind(container: DayViewHolder, data: com.kizitonwose.calendar.core.CalendarDay) {
        val holder = container
        // Wraps the library day into the app's CalendarDay, which the holder keeps so later code
        // can tell which date the cell shows.
        val day = CalendarDay(data.date, data.position)
        val today = arg0 as LocalDate?
        val calendarView = arg1 as DateTimeCalendarView
        holder.day = day
        val binding = holder.binding
        val todayView: View = binding.todayImage as AppCompatImageView
        val dayLayout: View = binding.root as FrameLayout
        // Holders are reused across cells, so every indicator is reset here before the cases below
        // turn some back on.
        todayView.visibility = View.GONE
        val selectedView = binding.dayText as AppCompatTextView
        selectedView.visibility = View.VISIBLE
        val date = day.date
        selectedView.text = date.dayOfMonth.toString()
        val firstDot = binding.firstDot as View
        firstDot.visibility = View.GONE
        val secondDot = binding.secondDot as View
        secondDot.visibility = View.GONE
        val thirdDot = binding.thirdDot as View
        thirdDot.visibility = View.GONE
        val moreView: View = binding.moreIndicator as AppCompatImageView
        moreView.visibility = View.GONE

        if (day.position == DayPosition.MonthDate) {
            dayLayout.visibility = View.VISIBLE
            val selectedDateTime = calendarView.selected.time
            // The selected date is checked before today, so a selected today gets the selected
            // style; both early returns leave all dots hidden.
            if (date.equals(selectedDateTime?.date)) {
                selectedView.typeface = ResourcesCompat.getFont(calendarView.context, R.font.semibold)
                selectedView.setTextColor(calendarView.context.getColor(R.color.picker_day_selected_text))
                selectedView.setBackgroundResource(R.drawable.bg_selected_day)
                return
            }
            if (date.equals(today)) {
                (binding.todayImage as AppCompatImageView).visibility = View.VISIBLE
                selectedView.visibility = View.GONE
                return
            }
            selectedView.typeface = ResourcesCompat.getFont(calendarView.context, R.font.semibold)
            // Dates after today use the primary text color and earlier dates the selected-text
            // attribute; getColor falls back to 0 if the attribute is unset.
            val color = if (date.isAfter(today)) {
                val context = calendarView.context
                context.obtainStyledAttributes(intArrayOf(R.attr.app_colorPrimaryText)).use { it.getColor(0, 0) }
            } else {
                val context = calendarView.context
                context.obtainStyledAttributes(intArrayOf(R.attr.app_colorSelectedText)).use { it.getColor(0, 0) }
            }

            selectedView.setTextColor(color)
            // Clears the selected-day background that a reused holder may still carry.
            selectedView.background = null

            val events = calendarView.eventsByDate.get(date) as List<*>?
            if (events != null && events.isNotEmpty()) {
                if (events.size > 0) {
                    val event = events[0] as CalendarEvent
                    firstDot.visibility = View.VISIBLE
                    firstDot.backgroundTintList = ColorStateList.valueOf(event.color)
                }

                if (events.size > 1) {
                    val event = events[1] as CalendarEvent
                    secondDot.visibility = View.VISIBLE
                    secondDot.backgroundTintList = ColorStateList.valueOf(event.color)
                }

                // Only an exact count of three shows the third dot. With four or more events, the
                // first two dots show and the more indicator, tinted with the fourth event's
                // color, replaces the third dot.
                if (events.size == 3) {
                    val event = events[2] as CalendarEvent
                    thirdDot.visibility = View.VISIBLE
                    thirdDot.backgroundTintList = ColorStateList.valueOf(event.color)
                }

                if (events.size > 3) {
                    val event = events[3] as CalendarEvent
                    moreView.visibility = View.VISIBLE
                    moreView.backgroundTintList = ColorStateList.valueOf(event.color)
                }
            }
            return
        }
        // INVISIBLE, unlike GONE, keeps the cell's space so the month grid stays aligned.
        dayLayout.visibility = View.INVISIBLE
    }

}
