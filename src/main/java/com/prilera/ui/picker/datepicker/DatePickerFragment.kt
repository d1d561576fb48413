/*
 * Shows a month calendar opened on a date taken from saved state or from the "date" argument.
 * Tapping a day after today stores it and posts a DateSelectedEvent, carrying the "event-id"
 * argument, on the injected EventBus. Tapping today or an earlier day shows an error instead. Each
 * month change narrows the view model's dateRange, and the view model's event list is pushed into
 * the calendar while the fragment is started. The current date is saved on state save, so
 * recreation reopens on the last accepted day.
 */
package com.prilera.ui.picker.datepicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import animation.TextViewAnimator
import com.prilera.ui.widget.compactcalendarview.CompactCalendarView
import app.converters.Converters
import databinding.DatePickerFragmentBinding
import app.di.PremiumPage
import datepicker.DateSelectedEvent
import io.dralatia.prilera.R
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.temporal.TemporalAdjusters
import java.time.temporal.WeekFields
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import org.greenrobot.eventbus.EventBus
import app.render.DateTimeFormats
import app.render.ErrorNotifier
import app.viewmodel.EventViewModel

class DatePickerFragment : Fragment(), PremiumPage {

    /**
     * Used lazily by viewModels, so it must be injected before the view model is first touched.
     */
    @Inject lateinit var factory: ViewModelProvider.Factory

    @Inject lateinit var events: EventBus

    init {
        // Runs only once the fragment is started, after onCreateView has assigned binding and the
        // initial dateRange. collectLatest drops an unfinished update when a newer list arrives.
        lifecycleScope.launchWhenStarted {
            viewModel.events.collectLatest {
                binding.calendar.setEvents(it)
            }
        }
    }

    private val viewModel: EventViewModel by viewModels { factory }

    private lateinit var binding: DatePickerFragmentBinding
    private lateinit var date: LocalDate

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val dateString = if (savedInstanceState != null) {
            // Throws if the "date" key is absent; the value must parse as ISO_LOCAL_DATE.
            savedInstanceState.getString("date")!!
        } else {
            requireArguments().getString("date")!!
        }
        date = LocalDate.parse(dateString, DateTimeFormatter.ISO_LOCAL_DATE) ?: LocalDate.now()

        binding = DataBindingUtil.inflate(inflater, R.layout.date_picker_fragment, container, false)

        binding.calendar.setUseThreeLetterAbbreviation(true)
        binding.calendar.listener =
            object : CompactCalendarView.Listener {
                override fun onDayClick(selectedDate: LocalDate) {
                    val today = LocalDate.now()
                    // Only dates strictly after today pass: tapping today itself is rejected.
                    if (selectedDate <= today) {
                        ErrorNotifier.showError(context, getString(R.string.date_must_be_greater_than_x, DateTimeFormats.formatLocalized(today, FormatStyle.MEDIUM)))
                        return
                    }
                    date = selectedDate
                    // Bundle.getInt yields 0 when "event-id" is missing.
                    events.post(DateSelectedEvent(requireArguments().getInt("event-id"), date))
                }

                override fun onMonthChanged(start: LocalDate) {
                    TextViewAnimator.animateText(binding.monthYear, DateTimeFormats.MONTH_YEAR_FORMATTER.format(start))
                    // start is the first day of the new month, so for March 1 this gives March 31.
                    val end = start.plusMonths(1).minusDays(1)
                    viewModel.dateRange = Pair(start, end)
                }
            }

        // The preference is read exactly as in DatePicker, so both calendars share one first
        // weekday.
        binding.calendar.firstDayOfWeek = DateTimeFormats.dayOfWeekToInt(DayOfWeek.values()[PreferenceManager.getDefaultSharedPreferences(inflater.context).getInt("pref_first_day_of_week", WeekFields.of(Locale.getDefault()).firstDayOfWeek.ordinal)])
        binding.calendar.setCurrentDate(date)
        TextViewAnimator.animateText(binding.monthYear, DateTimeFormats.MONTH_YEAR_FORMATTER.format(date))

        // The initial range covers the previous, current and next months: for mid-May it is April
        // 1 through June 30.
        val start = date.minusMonths(1).with(TemporalAdjusters.firstDayOfMonth())
        val end = date.plusMonths(1).with(TemporalAdjusters.lastDayOfMonth())
        viewModel.dateRange = Pair(start, end)

        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Holds the last accepted tap or the opening date, which onCreateView reads back ahead of
        // the argument.
        outState.putString("date", Converters.toSQLString(date))
        super.onSaveInstanceState(outState)
    }
}
