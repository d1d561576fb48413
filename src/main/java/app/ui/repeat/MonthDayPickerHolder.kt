/*
 * Shows a grid of 31 day views for a recurrence rule's BYMONTHDAY part and keeps their activated
 * state in step with that rule. bindContent reads the current rule from the RepeatPagerView behind
 * the adapter. It either resets the rule to an empty month-day rule and passes it to
 * RepeatPagerView.updateRule, or loads the rule's month days into selectedDays, then marks each
 * view activated when its day is in the set. The init block runs once per holder: it gives every
 * day view a click listener built on one shared DialogAction and stores the view's day number in
 * its tag.
 */
package app.ui.repeat

import org.dmfs.rfc5545.recur.RecurrenceRule.Part
import org.dmfs.rfc5545.recur.RecurrenceRule
import app.ui.binding.MonthDayBinding
import integration.DialogAction
import app.picker2.PickerAdapter
import util.toRuleString

internal class MonthDayPickerHolder(private val adapter: PickerAdapter, val binding: MonthDayBinding) : PickerViewHolder(binding.root) {

  /**
   * Holds the days of month read from the rule on the last bind; every bindContent call clears and
   * refills it, then uses it to set the views' activated state.
   */
  val selectedDays = mutableSetOf<Int>()

  override fun bindContent() {
    // Clearing first keeps days from a previous bind of this recycled holder out of the result, so
    // when the rule is reset below the set stays empty and every day view ends up inactive.
    selectedDays.clear()

    val pager = adapter.source as RepeatPagerView
    val repeat = pager.picker.repeat
    // Parsing the string form gives a separate rule object, so the edits below reach the model
    // only through RepeatPagerView.updateRule.
    val rule = RecurrenceRule(repeat.rule.toRuleString())
    if (pager.ready) {
      // Switch the rule to month days: drop the weekday part, start with no days
      rule.setByDayPart(null)
      rule.setByPart(Part.BYMONTHDAY, emptyList())
      RepeatPagerView.updateRule(pager, rule)
    } else {
      // Because of the hasPart check, a rule without month days leaves the set empty. Values
      // outside 1 to 31, such as negative days, are kept in the set but match no view.
      if (rule.hasPart(Part.BYMONTHDAY)) {
        rule.getByPart(Part.BYMONTHDAY).forEach(selectedDays::add)
      }
    }

    // Each view gets an explicit true or false, which also clears activation left from an earlier
    // bind. For example, BYMONTHDAY=1,15 activates d1 and d15 and deactivates the other 29.
    binding.d1.isActivated = selectedDays.contains(1)
    binding.d2.isActivated = selectedDays.contains(2)
    binding.d3.isActivated = selectedDays.contains(3)
    binding.d4.isActivated = selectedDays.contains(4)
    binding.d5.isActivated = selectedDays.contains(5)
    binding.d6.isActivated = selectedDays.contains(6)
    binding.d7.isActivated = selectedDays.contains(7)
    binding.d8.isActivated = selectedDays.contains(8)
    binding.d9.isActivated = selectedDays.contains(9)
    binding.d10.isActivated = selectedDays.contains(10)
    binding.d11.isActivated = selectedDays.contains(11)
    binding.d12.isActivated = selectedDays.contains(12)
    binding.d13.isActivated = selectedDays.contains(13)
    binding.d14.isActivated = selectedDays.contains(14)
    binding.d15.isActivated = selectedDays.contains(15)
    binding.d16.isActivated = selectedDays.contains(16)
    binding.d17.isActivated = selectedDays.contains(17)
    binding.d18.isActivated = selectedDays.contains(18)
    binding.d19.isActivated = selectedDays.contains(19)
    binding.d20.isActivated = selectedDays.contains(20)
    binding.d21.isActivated = selectedDays.contains(21)
    binding.d22.isActivated = selectedDays.contains(22)
    binding.d23.isActivated = selectedDays.contains(23)
    binding.d24.isActivated = selectedDays.contains(24)
    binding.d25.isActivated = selectedDays.contains(25)
    binding.d26.isActivated = selectedDays.contains(26)
    binding.d27.isActivated = selectedDays.contains(27)
    binding.d28.isActivated = selectedDays.contains(28)
    binding.d29.isActivated = selectedDays.contains(29)
    binding.d30.isActivated = selectedDays.contains(30)
    binding.d31.isActivated = selectedDays.contains(31)
  }

