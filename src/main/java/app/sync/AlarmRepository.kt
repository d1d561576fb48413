package app.sync

import app.dao.SyncDaoHolder
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import app.list.AppQueries
import com.prilera.model.XAlarm

class AlarmRepository(private val database: SyncDaoHolder) : app.repository.AlarmRepository {
    private val tableObserver =
        createFlow(database.database, false, arrayOf("list", "task"), AppQueries(7))

    override suspend fun copyAlarms(includePinned: Boolean): List<XAlarm> {
        // Read-only query outside a transaction.
        val alarms = performSuspending(database.database, true, false, AppQueries(8)) as List<XAlarm>
        // Pinned survives only when includePinned is true; with false every returned alarm is
        // unpinned, and an unpinned alarm never becomes pinned.
        return alarms
            .map { alarm ->
                alarm.copy(
                    isPinned = alarm.isPinned && includePinned
                )
            }
    }
}
