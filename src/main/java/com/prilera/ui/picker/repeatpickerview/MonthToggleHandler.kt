/*
 * Handles a click on a month button: it adds or removes that month from the shared set, keeping at
 * least one, then rewrites the BYMONTH part of the picker's current rule and marks the repeat as
 * periodic.
 */
package com.prilera.ui.picker.repeatpickerview

import android.view.View
import com.prilera.model.type.RepeatType
import org.dmfs.rfc5545.recur.RecurrenceRule
import rrule.RuleConverter
import java.time.Month

/** Toggles a month button and writes the selected months into the rule's BYMONTH part. */
class MonthToggleHandler(
    private val months: MutableSet<java.time.Month>,
    private val custom: RepeatPickerViewCustom
) : (View) -> Unit {
    override fun invoke(view: View) {
        val month = view.tag as java.time.Month
        when {
            // at least one month always stays selected
            view.isActivated -> if (months.size > 1) {
                months.remove(month)
                view.isActivated = !view.isActivated
            }
            else -> {
                months.add(month)
                view.isActivated = !view.isActivated
            }
        }


        val rr = RecurrenceRule(RuleConverter.stripRrulePrefix(custom.repeat.rule))
        // Month.value is 1-based, so JANUARY becomes 1 and DECEMBER 12, the numbering BYMONTH
        // uses.
        rr.setByPart(RecurrenceRule.Part.BYMONTH, months.map { it.value })
        custom.repeat = custom.repeat.copy(type = RepeatType.PERIODICALLY, rule = rr.toString())
        custom.onRepeatChangedListener?.invoke(custom.repeat)
    }
}
