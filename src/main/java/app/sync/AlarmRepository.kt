package app.sync

import app.dao.SyncDaoHolder
import app.database.coroutines.CursorUtil
import app.list.AppQueries
import app.util.AppUtils
import com.prilera.model.XAlarm

class AlarmRepository(private val database: SyncDaoHolder) : app.repository.AlarmRepository {
    private val tableObserver =
        AppUtils.querySignal(database.db, arrayOf("list", "task"), AppQueries(7))

    override suspend fun copyAlarms(includePinned: Boolean): List<XAlarm> {
        // Read-only query outside a transaction.
        val alarms: List<XAlarm> = CursorUtil.performSuspending(database.db, true, false, AppQueries(8))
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
