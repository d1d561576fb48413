/*
 * Shows two spinners, one for the ordinal and one for the weekday, that edit the BYDAY part of a
 * recurrence rule. bindContent resets both spinners, then either clears the rule's weekday and
 * month-day parts through RepeatPagerView.updateRule or restores the spinners from the rule's
 * first BYDAY entry. Only after that does it reattach the two SpinnerSelectionListeners built in
 * init. The spinner rows match the listener's mapping: ordinal rows 1 to 5 are first to fifth, row
 * 6 is last, and weekday rows 1 to 7 are Sunday to Saturday.
 */
package app.ui.repeat

import org.dmfs.rfc5545.recur.RecurrenceRule.Part
import org.dmfs.rfc5545.recur.RecurrenceRule
import android.widget.ArrayAdapter
import com.prilera.R
import app.picker2.PickerAdapter
import app.ui.binding.MonthWeekdayBinding
import util.toRuleString
import java.time.DayOfWeek
import java.time.format.TextStyle
import java.util.Locale

internal class WeekdayPickerHolder(private val adapter: PickerAdapter, val binding: MonthWeekdayBinding) : PickerViewHolder(binding.root) {

  private val ordinalListener: SpinnerSelectionListener
  private val weekdayListener: SpinnerSelectionListener

  override fun bindContent() {
    // Detach the listeners so that restoring the selection does not edit the rule
    binding.ordinalSpinner.onItemSelectedListener = null
    binding.weekdaySpinner.onItemSelectedListener = null

    // Both spinners start on blank row 0, which is what remains when the rule has no BYDAY part or
    // is reset.
    binding.ordinalSpinner.setSelection(0)
    binding.weekdaySpinner.setSelection(0)
    val pager = adapter.source as RepeatPagerView
    val repeat = pager.picker.repeat
    val rule = RecurrenceRule(repeat.rule.toRuleString())
    if (pager.ready) {
      rule.setByDayPart(null)
      rule.setByPart(Part.BYMONTHDAY, emptyList())
      RepeatPagerView.updateRule(pager, rule)
    } else {
      if (rule.hasPart(Part.BYDAY)) {
        // Only the first BYDAY entry is shown. A position outside 1 to 5, such as -1 for last,
        // selects row 6. The weekday selects the row one past its ordinal, so ordinal 0 selects
        // row 1.
        val byDay = rule.byDayPart.first()
        binding.ordinalSpinner.setSelection(if (byDay.pos in 1..5) byDay.pos else 6)
        binding.weekdaySpinner.setSelection((byDay.weekday?.ordinal ?: 0) + 1)
      }
    }
    binding.ordinalSpinner.onItemSelectedListener = ordinalListener
    binding.weekdaySpinner.onItemSelectedListener = weekdayListener
  }

  init {
    val pager = adapter.source as RepeatPagerView
    // Both listeners are created once and share the pager and its picker; 0 marks the ordinal
    // spinner's listener and 1 the weekday spinner's.
    ordinalListener = SpinnerSelectionListener(this, pager.picker, pager, 0)
    weekdayListener = SpinnerSelectionListener(this, pager.picker, pager, 1)

    val ordinalAdapter = ArrayAdapter<String>(pager.context, R.layout.simple_spinner_item)
    with (ordinalAdapter) {
      // Row 0 is blank, so either spinner can show no choice; the listener then skips the update
      // or clears BYDAY.
      add("")
      add(pager.context.getString(R.string.repeat_first))
      add(pager.context.getString(R.string.repeat_second))
      add(pager.context.getString(R.string.repeat_third))
      add(pager.context.getString(R.string.repeat_fourth))
      add(pager.context.getString(R.string.repeat_fifth))
      add(pager.context.getString(R.string.repeat_last))
      setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
      binding.ordinalSpinner.adapter = this
    }

    val weekdayAdapter = ArrayAdapter<String>(pager.context, R.layout.simple_spinner_item)
    with (weekdayAdapter) {
      val locale = Locale.getDefault()
      // Blank row, then Sunday to Saturday at 1 to 7. The listener indexes Weekday.values() with
      // position - 1.
      add("")
      add(DayOfWeek.SUNDAY   .getDisplayName(TextStyle.FULL, locale))
      add(DayOfWeek.MONDAY   .getDisplayName(TextStyle.FULL, locale))
      add(DayOfWeek.TUESDAY  .getDisplayName(TextStyle.FULL, locale))
      add(DayOfWeek.WEDNESDAY.getDisplayName(TextStyle.FULL, locale))
      add(DayOfWeek.THURSDAY .getDisplayName(TextStyle.FULL, locale))
      add(DayOfWeek.FRIDAY   .getDisplayName(TextStyle.FULL, locale))
      add(DayOfWeek.SATURDAY .getDisplayName(TextStyle.FULL, locale))
      setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
      binding.weekdaySpinner.adapter = this
    }
  }
}
