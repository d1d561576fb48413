/*
 * Hosts a month calendar that reports tapped days and marks days with events. The date comes from
 * saved state or arguments. Taps and the today button post a DateSelectedEvent with the argument
 * event id to eventBus. Each month scroll asks the DatePickerViewModel, shared through the
 * grandparent fragment, to load that month's events. onViewCreated observes the view model
 * results, placing events on the calendar and scrolling to the date on success, then requests the
 * first month.
 */
package io.dralatia.prilera.ui.picker.datepicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.main.core.contract.EventsAware
import app.main.core.data.ResultStatus
import app.main.core.databinding.DatePickerFragmentBinding
import app.main.core.time.DateTimeUtils
import app.main.core.ui.calendar.model.EventItem
import app.main.core.ui.picker.date.DateSelectedEvent
import app.main.core.ui.text.DueInLabeler
import app.main.core.util.AppContextHolder
import app.main.core.util.DateFormatter
import app.main.core.util.ErrorDialogs
import app.main.core.viewmodel.DatePickerViewModel
import h0.c.a.c
import io.dralatia.prilera.R
import io.dralatia.prilera.ui.widget.compactcalendarview.CompactCalendarView
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.WeekFields
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import w.q.h0_2
import w.q.u0
import w.q.v0
import w.q.x0
import w.w.a

class DatePickerFragment : Fragment(), EventsAware {
  @Inject
  lateinit var factory: u0

  @Inject
  lateinit var eventBus: c

  private lateinit var viewModel: DatePickerViewModel

  private lateinit var binding: DatePickerFragmentBinding

  private lateinit var date: LocalDate

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    // Saved state takes priority over arguments; a missing or unparseable string falls back to
    // today.
    val str = (savedInstanceState ?: requireArguments()).getString("date")
    date = DateTimeUtils.parseDate(str) ?: LocalDate.now()

    binding = DataBindingUtil.inflate(inflater, R.layout.date_picker_fragment, container, false)

    binding.calendar.setUseThreeLetterAbbreviation(true)
    binding.calendar.setListener(object : CompactCalendarView.Listener {
      override fun onDaySelected(selectedDate: LocalDate) {
        date = selectedDate
        eventBus.e(DateSelectedEvent(requireArguments().getInt("event-id"), date))
      }

      override fun onMonthScrolled(start: LocalDate) {
        DueInLabeler.show(binding.monthYear, DateFormatter.monthYearFormatter.format(start))

        // Gets the month's last day from its first: February 1 of a leap year plus one month is
        // March 1, and minus one day is February 29.
        val end = start.plusMonths(1).minusDays(1)
        viewModel.loadEvents(start to end)
      }

    })

    val weeks = DayOfWeek.values()
    val firstDayOfWeek =
      weeks[a.a(AppContextHolder.context).getInt(
        "pref_first_day_of_week",
        WeekFields.of(Locale.getDefault()).firstDayOfWeek.ordinal
      )]
    binding.calendar.setFirstDayOfWeek(DateFormatter.adjustDayOfWeek(firstDayOfWeek))
    // Called with the listener already attached, unlike DatePicker, which detaches it first.
    binding.calendar.setCurrentDate(date)
    DueInLabeler.show(binding.monthYear, DateFormatter.monthYearFormatter.format(date))

    // Posts today but leaves date unchanged, so saved state keeps the last tapped day.
    binding.todayButton.setOnClickListener {
      eventBus.e(DateSelectedEvent(requireArguments().getInt("event-id"), LocalDate.now()))
    }

    return binding.root
  }

  override fun onSaveInstanceState(outState: Bundle) {
    outState.putString("date", DateTimeUtils.formatDate(date))
    super.onSaveInstanceState(outState)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Needs this fragment nested two levels deep, or requireParentFragment throws
    // IllegalStateException.
    val owner = requireParentFragment().requireParentFragment()
    val viewModelFactory = factory
    val store = owner.viewModelStore
    val canonicalName = DatePickerViewModel::class.java.canonicalName
        ?: throw IllegalArgumentException("Local and anonymous classes can not be ViewModels")
    // The view model is shared through the grandparent fragment's store under the default key
    val key = "androidx.lifecycle.ViewModelProvider.DefaultKey:$canonicalName"
    // An existing DatePickerViewModel under the key is reused. Otherwise the factory builds one,
    // through b(key, class) when it is a v0, and any instance displaced from the key has onCleared
    // called.
    var model = store.a[key]
    if (model is DatePickerViewModel) {
      if (viewModelFactory is x0) {
        viewModelFactory.a(model)
      }
    } else {
      model = if (viewModelFactory is v0) {
        viewModelFactory.b(key, DatePickerViewModel::class.java)
      } else {
        viewModelFactory.create(DatePickerViewModel::class.java)
      }
      store.a.put(key, model)?.onCleared()
    }
    viewModel = model as DatePickerViewModel

    // Bound to viewLifecycleOwner, so observation stops with the view. LOADING and SUCCESS both
    // replace the calendar events, and null data clears them. Only SUCCESS scrolls to the start of
    // date in the system zone.
    viewModel.results.f(viewLifecycleOwner, h0_2 { result ->
      when (result.status) {
        ResultStatus.LOADING, ResultStatus.SUCCESS -> {
          if (result.status == ResultStatus.SUCCESS) {
            binding.calendar.scrollToDate(
                Date(
                    date.atStartOfDay().atZone(ZoneId.systemDefault()).toInstant()
                        .toEpochMilli()
                )
            )
          }

          binding.calendar.setEvents(
              result.data?.value?.map {
                EventItem(
                    it.id,
                    it.color,
                    DateTimeUtils.toMillis(it.date),
                    it
                )
              } ?: emptyList()
          )
        }
        // ERROR needs a non-null error, or the !! throws.
        ResultStatus.ERROR -> ErrorDialogs.show(requireContext(), result.error!!)
      }
    })

    // The first range is the month containing date; the 15th gives the 1st through that month's
    // last day.
    viewModel.loadEvents(date.withDayOfMonth(1).let { it to it.plusMonths(1).minusDays(1) })
  }

  override fun onDestroyView() {
    super.onDestroyView()
  }
}
