/*
 * Backs the upcoming-days pager with one page per day starting tomorrow, showing five pages side
 * by side. Each page is inflated from day_item, wrapped in a DayBinding and kept in holders under
 * its position while alive, so CalendarPageListener can rebind the live pages on selection.
 * bindDay highlights the day that matches the pager's current item and shows up to four dots
 * coloured from calendar.eventsByDate. Because getItemPosition always returns POSITION_NONE,
 * notifyDataSetChanged rebuilds every page.
 */
package app.upcoming

import app.ui.binding.DayBinding

import android.content.res.ColorStateList
import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.viewpager.widget.PagerAdapter

import androidx.core.content.res.ResourcesCompat
import app.datetime.DateFormats

import com.prilera.R

import java.time.LocalDate
import java.time.format.TextStyle
import java.time.temporal.ChronoUnit
import java.util.Locale

class DayPagerAdapter(val calendar: UpcomingCalendarView) : PagerAdapter() {

    val holders = SparseArray<DayBinding>()

    /**
     * Fixed at construction: if the end date is 92 days away, positions 0 to 91 cover tomorrow
     * through that end date.
     */
    val pageCount: Int = ChronoUnit.DAYS.between(LocalDate.now(), DateFormats.threeMonthsFromToday()).toInt()

    override fun getCount(): Int = pageCount

    /**
     * instantiateItem returns the page view itself as the key object, so identity comparison is
     * enough.
     */
    override fun isViewFromObject(view: View, any: Any): Boolean = view === any

    override fun destroyItem(container: ViewGroup, position: Int, any: Any) {
        container.removeView(any as View)
        // Keeps holders limited to live pages, so CalendarPageListener never rebinds a removed
        // view.
        holders.remove(position)
    }

    override fun instantiateItem(pager: ViewGroup, position: Int): Any {
        // Inflated without attaching, then added explicitly so the pager owns the view.
        val binding = calendar.inflater.inflate(R.layout.day_item, pager, false)

        pager.addView(binding)

        val day = DayBinding(
            binding as LinearLayout,
            binding.findViewById(R.id.dayNum) ?: throw NullPointerException("Missing required view with ID: ${binding.resources.getResourceName(R.id.dayNum)}"),
            binding.findViewById(R.id.dot1) ?: throw NullPointerException("Missing required view with ID: ${binding.resources.getResourceName(R.id.dot1)}"),
            binding.findViewById(R.id.dot2) ?: throw NullPointerException("Missing required view with ID: ${binding.resources.getResourceName(R.id.dot2)}"),
            binding.findViewById(R.id.dot3) ?: throw NullPointerException("Missing required view with ID: ${binding.resources.getResourceName(R.id.dot3)}"),
            binding.findViewById(R.id.weekday) ?: throw NullPointerException("Missing required view with ID: ${binding.resources.getResourceName(R.id.weekday)}"),
            binding.findViewById(R.id.dot4) ?: throw NullPointerException("Missing required view with ID: ${binding.resources.getResourceName(R.id.dot4)}"),
            binding.findViewById(R.id.past_indicator) ?: throw NullPointerException("Missing required view with ID: ${binding.resources.getResourceName(R.id.past_indicator)}")
        )

        holders.put(position, day)

        // Tapping a day selects it by scrolling the pager to that day's position through setDate.
        binding.setOnClickListener { calendar.setDate(CalendarDates.dateAt(position)) }

        bindDay(position, day)

        return binding
    }

    /**
     * Each page takes a fifth of the pager width, so five days are visible at once.
     */
    override fun getPageWidth(position: Int): Float = 1f / 5f

    /**
     * Forces every existing page to be destroyed and re-instantiated on notifyDataSetChanged,
     * which picks up new event dots.
     */
    override fun getItemPosition(`object`: Any): Int = PagerAdapter.POSITION_NONE

    fun bindDay(position: Int, d: DayBinding) {
        val date = CalendarDates.dateAt(position)
        // The selected day is whichever date the pager's current item maps to, not the tapped
        // page.
        val isSelected = date == CalendarDates.dateAt(calendar.binding.pager.currentItem)
        val dayNum = d.dayNumber
        val weekday = d.weekday
        val dot1 = d.dot1
        val dot2 = d.dot2
        val dot3 = d.dot3
        val dot4 = d.dot4

        dayNum.isActivated = isSelected
        dayNum.typeface = ResourcesCompat.getFont(calendar.context, if (isSelected) R.font.display_semibold else R.font.display_normal)
        dayNum.text = date.dayOfMonth.toString()
        weekday.text = date.dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.getDefault())

        // All dots are hidden before any are shown, so a rebind never leaves dots from an earlier
        // binding visible.
        dot1.visibility = View.GONE
        dot2.visibility = View.GONE
        dot3.visibility = View.GONE
        dot4.visibility = View.GONE

        // One colored dot per event, up to four
        val events = calendar.eventsByDate[date]
        // Events past the fourth get no dot: six events show four dots coloured by the first four
        // in list order.
        if (!events.isNullOrEmpty()) {
            if (events.size > 0) {
                val e = events[0]
                dot1.visibility = View.VISIBLE
                dot1.backgroundTintList = ColorStateList.valueOf(e.color)
            }
            if (events.size > 1) {
                val e = events[1]
                dot2.visibility = View.VISIBLE
                dot2.backgroundTintList = ColorStateList.valueOf(e.color)
            }
            if (events.size > 2) {
                val e = events[2]
                dot3.visibility = View.VISIBLE
                dot3.backgroundTintList = ColorStateList.valueOf(e.color)
            }
            if (events.size > 3) {
                val e = events[3]
                dot4.visibility = View.VISIBLE
                dot4.backgroundTintList = ColorStateList.valueOf(e.color)
            }
        }
    }
}
