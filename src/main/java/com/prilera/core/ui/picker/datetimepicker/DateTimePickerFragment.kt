/*
 * Builds the date, time, duration and reminder picker screen from its arguments and shows the
 * current selection through a data-bound EventDisplay. onCreateView inflates the binding and
 * attaches listener and callback objects that receive this fragment and a numeric code. It sets up
 * a calendar whose weekday headers start at the first-day-of-week preference. It then reads
 * "selected-date-time" and "selected-duration" into range and calls updateView. The state in
 * range, defaultReminder, showReminder, changed, isAllDay and cache is shared with those helper
 * objects. updateView must be called again after they change it. The binding exists only between
 * onCreateView and onDestroyView.
 */
package com.prilera.core.ui.picker.datetimepicker

import app.picker.adapter.PickerAdapter
import app.analytics.AuthAnalytics
import tracking.logEvent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import binder.DayBinder
import org.greenrobot.eventbus.EventBus
import app.calendar.EventDisplay
import com.prilera.R
import com.prilera.model.XDateTime
import app.di3.ContentFragment
import app.ui.binding.PickerBaseBinding
import app.datetime.DateFormats
import app.datetimepicker.CalendarScrollListener
import datetimepicker.ObserveCoroutine
import app.datetimepicker.PickerClickListener
import app.datetimepicker.PickerSelectionCallback
import app.dialogs.SheetStatePair
import header.CustomMonthBinder
import logging.Logger
import app.settings.PreferencesHelper
import app.session.SessionState
import app.settings.SettingsHelper
import app.viewmodel.DateViewModel
import java.time.DayOfWeek
import java.time.Duration
import java.time.LocalDate
import java.time.YearMonth
import java.time.temporal.WeekFields
import java.util.Locale

class DateTimePickerFragment : Fragment(), ContentFragment {

    companion object {}

    lateinit var viewModelFactory: ViewModelProvider.Factory

    lateinit var analytics: AuthAnalytics

    @JvmField var events: EventBus? = null

    @JvmField var currentState: SessionState? = null

    @JvmField var showcase: SheetStatePair? = null
    val dateViewModel: DateViewModel by viewModels { viewModelFactory }
    private var _binding: PickerBaseBinding? = null

    /**
     * Throws outside the window between onCreateView and onDestroyView, because _binding is null
     * there.
     */
    val binding: PickerBaseBinding get() = _binding!!
    /**
     * The first value is the picked date-time, or null for none, and the second is the duration.
     * It holds null and ZERO until onCreateView reads the arguments.
     */
    var range: Pair<XDateTime?, Duration> = Pair(null, Duration.ZERO)
    /**
     * Evaluated once when the fragment is constructed. It is ZERO when reminders are enabled,
     * which is the default, and null when they are disabled.
     */
    var defaultReminder: Duration? =
        if (PreferencesHelper.getPreferences(SettingsHelper.context)
                .getBoolean("pref_reminders_enabled", true)
        ) Duration.ZERO else null
    var showReminder: Boolean = false

    /**
     * Set once the user changes the picked date, time, reminder or duration.
     */
    var changed: Boolean = false
    var isAllDay: Boolean = false
    /**
     * Keys and values are untyped, and the cast in itemsByDate is unchecked: an entry of another
     * type fails only when it is read.
     */
    val cache = mutableMapOf<Any, Any>()
    /** The event rows of the day list, by day: the calendar marks in [cache]; a day click shows its rows (ActionClickListener). */
    @Suppress("UNCHECKED_CAST")
    val itemsByDate: Map<LocalDate, List<Any?>> get() = cache as Map<LocalDate, List<Any?>>
    /**
     * The adapter lives as long as the fragment, longer than any one view, which is why
     * onDestroyView detaches it.
     */
    val adapter = PickerAdapter(this)

