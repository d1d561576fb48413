/*
 * Turns clicks in the snooze picker into changes on a SnoozePickerFragment, picking its behaviour
 * from an integer action code set at construction. Codes 0 and 3 switch the fragment's snoozeMode
 * and rebind it, code 1 steps the counter, and code 2 sends the current snoozeTime. Every branch
 * casts target to SnoozePickerFragment and reads its binding, so the fragment's view must already
 * exist when a click arrives.
 */
package io.dralatia.prilera.ui.picker.snoozepicker

import android.view.View
import app.ui.picker.snooze.SnoozeModeChanged
import app.ui.picker.snooze.SnoozeRequestEvent
import io.dralatia.prilera.R
import io.dralatia.prilera.model.UnitType

/**
 * The fragment registers code 0 on the custom button, 1 on the number view, 2 on confirm and 3 on
 * the four unit chips; any other code reaches the final else and throws.
 */
class SnoozeClickListener(private val action: Int, private val target: Any) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val fragment = target as SnoozePickerFragment
                fragment.snoozeMode = SnoozePickerFragment.SnoozeMode.USER_SELECTED
                fragment.binding.bindSnoozeMode(SnoozeModeChanged(fragment.snoozeMode))
            }

            // SeekBar clamps progress to its max, so a tap at 59 minutes changes nothing; a real
            // change fires the fragment's progress listener, which refreshes the labels and
            // snoozeTime.
            1 -> SnoozePickerFragment.getBinding(target as SnoozePickerFragment).counter.let {
                it.progress = it.progress + 1
            }

            2 -> {
                val fragment = target as SnoozePickerFragment
                // Sends whatever snoozeTime updateSnoozeTime last computed, with the event id from
                // the fragment's arguments.
                fragment.events.e(SnoozeRequestEvent(fragment.requireArguments().getInt("event-id"), fragment.snoozeTime))
            }

            3 -> {
                val fragment = target as SnoozePickerFragment
                SnoozePickerFragment.getBinding(fragment).let { binding ->
                    binding.dateTime.isSelected = false
                    binding.minutes.isSelected = false
                    binding.hours.isSelected = false
                    binding.days.isSelected = false
                    // The chips act as a single choice: all four are cleared, then only the
                    // clicked view is marked.
                    v.isSelected = true
                    when (v.id) {
                        R.id.minutes -> {
                            // unitType is set before the counter changes because each progress
                            // change calls updateSnoozeTime, which reads it.
                            fragment.unitType = UnitType.MINUTES
                            fragment.snoozeMode = SnoozePickerFragment.SnoozeMode.USER_SELECTED
                            fragment.binding.bindSnoozeMode(SnoozeModeChanged(fragment.snoozeMode))
                            binding.counter.let {
                                it.progress = 5
                                it.max = 59
                                // Called explicitly because setting an unchanged progress fires no
                                // listener; going from hours at 1 to days at 1 would otherwise
                                // leave snoozeTime in hours.
                                SnoozePickerFragment.updateSnoozeTime(fragment)
                            }
                        }

                        R.id.hours -> {
                            fragment.unitType = UnitType.HOURS
                            fragment.snoozeMode = SnoozePickerFragment.SnoozeMode.USER_SELECTED
                            fragment.binding.bindSnoozeMode(SnoozeModeChanged(fragment.snoozeMode))
                            binding.counter.let {
                                it.progress = 1
                                it.max = 23
                                SnoozePickerFragment.updateSnoozeTime(fragment)
                            }
                        }

                        R.id.days -> {
                            fragment.unitType = UnitType.DAYS
                            fragment.snoozeMode = SnoozePickerFragment.SnoozeMode.USER_SELECTED
                            fragment.binding.bindSnoozeMode(SnoozeModeChanged(fragment.snoozeMode))
                            binding.counter.let {
                                it.progress = 1
                                it.max = 29
                                SnoozePickerFragment.updateSnoozeTime(fragment)
                            }
                        }

                        R.id.date_time -> {
                            // With unitType null, later counter changes fall into
                            // updateSnoozeTime's empty else branch, so snoozeTime keeps its last
                            // value.
                            fragment.unitType = null
                            fragment.snoozeMode = SnoozePickerFragment.SnoozeMode.PREDEFINED
                            fragment.binding.bindSnoozeMode(SnoozeModeChanged(fragment.snoozeMode))
                        }

                        else -> throw IllegalArgumentException("Illegal id -> " + v.id)
                    }
                }
            }

            else -> throw NullPointerException()
        }
    }
}