  init {
    val pager  = adapter.source as RepeatPagerView
    val picker = pager.picker
    // One DialogAction is shared by all 31 listeners. The number passed with each listener is not
    // the day; the day itself is stored in the view's tag.
    val action = DialogAction(this, picker, pager, 5)
    // Each day view carries its day of month as tag
    binding.d1 .setOnClickListener(FunctionClickListener (action, 2));  binding.d1 .tag = 1
    binding.d2 .setOnClickListener(FunctionClickListener (action, 13)); binding.d2 .tag = 2
    binding.d3 .setOnClickListener(FunctionClickListener (action, 16)); binding.d3 .tag = 3
    binding.d4 .setOnClickListener(FunctionClickListener (action, 17)); binding.d4 .tag = 4
    binding.d5 .setOnClickListener(FunctionClickListener (action, 18)); binding.d5 .tag = 5
    binding.d6 .setOnClickListener(FunctionClickListener (action, 19)); binding.d6 .tag = 6
    binding.d7 .setOnClickListener(FunctionClickListener (action, 21)); binding.d7 .tag = 7
    binding.d8 .setOnClickListener(FunctionClickListener (action, 22)); binding.d8 .tag = 8
    binding.d9 .setOnClickListener(FunctionClickListener (action, 23)); binding.d9 .tag = 9
    binding.d10.setOnClickListener(FunctionClickListener (action, 20)); binding.d10.tag = 10
    binding.d11.setOnClickListener(FunctionClickListener (action, 24)); binding.d11.tag = 11
    binding.d12.setOnClickListener(FunctionClickListener (action, 25)); binding.d12.tag = 12
    binding.d13.setOnClickListener(FunctionClickListener (action, 26)); binding.d13.tag = 13
    binding.d14.setOnClickListener(FunctionClickListener (action, 27)); binding.d14.tag = 14
    binding.d15.setOnClickListener(FunctionClickListener (action, 28)); binding.d15.tag = 15
    // d16 and d17 are the only views given a FunctionInvokeListener; every other day uses
    // FunctionClickListener.
    binding.d16.setOnClickListener(FunctionInvokeListener(action, 1));  binding.d16.tag = 16
    binding.d17.setOnClickListener(FunctionInvokeListener(action, 0));  binding.d17.tag = 17
    binding.d18.setOnClickListener(FunctionClickListener (action, 0));  binding.d18.tag = 18
    binding.d19.setOnClickListener(FunctionClickListener (action, 1));  binding.d19.tag = 19
    binding.d20.setOnClickListener(FunctionClickListener (action, 3));  binding.d20.tag = 20
    binding.d21.setOnClickListener(FunctionClickListener (action, 4));  binding.d21.tag = 21
    binding.d22.setOnClickListener(FunctionClickListener (action, 5));  binding.d22.tag = 22
    binding.d23.setOnClickListener(FunctionClickListener (action, 6));  binding.d23.tag = 23
    binding.d24.setOnClickListener(FunctionClickListener (action, 7));  binding.d24.tag = 24
    binding.d25.setOnClickListener(FunctionClickListener (action, 8));  binding.d25.tag = 25
    binding.d26.setOnClickListener(FunctionClickListener (action, 9));  binding.d26.tag = 26
    binding.d27.setOnClickListener(FunctionClickListener (action, 10)); binding.d27.tag = 27
    binding.d28.setOnClickListener(FunctionClickListener (action, 11)); binding.d28.tag = 28
    binding.d29.setOnClickListener(FunctionClickListener (action, 12)); binding.d29.tag = 29
    binding.d30.setOnClickListener(FunctionClickListener (action, 14)); binding.d30.tag = 30
    binding.d31.setOnClickListener(FunctionClickListener (action, 15)); binding.d31.tag = 31
  }
}
