/*
 * A serializable pairing of a calendar date with its DayPosition.
 */
package calendar

import com.kizitonwose.calendar.core.DayPosition
import java.io.Serializable
import java.time.LocalDate

data class CalendarDay(val date: LocalDate, val position: DayPosition) : Serializable
