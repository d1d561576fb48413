/*
 * Handles a click on a weekday button: it adds or removes that day from the shared set, keeping at
 * least one. It then turns every selected day into a BYDAY entry and writes them into the picker's
 * reparsed rule. Finally it stores the rule as a periodic repeat and notifies the listener.
 */
package com.prilera.ui.picker.repeatpickerview

import android.view.View
import com.prilera.model.type.RepeatType
import dates.DateConverter
import org.dmfs.rfc5545.recur.RecurrenceRule
import rrule.RuleConverter
import java.time.DayOfWeek

/** Toggles a weekday button and writes the selected weekdays into the rule's BYDAY part. */
class WeekdayToggleHandler(
    private val days: MutableSet<DayOfWeek>,
    private val custom: RepeatPickerViewCustom
) : (View) -> Unit {
    override fun invoke(view: View) {
        val day = view.tag as DayOfWeek
        when {
            // at least one weekday always stays selected
            view.isActivated -> if (days.size > 1) {
                days.remove(day)
                view.isActivated = !view.isActivated
            }
            else -> {
                days.add(day)
                view.isActivated = !view.isActivated
            }
        }


        val byday = days.map {
            val weekday = DateConverter.toWeekDayType(it)
            // A position of 0 means no ordinal prefix, so each entry is a plain weekday such as MO
            // rather than 1MO.
            RecurrenceRule.WeekdayNum(0, weekday)
        }
        val rr = RecurrenceRule(RuleConverter.stripRrulePrefix(custom.repeat.rule))
        rr.setByDayPart(byday)
        custom.repeat = custom.repeat.copy(type = RepeatType.PERIODICALLY, rule = rr.toString())
        custom.onRepeatChangedListener?.invoke(custom.repeat)
    }
}
