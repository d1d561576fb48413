/*
 * Lets the user edit a recurrence rule's interval, its monthly or weekly day options and when it
 * stops, then hands the edited rule back over the event bus. onCreateView parses the "date" and
 * "selected" arguments, shows the controls that fit the rule's frequency and wires the click and
 * seek-bar listeners. Those listeners change selectedRecurrence.rule directly and refresh the
 * matching labels. Choosing an occurrence count goes to another picker, and the count comes back
 * as a sticky OccurrencePickedEvent once the fragment is started again. The done button posts a
 * RecurrenceSelectedEvent tagged with the caller's "event-id" and pops this screen.
 */
package io.dralatia.prilera.ui.picker.reminderpicker

import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.SeekBar
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.preference.PreferenceManager

import io.dralatia.prilera.common.DateTimeUtils
import io.dralatia.prilera.core.EventsAware
import io.dralatia.prilera.databinding.CustomRecurrencePickerFragmentBinding
import io.dralatia.prilera.extensions.toLocalDate
import io.dralatia.prilera.util.AppContextHolder
import io.dralatia.prilera.util.DateFormats
import io.dralatia.prilera.util.SeekBarChangeListener

import org.dmfs.rfc5545.DateTime
import org.dmfs.rfc5545.recur.Freq
import org.dmfs.rfc5545.recur.RecurrenceRule
import org.dmfs.rfc5545.recur.RecurrenceRule.Part
import org.dmfs.rfc5545.recur.RecurrenceRule.WeekdayNum
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

import io.dralatia.prilera.R
import io.dralatia.prilera.model.XRecurrence

import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.FormatStyle
import java.time.temporal.WeekFields
import java.util.Locale

import javax.inject.Inject

/**
 * Owns the recurrence being edited, and its nested listeners reach back into its binding and rule,
 * so they only work while the view exists.
 */
class CustomRecurrencePickerFragment : Fragment(), EventsAware {
    companion object {
        const val DEFAULT_ID = 0
    }

    /**
     * Used in onStart and onStop for registration, and by the done and occurrence paths, so it
     * must be injected before the fragment starts.
     */
    @Inject
    lateinit var events: EventBus

    private lateinit var binding: CustomRecurrencePickerFragmentBinding

    /**
     * The reminder date the recurrence is anchored to; it supplies monthly defaults and is passed
     * on to the occurrence picker.
     */
    private lateinit var selectedDate: LocalDate
    /**
     * Edited in place by every control; this same object is what the done button posts.
     */
    private lateinit var selectedRecurrence: XRecurrence

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The "date" argument is mandatory, and the non-null assertion throws if it is missing or
        // cannot be parsed.
        selectedDate = DateTimeUtils.parseDate(requireArguments().getString("date"))!!
        // A missing or unparseable "selected" argument starts the editor from a plain daily rule.
        selectedRecurrence = DateTimeUtils.parseRecurrence(requireArguments().getString("selected")) ?: XRecurrence(RecurrenceRule(Freq.DAILY))

        binding = DataBindingUtil.inflate(inflater, R.layout.custom_recurrence_picker_fragment, container, false)

