/*
 * Handles a click on an hour button: it adds or removes that hour from the shared set, keeping at
 * least one, then reparses the picker's current rule, replaces its BYHOUR list, stores it back as
 * a periodic repeat and notifies the listener.
 */
package com.prilera.ui.picker.repeatpickerview

import android.view.View
import com.prilera.model.type.RepeatType
import org.dmfs.rfc5545.recur.RecurrenceRule
import rrule.RuleConverter

/** Toggles an hour button and writes the selected hours into the rule's BYHOUR part. */
class HourToggleHandler(
    private val hours: MutableSet<Int>,
    private val custom: RepeatPickerViewCustom
) : (View) -> Unit {
    override fun invoke(view: View) {
        // The view's tag must hold an Int hour, or the cast throws.
        val hour = view.tag as Int
        when {
            // at least one hour always stays selected
            view.isActivated -> if (hours.size > 1) {
                hours.remove(hour)
                view.isActivated = !view.isActivated
            }
            else -> {
                hours.add(hour)
                view.isActivated = !view.isActivated
            }
        }
        val rr = RecurrenceRule(RuleConverter.stripRrulePrefix(custom.repeat.rule))
        rr.setByPart(RecurrenceRule.Part.BYHOUR, hours.toList())
        // Pinning BYMINUTE to 0 makes each chosen hour fire on the hour; hours {8, 20} give
        // BYHOUR=8,20;BYMINUTE=0.
        rr.setByPart(RecurrenceRule.Part.BYMINUTE, listOf(0))
        custom.repeat = custom.repeat.copy(type = RepeatType.PERIODICALLY, rule = rr.toString())
        custom.onRepeatChangedListener?.invoke(custom.repeat)
    }
}
