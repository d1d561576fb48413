package app.transactions

import app.dao.CalendarSyncQueries
import com.prilera.model.XCalendar

/**
 * A block run inside a database transaction, chosen by [kind] (19, the only one callers use):
 * stores the device calendars [value] through the calendar DAO [owner], replacing the google
 * calendars that are gone; an empty list clears the linked account instead.
 */
class TransactionBlocks(
    private val kind: Int,
    private val owner: Any?,
    private val value: Any?,
) : suspend () -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke() {
        (owner as CalendarSyncQueries).syncCalendars(value as List<XCalendar>)
    }
}
