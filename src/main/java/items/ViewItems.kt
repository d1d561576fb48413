package items

import app.agenda.items.ViewItem
import com.prilera.model.type.ViewType

/**
 * The fixed views that have no list: their view item is the same for every screen instance.
 */
object ViewItems {
    @JvmField
    val INBOX = ViewItem(ViewType.INBOX, null)

    @JvmField
    val LOGBOOK = ViewItem(ViewType.LOGBOOK, null)
}
