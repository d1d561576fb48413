/*
 * Shows a month calendar for choosing a task's date, starting from the date-time in the "selected"
 * argument, or from now when that argument does not parse. onCreateView builds the calendar, its
 * header texts and a listener that reacts to day and month changes. onViewCreated gets an
 * EventViewModel from the grandparent fragment, observes its results to draw event markers, and
 * requests the selected month's range. Each month change sets a new date range on that view model,
 * whose results then redraw the markers. The listener reads vm, which is only assigned in
 * onViewCreated, after this view has been built.
 */
package io.dralatia.prilera.ui.picker.taskdatetimepicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.preference.PreferenceManager
import io.dralatia.prilera.R
import io.dralatia.prilera.app.calendar.event.EventItem
import io.dralatia.prilera.core.EventsAware
import io.dralatia.prilera.data.Status
import io.dralatia.prilera.databinding.TaskDateTimePickerFragmentBinding
import io.dralatia.prilera.model.XEvent
import io.dralatia.prilera.time.DateTimeUtils
import io.dralatia.prilera.ui.widget.compactcalendarview.CompactCalendarView
import io.dralatia.prilera.util.AppContextHolder
import io.dralatia.prilera.util.DateFormats
import io.dralatia.prilera.util.ErrorDialogs
import io.dralatia.prilera.viewmodel.EventViewModel
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.temporal.WeekFields
import java.util.Locale
import javax.inject.Inject

class TaskDateTimePickerFragment : Fragment(), EventsAware {

    @Inject
    lateinit var factory: ViewModelProvider.Factory
    private lateinit var vm: EventViewModel
    private lateinit var binding: TaskDateTimePickerFragmentBinding
    private lateinit var selectedDateTime: LocalDateTime

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val selected = requireArguments().getString("selected")
        // A null from the parser, for a missing or unparsable argument, falls back to the current
        // date-time.
        selectedDateTime = DateTimeUtils.parseLocalDateTime(selected) ?: LocalDateTime.now()
        binding = DataBindingUtil.inflate(inflater, R.layout.task_date_time_picker_fragment, container, false)

        binding.calendar.setUseThreeLetterAbbreviation(true)
        binding.calendar.setListener(object : CompactCalendarView.Listener {
            override fun onDaySelected(selectedDate: LocalDate) {
                binding.prettyPrinted.text = DateFormats.prettyPrint(requireContext().resources, selectedDate)
            }

            override fun onMonthChanged(start: LocalDate) {
                binding.monthYear.text = DateFormats.monthYearFormat.format(start)
                // The month's last day is found by going one month forward and back one day, so
                // the 1st of a 30-day month gives the 30th.
                val end = start.plusMonths(1).minusDays(1)
                vm.setDateRange(Pair(start, end))
            }
        })
        // The stored or locale first day is converted by DateFormats.toCompactDay into the form
        // the calendar expects.
        binding.calendar.setFirstDayOfWeek(DateFormats.toCompactDay(getFirstDayOfWeek()))
        binding.calendar.setCurrentDate(selectedDateTime.toLocalDate())
        // The header uses the calendar's own first day of the current month, read after
        // setCurrentDate has moved it.
        binding.monthYear.text = DateFormats.monthYearFormat.format(binding.calendar.firstDayOfCurrentMonth)
        binding.prettyPrinted.text = DateFormats.prettyPrint(resources, selectedDateTime.toLocalDate())

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Scoped to the grandparent fragment, so any code using that owner and the same factory
        // gets this same instance and range.
        vm = ViewModelProvider(requireParentFragment().requireParentFragment(), factory).get(EventViewModel::class.java)
        vm.results.observe(viewLifecycleOwner, Observer { resource ->
            when (resource.status) {
                // LOADING is handled like SUCCESS, so any data already present is drawn while a
                // load is running.
                Status.SUCCESS, Status.LOADING -> {
                    val data = resource.data?.data as List<*>?
                    if (resource.data != null && data != null && data.isNotEmpty()) {
                        @Suppress("UNCHECKED_CAST")
                        val events = (resource.data?.data as List<XEvent>?)?.map { EventItem(it.id, it.color, DateTimeUtils.dateToLong(it.date), it) }
                        binding.calendar.eventAdapter.setEvents(events)
                        binding.calendar.invalidate()
                    }
                }
                // An ERROR result must carry an exception, since it is unwrapped with !!.
                Status.ERROR -> ErrorDialogs.show(requireContext(), resource.exception!!)
                else -> {
                }
            }

        })

        // The first load always covers the selected date's calendar month, from the 1st to its last day.
        val start = selectedDateTime.toLocalDate().withDayOfMonth(1)
        val end = start.plusMonths(1).minusDays(1)
        vm.setDateRange(Pair(start, end))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        private fun getFirstDayOfWeek(): DayOfWeek {
            val context = AppContextHolder.context
            val prefs = PreferenceManager.getDefaultSharedPreferences(context)
            // The locale default is the enum ordinal, where Monday is 0 and Sunday is 6.
            val defaultFirstDayOfWeek = WeekFields.of(Locale.getDefault()).firstDayOfWeek.ordinal
            // The preference holds an index into DayOfWeek.values(), so a stored value outside 0
            // to 6 throws.
            return DayOfWeek.values()[prefs.getInt("pref_first_day_of_week", defaultFirstDayOfWeek)]
        }
    }

}
