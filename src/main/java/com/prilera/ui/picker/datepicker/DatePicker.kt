/*
 * Embeds a calendar that starts on today and keeps whichever day the user last tapped, exposing it
 * through get(). Setup builds a listener first, inflates the layout, looks up its three child
 * views to assemble the binding, then attaches the listener. Day taps store the date and refresh
 * the formatted label. Month changes refresh the month-year heading. The first weekday comes from
 * a stored preference, falling back to the locale's own.
 */
package com.prilera.ui.picker.datepicker

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.preference.PreferenceManager
import androidx.viewbinding.ViewBindings
import com.prilera.ui.widget.compactcalendarview.CompactCalendarView
import databinding.DatePickerBinding
import io.dralatia.prilera.R
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.WeekFields
import java.util.Locale
import app.render.DateTimeFormats

class DatePicker(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs, 0) {
    /**
     * Assigned only once setup has found every child view; the listener reads it lazily, so it
     * must be set before any callback fires.
     */
    private lateinit var binding: DatePickerBinding

    init {
        setup(context)
    }

    private fun setup(context: Context) {
        // Built before the binding exists; its methods touch binding only when invoked, which
        // happens after it is attached below.
        onCompactCalendarViewListener =
            object : CompactCalendarView.Listener {
                override fun onDayClick(selectedDate: LocalDate) {
                    selected = selectedDate
                    binding.prettyPrinted.text = DateTimeFormats.formatDueDate(context.resources, selectedDate)
                }

                override fun onMonthChanged(firstDayOfNewMonth: LocalDate) {
                    binding.monthYear.text = DateTimeFormats.MONTH_YEAR_FORMATTER.format(firstDayOfNewMonth)
                }
            }

        val view = LayoutInflater.from(context).inflate(R.layout.date_picker, this, false)
        addView(view)

        // Fails the same way generated view binding code does when a child view is missing
        fun missingView(id: Int): Nothing =
            throw NullPointerException("Missing required view with ID: ".plus(view.resources.getResourceName(id)))

        val calendar = ViewBindings.findChildViewById<CompactCalendarView>(view, R.id.calendar)
            ?: missingView(R.id.calendar)
        val monthYear = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.month_year)
            ?: missingView(R.id.month_year)
        val prettyPrinted = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.pretty_printed)
            ?: missingView(R.id.pretty_printed)
        // The layout's root must be a RelativeLayout, otherwise this cast throws
        // ClassCastException.
        val root = view as RelativeLayout
        binding = DatePickerBinding(root, calendar, monthYear, prettyPrinted, root)

        binding.calendar.setUseThreeLetterAbbreviation(true)
        binding.calendar.listener = onCompactCalendarViewListener

        // The stored int is used as an index into DayOfWeek.values(), where MONDAY is 0, so it
        // must lie in 0..6. For example, a Sunday-first locale with no stored value gives ordinal
        // 6, which maps to SUNDAY.
        binding.calendar.firstDayOfWeek =
            DateTimeFormats.dayOfWeekToInt(DayOfWeek.values()[PreferenceManager.getDefaultSharedPreferences(context).getInt("pref_first_day_of_week",
                                                                                          WeekFields.of(
                                                                                              Locale.getDefault()).firstDayOfWeek.ordinal)])

        selected = LocalDate.now()
        // Set the initial date without notifying the listener
        binding.calendar.listener = null
        binding.calendar.setCurrentDate(selected)
        // Reattached so that later taps and month swipes update the stored date and the labels.
        binding.calendar.listener = onCompactCalendarViewListener

        // Filled directly because the listener was detached while the current date was set.
        binding.monthYear.text = DateTimeFormats.MONTH_YEAR_FORMATTER.format(binding.calendar.firstDayOfCurrentMonth)
        binding.prettyPrinted.text = DateTimeFormats.formatDueDate(resources, selected)
    }

    /**
     * Declared after the init block but without an initializer, so the value set during setup is
     * not overwritten.
     */
    private lateinit var selected: LocalDate

    private lateinit var onCompactCalendarViewListener: CompactCalendarView.Listener

    /**
     * Returns today until the user taps a day.
     */
    fun get(): LocalDate = selected
}
