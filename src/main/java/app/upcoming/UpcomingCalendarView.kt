/*
 * Shows a strip of upcoming days inside a FrameLayout: it inflates fragment_month, with a title
 * and a non-swipeable pager, and wires in DayPagerAdapter and CalendarPageListener. setEvents
 * groups events by their start date into eventsByDate, which the adapter reads when binding each
 * day. setDate and getDate convert between dates and pager positions, with position 0 being
 * tomorrow. onMonthClickListener fires on a title tap with the current date, and
 * onDateChangedListener fires when a page is selected.
 */
package app.upcoming

import app.event.CalendarEvent
import app.ui.binding.FragmentMonthBinding
import app.time.toDateTime

import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView

import com.prilera.R
import com.prilera.core.ui.component.nonswipeableviewpager.NonSwipeableViewPager

import java.time.LocalDate
import java.time.format.TextStyle
import java.time.temporal.ChronoUnit
import java.util.LinkedHashMap
import java.util.Locale

class UpcomingCalendarView(context: Context) : FrameLayout(context, null, 0) {

    val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * A linked map keeps insertion order per date, and each date's list order decides its dot
     * colours.
     */
    val eventsByDate: LinkedHashMap<LocalDate, MutableList<CalendarEvent>> = linkedMapOf()

    val binding: FragmentMonthBinding

    val adapter: DayPagerAdapter

    var onMonthClickListener: ((LocalDate) -> Unit)? = null

    var onDateChangedListener: ((LocalDate) -> Unit)? = null

    init {
        val todayPlusOne: LocalDate = LocalDate.now().plusDays(1)

        val fragmentMonthBinding = inflater.inflate(R.layout.fragment_month, this, false)
        addView(fragmentMonthBinding)

        val pager = fragmentMonthBinding.findViewById<NonSwipeableViewPager>(R.id.pager) ?: throw NullPointerException("Missing required view with ID: ${fragmentMonthBinding.resources.getResourceName(R.id.pager)}")
        val title = fragmentMonthBinding.findViewById<AppCompatTextView>(R.id.title) ?: throw NullPointerException("Missing required view with ID: ${fragmentMonthBinding.resources.getResourceName(R.id.title)}")

        val d = FragmentMonthBinding(fragmentMonthBinding as LinearLayout, pager, title)

        binding = d

        // The initial title matches page 0, which is tomorrow's month.
        title.text = todayPlusOne.month.getDisplayName(TextStyle.FULL, Locale.getDefault())

        title.setOnClickListener { onMonthClickListener?.invoke(getDate()) }

        // binding is assigned before the adapter is created, because bindDay reads
        // calendar.binding.pager.
        adapter = DayPagerAdapter(this)

        pager.adapter = adapter

        pager.overScrollMode = OVER_SCROLL_NEVER

        // Keeps five pages on each side alive, so holders covers the visible strip and its
        // neighbours.
        pager.offscreenPageLimit = 5

        val pageChangeListener = CalendarPageListener(this)

        pager.addOnPageChangeListener(pageChangeListener)
    }

    fun setEvents(newEvents: List<CalendarEvent>) {
        eventsByDate.clear()

        for (event in newEvents) {
            // Events are grouped by the local date of their start, so several events on the same
            // day share one list.
            val date = event.start.toDateTime().toLocalDate()
            val listForDate = eventsByDate.getOrPut(date) { mutableListOf() }
            listForDate.add(event)
        }

        // Combined with POSITION_NONE in the adapter, this recreates every page with the new dots.
        adapter.notifyDataSetChanged()
    }

    fun setDate(newDate: LocalDate) {
        var updatedDate = newDate
        val firstAllowedDate = LocalDate.now().plusDays(1)

        // Dates before tomorrow are clamped to the first page
        if (updatedDate < firstAllowedDate) {
            updatedDate = firstAllowedDate
        }

        // Example: today plus 5 days gives offset 4; ViewPager clamps an offset past the last page
        // to the last page.
        val offset = ChronoUnit.DAYS.between(LocalDate.now().plusDays(1), updatedDate).toInt()

        val currentPage = binding.pager.currentItem

        // Skips the scroll when the date already matches the current page.
        if (offset != currentPage) {
            binding.pager.setCurrentItem(offset, true)
        }
    }

    fun getDate(): LocalDate {
        val position = binding.pager.currentItem
        return CalendarDates.dateAt(position)
    }
}
