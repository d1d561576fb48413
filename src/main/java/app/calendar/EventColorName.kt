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
     * Only XList, XTask and XEvent items are accepted; anything else throws
     * IllegalArgumentException, and so does a color string Color.parseColor cannot read.
     */
    constructor(event: AgendaEvent) {
        val obj = event.item
        color = Color.parseColor(
            when (obj) {
                is XList -> obj.color
                is XTask -> obj.color
                is XEvent -> obj.calendarColor
                else -> throw IllegalArgumentException("Invalid event type -> $obj")
            }
        )
        name = when (obj) {
            is XList -> obj.name
            is XTask -> obj.name
            is XEvent -> obj.title
            else -> throw IllegalArgumentException("Invalid event type -> $obj")
        }
    }
}
