package app.agenda

import com.prilera.model.XEvent
import com.prilera.model.XList
import com.prilera.model.XTask

/**
 * An entry shown in the calendar. [item] is the list, task or calendar event it stands for.
 */
class AgendaEvent(val item: Any) {
    /** The id of the list, task or calendar event. */
    val id: String
        get() = when (item) {
            is XList -> item.id
            is XTask -> item.id
            is XEvent -> item.id
            else -> item.toString()
        }
}
