package com.prilera.component.dashboard

import com.github.mikephil.charting.formatter.ValueFormatter
import kotlin.math.abs

internal class AbsoluteIntegerAxisFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        val intValue = value.toInt()
        // Zero gets an empty label, and -3.7 truncates to -3 and shows as 3.
        return if (intValue == 0) "" else abs(intValue).toString()
    }
}
