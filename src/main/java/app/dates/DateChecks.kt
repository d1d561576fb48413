package app.dates

import java.time.LocalDate

/**
 * Compares a date with the current day on the device clock.
 */
object DateChecks {
    fun isToday(date: LocalDate?): Boolean = date == LocalDate.now()

    fun isTomorrow(date: LocalDate?): Boolean = date == LocalDate.now().plusDays(1)

    fun isYesterday(date: LocalDate?): Boolean = date == LocalDate.now().minusDays(1)
}

val LocalDate.isToday: Boolean get() = DateChecks.isToday(this)

val LocalDate.isTomorrow: Boolean get() = DateChecks.isTomorrow(this)

val LocalDate.isYesterday: Boolean get() = DateChecks.isYesterday(this)
