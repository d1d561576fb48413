/*
 * Applies a picker's selection to the fragment's range by kind and marks the fragment as changed.
 * Kind 1 takes a Pair of optional LocalTime and FlexibleTimeType and rebuilds the first element
 * with a fixed time, a flexible time or neither. Kind 0 replaces the duration. Any other kind
 * takes a nullable Duration as the reminder. Every branch ends with updateView, and the date-time
 * branches also scroll the duration calendar to the selected date.
 */
package app.datetimepicker

import com.prilera.core.ui.picker.datetimepicker.DateTimePickerFragment
import com.prilera.model.XDateTime
import com.prilera.model.type.FlexibleTimeType
import java.time.Duration
import java.time.LocalDate
import java.time.LocalTime
import java.time.YearMonth

class PickerSelectionCallback(
  val fragment: DateTimePickerFragment,
  val kind: Int
) : (Any?) -> Unit {
  override fun invoke(data: Any?) {
    when (kind) {
      KIND_SELECTED_DATE_TIME_RANGE -> fragment.run {
        (data as Pair<*, *>).run {
          // A set time wins over a flexible time; when both are null, the selection keeps only the
          // date.
          when {
            first != null -> {
              val time = first as LocalTime
              // With no prior selection the date defaults to today, and the reminder falls back to
              // defaultReminder.
              val date = range.first?.date ?: LocalDate.now()
              val reminder = range.first?.reminder ?: defaultReminder
              val selectedDate = XDateTime(date, time, null, reminder)
              range = Pair(selectedDate, range.second)

              changed = true
              // The calendar is scrolled both to the day and to its month.
              binding.durationHolder.calendar.calendarView.scrollToDate(range.first!!.date)
              binding.durationHolder.calendar.calendarView.scrollToMonth(YearMonth.from(range.first!!.date))
              updateView()
            }
            second != null -> {
              val flexibleTime = second as FlexibleTimeType
              val date = range.first?.date ?: LocalDate.now()
              val reminder = range.first?.reminder ?: defaultReminder
              val selectedDate = XDateTime(date, null, flexibleTime, reminder)
              range = Pair(selectedDate, range.second)

              changed = true
              binding.durationHolder.calendar.calendarView.scrollToDate(range.first!!.date)
              binding.durationHolder.calendar.calendarView.scrollToMonth(YearMonth.from(range.first!!.date))
              updateView()
            }
            else -> {
              val date = range.first?.date ?: LocalDate.now()
              val reminder = range.first?.reminder ?: defaultReminder
              val selectedDate = XDateTime(date, null, null, reminder)
              range = Pair(selectedDate, range.second)

              changed = true
              binding.durationHolder.calendar.calendarView.scrollToDate(range.first!!.date)
              binding.durationHolder.calendar.calendarView.scrollToMonth(YearMonth.from(range.first!!.date))
              updateView()
            }
          }
        }
      }
      KIND_SELECTED_DURATION -> fragment.run {
        // copy keeps the selected date-time and swaps only the duration; data that is not a
        // Duration throws ClassCastException.
        val selectedRange = range.copy(second = data as Duration)
        range = selectedRange
        changed = true
        updateView()
      }
      else -> fragment.run {
        (data as Duration?).run {
          val date = fragment.range.first?.date ?: LocalDate.now()
          val time = fragment.range.first?.time
          // A flexible time is carried over only when no fixed time is set, so the rebuilt value
          // never holds both.
          val flexibleTime = if (fragment.range.first?.time == null) fragment.range.first?.flexibleTime else null
          val selectedDate = XDateTime(date, time, flexibleTime, this)
          fragment.range = Pair(selectedDate, fragment.range.second)
          // Clearing defaultReminder means a null reminder chosen here stays null on later date or
          // time picks, instead of falling back to the default.
          fragment.defaultReminder = null

          changed = true
          updateView()
        }
      }
    }
  }

  companion object {
    /**
     * Any kind other than these two is treated as a reminder selection.
     */
    const val KIND_SELECTED_DURATION = 0
    const val KIND_SELECTED_DATE_TIME_RANGE = 1
  }
}
