/*
 * Adapts a calendar event into a read-only agenda row. It copies the event's title, calendar name,
 * colour, icon and calendar id into the item, and rebuilds the event's start and end as XDateTime
 * values that drive placement and sorting. Every interaction flag is fixed to false, and equality
 * rests on the wrapped event alone.
 */
package app.agenda.items

import com.prilera.model.XDateTime
import com.prilera.model.XEvent
import java.time.LocalDateTime

class EventItem(val event: XEvent) : AgendaItem, BaseItem {
    override val isSelectable = false
    override val isSwipeable = false
    override val isDraggable = false
    override val isDroppable = false

    override val progress = 0f
    override val scale = 0f
    override val loggedOn: LocalDateTime? = null

    /**
     * Taken from the event id's hash, so the value stays within Int range even though it is typed
     * Long.
     */
    override val id = event.id.hashCode().toLong()
    override val position = 0L
    override val name = event.title
    override val subtitle = event.calendarName

    override val color = event.calendarColor
    override val icon = event.calendarIcon
    override val groupId = event.calendarId
    val calendarId = event.calendarId
    override val parentName = event.calendarName

    /**
     * The event's start is split into date and time parts and rebuilt as an XDateTime; dueDate
     * does the same with the event's end.
     */
    override val startDate = XDateTime(event.startDate.toLocalDate(), event.startDate.toLocalTime())
    override val dueDate = XDateTime(event.endDate.toLocalDate(), event.endDate.toLocalTime())
    /** The date and time the event starts, by which it is placed. */
    val dateTime = startDate
    override val sortDate = startDate

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is EventItem) return false
        return event == other.event
    }

    /**
     * The mixed-in flags are constants, so items with equal events still hash alike, which matches
     * equals.
     */
    override fun hashCode(): Int {
        var result = event.hashCode()
        result = 31 * result + isSelectable.hashCode()
        result = 31 * result + isSwipeable.hashCode()
        result = 31 * result + isDraggable.hashCode()
        result = 31 * result + isDroppable.hashCode()
        return result
    }

    override fun toString(): String {
        return "XEventItem(event=$event, isSelectable=$isSelectable, isSwipeable=$isSwipeable, isDraggable=$isDraggable, isDroppable=$isDroppable)"
    }
}
