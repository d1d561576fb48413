package app.ui.repeat

import android.view.View
import app.datetime.toWeekDay
import com.prilera.core.ui.picker.repeatpickerview.RepeatPickerViewCustom
import com.prilera.model.type.RepeatType
import java.time.DayOfWeek
import java.time.Month
import java.util.LinkedHashSet
import M9.X_2
import M9.Z_2
import M9.a0_2
import app.util.ViewFinder

/**
 * A `type` of 0 toggles weekdays (views tagged with DayOfWeek). Any other value toggles months
 * (views tagged with Month). Because `selected` is a LinkedHashSet, repeated adds are ignored and
 * the rule lists entries in the order they were first added.
 */
internal class RepeatDaySelectListener(private val selected: LinkedHashSet<Any>,
                                       private val picker: RepeatPickerViewCustom,
                                       private val type: Int) : (Any?) -> Unit {
  override fun invoke(s: Any?) {
    when (type) {
      0 -> {
        val v = s as View
        @Suppress("UNCHECKED_CAST") val dow = v.tag as DayOfWeek
        // The activated state is read before it is flipped, so it describes the view as it was
        // before the click.
        if (v.isActivated) {
          selected.remove(dow)
        } else {
          selected.add(dow)
        }
        v.isActivated = !v.isActivated

        val repeat = picker.repeat.copy(
          type = RepeatType.PERIODICALLY,
          rule = a0_2(ViewFinder.normalizeRule(picker.repeat.rule)).also {
            // The whole selection is written on every click, not just the toggled day.
            val weekDays = selected.map { day -> Z_2(0, (day as DayOfWeek).toWeekDay()) }
            it.g(weekDays)
          }.toString()
        )

        // Assigned before notifying, so the listener receives the same object that picker.repeat
        // now holds.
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
          rule = a0_2(ViewFinder.normalizeRule(picker.repeat.rule)).also {
            // Month.ordinal is zero-based: JANUARY gives 0 and DECEMBER gives 11.
            val months = selected.map { month -> (month as Month).ordinal }
            it.h(X_2.BYMONTH, months)
          }.toString()
        )

        picker.repeat = repeat
        picker.onRepeatChangedListener?.invoke(repeat)
      }
    }
  }
}
