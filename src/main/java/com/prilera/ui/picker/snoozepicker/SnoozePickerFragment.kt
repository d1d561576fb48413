/*
 * Lets the user pick how long to postpone an alarm, then snoozes it. A unit button (minutes, hours
 * or days) sets the seek bar's range. Each progress change runs updateUI, which adds the count to
 * the current time to get selectedDateTime and shows it. Tapping snooze stores that moment through
 * the view model's repository, enqueues the alarm and sync workers, shows a confirmation and posts
 * a DismissEvent. events and factory must be assigned before a snooze runs.
 */
package com.prilera.ui.picker.snoozepicker

import activity.DismissEvent
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.prilera.model.XAlarm
import com.prilera.worker.AlarmWorker
import com.prilera.worker.SyncWorker
import databinding.SnoozePickerFragmentBinding
import app.di.PremiumPage
import io.dralatia.prilera.R
import java.time.LocalDateTime
import java.time.format.FormatStyle
import java.time.temporal.ChronoUnit.DAYS
import java.time.temporal.ChronoUnit.HOURS
import java.time.temporal.ChronoUnit.MINUTES
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import app.render.DateTimeFormats
import app.render.ErrorNotifier
import utils.SeekBarListener
import app.viewmodel.CountViewModel

@Keep
class SnoozePickerFragment : Fragment(), PremiumPage {

    lateinit var events: EventBus

    lateinit var factory: ViewModelProvider.Factory
    private val vm by viewModels<CountViewModel> { factory }

    private lateinit var binding: SnoozePickerFragmentBinding

    /**
     * Expects the alarm that SnoozePickerActivity places in the arguments. A missing entry throws
     * on first access.
     */
    private val alarm by lazy {
        requireArguments().getParcelable<XAlarm>("alarm")!!
    }

    private var selectedUnit = MINUTES
    /**
     * Each updateUI call recomputes this from the clock at that moment, so a snooze uses the time
     * of the last UI update, not the time of the tap.
     */
    private var selectedDateTime = LocalDateTime.now()!!

    private fun dismiss() {
        events.post(DismissEvent())
    }

    private fun onSnoozeClick(v: View) {
        lifecycleScope.launch {
            // Seconds and nanoseconds are dropped, so 10:20:37.5 becomes 10:20:00. The
            // confirmation text still formats the unrounded selectedDateTime.
            val fixedDatetime =
                selectedDateTime
                    .withSecond(0)
                    .withNano(0)
            vm.repository.snooze(alarm, fixedDatetime)
            AlarmWorker.enqueue(requireContext())
            SyncWorker.enqueue(requireContext())
            ErrorNotifier.show(
                context,
                getString(
                    R.string.snoozed_until_x,
                    DateTimeFormats.formatDateTime(selectedDateTime, FormatStyle.MEDIUM, true),
                ),
            )
            dismiss()
        }
    }

    private fun onIncrementClick(v: View) {
        // SeekBar caps progress at its max, so a tap at the top value changes nothing. Any other
        // tap reaches onProgressChanged and then updateUI.
        binding.counter.progress += 1
    }

    private fun onUnitClick(v: View) {
        // Exactly one unit button stays selected: all three are cleared, then the tapped one is
        // marked.
        binding.minutes.isSelected = false
        binding.hours.isSelected = false
        binding.days.isSelected = false
        v.isSelected = true

        when (v.id) {
            R.id.minutes -> {
                selectedUnit = MINUTES
                // Each unit resets the count, to 5 for minutes and 1 for the others. The max then
                // caps it at 59 minutes, 23 hours or 29 days.
                binding.counter.progress = 5
                binding.counter.max = MAX_MINUTES
                updateUI()
            }
            R.id.hours -> {
                selectedUnit = HOURS
                binding.counter.progress = MIN_VALUE
                binding.counter.max = MAX_HOURS
                updateUI()
            }
            R.id.days -> {
                selectedUnit = DAYS
                binding.counter.progress = MIN_VALUE
                binding.counter.max = MAX_DAYS
                updateUI()
            }
            else -> throw IllegalArgumentException("Illegal id -> ${v.id}")
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateUI() {
        // At 10:15 with hours selected and progress 3, selectedDateTime becomes 13:15. With days
        // and progress 2, it becomes 10:15 two days later.
        val now = LocalDateTime.now()

        binding.number.text = binding.counter.progress.toString()

        when (selectedUnit) {
            MINUTES -> {
                binding.frequency.text =
                    resources.getQuantityString(R.plurals.minutes, binding.counter.progress, "")

                selectedDateTime = now.plusMinutes(binding.counter.progress.toLong())
                binding.prettyPrinted.text =
                    DateTimeFormats.formatDateTime(selectedDateTime, FormatStyle.MEDIUM, true)
            }
            HOURS -> {
                binding.frequency.text =
                    resources.getQuantityString(R.plurals.hours, binding.counter.progress, "")

                selectedDateTime = now.plusHours(binding.counter.progress.toLong())
                binding.prettyPrinted.text =
                    DateTimeFormats.formatDateTime(selectedDateTime, FormatStyle.MEDIUM, true)
            }
            DAYS -> {
                binding.frequency.text =
                    resources.getQuantityString(R.plurals.days, binding.counter.progress, "")

                selectedDateTime = now.plusDays(binding.counter.progress.toLong())
                binding.prettyPrinted.text =
                    DateTimeFormats.formatDateTime(selectedDateTime, FormatStyle.MEDIUM, true)
            }
            else -> throw IllegalArgumentException("Invalid unit -> $selectedUnit")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding =
            SnoozePickerFragmentBinding.inflate(
                inflater,
                container,
                false,
            )

        // One listener serves all three unit buttons. onUnitClick tells them apart by view id and
        // throws on any other id.
        val unitClickListener = View.OnClickListener { onUnitClick(it) }

        // Tapping the number bumps the counter by one
        binding.number.setOnClickListener { onIncrementClick(it) }

        var listener = object : SeekBarListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Keeps the count at 1 or more. The reassignment fires this callback again with
                // the corrected value.
                if (progress < MIN_VALUE) seekBar.progress = MIN_VALUE
                updateUI()
            }
        }
        binding.counter.setOnSeekBarChangeListener(listener)

        binding.minutes.isSelected = true
        binding.counter.progress = 5
        binding.minutes.setOnClickListener(unitClickListener)
        binding.hours.setOnClickListener(unitClickListener)
        binding.days.setOnClickListener(unitClickListener)

        binding.snooze.setOnClickListener { onSnoozeClick(it) }
        return binding.root
    }

    companion object {
        /**
         * Counter ranges run from MIN_VALUE to the unit's maximum. The seek bar max and the check
         * in onProgressChanged enforce them.
         */
        private const val MIN_VALUE = 1
        private const val MAX_MINUTES = 59
        private const val MAX_HOURS = 23
        private const val MAX_DAYS = 29
    }
}