    /**
     * Launched at construction; each block starts once the lifecycle reaches CREATED and is
     * suspended while below it.
     */
    init {
        lifecycleScope.launchWhenCreated(ObserveCoroutine(this, null, 0))
        lifecycleScope.launchWhenCreated(ObserveCoroutine(this, null, 1))
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, state: Bundle?): View {
        analytics.logEvent("date_time_picker_enter")
        _binding = PickerBaseBinding.inflate(inflater, parent, false)
        binding!!.timeLayout.setOnClickListener(PickerClickListener(this, 0))
        binding!!.hintLabel.setOnClickListener(PickerClickListener(this, 1))
        binding!!
            .reminderFrame
            .setOnClickListener(PickerClickListener(this, 2))
        binding!!
            .durationFrame
            .setOnClickListener(PickerClickListener(this, 3))
        // The frame is hidden unless "is-duration-enabled" is true; requireArguments throws if no
        // arguments were set.
        binding!!
            .durationFrame
            .setVisibility(
                if (requireArguments().getBoolean(
                        "is-duration-enabled",
                        false
                    )
                ) View.VISIBLE else View.GONE
            )
        binding!!
            .viewAnimator
            .setInAnimation(context, R.anim.picker_view_animator_in)
        binding!!
            .viewAnimator
            .setOutAnimation(context, R.anim.picker_view_animator_out)
        binding!!
            .headerTitleView
            .setOnClickListener(PickerClickListener(this, 4))
        val today = LocalDate.now()
        val daysOfWeek = DayOfWeek.values()
        // The preference stores a DayOfWeek ordinal, from MONDAY as 0 to SUNDAY as 6, defaulting
        // to the locale's first day. A stored value outside 0 to 6 throws here.
        val firstDayOfWeek = DayOfWeek.values()[
            PreferencesHelper.getPreferences(SettingsHelper.context)
                .getInt("pref_first_day_of_week", WeekFields.of(Locale.getDefault()).firstDayOfWeek.ordinal)
        ]
        // This local shadows the binding property, so later calls on the fragment's own binding go
        // through this.binding.
        val binding = binding!!.durationHolder.weekdayBinding
        // Weekday headers start at the configured first day of the week
        binding.weekdayText1.text =
            DateFormats.getShortDayName(firstDayOfWeek, 2)
        binding.weekdayText2.text =
            DateFormats.getShortDayName(daysOfWeek[(firstDayOfWeek.ordinal + 1) % 7], 2)
        binding.weekdayText3.text =
            DateFormats.getShortDayName(daysOfWeek[(firstDayOfWeek.ordinal + 2) % 7], 2)
        binding.weekdayText4.text =
            DateFormats.getShortDayName(daysOfWeek[(firstDayOfWeek.ordinal + 3) % 7], 2)
        binding.weekdayText5.text =
            DateFormats.getShortDayName(daysOfWeek[(firstDayOfWeek.ordinal + 4) % 7], 2)
        binding.weekdayText6.text =
            DateFormats.getShortDayName(daysOfWeek[(firstDayOfWeek.ordinal + 5) % 7], 2)
        binding.weekdayText7.text =
            DateFormats.getShortDayName(daysOfWeek[(firstDayOfWeek.ordinal + 6) % 7], 2)
        binding.calendarView.setHasFixedSize(true)
        // Months from the current one to 120 months ahead are shown; earlier months cannot be
        // reached.
        binding
            .calendarView
            .setup(
                YearMonth.now(),
                YearMonth.now().plusMonths(120),
                firstDayOfWeek
            )
        binding
            .calendarView
            .setOnScrollChangeListener(CalendarScrollListener(this, 0))
        binding
            .calendarView
            .dayBinder = DayBinder(19, today, this)
        binding
            .calendarView
            .monthHeaderBinder = CustomMonthBinder(8)
        this.binding!!.durationHolder.recyclerView.setAdapter(adapter)
        // The time, duration and reminder pickers report through PickerSelectionCallback with
        // codes 1, 0 and 2.
        this.binding!!
            .timePicker
            .onTimeSelectedListener = (
                PickerSelectionCallback(
                    this,
                    1
                )
            )
        this.binding!!
            .durationPicker
            .onDurationSelectedListener = (
                PickerSelectionCallback(
                    this,
                    0
                )
            )
        this.binding!!
            .reminderPicker
            .onReminderSelectedListener = (
                PickerSelectionCallback(
                    this,
                    2
                )
            )
        val args = requireArguments()
        // The typed lookup may throw; fall back to the untyped one
        val dateTime: XDateTime? = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            try {
                args.getParcelable("selected-date-time", XDateTime::class.java)
            } catch (e: NullPointerException) {
                val logger = Logger.tree
                logger.prepare()
                logger.e(e, "Error extracting parcelable")
                args.getParcelable("selected-date-time")
            }
        } else {
            args.getParcelable("selected-date-time")
        }
        // The duration argument must be an ISO-8601 string such as PT1H30M; a missing or malformed
        // value makes parsing throw.
        range = Pair(
            dateTime,
            Duration.parse(requireArguments().getString("selected-duration")),
        )
        // With no selected date-time the calendar stays on its first month, the current one.
        if (dateTime != null) {
            binding
                .calendarView
                .scrollToMonth(
                    YearMonth.from(
                        dateTime
                            .date
                    )
                )
        }
        updateView()
        return this.binding!!.root
    }

    /**
     * Builds a new EventDisplay from range, defaultReminder, the animator's displayed child and
     * isAllDay. Each caller must run it again after changing any of these.
     */
    fun updateView() {
        binding!!.pickerState =
            EventDisplay(
                requireContext(),
                range.first,
                range.second,
                defaultReminder,
                binding!!.viewAnimator.displayedChild,
                isAllDay
            )
        // Assigning the field sets no dirty flag, so the binding is invalidated before it is applied now.
        binding!!.invalidateAll()
        // Applies the bindings at once rather than on the next frame.
        binding!!.executePendingBindings()
    }

    override fun onDestroyView() {
        // Detaching the adapter first keeps the longer-lived adapter from holding on to the
        // destroyed RecyclerView.
        binding.durationHolder.recyclerView.setAdapter(null)
        super.onDestroyView()
        // Cleared after super, so binding throws from here on until the next onCreateView.
        _binding = null
    }

    override fun onDestroy() {
        // Logged once per fragment instance, while the enter event is logged each time the view is
        // created.
        analytics.logEvent("date_time_picker_exit")
        super.onDestroy()
    }
}
