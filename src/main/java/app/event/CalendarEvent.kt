package app.event

/**
 * An event marked in a calendar: the color of its dot and the time it starts, in epoch
 * milliseconds.
 */
class CalendarEvent(val color: Int, val dateTime: Long) {
    /**
     * The start time, the same value as [dateTime].
     */
    val start: Long get() = dateTime
}
