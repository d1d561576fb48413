/*
 * Steps the picker's interval down (what 0) or up (any other value) by one, kept within 1..101. It
 * then rebuilds the rule from the spinner's selected Period and the new interval, notifies the
 * picker's listener and refreshes the RepeatPeriodView.
 */
package app.ui.repeat

import android.view.View
import app.agenda.items.Period
import com.prilera.core.ui.picker.repeatpickerview.RepeatPickerViewCustom

internal class RepeatStepClickListener(private val picker: RepeatPickerViewCustom, private val view: RepeatPeriodView, private val what: Int) : View.OnClickListener {
  override fun onClick(view: View) {
    when (what) {
      0 -> {
        // From 1 the result 0 falls outside the range and becomes 1; from 101 it gives 100.
        picker.interval = (picker.interval - 1).let { if (it in 1..101) it else 1 }
        val period = Period.values()[this.view.binding.spinner.selectedItemPosition]
        val rule = "PERIOD=$period;INTERVAL=${picker.interval}"
        // Stored and announced even when unchanged, e.g. pressing previous at interval 1.
        picker.repeat = picker.repeat.copy(rule = rule)
        picker.onRepeatChangedListener?.invoke(picker.repeat)
        this.view.updateDisplay()
      }
      else -> {
        // From 101 the result 102 is clamped back to 101.
        picker.interval = (picker.interval + 1).let { if (it in 1..101) it else 101 }
        val period = Period.values()[this.view.binding.spinner.selectedItemPosition]
        val rule = "PERIOD=$period;INTERVAL=${picker.interval}"
        picker.repeat = picker.repeat.copy(rule = rule)
        picker.onRepeatChangedListener?.invoke(picker.repeat)
        this.view.updateDisplay()
      }
    }
  }
}
