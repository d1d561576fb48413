/*
 * Toggles a weekday or month button and writes the whole selection into the picker's recurrence
 * rule. With type 0 the clicked view's tag must be a DayOfWeek and the selection becomes the BYDAY
 * part; any other type expects a Month tag and sets BYMONTH. The shared selected set has to mirror
 * which views are activated, since membership is flipped from the view's state before that state
 * is toggled. Each click parses the current rule, replaces one part, stores the copy as
 * PERIODICALLY and notifies the picker's listener.
 */
package app.ui.repeat

import android.view.View
import app.datetime.DateFormats
import com.prilera.core.ui.picker.repeatpickerview.RepeatPickerViewCustom
import com.prilera.model.type.RepeatType
import java.time.DayOfWeek
import java.time.Month
import java.util.LinkedHashSet
import org.dmfs.rfc5545.recur.RecurrenceRule.Part
import org.dmfs.rfc5545.recur.RecurrenceRule.WeekdayNum
import org.dmfs.rfc5545.recur.RecurrenceRule
import util.toRuleString

internal class RepeatDaySelectListener(private val selected: LinkedHashSet<Any>,
                                       private val picker: RepeatPickerViewCustom,
                                       private val type: Int) : (Any?) -> Unit {
  override fun invoke(s: Any?) {
    when (type) {
      0 -> {
        val v = s as View
        @Suppress("UNCHECKED_CAST") val dow = v.tag as DayOfWeek
        if (v.isActivated) {
          selected.remove(dow)
        } else {
          selected.add(dow)
        }
        v.isActivated = !v.isActivated

        val repeat = picker.repeat.copy(
          type = RepeatType.PERIODICALLY,
          rule = RecurrenceRule(picker.repeat.rule.toRuleString()).also {
            // Position 0 gives a bare weekday such as MO rather than 1MO, and list order follows
            // the set's insertion order, so a re-selected day moves to the end.
            val weekDays = selected.map { day -> WeekdayNum(0, DateFormats.toWeekDay(day as DayOfWeek)) }
            it.setByDayPart(weekDays)
          }.toString()
        )

        picker.repeat = repeat
        picker.onRepeatChangedListener?.invoke(repeat)
      }
      else -> {
        val v = s as View
        @Suppress("UNCHECKED_CAST") val doy = v.tag as Month
        if (v.isActivated) {
          selected.remove(doy)
        } else {
          selected.add(doy)
        }
        v.isActivated = !v.isActivated

        val repeat = picker.repeat.copy(
          type = RepeatType.PERIODICALLY,
          rule = RecurrenceRule(picker.repeat.rule.toRuleString()).also {
            // Month.value is one-based: JANUARY gives 1 and DECEMBER gives 12.
            val months = selected.map { month -> (month as Month).value }
            it.setByPart(Part.BYMONTH, months)
          }.toString()
        )

        picker.repeat = repeat
        picker.onRepeatChangedListener?.invoke(repeat)
      }
    }
  }
}
