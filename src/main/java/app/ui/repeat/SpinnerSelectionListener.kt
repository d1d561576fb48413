/*
 * Listens to one of the two spinners of a WeekdayPickerHolder: identifier 0 is the ordinal spinner
 * and any other value is the weekday spinner. On a change it reads the current rule from the
 * RepeatPickerViewCustom, clears its month days, sets its BYDAY part from both spinners and hands
 * the rule to RepeatPagerView.updateRule. Nothing is written while the other spinner is still on
 * its blank row 0.
 */
package app.ui.repeat

import org.dmfs.rfc5545.Weekday
import org.dmfs.rfc5545.recur.RecurrenceRule.Part
import org.dmfs.rfc5545.recur.RecurrenceRule.WeekdayNum
import org.dmfs.rfc5545.recur.RecurrenceRule
import android.view.View
import android.widget.AdapterView
import com.prilera.core.ui.picker.repeatpickerview.RepeatPickerViewCustom
import util.toRuleString

internal class SpinnerSelectionListener(
  private val owner     : WeekdayPickerHolder,
  private val picker    : RepeatPickerViewCustom,
  private val editor    : RepeatPagerView,
  private val identifier: Int
) : AdapterView.OnItemSelectedListener {

  private fun onEmptySelectionFirst(parent: AdapterView<*>?) {

  }

  private fun onEmptySelectionSecond(parent: AdapterView<*>?) {

  }

  override fun onItemSelected(
    parent: AdapterView<*>?,
    view  : View?,
    position: Int,
    id    : Long
  ) {
    when (identifier) {
      // Ordinal spinner changed: the weekday comes from the other spinner
      0 -> {
        with(owner.binding) {
          if (weekdaySpinner.selectedItemPosition != 0) {
            val id = weekdaySpinner.selectedItemPosition - 1
            // The rule is read again from the picker on each change, so every edit builds on
            // whatever the last update left.
            val rule = RecurrenceRule(picker.repeat.rule.toRuleString())
            rule.setByPart(Part.BYMONTHDAY, emptyList())
            var dayList: List<WeekdayNum>? = null
            // Choosing the blank row leaves dayList null, which drops the weekday part.
            if (position != 0) {
              // Positions 1 to 5 keep their number, and 6 ("last") becomes -1. For example, third
              // (3) with weekday position 2 gives WeekdayNum(3, Weekday.values()[1]).
              dayList = if (position in 1..5) listOf(WeekdayNum(position, Weekday.values()[id]))
                        else listOf(WeekdayNum(-1, Weekday.values()[id]))
            }
            rule.setByDayPart(dayList)
            RepeatPagerView.updateRule(editor, rule)
          }
        }
      }

      // Weekday spinner changed: the ordinal comes from the other spinner
      else -> {
        with(owner.binding) {
          if (ordinalSpinner.selectedItemPosition != 0) {
            val ord = ordinalSpinner.selectedItemPosition
            // Ordinal rows 1 to 5 keep their number and row 6 becomes -1, as in the other branch.
            // For example, ordinal row 6 with weekday row 3 gives WeekdayNum(-1,
            // Weekday.values()[2]).
            val idx = when (ord) {
              in 1..5 -> ordinalSpinner.selectedItemPosition
              else    -> -1
            }
            val rule = RecurrenceRule(picker.repeat.rule.toRuleString())
            rule.setByPart(Part.BYMONTHDAY, emptyList())
            var dayList: List<WeekdayNum>? = null
            if (position != 0) {
              // Weekday position 1 (Sunday) maps to Weekday.values()[0].
              dayList = listOf(WeekdayNum(idx, Weekday.values()[position - 1]))
            }
            rule.setByDayPart(dayList)
            RepeatPagerView.updateRule(editor, rule)
          }
        }
      }
    }
  }

  override fun onNothingSelected(parent: AdapterView<*>?) {
    // Both helpers have empty bodies, so losing the selection leaves the rule unchanged.
    when (identifier) {
      0    -> {
        onEmptySelectionFirst(parent)
      }
      else -> {
        onEmptySelectionSecond(parent)
      }
    }
  }
}
