/*
 * Shows a snooze dialog for one alarm instance passed in the fragment's arguments and offers three
 * ways to choose a time. onCreateView computes a suggested time from the instance and wires the
 * suggestion, counter and predefined-list views. SnoozeClickListener and the companion's
 * updateSnoozeTime then change the shared fields unitType, snoozeMode and snoozeTime through the
 * binding. Each path ends in a SnoozeRequestEvent carrying the "event-id" argument: the
 * suggestion, a list option, or snoozeTime on confirm.
 */
package io.dralatia.prilera.ui.picker.snoozepicker

import android.app.DatePickerDialog
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.Feature
import app.base.EventsAware
import app.databinding.SnoozePickerFragmentBinding
import app.databinding.SnoozePickerItemBinding
import app.ui.picker.snooze.SnoozeDatePicked
import app.ui.picker.snooze.SnoozeModeChanged
import app.ui.picker.snooze.SnoozeRequestEvent
import app.ui.recycler.BaseViewHolder
import app.ui.recycler.SubtaskEdgeEffectFactory
import app.user.User
import app.util.AppContextHolder
import app.util.DateFormats
import app.util.SeekBarChangeListener
import h0.c.a.c
import io.dralatia.prilera.R
import io.dralatia.prilera.model.UnitType
import io.dralatia.prilera.model.XDateInstance
import io.dralatia.prilera.model.XInstance
import io.dralatia.prilera.model.XLocationInstance
import java.time.DayOfWeek
import java.time.LocalDateTime
import java.time.format.FormatStyle
import java.time.temporal.ChronoUnit
import java.time.temporal.WeekFields
import java.util.Locale
import javax.inject.Inject
import kotlin.math.abs

class SnoozePickerFragment : Fragment(), EventsAware {

    @Inject
    lateinit var user: User

    @Inject
    lateinit var events: c

