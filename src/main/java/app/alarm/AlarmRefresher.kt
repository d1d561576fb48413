/*
 * Bundles four independent maintenance actions. refreshDatabase clears the given tables in one
 * immediate transaction and, when no outer transaction is open, compacts the file.
 * clearAlarmNotification completes a list, then cancels its notifications, schedules alarm and
 * sync work, refreshes widgets and closes the UI. loadAlarms builds list and task alarms from two
 * queries and merges in stored alarm state by id. refreshCalendars stores the calendar data and
 * then streams the calendar table. The methods share no state; the only required order is the one
 * within each method.
 */
package app.alarm

import android.appwidget.AppWidgetManager
import androidx.room.util.performSuspending
import androidx.room.util.performInTransactionSuspending
import androidx.room.withTransaction
import androidx.sqlite.execSQL
import timber.log.Timber
import android.content.ComponentName
import android.content.Intent
import app.list.AppQueries as QueryBlocks
import app.dao.ListLoader as DaoQueries
import app.dialogs.OptionsDialog
import androidx.room.coroutines.createFlow
import app.agenda.items.SelectionResult as ItemRow
import app.services.CalendarFetch
import app.sync.AlarmRepository
import app.sync.CalendarBundle as CalendarRepository
import app.transactions.TransactionBlocks
import androidx.lifecycle.ViewModelProvider
import androidx.room.RoomDatabase
import androidx.room.Transactor
import androidx.room.execSQL
import app.list.ListContentViewModel
import app.sync.ListRepository
import app.sync.ListStatusUpdater
import utils.ToastUtils
import app.datetime.DateFormats
import app.datetime.toPlainText
import com.prilera.R
import com.prilera.core.appwidgets.viewitems.ViewItemsWidgetProvider
import com.prilera.core.component.completelist.CompleteListActivity
import com.prilera.core.worker.AlarmWorker
import com.prilera.core.worker.SyncWorker
import com.prilera.model.XAlarm
import com.prilera.model.XAlarmState
import com.prilera.model.XIcon
import com.prilera.model.XList
import com.prilera.model.type.AlarmType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.withContext
import java.time.LocalDate

/** One-shot maintenance steps for the database, alarms and calendars. */
class AlarmRefresher {
    /**
     * Runs the table-clearing transaction; outside of an enclosing transaction it then
     * checkpoints and vacuums the database and refreshes the change tracker.
     */
    suspend fun refreshDatabase(
        database: RoomDatabase,
        connection: Transactor,
        withConstraints: Boolean,
        tableNames: Array<String>,
    ) {
        if (!connection.inTransaction()) {
            database.invalidationTracker.refreshVersionsSync()
        }

        // IMMEDIATE takes the write lock when the transaction begins, so no other writer can slip
        // in between the deletes.
        connection.withTransaction(Transactor.SQLiteTransactionType.IMMEDIATE) {
            if (withConstraints) {
                // Foreign keys are checked only at commit, so tables can be emptied in any order
                // without a delete failing partway through.
                execSQL("PRAGMA defer_foreign_keys = TRUE")
            }
            for (tableName in tableNames) {
                execSQL("DELETE FROM `$tableName`")
            }
        }

        // If the caller's transaction is still open, withTransaction has joined it. SQLite refuses
        // VACUUM inside a transaction, so the compaction steps are skipped.
        if (connection.inTransaction()) {
            return
        }
        // The FULL checkpoint copies the write-ahead log into the main file first, so VACUUM can
        // then rebuild the file and reclaim the space freed by the deletes.
        connection.execSQL("PRAGMA wal_checkpoint(FULL)")
        connection.execSQL("VACUUM")

        // This lets the invalidation tracker see the emptied tables and notify its observers.
        database.invalidationTracker.refreshAsync()
    }

    /** Completes a list, clears its alarm notification and tears down the dialog/widget UI. */
    suspend fun clearAlarmNotification(
        activity: CompleteListActivity,
        xList: XList,
        completeItems: Boolean,
        dialog: OptionsDialog,
    ) {
        activity.popService.play()

        // The list is completed; its pending tasks are completed too when completeItems is set,
        // and canceled otherwise.
        val viewModel = ViewModelProvider(activity, activity.viewModelFactory)[ListContentViewModel::class.java]
        // The trailing 1 matches the count of one list used in the toast below.
        ListStatusUpdater(viewModel.listService as ListRepository, xList, !completeItems, 1).execute()

        val alarmManager = activity.alarmNotifier
        val id = xList.id
        Timber.d("Clearing alarm notification -> $id")
        val nm = alarmManager.notificationManager
        // Both notification ids come from hash codes, so they must match the ids the notifications
        // were posted with. For an id "a", these are "a".hashCode() and "a-upcoming".hashCode().
        nm.cancel(id.hashCode())
        nm.cancel("$id-upcoming".hashCode())

        ToastUtils.showToast(activity, activity.resources.getQuantityString(R.plurals.lists_completed_count, 1, 1))
        // The workers are enqueued only after the status update has run, so they work from the
        // completed list.
        AlarmWorker.enqueueAlarms(activity)
        SyncWorker.enqueueSync(activity)

        // Every placed instance of the widget provider is collected, so that all of them receive
        // the refresh broadcast.
        val appWidgetIds =
            AppWidgetManager
                .getInstance(activity).getAppWidgetIds(
                    ComponentName(activity, ViewItemsWidgetProvider::class.java),
                )
        activity.sendBroadcast(
            Intent(
                activity,
                ViewItemsWidgetProvider::class.java,
            ).apply {
                action = "com.prilera.intent.REFRESH"
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)
            },
        )

