/*
 * Lets the user choose how far ahead to snooze an alarm: a seek bar count combined with a minutes,
 * hours or days unit gives a target time counted from now. The alarm comes from the fragment
 * arguments, read the same way the activity reads its intent. Each progress change or unit switch
 * runs updateUI, which recomputes selectedDateTime and refreshes the count, unit label and date
 * text. Saving passes that time and the alarm to the view model's snooze, then posts a
 * NavigateBackEvent.
 */
package com.prilera.core.ui.picker.snoozepicker

import android.os.Build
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
import events.NavigateBackEvent
import com.prilera.R
import com.prilera.model.XAlarm
import app.di3.ContentFragment
import databinding.SnoozePickerBinding
import app.datetime.DateFormats
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.launch
import logging.Logger
import app.analytics.AuthAnalytics
import tracking.logEvent
import app.viewmodel.ServiceViewModel
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import javax.inject.Inject

@Keep
class SnoozePickerFragment :
    Fragment(),
    ContentFragment {

    /**
     * These fields must be injected before onCreateView, which logs through analytics right away.
     */
    @Inject
    lateinit var analytics: AuthAnalytics

    @Inject
    lateinit var events: EventBus

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    /**
     * Created lazily through the injected factory on first access, so factory must be set before
     * vm is first used.
     */
    val vm: ServiceViewModel by viewModels { factory }

    private var _binding: SnoozePickerBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws
     * because _binding is null.
     */
    private val binding: SnoozePickerBinding
        get() = _binding!!
    /**
     * Only posts the event on the injected bus; the actual navigation is left to its subscribers.
     */
    fun dismiss() = events.post(NavigateBackEvent())

    /**
     * Read on first access, which happens on save; requireArguments throws if no arguments were
     * set, and a missing alarm throws through the assertion.
     */
    val alarm: XAlarm by lazy {
        val bundle = requireArguments()
        (
            when {
                Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU ->
                    try {
                        bundle.getParcelable("alarm", XAlarm::class.java)
                    } catch (e: NullPointerException) {
                        // The typed lookup can throw; fall back to the untyped one
                        val log = Logger.tree
                        log.prepare()
                        log.e(e, "Error extracting parcelable")
                        bundle.getParcelable<XAlarm>("alarm")
                    }
                else -> bundle.getParcelable<XAlarm>("alarm")
            }
            )!!
    }

    private var selectedUnit = ChronoUnit.MINUTES
    /**
     * Replaced by updateUI as soon as the view sets its initial progress.
     */
    private var selectedDateTime = LocalDateTime.now()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        analytics.logEvent("snooze_picker_enter")
        _binding = SnoozePickerBinding.inflate(inflater, container, false)

        val onUnitClick = View.OnClickListener { onUnitClick(it) }

        // Tapping the count adds one; the seek bar clamps at its max, and any real change reaches
        // updateUI through the listener.
        binding.progressView.setOnClickListener { onIncrementClick(it) }

        // The listener is attached before the initial progress of 5 is set below, so that
        // assignment fires it and fills the labels and selectedDateTime.
        binding.seekBar.setOnSeekBarChangeListener(
            object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                    updateUI()
                }

                override fun onStartTrackingTouch(seekBar: SeekBar?) = Unit

                override fun onStopTrackingTouch(seekBar: SeekBar?) = Unit
            }
        )

        binding.minutesView.apply {
            isSelected = true
            binding.seekBar.progress = 5
            setOnClickListener(onUnitClick)
        }

        binding.hoursView.setOnClickListener(onUnitClick)
        binding.daysView.setOnClickListener(onUnitClick)
        binding.saveView.setOnClickListener { onSaveClick(it) }

        return binding.root
    }

    /**
     * Exit is logged once per fragment instance, while enter is logged on every view creation.
     */
    override fun onDestroy() {
        analytics.logEvent("snooze_picker_exit")
        super.onDestroy()
    }

    /**
     * Progress is reset to the unit's default before max changes, and updateUI is called directly
     * because an unchanged value fires no listener: switching from hours to days keeps progress at
     * 1 yet must still recompute the date.
     */
    private fun onUnitClick(v: View) {
        binding.minutesView.isSelected = false
        binding.hoursView.isSelected = false
        binding.daysView.isSelected = false
        v.isSelected = true
        when (v.id) {
            R.id.minutes_view -> {
                selectedUnit = ChronoUnit.MINUTES
                binding.seekBar.progress = 5
                binding.seekBar.max = MAX_MINUTES
                updateUI()
            }
            R.id.hours_view -> {
                selectedUnit = ChronoUnit.HOURS
                binding.seekBar.progress = 1
                binding.seekBar.max = MAX_HOURS
                updateUI()
            }
            R.id.days_view -> {
                selectedUnit = ChronoUnit.DAYS
                binding.seekBar.progress = 1
                binding.seekBar.max = MAX_DAYS
                updateUI()
            }
            else -> throw IllegalArgumentException("Illegal id -> ${v.id}")
        }
    }

    /**
     * Example: unit HOURS, progress 3 and now at 10:15 give selectedDateTime 13:15, with the label
     * taken from the alert_hours plural for 3.
     */
    fun updateUI() {
        // Taken fresh on each call, so the target is relative to the last UI update, not to the
        // save tap.
        val now = LocalDateTime.now()

        binding.progressView.text = binding.seekBar.progress.toString()

        // Only MINUTES, HOURS and DAYS are ever assigned; any other unit throws.
        when (selectedUnit) {
            ChronoUnit.MINUTES -> {
                binding.quantityView.text = resources.getQuantityString(R.plurals.alert_minutes, binding.seekBar.progress, "")
                selectedDateTime = now.plusMinutes(binding.seekBar.progress.toLong())
                binding.dateView.text = DateFormats.formatDateTime(selectedDateTime)
            }
            ChronoUnit.HOURS -> {
                binding.quantityView.text = resources.getQuantityString(R.plurals.alert_hours, binding.seekBar.progress, "")
                selectedDateTime = now.plusHours(binding.seekBar.progress.toLong())
                binding.dateView.text = DateFormats.formatDateTime(selectedDateTime)
            }
            ChronoUnit.DAYS -> {
                binding.quantityView.text = resources.getQuantityString(R.plurals.alert_days, binding.seekBar.progress, "")
                selectedDateTime = now.plusDays(binding.seekBar.progress.toLong())
                binding.dateView.text = DateFormats.formatDateTime(selectedDateTime)
            }
            else -> throw IllegalArgumentException("Invalid unit -> $selectedUnit")
        }
    }

    private fun onIncrementClick(v: View) {
        binding.seekBar.progress += 1
    }

    private fun onSaveClick(v: View) {
        // Runs in lifecycleScope, so the coroutine is cancelled if the fragment is destroyed
        // first; dismiss happens only after snooze returns normally.
        lifecycleScope.launch {
            vm.snooze(alarm, selectedDateTime)

            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding lets the views be released while the fragment itself lives on.
        _binding = null
    }

    companion object {
        private const val MIN_VALUE = 1
        /**
         * Seek bar maxima applied on each unit switch.
         */
        private const val MAX_MINUTES = 59
        private const val MAX_HOURS = 23
        private const val MAX_DAYS = 29
    }
}
