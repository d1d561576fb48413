package app.util

/**
 * A picked date-time paired with the value chosen next to it (a duration, a flexible time, ...).
 */
data class DateRange<T, V>(val time: T, val value: V)
