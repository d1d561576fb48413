/*
 * Lets the user pick a custom reminder offset as a count of one unit (minutes, hours or days),
 * starting from the duration and unit given in the fragment arguments. The seek bar is the only
 * input: each change rebuilds selectedNotification as a negative Duration of that many units and
 * refreshes the labels through updateUI. The done button passes the current duration, tagged with
 * the caller's event-id argument, to events.h and then calls g on the nav controller.
 */
package io.dralatia.prilera.ui.picker.reminderpicker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.common.core.contract.EventsAware
import app.common.core.databinding.CustomNotificationPickerFragmentBinding
import app.common.core.support.SeekBarChangeListener
import app.common.core.ui.picker.event.SelectedNotificationEvent
import app.common.core.util.DateTimeUtils
import io.dralatia.prilera.R
import io.dralatia.prilera.model.UnitType
import java.time.Duration
import javax.inject.Inject
import kotlin.math.absoluteValue
import org.greenrobot.eventbus.EventBus

class CustomNotificationPickerFragment : Fragment(), EventsAware {
    @Inject
    lateinit var events: EventBus

    /**
     * Offset chosen so far. The listener stores it as a negative Duration, so 15 minutes becomes
     * -PT15M; the sign of the starting argument is ignored when the counter is first set.
     */
    private lateinit var selectedNotification: Duration
    private lateinit var selectedUnit: UnitType

    private lateinit var binding: CustomNotificationPickerFragmentBinding

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Both arguments are required. A null parse result or a missing unit fails at the !!, and
        // valueOf throws for a name that is not a UnitType.
        selectedNotification = DateTimeUtils.parseDuration(requireArguments().getString("selected"))!!
        selectedUnit = UnitType.valueOf(requireArguments().getString("unit")!!)

        binding = DataBindingUtil.inflate(inflater, R.layout.custom_notification_picker_fragment, container, false)
        binding.notifyMe.text = getString(R.string.notify_x, "").trim()

        // Tapping the number steps the counter up by one. The change goes through the same seek
        // bar listener as a drag.
        binding.number.setOnClickListener { binding.counter.progress += 1 }

        // The starting count uses the absolute value, so -PT2H with HOURS starts at 2. The max
        // caps the count at 59 minutes, 23 hours or 30 days.
        when (selectedUnit) {
            UnitType.MINUTES -> {
                binding.counter.progress = selectedNotification.toMinutes().toInt().absoluteValue
                binding.counter.max = 59
            }
            UnitType.HOURS -> {
                binding.counter.progress = selectedNotification.toHours().toInt().absoluteValue
                binding.counter.max = 23
            }
            UnitType.DAYS -> {
                binding.counter.progress = selectedNotification.toDays().toInt().absoluteValue
                binding.counter.max = 30
            }
        }
        // The listener is attached after the initial progress is set, so that assignment does not
        // overwrite the parsed selectedNotification.
        binding.counter.setOnSeekBarChangeListener(object : SeekBarChangeListener() {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Zero is not allowed. Setting progress to 1 re-enters this listener with 1, and
                // this call then reads the corrected progress below.
                if (progress < 1) {
                    seekBar.progress = 1
                }

                // Progress 3 in DAYS gives -P3D, an offset before the event.
                selectedNotification = when (selectedUnit) {
                    UnitType.MINUTES -> Duration.ofMinutes(-seekBar.progress.toLong())
                    UnitType.HOURS -> Duration.ofHours(-seekBar.progress.toLong())
                    UnitType.DAYS -> Duration.ofDays(-seekBar.progress.toLong())
                }
                updateUI()
            }
        })

        // If the counter was never moved, this passes the parsed argument unchanged.
        binding.done.setOnClickListener {
            events.h(
                    SelectedNotificationEvent(
                            eventId = requireArguments().getInt("event-id"),
                            selectedNotification = selectedNotification))
            NavHostFragment.findNavController(this).g()
        }

        updateUI()
        return binding.root
    }

    /**
     * The plural form is chosen from the absolute unit count of selectedNotification, and an empty
     * string fills the plural's format argument.
     */
    private fun updateUI() {
        binding.number.text = binding.counter.progress.toString()

        when (selectedUnit) {
            UnitType.MINUTES -> {
                binding.frequency.text = getString(R.string.x_before, resources.getQuantityString(R.plurals.minutes,
                        selectedNotification.toMinutes().toInt().absoluteValue, ""))
            }
            UnitType.HOURS -> {
                binding.frequency.text = getString(R.string.x_before, resources.getQuantityString(R.plurals.hours,
                        selectedNotification.toHours().toInt().absoluteValue, ""))
            }
            UnitType.DAYS -> {
                binding.frequency.text = getString(R.string.x_before, resources.getQuantityString(R.plurals.days,
                        selectedNotification.toDays().toInt().absoluteValue, ""))
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