        // The dialog is closed before the activity finishes, so its window is not left attached to
        // a finished activity.
        dialog.dismiss()

        activity.finish()
    }

    /** Loads today's list and task alarms from the database. */
    suspend fun loadAlarms(repository: AlarmRepository, pinEnabled: Boolean): List<XAlarm> {
        val alarms = mutableListOf<XAlarm>()
        val alarmStates: List<XAlarmState> =
            performSuspending(repository.dao.database, true, false, QueryBlocks(9)) as List<XAlarmState>
        // If two states share an id, associateBy keeps the last one.
        val alarmState = alarmStates.associateBy { it.id }

        val items: List<ItemRow> =
            performSuspending(repository.dao.database, true, false, DaoQueries(0, LocalDate.now())) as List<ItemRow>
        items.forEach {
            // A single row with a group or heading throws IllegalArgumentException and aborts the
            // whole load.
            require(it.group == null) { "Group should be null" }
            require(it.heading == null) { "Heading should be null" }

            // The list and task checks are not exclusive. A row holding both yields two alarms,
            // with the list alarm first.
            if (it.list != null) {
                // With no stored state, asd is null, so the alarm comes out unacknowledged and
                // unsnoozed.
                val asd = alarmState[it.list!!.id]
                // The reminder of the do date wins over the deadline
                val date = if (it.list!!.doDate?.reminder != null) it.list!!.doDate else it.list!!.deadline
                // The time is taken from whichever date won, so it is compared against the stored
                // state below. For example, a state saved for 09:00 no longer matches once the
                // reminder moves to 10:00, and its acknowledgement and snooze are dropped.
                val time = DateFormats.resolveTime(date)

                // A stored state only applies while it still refers to the same date and time
                alarms += XAlarm(
                    id = it.list!!.id,
                    type = AlarmType.LIST,
                    reminder = date?.reminder,
                    date = date?.date,
                    time = time,
                    name = it.list!!.name,
                    notes = toPlainText(it.list!!.notes),
                    color = it.list!!.color,
                    icon = it.list!!.icon,
                    isPinned = false,
                    parentId = it.list!!.groupId,
                    parentName = it.list!!.groupName,
                    parentColor = null,
                    isAcknowledged = asd?.date == date?.date && asd?.time == time && asd?.isAcknowledged == true,
                    snoozedUntil = if (asd?.date == date?.date && asd?.time == time) asd?.snoozedUntil else null,
                )
            }

            // The task alarm differs from the list alarm in a few ways. The icon falls back to the
            // list's icon and then to the default task icon. Pinning needs both pinEnabled and the
            // task's own flag. The parent color is set, whereas list alarms are never pinned and
            // carry no parent color.
            if (it.task != null) {
                val asd = alarmState[it.task!!.id]
                val date = if (it.task!!.doDate?.reminder != null) it.task!!.doDate else it.task!!.deadline
                val time = DateFormats.resolveTime(date)

                alarms += XAlarm(
                    id = it.task!!.id,
                    type = AlarmType.TASK,
                    reminder = date?.reminder,
                    date = date?.date,
                    time = time,
                    name = it.task!!.name,
                    notes = toPlainText(it.task!!.notes),
                    color = it.task!!.color,
                    icon = it.task!!.icon ?: (it.task!!.listIcon ?: XIcon.TASK.uid),
                    isPinned = pinEnabled && it.task!!.isPinned,
                    parentId = it.task!!.listId,
                    parentName = it.task!!.listName,
                    parentColor = it.task!!.listColor,
                    isAcknowledged = asd?.date == date?.date && asd?.time == time && asd?.isAcknowledged == true,
                    snoozedUntil = if (asd?.date == date?.date && asd?.time == time) asd?.snoozedUntil else null,
                )
            }
        }
        // Alarms come back in query order, not sorted by time.
        return alarms
    }

    /** Stores the fetched calendars (none without permission), then emits the observed calendar table. */
    suspend fun refreshCalendars(
        collector: FlowCollector<Any?>,
        repository: CalendarRepository,
        hasPermission: Boolean,
        accountId: String,
    ) {
        // Both branches pass the calendar data to the same transaction block. What gets stored
        // therefore depends only on the list given, which is empty here.
        if (!hasPermission) {
            val dao = repository.dao
            performInTransactionSuspending(dao.database, TransactionBlocks(19, dao, emptyList<Any>()))
        } else {
            // The device calendars are read on the IO dispatcher, and storing them waits until the
            // read completes.
            val calendars = withContext(
                Dispatchers.IO,
                CalendarFetch(0, null, repository.calendarService, accountId),
            )
            val dao = repository.dao
            performInTransactionSuspending(dao.database, TransactionBlocks(19, dao, calendars))
        }

        // The flow re-runs its query whenever the calendar table is invalidated. Because of this,
        // emitAll keeps suspending for as long as the collector stays active.
        val flow = createFlow(repository.dao.database, false, arrayOf("calendar"), QueryBlocks(13))
        collector.emitAll(flow)
    }
}

// The calendar store's DAO and its device calendar reader, under the names refreshCalendars uses.
private val CalendarRepository.dao get() = calendarSyncDao
private val CalendarRepository.calendarService get() = calendarDao