        // Only monthly and weekly rules get day options; any frequency outside the five handled
        // here throws.
        when (selectedRecurrence.rule.freq!!) {
            Freq.MONTHLY -> {
                binding.settings.visibility = View.VISIBLE
                binding.everyWeekSettings1.visibility = View.GONE
                binding.everyWeekSettings2.visibility = View.GONE

                val dayOptionsController = DayOptionsController(this)

                when {
                    // If a rule has both parts, BYMONTHDAY wins because it is checked first, and
                    // only its first value is shown.
                    selectedRecurrence.rule.hasPart(Part.BYMONTHDAY) -> {
                        binding.emDom.isActivated = true
                        binding.emDom.text = selectedRecurrence.rule.getByPart(Part.BYMONTHDAY)[0].toString()
                        binding.emDow.text = DateFormats.formatWeekday(selectedDate.dayOfWeek)
                    }
                    selectedRecurrence.rule.hasPart(Part.BYDAY) -> {
                        binding.emDow.isActivated = true
                        // Only the first BYDAY entry's weekday is shown, while the month-day
                        // button falls back to the selected date so either option has a label.
                        binding.emDow.text = DateFormats.formatWeekday(DateFormats.toJavaDayOfWeek(selectedRecurrence.rule.byDayPart[0].weekday))

                        binding.emDom.text = selectedDate.dayOfMonth.toString()
                    }
                    else -> {
                        binding.emDom.isActivated = true
                        binding.emDom.text = selectedDate.dayOfMonth.toString()
                        binding.emDow.text = DateFormats.formatWeekday(selectedDate.dayOfWeek)

                        // A monthly rule with no day part gets one from the selected date, so a
                        // date on the 17th writes BYMONTHDAY 17 into the rule.
                        setMonthDay(selectedDate.dayOfMonth)
                    }
                }

                binding.emDom.setOnClickListener(ToggleClickListener(dayOptionsController))
                binding.emDow.setOnClickListener(ToggleClickListener(dayOptionsController))
            }
            Freq.WEEKLY -> {
                // Weekly defaults use today's weekday rather than the selected date.
                val now = LocalDate.now()
                val weekdays = HashSet<DayOfWeek>()
                if (selectedRecurrence.rule.hasPart(Part.BYDAY)) {
                    for (weekday in selectedRecurrence.rule.byDayPart) {
                        weekdays.add(DateFormats.toJavaDayOfWeek(weekday.weekday))
                    }
                } else {
                    // A weekly rule without BYDAY gets today's weekday written into it, so the
                    // rule matches the one button pre-activated below.
                    selectedRecurrence.rule.byDayPart = listOf(WeekdayNum(0, DateFormats.toLibraryWeekday(now.dayOfWeek)))
                }
                if (weekdays.isEmpty()) {
                    weekdays.add(now.dayOfWeek)
                }

                binding.settings.visibility = View.VISIBLE
                binding.everyMonthSettings.visibility = View.GONE

                val weekdayOptionsController = WeekdayOptionsController(this, weekdays)
                binding.ewSu.setOnClickListener(ToggleClickListener(weekdayOptionsController))
                binding.ewSu.isActivated = weekdays.contains(DayOfWeek.SUNDAY)
                binding.ewSu.text = DateFormats.formatWeekday(DayOfWeek.SUNDAY)

                binding.ewMo.setOnClickListener(ToggleClickListener(weekdayOptionsController))
                binding.ewMo.isActivated = weekdays.contains(DayOfWeek.MONDAY)
                binding.ewMo.text = DateFormats.formatWeekday(DayOfWeek.MONDAY)

                binding.ewTu.setOnClickListener(ToggleClickListener(weekdayOptionsController))
                binding.ewTu.isActivated = weekdays.contains(DayOfWeek.TUESDAY)
                binding.ewTu.text = DateFormats.formatWeekday(DayOfWeek.TUESDAY)

                binding.ewWe.setOnClickListener(ToggleClickListener(weekdayOptionsController))
                binding.ewWe.isActivated = weekdays.contains(DayOfWeek.WEDNESDAY)
                binding.ewWe.text = DateFormats.formatWeekday(DayOfWeek.WEDNESDAY)

                binding.ewTh.setOnClickListener(ToggleClickListener(weekdayOptionsController))
                binding.ewTh.isActivated = weekdays.contains(DayOfWeek.THURSDAY)
                binding.ewTh.text = DateFormats.formatWeekday(DayOfWeek.THURSDAY)

                binding.ewFr.setOnClickListener(ToggleClickListener(weekdayOptionsController))
                binding.ewFr.isActivated = weekdays.contains(DayOfWeek.FRIDAY)
                binding.ewFr.text = DateFormats.formatWeekday(DayOfWeek.FRIDAY)

                binding.ewSa.setOnClickListener(ToggleClickListener(weekdayOptionsController))
                binding.ewSa.isActivated = weekdays.contains(DayOfWeek.SATURDAY)
                binding.ewSa.text = DateFormats.formatWeekday(DayOfWeek.SATURDAY)
            }
            // These frequencies have no per-day options, so the whole "on" section is hidden.
            Freq.YEARLY, Freq.DAILY, Freq.HOURLY -> {
                binding.on.visibility = View.GONE
            }
            else -> throw IllegalArgumentException("Invalid recurrence rule frequency -> ${selectedRecurrence.rule.freq}")
        }
        // Formatting the "every" string with an empty argument and trimming leaves just the label
        // text around the number.
        binding.every.text = getString(R.string.repeat_every_x, "").trim()
        binding.interval.text = selectedRecurrence.rule.interval.toString()
        binding.interval.setOnClickListener(OptionClickListener(0, this))

