/*
 * Shows a picker page where the user chooses a flexible time of day (night, morning, afternoon,
 * evening) or a date on a month calendar. The current choice is kept in `selected` and drawn by
 * binding a fresh `DatePickerState` to the layout. While the fragment is resumed, events from the
 * view model are grouped by local date into `eventsByDate`. A view switcher moves to a secondary
 * page given to showNext, and a back callback returns to the main page. Chosen values are sent on
 * the EventBus as a DateTimeChangedEvent tagged with the "event-id" argument.
 */
package com.prilera.ui.picker.datetimepicker

import app.calendar.events.CalendarEvent
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.activity.OnBackPressedCallback
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import calendar.DatePickerState
import com.prilera.model.XDateTime
import com.prilera.model.type.FlexibleTimeType
import app.di.PremiumPage
import common.shiftedOrdinal
import dates.toZoned
import app.ui.datetimepicker.AfternoonClickListener
import datetimepicker.CalendarDayBinder
import app.ui.datetimepicker.DateTimeChangedEvent
import app.ui.datetimepicker.EveningClickListener
import app.ui.datetimepicker.MonthHeaderBinder
import app.ui.datetimepicker.MonthHeaderScrollListener
import app.ui.datetimepicker.MorningClickListener
import app.ui.datetimepicker.NightClickListener
import io.dralatia.prilera.R
import io.dralatia.prilera.databinding.DateTimePickerFragmentBinding
import java.time.DayOfWeek
import java.time.Duration
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.TextStyle
import java.time.temporal.WeekFields
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import org.greenrobot.eventbus.EventBus
import render.ColorHelper
import render.context as appContext
import app.ui.dialogs.ShowcasePreferences
import uk.co.samuelwall.materialtaptargetprompt.MaterialTapTargetPrompt
import units.dp
import app.viewmodel.EventViewModel

class DateTimePickerFragment : Fragment(), PremiumPage {

