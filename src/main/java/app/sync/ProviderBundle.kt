package app.sync

import androidx.room.util.performSuspending
import app.billing.MultiTableInserter
import app.coroutines.CalendarQuery
import app.dao.CalendarSyncQueries
import app.home.ListDataLoader
import com.prilera.model.XCalendar
import com.prilera.model.XEvent
import kotlinx.coroutines.coroutineScope
import java.time.LocalDate

/**
 * What loading the calendar events needs: the stored calendars, the device's calendar provider and
 * the table the events are stored in.
 */
class ProviderBundle(
    val calendarDao: CalendarSyncQueries,
    val calendarProvider: CalendarQuery,
    val eventDao: CalendarSyncQueries,
)

/** The calendars stored on this device, enabled or not. */
suspend fun CalendarSyncQueries.getCalendars(): List<XCalendar> =
    performSuspending(database, true, false) { connection ->
        connection.prepare("SELECT * FROM calendar").use { statement ->
            val result = mutableListOf<XCalendar>()
            while (statement.step()) {
                result.add(XCalendar(id = statement.getText(0), name = statement.getText(1), color = statement.getText(2), icon = statement.getText(3), isPrimary = statement.getInt(4) != 0, provider = statement.getText(5), isEnabled = statement.getInt(6) != 0))
            }
            result
        }
    }

/** The event instances of [calendarIds] from [start] through [end], read from the device's calendar provider. */
suspend fun CalendarQuery.getEvents(calendarIds: List<String>, start: LocalDate?, end: LocalDate?): List<XEvent> =
    coroutineScope { with(ListDataLoader) { loadData(1, this@getEvents, calendarIds, start, end) } }.map { it as XEvent }

private val eventInserter = MultiTableInserter(3)

/** Replaces every stored event with [events], in one write transaction. */
suspend fun CalendarSyncQueries.replaceAll(events: List<XEvent>) {
    performSuspending(database, false, true) { connection ->
        connection.prepare("DELETE FROM event").use { it.step() }
        for (event in events) {
            eventInserter.insert(connection, event)
        }
    }
}
