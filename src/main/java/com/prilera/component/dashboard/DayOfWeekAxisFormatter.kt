package com.prilera.component.dashboard

import com.github.mikephil.charting.formatter.ValueFormatter
import app.datetime.DateFormats
import java.time.LocalDate

internal class DayOfWeekAxisFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        val dayOfWeek = LocalDate.ofEpochDay(value.toLong()).dayOfWeek
        return DateFormats.formatDayOfWeek(dayOfWeek, 2)
    }
}
