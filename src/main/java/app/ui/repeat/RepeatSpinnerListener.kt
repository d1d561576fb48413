package app.ui.repeat

import android.view.View
import android.widget.AdapterView
import app.agenda.items.Period
import com.prilera.core.ui.picker.repeatpickerview.RepeatPickerViewCustom

/**
 * The type of `target` depends on `what`. A `what` of 0 requires RepeatPickerViewCustom; the other
 * kind (AppCompat's list popup listener) is in RepeatSpinnerListenerLibrary, out of the build.
 */
internal class RepeatSpinnerListener(private val target: Any, private val what: Int) : AdapterView.OnItemSelectedListener {

  override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
    when (what) {
      0 -> (target as RepeatPickerViewCustom).onPeriodItem(
        parent,
        view,
        position,
        id
      )
      else -> throw NoWhenBranchMatchedException()
    }
  }


  override fun onNothingSelected(parent: AdapterView<*>?) {
  }

  private fun RepeatPickerViewCustom.onPeriodItem(parent: AdapterView<*>?,
                                                  view: View?,
                                                  position: Int,
                                                  id: Long) {
    // The position indexes Period.values(), so spinner items must be listed in Period's
    // declaration order.
    val period = Period.values()[position]
    val rule = "PERIOD=$period;INTERVAL=$interval"
    // Skipped when nothing changed, so a selection event for the current period and interval does
    // not notify the listener.
    if (rule != repeat.rule) {
      repeat = repeat.copy(rule = "PERIOD=$period;INTERVAL=$interval")
      onRepeatChangedListener?.invoke(repeat)
    }
  }
}
