package app.event

import com.prilera.model.XEvent
import com.prilera.model.XList
import com.prilera.model.XTask

/**
 * An entry marked in a calendar: the list, task or calendar event [item] it stands for, the color
 * of its dot and the time it starts, in epoch milliseconds. Entries for the same item, color and
 * time are equal, so a calendar given them again keeps one.
 */
data class CalendarEvent(val item: Any, val color: Int, val dateTime: Long) {
    /**
     * The start time, the same value as [dateTime].
     */
    val start: Long get() = dateTime

    /** The id of the list, task or calendar event. */
    val id: String
        get() = when (item) {
            is XList -> item.id
            is XTask -> item.id
            is XEvent -> item.id
            else -> item.toString()
        }
}
