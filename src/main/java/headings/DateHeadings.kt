package headings

import app.datetime.DateFormats
import java.time.LocalDate

/** The date headings of a list sorted by date: each heading's id is its date (yyyy-MM-dd). */
object DateHeadings {
    fun toDate(headingId: String): LocalDate = LocalDate.parse(headingId, DateFormats.isoDateFormat)
}
