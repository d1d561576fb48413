/*
 * Keeps a calendar's month title and visible-date state in step with scrolling, for one of two
 * hosts chosen by kind. Kind 0 casts target to DateTimePickerFragment and drives its duration
 * calendar. Any other kind casts target to DateTimeCalendarView and reports the first and last
 * visible days through its range callback. In both branches the title is rebuilt from the first
 * visible month on each scroll event.
 */
package app.datetimepicker

import android.view.View
import app.calendar.DateTimeCalendarView
import app.ui.setTextAnimated
import com.prilera.core.ui.picker.datetimepicker.DateTimePickerFragment
import java.time.format.DateTimeFormatter

class CalendarScrollListener(
  val target: Any,
  val kind: Int
) : View.OnScrollChangeListener {
  override fun onScrollChange(view: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
    when (kind) {
      KIND_SCROLL_DATE_TIME_PICKER_CALENDAR -> (target as DateTimePickerFragment).run {
        binding.durationHolder.calendar.calendarView.findFirstVisibleMonth()?.let {
          val text = it.yearMonth.format(DateTimeFormatter.ofPattern("MMMM yyyy"))
          // Comparing before animating keeps repeated scroll events within the same month from
          // restarting the title animation.
          if (text != binding.durationHolder.calendar.monthTitle.text) binding.durationHolder.calendar.monthTitle.setTextAnimated(text)
        }
        binding.durationHolder.calendar.calendarView.findLastVisibleDay()?.run { dateViewModel.setDate(date.plusMonths(1)) }
      }
      else -> (target as DateTimeCalendarView).run {
        binding.monthBinding.calendar.calendarView.findFirstVisibleMonth()?.let {
          val text = it.yearMonth.format(DateTimeFormatter.ofPattern("MMMM yyyy"))
          // An empty title is filled directly without animation; only later month changes animate.
          if (binding.monthBinding.calendar.monthTitle.text.isNullOrBlank()) binding.monthBinding.calendar.monthTitle.text = text
          else if (text != binding.monthBinding.calendar.monthTitle.text) binding.monthBinding.calendar.monthTitle.setTextAnimated(text)
        }
        val firstVisibleDay = binding.monthBinding.calendar.calendarView.findFirstVisibleDay()
        val lastVisibleDay = binding.monthBinding.calendar.calendarView.findLastVisibleDay()
        // Both ends must be found, or the callback is skipped; onVisibleRangeChanged may also be
        // null.
        if (firstVisibleDay != null && lastVisibleDay != null) {
          onVisibleRangeChanged?.invoke(firstVisibleDay.date, lastVisibleDay.date)
        }
      }
    }
  }

  companion object {
    const val KIND_SCROLL_DATE_TIME_PICKER_CALENDAR = 0
  }
}
