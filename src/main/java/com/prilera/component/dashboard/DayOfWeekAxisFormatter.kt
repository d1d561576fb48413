package com.prilera.component.dashboard

import com.github.mikephil.charting.formatter.ValueFormatter
import app.render.DateTimeFormats
import `j$`.time.LocalDate

internal class DayOfWeekAxisFormatter : ValueFormatter() {
    override fun getFormattedValue(value: Float): String {
        val dayOfWeek = LocalDate.ofEpochDay(value.toLong()).dayOfWeek
        return DateTimeFormats.formatDayOfWeek(dayOfWeek, 2)
    }
}
