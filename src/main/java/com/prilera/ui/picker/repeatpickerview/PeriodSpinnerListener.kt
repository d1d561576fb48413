/*
 * Builds a PERIOD=...;INTERVAL=... rule from the spinner choice and the picker's current interval,
 * and replaces the picker's rule with it. Unlike the toggle handlers, it leaves the repeat type
 * unchanged.
 */
package com.prilera.ui.picker.repeatpickerview

import android.view.View
import android.widget.AdapterView
import app.converters.TimeSpan

/** Rebuilds the period rule when another period is chosen in the spinner. */
class PeriodSpinnerListener(
    private val custom: RepeatPickerViewCustom
) : AdapterView.OnItemSelectedListener {
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The position indexes TimeSpan.values() directly, so the spinner items must follow that
        // enum's order.
        val period = TimeSpan.values()[position]
        val interval = custom.interval

        val newRule = "PERIOD=$period;INTERVAL=$interval"
        // Reselecting the item that built the current rule gives the same text, so nothing is
        // stored or notified.
        if (newRule != custom.repeat.rule) {
            custom.repeat = custom.repeat.copy(
                rule = "PERIOD=$period;INTERVAL=$interval"
            )
            custom.onRepeatChangedListener?.invoke(custom.repeat)
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
}
