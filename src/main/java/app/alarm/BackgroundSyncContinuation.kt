/*
 * Runs background sync work and alarm and calendar updates against Room databases. Reads and
 * writes go through Room's performSuspending with statement objects, while multi-step writes use
 * withTransaction or a held writer connection. syncAll loads the stored token and pending changes,
 * sends them to the server off the main thread, then stores the reply in one transaction and turns
 * every outcome into a ResultSuccess or ResultFailure.
 */
package app.alarm

import app.result.ApiResult
import app.result.ErrorResult
import androidx.room.util.performSuspending
import androidx.room.withTransaction
import androidx.room.RoomDatabase
import androidx.room.useWriterConnection
import app.sync.logged
import timber.log.Timber
import app.result.ExceptionResult
import app.result.SuccessResult
import app.dao.AlarmAction as AlarmStatements
import app.dao.ShowLoggedItemsUpdateFunction as CalendarStatements
import app.dao.DatabaseQueries as SyncStatements
import com.google.firebase.perf.FirebasePerformance
import app.result.ResultFailure
import app.result.ResultSuccess
import app.settings.PreferencesHelper
import app.settings.SettingsHelper
import app.sync.AlarmRepository
import app.attachment.SyncCoroutine
import app.sync.SyncDao
import app.sync.ViewDaos
import com.prilera.core.component.settings.SettingsIntegrationsFragment
import com.prilera.core.worker.AlarmActionWorker
import com.prilera.model.XAlarm
import com.prilera.model.XCalendar
import com.prilera.model.XSync
import com.prilera.model.XSyncToken
import com.prilera.model.type.SyncResourceType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds the writer connection for the whole refresh, so AlarmRefresher does all its work on that
 * one connection; force and ss pass through unchanged.
 */
private suspend fun connectAndSync(fragment: RoomDatabase, force: Boolean, ss: Array<String>) {
    fragment.useWriterConnection { connection ->
        AlarmRefresher().refreshDatabase(fragment, connection, force, ss)
    }
}

private suspend fun toggleCalendar(fragment: SettingsIntegrationsFragment, calendar: XCalendar, enabled: Boolean) {
    // The calendar sync DAO of the fragment's repository decides which database is written.
    val dao = fragment.googleCalendarVM.repository.calendarSyncDao
    val id = calendar.id
    // Write in a transaction, not read-only
    performSuspending(dao.database, false, true, CalendarStatements(enabled, id, 0))
}

private suspend fun acknowledgeAlarm(worker: AlarmActionWorker, alarm: XAlarm, force: Boolean) {
    // A forced call returns at once, so the alarm is neither shown nor acknowledged.
    if (force) return

    val appContext = SettingsHelper.context
    // The preference defaults to false, so with nothing stored the alarm is acknowledged silently
    // instead of shown again.
    val shouldNagMe = PreferencesHelper.getPreferences(appContext).getBoolean("pref_nag_me", false)

    if (shouldNagMe) {
        worker.showAlarm(alarm, force)
    } else {
        val dao = (worker.listService as AlarmRepository).dao
        // copy changes only the flag; the log line prints the alarm as passed in, still
        // unacknowledged.
        val acknowledged = alarm.copy(isAcknowledged = true)
        performSuspending(dao.database, false, true, AlarmStatements(dao, acknowledged, 1))
        Timber.d("Alarm acknowledged -> $alarm")
    }
}

/**
 * Returns ResultSuccess(true) or ResultFailure; any caught exception becomes a failure carrying
 * its message, or "Unknown" if the message is null.
 */
internal suspend fun syncAll(repository: SyncDao, force: Boolean): Any {
    try {
        // Read-only queries outside a transaction
        val token: XSyncToken? = performSuspending(repository.queryScope.db, true, false, SyncStatements(4)) as XSyncToken?
        Timber.d("Syncing...")
        val changes: List<*> = performSuspending(repository.queryScope.db, true, false, SyncStatements(5)) as List<*>
        val service = repository.commandStore
        val fetchResources = listOf(SyncResourceType.ALL)
        // With force true the token is dropped and the server gets null; otherwise the stored
        // token's value is sent, or null when no token is stored.
        val deltaToken = if (force) null else token?.token
        val trace = FirebasePerformance.startTrace("sync")
        // The network call runs on the IO dispatcher so the caller's thread is not blocked.
        val x = withContext(Dispatchers.IO) {
            // SyncCoroutine kind 0 sends the local commands and the wanted resources with the
            // delta token, and returns the server's answer.
            SyncCoroutine(0, null, deltaToken, service, changes, fetchResources).run(null) as ApiResult<*>
        }
        trace.stop()
        return when (x) {
            is SuccessResult -> {
                Timber.d("Sync success -> ${x.value}")
                val sync = x.value as XSync
                // Room rolls the transaction back if saving throws, so the server's reply is
                // stored whole or not at all.
                repository.database.withTransaction {
                    repository.queryScope.syncAll(sync)
                }
                ResultSuccess(java.lang.Boolean.TRUE)
            }

            is ErrorResult -> {
                Timber.e("Sync error -> ${x.error}")
                ResultFailure(x.error.message)
            }

            is ExceptionResult -> {
                Timber.e("Sync fatal -> ${x.exception}")
                // The rethrown exception is caught below and returned as a ResultFailure rather
                // than leaving this function.
                throw x.exception
            }
        }
    } catch (ex: Exception) {
        Timber.w(ex, "Error while syncing -> ${ex.message}")
        return ResultFailure(ex.message ?: "Unknown")
    }
}

private suspend fun loadItems(views: ViewDaos, listId: String, replace: Boolean) {
    // Running logged inside a transaction commits its writes together.
    views.database.withTransaction {
        views.logged(listId, replace)
    }
}
