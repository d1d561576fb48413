/*
 * Turns chart axis values into labels by mode: modes 0 and 2 show a weekday name, mode 4 a day of
 * month, odd modes below 6 a whole number, others a percentage.
 */
package app.dashboard

import app.di2.StatsFragment
import com.github.mikephil.charting.formatter.ValueFormatter
import app.datetime.DateFormats

class AxisLabelFormatter(
    private val mode: Int,
) : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        return when (mode) {
            // The float is truncated to an epoch day, so 0.0f becomes 1970-01-01, a Thursday,
            // shortened by DateFormats with argument 2.
            0 -> DateFormats.getShortDayName(java.time.LocalDate.ofEpochDay(value.toLong()).getDayOfWeek(), 2)
            // Values are truncated toward zero first, so -3.7 shows "3" and 0.4 shows nothing.
            1 -> if (value.toInt() == 0) "" else Math.abs(value.toInt()).toString()
            2 -> DateFormats.getShortDayName(java.time.LocalDate.ofEpochDay(value.toLong()).getDayOfWeek(), 2)
            3 -> if (value.toInt() == 0) "" else Math.abs(value.toInt()).toString()
            4 -> java.time.LocalDate.ofEpochDay(value.toLong()).getDayOfMonth().toString()
            5 -> if (value.toInt() == 0) "" else Math.abs(value.toInt()).toString()
            else -> if ((value != 0.0f)) StatsFragment.numberFormat.format(value) + "%" else ""
        }
    }
}
