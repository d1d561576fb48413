/*
 * Parses a heading id built with DateFormats.isoDateFormat back into its LocalDate.
 */
package app.home

import app.datetime.DateFormats
import java.time.LocalDate

object HeadingDates {
    fun dateOf(headingId: String): LocalDate {
        return LocalDate.parse(headingId, DateFormats.isoDateFormat)
    }
}