        // The seek bar holds the interval, and both the interval label and the frequency plural
        // are read from it.
        binding.intervalCounter.progress = selectedRecurrence.rule.interval
        binding.intervalCounter.setOnSeekBarChangeListener(object : SeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress below 1 is pushed back to 1 before the rule is written, so a zero
                // interval never reaches the rule.
                if (progress < 1) {
                    seekBar.progress = 1
                }
                selectedRecurrence.rule.interval = seekBar.progress
                updateUI()
            }
        })
        // The three stop options all write to one stopOn label; when a rule matches more than one,
        // the later branch's text wins (count over until over forever).
        binding.forever.isSelected = selectedRecurrence.rule.isInfinite
        binding.forever.setOnClickListener(OptionClickListener(1, this))
        if (binding.forever.isSelected) {
            binding.stopOn.setText(R.string.forever)
        }

        // Captured once here, this date becomes the earliest end date accepted by the date picker.
        val today = LocalDate.now()
        binding.onDate.isSelected = selectedRecurrence.rule.until != null
        binding.onDate.setOnClickListener(StopDateClickListener(this, today))
        if (binding.onDate.isSelected) {
            binding.stopOn.text = getString(R.string.stop_on_x, DateFormats.formatDate(selectedRecurrence.rule.until!!.toLocalDate(), FormatStyle.MEDIUM))
        }

        binding.afterXOccurrences.isSelected = selectedRecurrence.rule.count != null
        binding.afterXOccurrences.setOnClickListener(OptionClickListener(2, this))
        if (binding.afterXOccurrences.isSelected) {
            binding.stopOn.text = resources.getQuantityString(
                R.plurals.stop_after_x_occurrences,
                selectedRecurrence.rule.count!!, selectedRecurrence.rule.count
            )
        }

        binding.done.setOnClickListener(OptionClickListener(3, this))

        // Fills the frequency plural, which nothing above sets.
        updateUI()
        return binding.root
    }

    /**
     * Makes the rule repeat on one day of the month: BYDAY is set with no values, then BYMONTHDAY
     * is set to monthDay.
     */
    fun setMonthDay(monthDay: Int) {
        selectedRecurrence.rule.setByPart(Part.BYDAY)
        selectedRecurrence.rule.setByPart(Part.BYMONTHDAY, monthDay)
    }

    /**
     * Sticky, so a count posted while this fragment was stopped on the occurrence picker is still
     * delivered when it registers again in onStart.
     */
    @Subscribe(sticky = true)
    fun onOccurrencePickerEvent(event: OccurrencePickedEvent) {
        // 12003 is the id sent by the occurrence option, so events meant for other pickers are
        // ignored; removing the sticky event keeps it from being delivered again.
        if (event.eventId == 12003) {
            events.removeStickyEvent(event)

            selectedRecurrence.rule.count = event.count
            val stopOnText = resources.getQuantityString(
                R.plurals.stop_after_x_occurrences,
                selectedRecurrence.rule.count!!, selectedRecurrence.rule.count
            )
            Toast.makeText(context, stopOnText, Toast.LENGTH_SHORT).show()
            binding.stopOn.text = stopOnText
            binding.forever.isSelected = false
            binding.onDate.isSelected = false
            binding.afterXOccurrences.isSelected = true
        }
    }

    /**
     * Registration is tied to the started state, which comes after onCreateView, so the binding
     * exists whenever an event arrives.
     */
    override fun onStart() {
        super.onStart()
        events.register(this)
    }

    override fun onStop() {
        super.onStop()
        events.unregister(this)
    }

    /**
     * The plural is picked by the interval with an empty format argument and trimmed: an interval
     * of 3 on a weekly rule shows the "weeks" form for quantity 3, just the unit word.
     */
    fun updateUI() {
        binding.interval.text = binding.intervalCounter.progress.toString()
        binding.frequency.text = resources.getQuantityString(
            when (selectedRecurrence.rule.freq!!) {
                Freq.YEARLY -> R.plurals.years
                Freq.MONTHLY -> R.plurals.months
                Freq.WEEKLY -> R.plurals.weeks
                Freq.DAILY -> R.plurals.days
                Freq.HOURLY -> R.plurals.hours
                else -> throw IllegalArgumentException("Invalid recurrence rule frequency -> ${selectedRecurrence.rule.freq}")
            },
            binding.intervalCounter.progress, ""
        ).trim()
    }

    /**
     * The option codes are 0 for the interval label, 1 for forever, 2 for an occurrence count and
     * 3 for done.
     */
    private class OptionClickListener(private val option: Int, private val fragment: CustomRecurrencePickerFragment) : View.OnClickListener {

        override fun onClick(v: View?) {
            when (option) {
                0 -> {
                    // Raising the progress in code triggers the seek bar listener, which writes
                    // the new interval into the rule and refreshes the labels.
                    fragment.binding.intervalCounter.progress = fragment.binding.intervalCounter.progress + 1
                }
                1 -> {
                    Toast.makeText(fragment.context, R.string.forever, Toast.LENGTH_SHORT).show()
                    // Only the end date is cleared here.
                    fragment.selectedRecurrence.rule.until = null
                    fragment.binding.stopOn.setText(R.string.forever)
                    fragment.binding.forever.isSelected = true
                    fragment.binding.onDate.isSelected = false
                    fragment.binding.afterXOccurrences.isSelected = false
                }
                2 -> {
                    // The edited rule is written back into this fragment's own arguments, so when
                    // the view is created again on return, onCreateView parses the edits instead
                    // of the original rule.
                    fragment.requireArguments().putString(
                        "selected",
                        DateTimeUtils.formatRecurrence(fragment.selectedRecurrence)
                    )
                    val args = Bundle()
                    args.putInt("event-id", 12003)
                    // The occurrence picker starts from the current count, or from 1 when the rule
                    // has none.
                    args.putInt("selected", fragment.selectedRecurrence.rule.count ?: 1)
                    args.putString("date", DateTimeUtils.formatDate(fragment.selectedDate))
                    fragment.findNavController().navigate(
                        R.id.action_customRecurrencePickerFragment_to_occurrencePickerFragment,
                        args
                    )
                }
                3 -> {
                    // The event carries the id the caller passed in, so the caller can tell its
                    // own result apart.
                    fragment.events.post(
                        RecurrenceSelectedEvent(
                            fragment.requireArguments().getInt("event-id"),
                            fragment.selectedRecurrence
                        )
                    )
                    fragment.findNavController().popBackStack()
                }
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * today is the earliest end date the date dialog accepts.
     */
    private class StopDateClickListener(private val fragment: CustomRecurrencePickerFragment, private val today: LocalDate) : View.OnClickListener {

        override fun onClick(v: View?) {
            // The dialog opens on the current end date, or on today when the rule has none;
            // DatePickerDialog takes a zero-based month, hence the minus one.
            val stopOn = fragment.selectedRecurrence.rule.until?.toLocalDate() ?: LocalDate.now()
            val pickerDialog = DatePickerDialog(
                fragment.requireContext(), StopDateSetListener(this), stopOn.year,
                stopOn.monthValue - 1, stopOn.dayOfMonth
            )
            // The first day of the week comes from the user's preference, defaulting to the locale's
            pickerDialog.datePicker.firstDayOfWeek =
                DateFormats.toCalendarDayOfWeek(DayOfWeek.values()[PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context).getInt("pref_first_day_of_week", WeekFields.of(Locale.getDefault()).firstDayOfWeek.ordinal)])
            // The preference value is treated as a DayOfWeek ordinal (0 for Monday) and converted
            // to the constant the date picker expects.
            pickerDialog.show()
        }

        /**
         * Holds the click listener so it can reach both the fragment and the minimum date.
         */
        private class StopDateSetListener(private val listener: StopDateClickListener) : DatePickerDialog.OnDateSetListener {

            override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
                // DatePicker months are zero-based, so index 0 becomes January here.
                val endsOn = LocalDate.of(year, month + 1, dayOfMonth)
                // A date before the captured today is rejected with a message, and the rule and
                // the labels stay as they were.
                if (endsOn.isBefore(listener.today)) {
                    Toast.makeText(
                        listener.fragment.context,
                        listener.fragment.getString(R.string.date_must_be_greater_than_x, DateFormats.formatDate(listener.today, FormatStyle.MEDIUM)),
                        Toast.LENGTH_SHORT
                    ).show()
                    return
                }

                // The library's DateTime also takes a zero-based month, so the month is converted
                // back; these three arguments give a date with no time of day.
                listener.fragment.selectedRecurrence.rule.until =
                    DateTime(endsOn.year, endsOn.monthValue - 1, endsOn.dayOfMonth)
                val stopOnText = listener.fragment.getString(R.string.stop_on_x, DateFormats.formatDate(endsOn, FormatStyle.MEDIUM))
                Toast.makeText(listener.fragment.context, stopOnText, Toast.LENGTH_SHORT).show()
                listener.fragment.binding.stopOn.text = stopOnText
                listener.fragment.binding.forever.isSelected = false
                listener.fragment.binding.onDate.isSelected = true
                listener.fragment.binding.afterXOccurrences.isSelected = false
            }
        }
    }
}