    /**
     * Starts disabled, so back presses get the default handling until showNext enables it. On back
     * it returns to the previous page and disables itself, so a second back press leaves normally.
     */
    val backCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            showPrevious()
            isEnabled = false
        }
    }

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    /**
     * The delegate reads the injected factory on first access, so `factory` must be injected
     * before `viewModel` is first used.
     */
    val viewModel: EventViewModel by viewModels { factory }
    /**
     * Entries are only added here, never removed; each key maps to the events whose zoned
     * date-time falls on that local date.
     */
    val eventsByDate = mutableMapOf<LocalDate, MutableList<CalendarEvent>>()

    @Inject
    lateinit var events: EventBus

    @Inject
    lateinit var showcase: ShowcasePreferences

    lateinit var binding: DateTimePickerFragmentBinding
    var selected: XDateTime? = null
    /**
     * Read once at construction: a reminder of Duration.ZERO when "pref_reminders_enabled" is true
     * (the default), otherwise no reminder.
     */
    var reminder: Duration? =
        when (PreferenceManager.getDefaultSharedPreferences(appContext).getBoolean("pref_reminders_enabled", true)) {
            true -> Duration.ZERO
            else -> null
        }

    init {
        // Collection pauses while the fragment is below the resumed state, and collectLatest
        // cancels processing of an older list when a newer one arrives.
        lifecycleScope.launchWhenResumed {
            viewModel.events.collectLatest { cs ->
                cs.forEach { c ->
                    val d = c.dateTime.toZoned().toLocalDate()
                    eventsByDate.getOrPut(d) { mutableListOf() }
                    // The contains check relies on CalendarEvent equality, so events repeated in
                    // later emissions are not added twice to a date's list.
                    if (!eventsByDate[d]!!.contains(c)) eventsByDate[d]!!.add(c)
                }
            }
        }
    }

    /**
     * Animations are set before switching so the slide direction matches going back; the secondary
     * page stays in the container.
     */
    fun showPrevious() {
        binding.switcher.setInAnimation(context, R.anim.fade_in_slide_in_left)
        binding.switcher.setOutAnimation(context, R.anim.fade_out_slide_out_left)
        binding.switcher.showPrevious()
    }

    /**
     * Clearing the container first keeps exactly one secondary page, and enabling backCallback
     * lets the back button return to the main page.
     */
    fun showNext(view: View) {
        binding.pageContainer.removeAllViews()
        binding.pageContainer.addView(view)
        binding.switcher.setInAnimation(context, R.anim.fade_in_slide_in_right)
        binding.switcher.setOutAnimation(context, R.anim.fade_out_slide_out_right)
        binding.switcher.showNext()
        backCallback.isEnabled = true
    }

    fun postDateTime(dt: XDateTime) {
        // requireArguments throws if the fragment has no arguments; a missing "event-id" makes
        // getInt return 0.
        events.post(DateTimeChangedEvent(requireArguments().getInt("event-id"), dt))
    }

    /**
     * Keeps the chosen date, or today if nothing is selected, and keeps its reminder, or the
     * default. The time is set to null. Example: 5 March with a 10 minute reminder, then evening,
     * becomes XDateTime(5 March, null, evening, 10 min).
     */
    fun setFlexibleTimeType(v: FlexibleTimeType) {
        val d = selected?.date ?: LocalDate.now()
        val r = selected?.reminder ?: reminder
        selected = XDateTime(d, null, v, r)
        updateUI()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        requireActivity().onBackPressedDispatcher.apply {
            // Registering with this fragment as lifecycle owner removes the callback when the
            // fragment is destroyed.
            addCallback(this@DateTimePickerFragment, backCallback)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // The selection comes from the "selected" argument and is null when that argument is
        // absent.
        selected = requireArguments().getParcelable("selected")
        binding = DateTimePickerFragmentBinding.inflate(inflater, container, false)

        binding.root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Removing the listener first means the tutorial check runs on the first layout
                // pass only.
                binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)

                // show the flexible times tutorial only once
                val f = requireParentFragment().requireParentFragment() as DialogFragment
                if (showcase.hasShown(f.requireContext(), "showcase_flexible_times1")) return

                showcase.markShown(f.requireContext(), "showcase_flexible_times1")

                // Reads the accent colour from the dialog's theme, falling back to 0 if it is
                // missing, and recycles the TypedArray straight after.
                val attributes = f.requireContext().obtainStyledAttributes(intArrayOf(R.attr.colorAccent))
                val accentColor = attributes.getInt(0, 0)
                attributes.recycle()

                // The prompt is attached to the grandparent dialog fragment and points at the
                // morning label, over a 90 percent opaque accent background.
                MaterialTapTargetPrompt.Builder(f)
                    .setTarget(binding.morning)
                    .setCaptureTouchEventOutsidePrompt(true)
                    .setBackButtonDismissEnabled(true)
                    .setPrimaryText(R.string.flexible_times)
                    .setPrimaryTextSize(25f.dp)
                    .setPrimaryTextTypeface(ResourcesCompat.getFont(f.requireContext(), R.font.msc_500_regular))
                    .setSecondaryText(R.string.flexible_times_description)
                    .setSecondaryTextSize(14f.dp)
                    .setSecondaryTextTypeface(ResourcesCompat.getFont(f.requireContext(), R.font.msc_500_regular))
                    .setBackgroundColour(ColorHelper.adjustAlpha(accentColor, 0.9f))
                    .show()
            }
        })

        // Each time of day gets the same listener type twice: labels pass 0 and icons pass 1.
        binding.night.setOnClickListener(NightClickListener(this, 0))
        binding.morning.setOnClickListener(MorningClickListener(this, 0))
        binding.afternoon.setOnClickListener(AfternoonClickListener(this, 0))
        binding.evening.setOnClickListener(EveningClickListener(this, 0))

        binding.nightIcon.setOnClickListener(NightClickListener(this, 1))
        binding.morningIcon.setOnClickListener(MorningClickListener(this, 1))
        binding.afternoonIcon.setOnClickListener(AfternoonClickListener(this, 1))
        binding.eveningIcon.setOnClickListener(EveningClickListener(this, 1))

        val date = LocalDate.now()
        val locale = Locale.getDefault()
        val weekDays = DayOfWeek.values()
        // The preference stores a DayOfWeek ordinal from 0 to 6 and defaults to the locale's first
        // day. Example: a Sunday-first locale gives ordinal 6, which is SUNDAY.
        val firstDayOfWeek = DayOfWeek.values()[
            PreferenceManager.getDefaultSharedPreferences(appContext)
                .getInt("pref_first_day_of_week", WeekFields.of(Locale.getDefault()).firstDayOfWeek.ordinal)
        ]

        binding.legendLayout.legendText1.text = firstDayOfWeek
            .getDisplayName(TextStyle.SHORT, locale)
        // The other six headers index weekDays through shiftedOrdinal with offsets 1 to 6 over 7
        // days, so the legend follows the calendar's first day.
        binding.legendLayout.legendText2.text = weekDays[shiftedOrdinal(firstDayOfWeek, 1, 7)]
            .getDisplayName(TextStyle.SHORT, locale)
        binding.legendLayout.legendText3.text = weekDays[shiftedOrdinal(firstDayOfWeek, 2, 7)]
            .getDisplayName(TextStyle.SHORT, locale)
        binding.legendLayout.legendText4.text = weekDays[shiftedOrdinal(firstDayOfWeek, 3, 7)]
            .getDisplayName(TextStyle.SHORT, locale)
        binding.legendLayout.legendText5.text = weekDays[shiftedOrdinal(firstDayOfWeek, 4, 7)]
            .getDisplayName(TextStyle.SHORT, locale)
        binding.legendLayout.legendText6.text = weekDays[shiftedOrdinal(firstDayOfWeek, 5, 7)]
            .getDisplayName(TextStyle.SHORT, locale)
        binding.legendLayout.legendText7.text = weekDays[shiftedOrdinal(firstDayOfWeek, 6, 7)]
            .getDisplayName(TextStyle.SHORT, locale)

        binding.calendar.setHasFixedSize(true)
        // The scrollable range runs from this month through 120 months ahead, and uses the same
        // first day as the legend.
        binding.calendar.setup(
            YearMonth.now(),
            YearMonth.now().plusMonths(120),
            firstDayOfWeek
        )

        binding.calendar.setOnScrollChangeListener(MonthHeaderScrollListener(this))
        // The day binder gets today's date and this fragment.
        binding.calendar.dayBinder = CalendarDayBinder(date, this)
        binding.calendar.monthHeaderBinder = MonthHeaderBinder()

        updateUI()

        return binding.root
    }

    fun updateUI() {
        // Rebuilds the whole state from `selected` and `reminder`. It needs the binding to be
        // inflated, and it must run after every change to `selected` for the screen to reflect it.
        binding.state = DatePickerState(requireContext(), selected, reminder, false)
    }

}
