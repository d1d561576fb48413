/*
 * Keeps alarms in the Room database and turns actions on them into local writes plus sync
 * commands. copyAlarms reads alarms outside a transaction, and refreshAlarms hands this repository
 * to a new AlarmRefresher. insert, delete, complete and clear each run their writes in one
 * writable transaction through the holder's adapters. complete writes the list or task status and
 * the acknowledged flag together, then dispatches a status command once that transaction has
 * returned.
 */
package app.sync

import app.dao.SyncDaoHolder
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import app.list.AppQueries
import app.alarm.AlarmRefresher
import app.dao.DispatcherContext
import com.prilera.model.XAlarm
import com.prilera.model.XListStatusPayload
import com.prilera.model.XSyncCommand
import com.prilera.model.XTaskStatusPayload
import com.prilera.model.type.AlarmType
import com.prilera.model.type.StatusType
import com.prilera.model.type.SyncCommandType
import java.time.LocalDateTime
import java.util.UUID

class AlarmRepository(private val database: SyncDaoHolder) : app.repository.AlarmRepository {
    /**
     * Flow that re-runs AppQueries(7) whenever the list or task table changes; false is the
     * in-transaction flag.
     */
    private val tableObserver =
        createFlow(database.database, false, arrayOf("list", "task"), AppQueries(7))

    override suspend fun copyAlarms(includePinned: Boolean): List<XAlarm> {
        // Read-only query outside a transaction.
        val alarms = performSuspending(database.database, true, false, AppQueries(8)) as List<XAlarm>
        // isPinned survives only when both the stored flag and includePinned are true. For
        // example, a pinned alarm read with includePinned = false comes back unpinned. Only the
        // returned copies change, not the stored rows.
        return alarms
            .map { alarm ->
                alarm.copy(
                    isPinned = alarm.isPinned && includePinned
                )
            }
    }

    /** The alarm tables' holder, read by the alarm refresh and acknowledge steps. */
    val dao: SyncDaoHolder
        get() = database

    /**
     * Each call builds a fresh AlarmRefresher and passes it this repository.
     */
    override suspend fun refreshAlarms(includePinned: Boolean): List<XAlarm> =
        AlarmRefresher().loadAlarms(this, includePinned)

    override suspend fun insert(alarm: XAlarm) {
        // false marks the connection as writable and true runs the block in a transaction, so the
        // insert commits or rolls back as a unit.
        performSuspending(database.database, false, true) { connection ->
            database.inserter.insert(connection, alarm)
        }
    }

    override suspend fun delete(alarm: XAlarm) {
        performSuspending(database.database, false, true) { connection ->
            database.deleteAdapter.handle(connection, alarm)
        }
    }

    /**
     * Sets the list or task of the alarm to COMPLETED, marks the alarm acknowledged, and queues
     * the status command for the server.
     */
    override suspend fun complete(alarm: XAlarm) {
        // One timestamp is taken up front so the stored logged_on value and the command payload
        // carry the same instant.
        val now = LocalDateTime.now()
        // Any alarm type other than LIST takes the task branch. In both branches alarm.id is
        // matched against the list or task id.
        val sql = if (alarm.type == AlarmType.LIST) {
            "UPDATE list SET list_status = ?, list_logged_on = ? WHERE list_id = ?"
        } else {
            "UPDATE task SET task_status = ?, task_logged_on = ? WHERE task_id = ?"
        }
        performSuspending(database.database, false, true) { connection ->
            connection.prepare(sql).use { statement ->
                statement.bindText(1, StatusType.COMPLETED.name)
                // Stored as the ISO-8601 text from LocalDateTime.toString.
                statement.bindText(2, now.toString())
                statement.bindText(3, alarm.id)
                statement.step()
            }
            // Runs in the same transaction as the status update, so the completion and the
            // acknowledgement are written together or not at all.
            database.updateAdapter.handle(connection, alarm.copy(isAcknowledged = true))
        }
        val command = if (alarm.type == AlarmType.LIST) {
            // Each command gets a new random UUID as its id.
            XSyncCommand(UUID.randomUUID().toString(), SyncCommandType.LIST_STATUS, XListStatusPayload(alarm.id, StatusType.COMPLETED, false, now))
        } else {
            XSyncCommand(UUID.randomUUID().toString(), SyncCommandType.TASK_STATUS, XTaskStatusPayload(alarm.id, StatusType.COMPLETED, null, now))
        }
        // Reached only after performSuspending has returned, so the command goes out after the
        // local write. If that write throws, no command is dispatched.
        DispatcherContext(database.database).runCommand(command)
    }

    /** Marks the alarm acknowledged, so the refresh does not schedule it again. */
    override suspend fun clear(alarm: XAlarm, isUpcomingAlarm: Boolean) {
        // Only the acknowledged flag changes; isUpcomingAlarm is not read here.
        performSuspending(database.database, false, true) { connection ->
            database.updateAdapter.handle(connection, alarm.copy(isAcknowledged = true))
        }
    }
}
