/*
 * Shows a popup, built on AnchoredPopup, with a month calendar, a list of the picked day's events,
 * and time, reminder and duration panels switched through a view animator. The picked date-time
 * and duration live in selected. setSelection, the picker callbacks and day-cell clicks change it,
 * and each change to it or to the shown panel is followed by updateView, which pushes a fresh
 * EventDisplay into the binding. setEvents merges events into eventsByDate per day and redraws the
 * affected cells and the list. Properties must stay declared above the init block, because init
 * reads adapter, selected and duration through updateView.
 */
package app.calendar

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import app.settings.SettingsHelper as AppContext
import header.CustomMonthBinder
import app.datetime.DateFormats
import app.datetimepicker.CalendarScrollListener
import app.dispatch2.TaskHandler
import app.event.CalendarEvent
import app.picker.adapter.PickerAdapter
import app.settings.PreferencesHelper
import app.time.toDateTime
import app.ui.anchor.AnchoredPopup
import app.ui.binding.PickerLayoutBinding
import app.util.DateRange
import com.prilera.model.XDateTime
import java.time.DayOfWeek
import java.time.Duration
import java.time.LocalDate
import java.time.YearMonth
import java.time.temporal.WeekFields
import java.util.Locale

class DateTimeCalendarView(context: Context) : AnchoredPopup(context, null, 0) {

    val inflater: LayoutInflater = LayoutInflater.from(context)
    val binding: PickerLayoutBinding = PickerLayoutBinding.inflate(inflater)

    var durationAllowed: Boolean = false

    @SuppressLint("NotifyDataSetChanged")
    fun setEvents(events: List<CalendarEvent>) {
        // Merges rather than replaces: earlier events stay, and an event already listed for its
        // day (by equals) is not added again. For example, passing A and B for one day and then A
        // again leaves [A, B], though that day's cell is notified each time.
        events.forEach { e ->
            val d = e.dateTime.toDateTime().toLocalDate()
            val mm = eventsByDate.getOrPut(d) { mutableListOf() }
            if (e !in mm) {
                mm.add(e)
            }
            binding.durationHolder.calendarLayout.calendarView.notifyDateChanged(d)
        }

        // The list follows the picked day, or today while nothing is picked.
        val date = selected.time?.date ?: LocalDate.now()

        adapter.updateForDate(date)
    }

