package binder

import android.content.res.ColorStateList
import android.view.View
import androidx.core.content.res.ResourcesCompat
import androidx.core.content.res.use
import app.datetimepicker.DateRangeHolder
import app.event.CalendarEvent
import com.kizitonwose.calendar.core.CalendarDay
import com.kizitonwose.calendar.core.DayPosition
import com.kizitonwose.calendar.view.MonthDayBinder
import com.prilera.R
import com.prilera.core.ui.picker.datetimepicker.DateTimePickerFragment
import java.time.LocalDate

/**
 * The day binder of the date-time picker fragment's calendar: the picked day is highlighted,
 * today shows its mark, other days are coloured by whether they are still ahead and show up to
 * three dots for their calendar marks (the fourth mark shows the "more" sign instead). Days of
 * other months keep their cell but are hidden. [kind] is the number the fragment passes for it.
 */
class DayBinder(val kind: Int, val today: LocalDate, val picker: DateTimePickerFragment) : MonthDayBinder<DateRangeHolder> {

    override fun create(view: View): DateRangeHolder = DateRangeHolder(today, picker, view)

    override fun bind(container: DateRangeHolder, data: CalendarDay) {
        container.day = data
        val binding = container.binding
        binding.todayImage.visibility = View.GONE
        val dayText = binding.dayText
        dayText.visibility = View.VISIBLE
        val date = data.date
        dayText.text = date.dayOfMonth.toString()
        binding.firstDot.visibility = View.GONE
        binding.secondDot.visibility = View.GONE
        binding.thirdDot.visibility = View.GONE
        binding.moreIndicator.visibility = View.GONE

        if (data.position != DayPosition.MonthDate) {
            binding.root.visibility = View.INVISIBLE
            return
        }
        binding.root.visibility = View.VISIBLE
        val context = picker.requireContext()
        if (date == picker.range.first?.date) {
            dayText.typeface = ResourcesCompat.getFont(context, R.font.semibold)
            dayText.setTextColor(context.getColor(R.color.picker_day_selected_text))
            dayText.setBackgroundResource(R.drawable.bg_selected_day)
            return
        }
        if (date == today) {
            binding.todayImage.visibility = View.VISIBLE
            dayText.visibility = View.GONE
            return
        }
        dayText.typeface = ResourcesCompat.getFont(context, R.font.semibold)
        val attr = if (date.isAfter(today)) R.attr.app_colorPrimaryText else R.attr.app_colorSelectedText
        dayText.setTextColor(context.obtainStyledAttributes(intArrayOf(attr)).use { it.getColor(0, 0) })
        dayText.background = null

        val marks = picker.cache[date] as List<*>? ?: return
        val dots = listOf(binding.firstDot, binding.secondDot, binding.thirdDot)
        marks.take(if (marks.size > 3) 2 else 3).forEachIndexed { i, mark ->
            dots[i].visibility = View.VISIBLE
            dots[i].backgroundTintList = ColorStateList.valueOf((mark as CalendarEvent).color)
        }
        if (marks.size > 3) {
            binding.moreIndicator.visibility = View.VISIBLE
            binding.moreIndicator.backgroundTintList = ColorStateList.valueOf((marks[3] as CalendarEvent).color)
        }
    }
}
