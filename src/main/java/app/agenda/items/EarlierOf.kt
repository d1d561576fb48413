package app.agenda.items

import com.prilera.model.XDateTime
import java.time.LocalTime

/**
 * The earlier of two optional date-times: by date, then by time, a missing time counting as the
 * start of the day. A null side yields the other one; on a tie [first] is returned.
 */
fun earlierOf(first: XDateTime?, second: XDateTime?): XDateTime? {
    if (first == null) return second
    if (second == null) return first
    val byDate = first.date.compareTo(second.date)
    if (byDate != 0) return if (byDate < 0) first else second
    val firstTime = first.time ?: LocalTime.MIDNIGHT
    val secondTime = second.time ?: LocalTime.MIDNIGHT
    return if (secondTime < firstTime) second else first
}
