/*
 * Holds a color int and a display name for an event, either given directly or read from the item
 * wrapped by an AgendaEvent.
 */
package app.calendar

import android.graphics.Color
import app.event.CalendarEvent as AgendaEvent
import com.prilera.model.XEvent
import com.prilera.model.XList
import com.prilera.model.XTask

class EventColorName {
    val color: Int
    val name: String

    constructor(color: Int, name: String) {
        this.color = color
        this.name = name
    }

    /**
     * Lists and tasks supply color and name, and events supply calendarColor and title. Any other
     * item type throws IllegalArgumentException, and Color.parseColor throws on a color string it
     * cannot parse.
     */
    constructor(event: AgendaEvent) {
        val item = event.item
        color = Color.parseColor(
            when (item) {
                is XList -> item.color
                is XTask -> item.color
                is XEvent -> item.calendarColor
                else -> throw IllegalArgumentException("Invalid event type -> $item")
            }
        )
        name = when (item) {
            is XList -> item.name
            is XTask -> item.name
            is XEvent -> item.title
            else -> throw IllegalArgumentException("Invalid event type -> $item")
        }
    }
}
