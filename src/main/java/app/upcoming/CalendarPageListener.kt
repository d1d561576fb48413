/*
 * Handles the day pager settling on a page: it sets the title to that day's full month name,
 * passes the date to onDateChangedListener, then rebinds every day page the adapter currently
 * holds so the selection highlight moves to the new day.
 */
package app.upcoming

import androidx.databinding.adapters.TextViewBindingAdapter

import androidx.viewpager.widget.ViewPager

import java.time.format.TextStyle
import java.util.Locale

class CalendarPageListener(private val calendar: UpcomingCalendarView) : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit

    override fun onPageScrollStateChanged(state: Int) = Unit

    override fun onPageSelected(position: Int) {
        val newDate = CalendarDates.dateAt(position)
        TextViewBindingAdapter.setText(calendar.binding.title, newDate.month.getDisplayName(TextStyle.FULL, Locale.getDefault()))
        calendar.onDateChangedListener?.invoke(newDate)

        // holders only contains instantiated pages, so pages not yet created get their binding in
        // instantiateItem instead.
        with(calendar.adapter) {
            val size = holders.size()
            repeat(size) { index ->
                val key = holders.keyAt(index)
                val value = holders.get(key)
                bindDay(key, value!!)
            }
        }
    }
}
