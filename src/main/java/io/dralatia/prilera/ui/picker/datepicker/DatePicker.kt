/*
 * Provides a calendar widget that tracks one selected day, starting at today. setup inflates the
 * layout, builds the binding from the looked-up views and applies the stored first-weekday
 * preference. It also wires a listener that updates the selected day and the pretty-printed label
 * on taps, and the month-year label on month scrolls. get returns the current selection.
 */
package io.dralatia.prilera.ui.picker.datepicker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import app.main.core.databinding.DatePickerBinding
import app.main.core.util.AppContextHolder
import app.main.core.util.DateFormatter
import io.dralatia.prilera.R
import io.dralatia.prilera.ui.widget.compactcalendarview.CompactCalendarView
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.WeekFields
import java.util.Locale
import w.w.a

class DatePicker : FrameLayout {
  private lateinit var binding: DatePickerBinding

  private lateinit var selected: LocalDate

  private lateinit var listener: CompactCalendarView.Listener

  constructor(context: Context, attrs: AttributeSet?) : super(context, attrs, 0) {
    setup(context)
  }

  private fun setup(context: Context) {
    // Kept in a field so it can be detached and re-attached around the initial setCurrentDate
    // below.
    listener = object : CompactCalendarView.Listener {
      override fun onDaySelected(selectedDate: LocalDate) {
        selected = selectedDate
        binding.prettyPrinted.text = DateFormatter.formatPretty(context.resources, selectedDate)
        handleDaySelected()
      }

      override fun onMonthScrolled(firstDayOfNewMonth: LocalDate) {
        binding.monthYear.text = DateFormatter.monthYearFormatter.format(firstDayOfNewMonth)
      }

    }

    // Inflated without attaching, then added as the single child of this FrameLayout.
    val view = LayoutInflater.from(context).inflate(
        R.layout.date_picker,
        this,
        false
    )
    addView(view)

    // Every view of the layout is required
    val calendar = view.findViewById<CompactCalendarView>(R.id.calendar)
        ?: throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(R.id.calendar)
        )
    val monthYear = view.findViewById<AppCompatTextView>(R.id.month_year)
        ?: throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(R.id.month_year)
        )
    val prettyPrinted = view.findViewById<AppCompatTextView>(R.id.pretty_printed)
        ?: throw NullPointerException(
            "Missing required view with ID: " + view.resources.getResourceName(R.id.pretty_printed)
        )
    // The root must be a RelativeLayout, and it is passed to the binding twice.
    val layout = view as RelativeLayout
    binding = DatePickerBinding(layout, calendar, monthYear, prettyPrinted, layout)

    binding.calendar.setUseThreeLetterAbbreviation(true)
    binding.calendar.setListener(listener)

    // The stored ordinal, defaulting to the locale's first weekday ordinal, indexes
    // DayOfWeek.values(). So 0 means MONDAY, and the value must lie in 0..6.
    val firstDayOfWeek = DayOfWeek.values()[a.a(
        AppContextHolder.context
    ).getInt(
        "pref_first_day_of_week",
        WeekFields.of(Locale.getDefault()).firstDayOfWeek.ordinal
    )]
    binding.calendar.setFirstDayOfWeek(DateFormatter.adjustDayOfWeek(firstDayOfWeek))

    selected = LocalDate.now()

    // With the listener removed, no callback that setCurrentDate raises reaches it, so both labels
    // are filled in by hand below.
    binding.calendar.setListener(null)
    binding.calendar.setCurrentDate(selected)
    binding.calendar.setListener(listener)

    binding.monthYear.text =
        DateFormatter.monthYearFormatter.format(binding.calendar.firstDayOfCurrentMonth)
    binding.prettyPrinted.text =
        DateFormatter.formatPretty(resources, selected)
  }

  /**
   * Returns today until a day is tapped.
   */
  fun get(): LocalDate = selected

  private fun handleDaySelected() {

  }
}
