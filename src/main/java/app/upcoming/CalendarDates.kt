/*
 * Maps a pager position to a day, where position 0 is tomorrow.
 */
package app.upcoming

import java.time.LocalDate

object CalendarDates {

    fun dateAt(position: Int): LocalDate = LocalDate.now().plusDays(1).plusDays(position.toLong())
}
