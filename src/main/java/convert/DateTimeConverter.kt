package convert

import org.dmfs.rfc5545.DateTime
import java.time.LocalDateTime

/** Turns local date-times into the floating date-times that recurrence rules iterate over. */
object DateTimeConverter {
    /** The same wall-clock time with no time zone; DateTime counts months from 0. */
    fun toDateTime(dateTime: LocalDateTime): DateTime {
        return DateTime(
            dateTime.year,
            dateTime.monthValue - 1,
            dateTime.dayOfMonth,
            dateTime.hour,
            dateTime.minute,
            dateTime.second
        )
    }
}
