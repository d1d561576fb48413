package app.ui.repeat

import K9.b_2
import M9.X_2
import M9.Z_2
import M9.a0_2
import android.view.View
import android.widget.AdapterView
import com.prilera.core.ui.picker.repeatpickerview.RepeatPickerViewCustom
import util.toRuleString

/**
 * Listens to one spinner of WeekdayPickerHolder: identifier 0 is the ordinal spinner, anything
 * else the weekday spinner.
 */
internal class SpinnerSelectionListener(
  private val owner     : WeekdayPickerHolder,
  private val picker    : RepeatPickerViewCustom,
  private val editor    : RepeatPagerView,
  private val identifier: Int
) : AdapterView.OnItemSelectedListener {

  private fun onEmptySelectionFirst(p0: AdapterView<*>?) {

  }

  private fun onEmptySelectionSecond(p0: AdapterView<*>?) {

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
          // Nothing is written while the weekday spinner is blank (position 0).
          if (weekdaySpinner.selectedItemPosition != 0) {
            val id = weekdaySpinner.selectedItemPosition - 1
            val rule = a0_2(picker.repeat.rule.toRuleString())
            rule.h(X_2.BYMONTHDAY, emptyList())
            var dayList: List<Z_2>? = null
            if (position != 0) {
              // Positions 1 to 5 keep their number, and 6 ("last") becomes -1. For example, third
              // (3) with weekday position 2 gives Z_2(3, b_2.values()[1]).
              dayList = if (position in 1..5) listOf(Z_2(position, b_2.values()[id]))
                        else listOf(Z_2(-1, b_2.values()[id]))
            }
            rule.g(dayList)
            editor.updateRule(rule)
          }
        }
      }

      // Weekday spinner changed: the ordinal comes from the other spinner
      else -> {
        with(owner.binding) {
          // Nothing is written while the ordinal spinner is blank.
          if (ordinalSpinner.selectedItemPosition != 0) {
            val ord = ordinalSpinner.selectedItemPosition
            val idx = when (ord) {
              in 1..5 -> ordinalSpinner.selectedItemPosition
              else    -> -1
            }
            val rule = a0_2(picker.repeat.rule.toRuleString())
            rule.h(X_2.BYMONTHDAY, emptyList())
            var dayList: List<Z_2>? = null
            if (position != 0) {
              // Weekday position 1 (Sunday) maps to b_2.values()[0].
              dayList = listOf(Z_2(idx, b_2.values()[position - 1]))
            }
            rule.g(dayList)
            editor.updateRule(rule)
          }
        }
      }
    }
  }

  /**
   * Both branches reach empty functions, so a cleared spinner leaves the rule unchanged.
   */
  override fun onNothingSelected(p0: AdapterView<*>?) {
    when (identifier) {
      0    -> {
        onEmptySelectionFirst(p0)
      }
      else -> {
        onEmptySelectionSecond(p0)
      }
    }
  }
}
