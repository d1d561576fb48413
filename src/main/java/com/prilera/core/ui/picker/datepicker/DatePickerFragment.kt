/*
 * Shows a month calendar for a date taken from saved state or arguments, with a month label and a
 * first weekday read from preferences. Creating the view builds the binding by hand, configures
 * the calendar and passes a date to the view model. A coroutine launched in the constructor then
 * feeds the model's events into the calendar once the fragment is started. The shown date is
 * written back on save, so a recreated fragment opens on the same month.
 */
package com.prilera.core.ui.picker.datepicker

import org.greenrobot.eventbus.EventBus

import androidx.lifecycle.lifecycleScope
import app.di3.ViewModelFactory

import app.settings.PreferencesHelper

import app.adapter.TaggedAdapter
import app.analytics.AuthAnalytics
import tracking.logEvent
import app.agenda.items.EntityConverters
import app.datetime.DateFormats
import app.di3.ContentFragment
import app.settings.SettingsHelper
import databinding.DatePickerFragmentBinding
import app.viewmodel.DateViewModel
import androidx.viewbinding.ViewBindings

import com.prilera.R
import com.prilera.core.ui.component.compactcalendarview.CompactCalendarView

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.temporal.TemporalAdjusters
import java.time.temporal.WeekFields
import java.util.Locale

import javax.inject.Inject

class DatePickerFragment : Fragment(),
        ContentFragment {

    @Inject
    lateinit var viewModelFactory: ViewModelFactory

    @Inject
    lateinit var preferences: EventBus

    @Inject
    lateinit var analytics: AuthAnalytics

    val viewModel: DateViewModel by viewModels { viewModelFactory }

    lateinit var binding: DatePickerFragmentBinding
    lateinit var date: LocalDate

    init {
        // Collection starts only when the fragment reaches started, after onCreateView has set
        // binding, and is suspended while the fragment is stopped.
        lifecycleScope.launchWhenStarted {
            viewModel.events.collect { events ->
                (binding.calendar as CompactCalendarView).setEvents(events)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        analytics.logEvent("date_picker_enter")

        // A saved date takes priority over the argument. Whichever source is used must contain the
        // key, and a null parse result falls back to today.
        date = EntityConverters.parseDate(
                if (bundle != null) bundle.getString("date")!!
                else requireArguments().getString("date")!!)
                ?: LocalDate.now()

        val view = inflater.inflate(R.layout.date_picker_fragment, group, false)

        // Binds the layout's views by hand; a missing one is reported by its resource name
        var id = R.id.calendar
        val calendar = ViewBindings.findChildViewById<View>(view, R.id.calendar) as CompactCalendarView?
        if (calendar != null) {
            // id is updated before each lookup, so a missing label is reported as month_label
            // rather than calendar.
            id = R.id.month_label
            val label = ViewBindings.findChildViewById<View>(view, R.id.month_label) as AppCompatTextView?
            if (label != null) {
                binding = DatePickerFragmentBinding(calendar, label, view as ConstraintLayout)

                calendar.setUseThreeLetterAbbreviation(true)
                (binding.calendar as CompactCalendarView).setListener(TaggedAdapter(this, 10))

                // The stored preference is an index into DayOfWeek.values(), which runs from 0 for
                // Monday to 6 for Sunday. The locale's first day of the week is the default and is
                // stored the same way.
                val dows = DayOfWeek.values()
                val preferences = PreferencesHelper.getPreferences(SettingsHelper.context)
                val defaultFdow = WeekFields.of(Locale.getDefault()).firstDayOfWeek

                // java.util.Calendar day constants
                val fdow = when (dows[preferences.getInt("pref_first_day_of_week", defaultFdow.ordinal)]) {
                    // For example, a stored 6 selects SUNDAY and becomes 1.
                    DayOfWeek.SUNDAY -> 1
                    DayOfWeek.MONDAY -> 2
                    DayOfWeek.TUESDAY -> 3
                    DayOfWeek.WEDNESDAY -> 4
                    DayOfWeek.THURSDAY -> 5
                    DayOfWeek.FRIDAY -> 6
                    DayOfWeek.SATURDAY -> 7
                }

                (binding.calendar as CompactCalendarView).setFirstDayOfWeek(fdow)
                (binding.calendar as CompactCalendarView).setCurrentDate(date)
                (binding.label as AppCompatTextView).text = DateFormats.monthYearFormat.format(date)

                // Asks for the last day of the following month: any date in January gives the last
                // day of February.
                viewModel.setDate(date
                        .plusMonths(1)
                        .with(TemporalAdjusters.lastDayOfMonth()))

                return binding.root as ConstraintLayout
            }
        }
        // Reached only when a required view is absent.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onDestroy() {
        analytics.logEvent("date_picker_exit")
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Saved in the format that onCreateView parses, so a recreated fragment reopens on this
        // date.
        outState.putString("date", date.let { EntityConverters.formatDate(it) })
        super.onSaveInstanceState(outState)
    }
}
