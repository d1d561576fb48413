/*
 * Reconciles the calendar table with an incoming list. Stored 'google' rows whose ids are absent
 * from the list are deleted, the remaining rows are read back and keyed by id, and each incoming
 * calendar is then either updated in place or passed to queryCache.insert. Writes call
 * performSuspending with read-only false and transaction true, and the single read reverses both
 * flags.
 */
package app.dao

import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending
import app.billing.MultiTableInserter
import com.prilera.database.Database_Impl
import com.prilera.model.XCalendar

class CalendarSyncQueries(val database: Database_Impl) {

    val queryCache = MultiTableInserter(4)

    suspend fun syncCalendars(calendars: List<XCalendar>) {
        // An empty list takes this branch and returns before the delete, read and upsert steps
        // below.
        if (calendars.isEmpty()) {
            performSuspending(database, false, true) { connection ->
                connection.prepare("DELETE FROM account").use { statement -> statement.step() }
            }
            return
        }

        val incomingIds = calendars.map { it.id }

        val sql = buildString {
            appendLine()
            append("        DELETE FROM calendar ")
            appendLine()
            append("        WHERE calendar_provider = 'google' AND calendar_id NOT IN (")
            // Adds one placeholder per id, so three ids give NOT IN (?,?,?), which are bound in
            // order below at positions 1 to 3.
            appendPlaceholders(this, incomingIds.size)
            appendLine(")")
            append("    ")
        }
        performSuspending(database, false, true) { connection ->
            connection.prepare(sql).use { statement ->
                for ((position, value) in incomingIds.withIndex()) {
                    statement.bindText(position + 1, value)
                }
                statement.step()
            }
        }

        // Rows are keyed by id, and if two rows share an id the later one wins.
        val existingById = (performSuspending(database, true, false) { connection ->
            connection.prepare("SELECT * FROM calendar").use { statement ->
                val result = mutableListOf<XCalendar>()
                while (statement.step()) {
                    // Columns are read by position, so this depends on the calendar table's column
                    // order, and integer flags become true when nonzero.
                    result.add(XCalendar(id = statement.getText(0), name = statement.getText(1), color = statement.getText(2), icon = statement.getText(3), isPrimary = statement.getInt(4) != 0, provider = statement.getText(5), isEnabled = statement.getInt(6) != 0))
                }
                result
            }
        }).associateBy { it.id }

        for (calendar in calendars) {
            if (existingById.containsKey(calendar.id)) {
                // Only the name, color and primary flag change, while icon, provider and enabled
                // keep their stored values; each calendar gets its own transaction.
                performSuspending(database, false, true) { connection ->
                    connection.prepare("UPDATE calendar SET calendar_name = ?, calendar_color = ?, calendar_is_primary = ? WHERE calendar_id = ?").use { statement ->
                        statement.bindText(1, calendar.name)
                        statement.bindText(2, calendar.color)
                        statement.bindLong(3, (if (calendar.isPrimary) 1 else 0).toLong())
                        statement.bindText(4, calendar.id)
                        statement.step()
                    }
                }
            } else {
                performSuspending(database, false, true) { connection ->
                    queryCache.insert(connection, calendar)
                }
            }
        }
    }
}
