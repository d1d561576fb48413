/*
 * Holds the shared java.time ISO formatters that the string serializers in this package read, plus
 * helpers that format a date or time and parse a time with a fallback.
 */
package app.agenda.items

import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException

object DateTimeFormats {
    val localDateTimeFormatter: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE_TIME
    /**
     * Unlike localDateTimeFormatter, this formatter also accepts a trailing offset or zone when
     * parsing. Formatting a LocalDateTime with it writes the same text as the local format,
     * because a LocalDateTime has no offset to print.
     */
    val isoDateTimeFormatter: DateTimeFormatter = DateTimeFormatter.ISO_DATE_TIME
    val localDateFormatter: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE
    val localTimeFormatter: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_TIME

    fun formatDate(date: LocalDate): String {
        return localDateFormatter.format(date)
    }

    fun formatTime(time: LocalTime): String {
        return localTimeFormatter.format(time)
    }

    /**
     * Both null and any text that ISO_LOCAL_TIME rejects, such as "25:00" or "8:00", yield
     * default, while "08:30" parses to 08:30.
     */
    fun parseTimeOrDefault(
        value: String?,
        default: LocalTime,
    ): LocalTime {
        if (value == null) return default
        return try {
            LocalTime.parse(value, localTimeFormatter)
        } catch (e: DateTimeParseException) {
            default
        }
    }
}