    /**
     * Set in onCreateView; the click listeners and updateSnoozeTime reach it through getBinding,
     * so they must not run before the view exists.
     */
    lateinit var binding: SnoozePickerFragmentBinding
    lateinit var selectedInstance: XInstance
    /**
     * Starts as MINUTES to match the minutes chip marked selected in onCreateView; null stands for
     * the date-time chip, for which updateSnoozeTime computes no time.
     */
    var unitType: UnitType? = UnitType.MINUTES
    /**
     * Replaced by updateSnoozeTime whenever the counter or unit changes; this is the value the
     * confirm button sends.
     */
    var snoozeTime: LocalDateTime = LocalDateTime.now()
    var snoozeMode: SnoozeMode = SnoozeMode.USER_SELECTED

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val eventId = requireArguments().getInt("event-id")
        // A missing "selected" parcel throws at !!, and a parcel that is not an XInstance fails
        // the cast.
        selectedInstance = requireArguments().getParcelable<Parcelable>("selected")!! as XInstance
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val isSmartSnoozeEnabled = PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context)
            .getBoolean("pref_smart_snooze_enabled", false)
        // Smart snooze needs both the user preference and the feature flag for this user;
        // otherwise the mode stays USER_SELECTED.
        if (isSmartSnoozeEnabled && Feature.SMART_SNOOZE.isEnabledFor(user)) {
            snoozeMode = SnoozeMode.SMART_SNOOZE
        }

        binding = DataBindingUtil.inflate(inflater, R.layout.snooze_picker_fragment, container, false)
        binding.bindSnoozeMode(SnoozeModeChanged(snoozeMode))
        val time: LocalDateTime
        val observed = selectedInstance
        val now = LocalDateTime.now()
        // Upcoming alarms are suggested halfway to their date, overdue ones after twice the overdue time
        time = when (observed) {
            is XDateInstance -> {
                // between counts whole minutes and truncates, so a date 30 seconds ahead gives 0
                // and is suggested at its date plus 5 minutes.
                val minutes = ChronoUnit.MINUTES.between(now, observed.state.date)
                if (minutes > 0) {
                    val half = minutes / 2
                    // Example: due in 30 minutes gives half 15, so now plus 15; due in 8 minutes
                    // gives half 4, so the due date itself.
                    if (half > 5) {
                        now.plusMinutes(half)
                    } else {
                        observed.state.date
                    }
                } else if (minutes < 0) {
                    // Example: 10 minutes overdue gives now plus 20; 2 days overdue (2,880
                    // minutes) doubles to 5,760 and is capped at 1,440, one day.
                    now.plusMinutes(abs(minutes).times(2).coerceIn(5L, 1_440L))
                } else {
                    observed.state.date.plusMinutes(5)
                }
            }
            is XLocationInstance -> {
                // A location alarm that has already been snoozed gets 10 minutes instead of 5.
                if (observed.state.snoozedUntil != null) {
                    now.plusMinutes(10)
                } else {
                    now.plusMinutes(5)
                }
            }
            else -> throw IllegalArgumentException("Invalid alarm type for snoozing -> " + observed.javaClass)
        }
        val dateAndTime: String
        // Today shows only the time, this week the weekday plus time, and anything later a medium
        // date and time.
        if (DateFormats.isToday(time)) {
            dateAndTime = DateFormats.formatTodayTime(resources, time.toLocalTime(), true)
        } else if (DateFormats.isThisWeek(time)) {
            dateAndTime = "${DateFormats.formatWeekday(resources, time.toLocalDate())} ${resources.getString(R.string.at_time_x, DateFormats.formatTime(time.toLocalTime()))}"
        } else {
            dateAndTime = getString(R.string.on_x, DateFormats.formatDateTime(time, FormatStyle.MEDIUM, true))
        }
        binding.message.text = getString(R.string.i_can_remind_you_about_x_y_is_that_ok_for_you,
            selectedInstance.task.title, dateAndTime)
        binding.customButton.setOnClickListener(SnoozeClickListener(0, this))
        // Captured so the snooze button sends this suggestion, not the snoozeTime that the counter
        // changes later.
        val clickedTime = time
        binding.snoozeButton.setOnClickListener {
            events.e(SnoozeRequestEvent(requireArguments().getInt("event-id"), clickedTime))
        }
        binding.predefinedTimes.layoutManager = LinearLayoutManager(context)
        binding.predefinedTimes.setHasFixedSize(true)
        binding.predefinedTimes.adapter = PredefinedTimesAdapter()
        binding.predefinedTimes.edgeEffectFactory = SubtaskEdgeEffectFactory()
        val optionClickListener = SnoozeClickListener(3, this)
        binding.number.setOnClickListener(SnoozeClickListener(1, this))
        binding.counter.setOnSeekBarChangeListener(object : SeekBarChangeListener() {

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Pushes a value of 0 back up to 1, so the counter never rests at zero.
                if (progress < 1) {
                    seekBar.progress = 1
                }
                updateSnoozeTime(this@SnoozePickerFragment)
            }
        })
        // Mirrors the MINUTES default of unitType; the progress listener is attached above, so
        // setting progress to 5 runs updateSnoozeTime whenever the value changes.
        binding.minutes.isSelected = true
        binding.counter.progress = 5
        binding.minutes.setOnClickListener(optionClickListener)
        binding.hours.setOnClickListener(optionClickListener)
        binding.days.setOnClickListener(optionClickListener)
        binding.dateTime.setOnClickListener(optionClickListener)
        binding.confirm.setOnClickListener(SnoozeClickListener(2, this))
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * SMART_SNOOZE is chosen only in onCreateView, PREDEFINED only by the date-time chip, and
     * USER_SELECTED by the custom button and the unit chips.
     */
    enum class SnoozeMode {
        SMART_SNOOZE,
        USER_SELECTED,
        PREDEFINED
    }

    inner class PredefinedTimesAdapter : RecyclerView.Adapter<PredefinedTimesAdapter.PredefinedTimeViewHolder>() {

        private val inflater: LayoutInflater = LayoutInflater.from(context)

        private val items: MutableList<TimeOption> = mutableListOf()

        override fun getItemId(position: Int): Long {
            return items[position].id
        }

        init {
            // Stable ids come from TimeOption.id, the hash of the option's time.
            setHasStableIds(true)
            val now = LocalDateTime.now()
            val today = now.toLocalDate()
            val tomorrow = today.plusDays(1)
            var time: LocalDateTime
            // Today's morning, afternoon and evening are added only while still after now, and the
            // three tomorrow entries and the pick entry always follow, so the list holds 4 to 7
            // items. Example: opened between the afternoon and evening times, it shows this
            // evening, three tomorrow slots and pick, five in all.
            time = today.atTime(AppContextHolder.morningTime())
            if (now.isBefore(time)) {
                items += TimeOption(getString(R.string.this_morning), time)
            }
            time = today.atTime(AppContextHolder.afternoonTime())
            if (now.isBefore(time)) {
                items += TimeOption(getString(R.string.this_afternoon), time)
            }
            time = today.atTime(AppContextHolder.eveningTime())
            if (now.isBefore(time)) {
                items += TimeOption(getString(R.string.this_evening), time)
            }
            items += TimeOption(getString(R.string.tomorrow_morning), tomorrow.atTime(AppContextHolder.morningTime()))
            items += TimeOption(getString(R.string.tomorrow_afternoon), tomorrow.atTime(AppContextHolder.afternoonTime()))
            items += TimeOption(getString(R.string.tomorrow_evening), tomorrow.atTime(AppContextHolder.eveningTime()))
            // A null time marks the entry that opens a date picker instead of snoozing directly.
            items += TimeOption(getString(R.string.pick_date_and_time), null)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: PredefinedTimeViewHolder, position: Int) {
            val entry = items[position]
            holder.binding.dateText.text = entry.label
            // The pick entry shows no time value.
            holder.binding.dateValue.text = if (entry.time != null) DateFormats.formatTime(entry.time.toLocalTime()) else null
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PredefinedTimeViewHolder {
            val itemView = inflater.inflate(R.layout.snooze_picker_item, parent, false)
            return PredefinedTimeViewHolder(itemView)
        }

        inner class PredefinedTimeViewHolder(itemView: View) : BaseViewHolder(itemView) {

            val binding: SnoozePickerItemBinding = DataBindingUtil.bind<SnoozePickerItemBinding>(itemView)!!

            init {
                binding.dateContainer.setOnClickListener {
                    // The list is fixed after init, so adapterPosition indexes it directly; a
                    // timed option snoozes at once.
                    val entry = items[adapterPosition]
                    if (entry.time != null) {
                        events.e(SnoozeRequestEvent(requireArguments().getInt("event-id"), entry.time))
                    } else {
                        val initial = LocalDateTime.now()
                        // DatePickerDialog counts months from 0, while monthValue runs from 1 to
                        // 12, hence the minus one.
                        val dialog = DatePickerDialog(requireContext(),
                            SnoozeDatePicked(this, initial),
                            initial.year,
                            initial.monthValue - 1,
                            initial.dayOfMonth)
                        val datePicker = dialog.datePicker
                        // The stored preference is an index into DayOfWeek.values(), which starts
                        // at MONDAY, and it defaults to the locale's first day; toCalendarDay
                        // converts it because DatePicker.setFirstDayOfWeek takes Calendar day
                        // constants.
                        val firstDayOfWeek = DateFormats.toCalendarDay(DayOfWeek.values()[
                            PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context)
                                .getInt("pref_first_day_of_week", WeekFields.of(Locale.getDefault()).firstDayOfWeek.ordinal)])
                        datePicker.firstDayOfWeek = firstDayOfWeek
                        dialog.show()
                    }
                }
            }

        }

    }

    class TimeOption constructor(
        val label: String,
        val time: LocalDateTime?
    ) {

        /**
         * The entry with no time gets id 0.
         */
        val id: Long = (time?.hashCode() ?: 0).toLong()

    }

    companion object {

        fun getBinding(fragment: SnoozePickerFragment): SnoozePickerFragmentBinding {
            return fragment.binding
        }

        /**
         * Recomputes snoozeTime as the current clock plus the counter progress in the selected
         * unit, then refreshes the number, unit label and formatted date. Example: HOURS with
         * progress 3 at 14:00 gives 17:00 and the hours plural for quantity 3. A null unitType
         * updates only the number.
         */
        fun updateSnoozeTime(fragment: SnoozePickerFragment) {
            val time = LocalDateTime.now()
            val binding: SnoozePickerFragmentBinding = getBinding(fragment)
            binding.number.text = binding.counter.progress.toString()
            when (fragment.unitType) {
                UnitType.MINUTES -> {
                    binding.frequency.text = fragment.resources.getQuantityString(R.plurals.minutes, binding.counter.progress, "")
                    fragment.snoozeTime = time.plusMinutes(binding.counter.progress.toLong())
                    binding.prettyPrinted.text = DateFormats.formatDateTime(fragment.snoozeTime, FormatStyle.MEDIUM, true)
                }

                UnitType.HOURS -> {
                    binding.frequency.text = fragment.resources.getQuantityString(R.plurals.hours, binding.counter.progress, "")
                    fragment.snoozeTime = time.plusHours(binding.counter.progress.toLong())
                    binding.prettyPrinted.text = DateFormats.formatDateTime(fragment.snoozeTime, FormatStyle.MEDIUM, true)
                }

                UnitType.DAYS -> {
                    binding.frequency.text = fragment.resources.getQuantityString(R.plurals.days, binding.counter.progress, "")
                    fragment.snoozeTime = time.plusDays(binding.counter.progress.toLong())
                    binding.prettyPrinted.text = DateFormats.formatDateTime(fragment.snoozeTime, FormatStyle.MEDIUM, true)
                }

                else -> {
                }
            }
        }
    }


}