    fun setDurationEnabled(enabled: Boolean) {
        // GONE also takes the duration row out of reach for clicks, so panel 2 cannot be opened
        // from it.
        binding.duration.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    /**
     * time is the picked date-time, null when nothing is picked, and value is its duration.
     * setSelection replaces the whole range rather than editing it.
     */
    var selected = DateRange<XDateTime?, Duration>(null, Duration.ZERO)

    /**
     * Zero when the reminders preference is on (default on), otherwise null. It reaches
     * EventDisplay separately from selected.value.
     */
    var duration: Duration? =
        Duration.ZERO.takeIf {
            PreferencesHelper.getPreferences(AppContext.context).getBoolean("pref_reminders_enabled", true)
        }

    /**
     * Keys keep the order in which each day first received an event, not date order.
     */
    val eventsByDate = LinkedHashMap<LocalDate, MutableList<CalendarEvent>>()
    val adapter = PickerAdapter(this)

    var onDateTimeSelectedListener: ((DateTimeCalendarView, DateRange<XDateTime?, Duration>) -> Unit)? =
        null

    var onDateChangedListener: ((DateTimeCalendarView, DateRange<XDateTime?, Duration>) -> Unit)? =
        null

    /** Told the first and last visible day whenever the calendar scrolls (CalendarScrollListener). */
    var onVisibleRangeChanged: ((LocalDate, LocalDate) -> Unit)? = null

    /** Hands each pick on as the picked date-time (null when cleared) and its duration. */
    @JvmName("setOnDateTimeSelectedListenerOf")
    fun setOnDateTimeSelectedListener(listener: (XDateTime?, Duration) -> Unit) {
        onDateTimeSelectedListener = { _, range -> listener(range.time, range.value) }
    }

    /** Hands each change of the picked date on, today's date while nothing is picked. */
    @JvmName("setOnDateChangedListenerOf")
    fun setOnDateChangedListener(listener: (DateTimeCalendarView, LocalDate) -> Unit) {
        onDateChangedListener = { view, range -> listener(view, range.time?.date ?: LocalDate.now()) }
    }

    fun setSelection(time: XDateTime?, duration: Duration = Duration.ZERO) {
        selected = DateRange(time, duration)

        // A picked date scrolls to its month. Clearing redraws every cell so the old pick's mark
        // goes, then returns to the current month.
        if (time != null) {
            binding.durationHolder.calendarLayout.calendarView.scrollToMonth(YearMonth.from(time.date))
        } else {
            binding.durationHolder.calendarLayout.calendarView.notifyCalendarChanged()
            binding.durationHolder.calendarLayout.calendarView.scrollToMonth(YearMonth.now())
        }

        // Any panel other than the calendar (child 0) is switched back so the new pick is visible.
        if (binding.viewAnimator.displayedChild != 0) {
            binding.viewAnimator.displayedChild = 0
            updateView()
        }

        updateView()
    }

    init {
        binding.root.clipToOutline = true

        // Every panel switch sets the child index and then refreshes, since EventDisplay carries
        // that index. timeLayout, hintLabel and titleView return to 0, reminderFrame opens 1 and
        // duration opens 2.
        binding.timeLayout.setOnClickListener {
            binding.viewAnimator.displayedChild = 0
            updateView()
        }

        binding.hintLabel.setOnClickListener {
            binding.viewAnimator.displayedChild = 0
            updateView()
        }

        binding.reminderFrame.setOnClickListener {
            binding.viewAnimator.displayedChild = 1
            updateView()
        }

        binding.duration.setOnClickListener {
            binding.viewAnimator.displayedChild = 2
            updateView()
        }

        binding.viewAnimator.setInAnimation(
            context,
            com.prilera.R.anim.slide_in_left
        )
        binding.viewAnimator.setOutAnimation(
            context,
            com.prilera.R.anim.slide_out_left
        )

        binding.titleView.setOnClickListener {
            binding.viewAnimator.displayedChild = 0
            updateView()
        }

        val today = LocalDate.now()
        val day = DayOfWeek.values()
        // The stored preference is a DayOfWeek ordinal, where 0 is Monday. Without it, the
        // locale's first day of the week is used.
        val startDay = DayOfWeek.values()[PreferencesHelper.getPreferences(AppContext.context)
            .getInt("pref_first_day_of_week", WeekFields.of(Locale.getDefault()).firstDayOfWeek.ordinal)]
        binding.durationHolder.calendarLayout.weekday0.text = DateFormats.formatDayOfWeek(startDay, 2)
        // Each label steps one day on, wrapping modulo 7. With Sunday first (ordinal 6), weekday1
        // shows day[(6 + 1) % 7], which is Monday.
        binding.durationHolder.calendarLayout.weekday1.text =
            DateFormats.formatDayOfWeek(day[(startDay.ordinal + 1) % 7], 2)
        binding.durationHolder.calendarLayout.weekday2.text =
            DateFormats.formatDayOfWeek(day[(startDay.ordinal + 2) % 7], 2)
        binding.durationHolder.calendarLayout.weekday3.text =
            DateFormats.formatDayOfWeek(day[(startDay.ordinal + 3) % 7], 2)
        binding.durationHolder.calendarLayout.weekday4.text =
            DateFormats.formatDayOfWeek(day[(startDay.ordinal + 4) % 7], 2)
        binding.durationHolder.calendarLayout.weekday5.text =
            DateFormats.formatDayOfWeek(day[(startDay.ordinal + 5) % 7], 2)
        binding.durationHolder.calendarLayout.weekday6.text =
            DateFormats.formatDayOfWeek(day[(startDay.ordinal + 6) % 7], 2)

        binding.durationHolder.calendarLayout.calendarView.apply {
            setHasFixedSize(true)

            // Covers the current month through 120 months later. startDay is passed so the columns
            // line up with the labels above.
            setup(YearMonth.now(), YearMonth.now().plusMonths(120), startDay)

            setOnScrollChangeListener(CalendarScrollListener(this@DateTimeCalendarView, 1))

            // today is captured once, when the popup is built, and is not re-read later.
            dayBinder = TaskHandler(date = today, host = this@DateTimeCalendarView)
            monthHeaderBinder = CustomMonthBinder(8)
        }

        binding.durationHolder.eventList.adapter = adapter

        // The second arguments match the child indices that the click handlers select for each
        // picker's panel.
        binding.timePicker.onTimeSelectedListener = PickerCallback(this, 0)
        binding.durationPicker.onDurationSelectedListener = PickerCallback(this, 2)
        binding.reminderPicker.onReminderSelectedListener = PickerCallback(this, 1)

        // The card scrolls where the screen below its anchor is shorter than the card.
        setContentView(NestedScrollView(context).apply { addView(binding.root) }, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        // Builds the first display state, so the binding has a pickerState before the popup is
        // shown.
        updateView()
    }

    fun updateView() {
        // A new snapshot is built on every call, and the last argument is always false here.
        binding.pickerState = EventDisplay(
            context,
            selected.time,
            selected.value,
            duration,
            binding.viewAnimator.displayedChild,
            false
        )
        binding.refreshDisplay()
    }

    companion object
}
