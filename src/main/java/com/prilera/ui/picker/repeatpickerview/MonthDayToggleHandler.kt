package com.prilera.ui.picker.repeatpickerview

import android.view.View
import com.prilera.model.type.RepeatType
import org.dmfs.rfc5545.recur.RecurrenceRule
import rrule.RuleConverter

/** Toggles a day-of-month button and writes the selected days into the rule's BYMONTHDAY part. */
class MonthDayToggleHandler(
    private val days: MutableSet<Int>,
    private val custom: RepeatPickerViewCustom
) : (View) -> Unit {
    override fun invoke(view: View) {
        val day = view.tag as Int
        when {
            // at least one day always stays selected
            view.isActivated -> if (days.size > 1) {
                days.remove(day)
                view.isActivated = !view.isActivated
            }
            else -> {
                days.add(day)
                view.isActivated = !view.isActivated
            }
        }


        // Re-parsing the current rule keeps its other parts; BYMONTHDAY is replaced by the whole
        // current set.
        val rr = RecurrenceRule(RuleConverter.stripRrulePrefix(custom.repeat.rule))
        rr.setByPart(RecurrenceRule.Part.BYMONTHDAY, days.toList())
        // Any toggle switches the type to PERIODICALLY before the listener is notified.
        custom.repeat = custom.repeat.copy(type = RepeatType.PERIODICALLY, rule = rr.toString())
        custom.onRepeatChangedListener?.invoke(custom.repeat)
    }
}
