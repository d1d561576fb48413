package app.sync

import androidx.room.util.performSuspending
import app.dao.AppDaoImpl
import app.dao.DateTimeUpdate
import app.dao.ListDao
import app.dao.PositionAndParentUpdate
import com.prilera.model.type.FlexibleTimeType
import java.time.Duration
import java.time.LocalDate
import java.time.LocalTime

// Position moves of lists and tasks, each in its own write transaction: a new position together
// with the do date, the deadline or the parent the item was moved to.

internal suspend fun ListDao.updateDoDate(
    id: String, position: Long, date: LocalDate?, time: LocalTime?, flexibleTime: FlexibleTimeType?, reminder: Duration?,
) = performSuspending(database, false, true, DateTimeUpdate(position, date, time, flexibleTime, reminder, id, 0))

internal suspend fun ListDao.updateDeadline(
    id: String, position: Long, date: LocalDate?, time: LocalTime?, flexibleTime: FlexibleTimeType?, reminder: Duration?,
) = performSuspending(database, false, true, DateTimeUpdate(position, date, time, flexibleTime, reminder, id, 1))

/** Moves the list [id] to [position] in the group [groupId]. */
internal suspend fun ListDao.update(groupId: String?, position: Long, id: String) =
    performSuspending(database, false, true, PositionAndParentUpdate(groupId, position, id, 0))

internal suspend fun AppDaoImpl.updateTaskDoDate(
    id: String, position: Long, date: LocalDate?, time: LocalTime?, flexibleTime: FlexibleTimeType?, reminder: Duration?,
) = performSuspending(__db, false, true, DateTimeUpdate(position, date, time, flexibleTime, reminder, id, 2))

internal suspend fun AppDaoImpl.updateTaskDeadline(
    id: String, position: Long, date: LocalDate?, time: LocalTime?, flexibleTime: FlexibleTimeType?, reminder: Duration?,
) = performSuspending(__db, false, true, DateTimeUpdate(position, date, time, flexibleTime, reminder, id, 3))

/** Moves the task [id] to [position] in the list [listId]. */
internal suspend fun AppDaoImpl.updateTaskList(id: String, listId: String?, position: Long) {
    performSuspending(__db, false, true) { connection ->
        connection.prepare("UPDATE task SET task_position = ?, task_list_id = ? WHERE task_id = ?").use { statement ->
            statement.bindLong(1, position)
            if (listId == null) statement.bindNull(2) else statement.bindText(2, listId)
            statement.bindText(3, id)
            statement.step()
        }
    }
}

/** Queues [command] for the next sync with the server. */
internal suspend fun app.dao.DispatcherContext.send(command: com.prilera.model.XSyncCommand) = runCommand(command)

/** The commands of task and heading moves go out through the task commands' dispatcher context. */
internal val TaskCommands.sender: app.dao.DispatcherContext
    get() = queryScope

/** The heading rows are written through the collapsed-state DAO's database. */
internal val TaskCommands.headingDao: app.dao.ListCollapsedStateDao_Impl
    get() = listCollapsedStateDao

/** Moves the heading [id] to [position]. */
internal suspend fun app.dao.ListCollapsedStateDao_Impl.updatePosition(id: String, position: Long) =
    performSuspending(__db, false, true, app.dao.PositionUpdate(id, position, 1))

/** Moves the task [id] to [position] under the heading [headingId]. */
internal suspend fun AppDaoImpl.updatePosition(id: String, position: Long, headingId: String?) =
    performSuspending(__db, false, true, PositionAndParentUpdate(headingId, position, id, 1))

// The reorderings of the dated and grouped views: the moved lists and tasks are written and one
// command is queued for them.

@Suppress("UNCHECKED_CAST")
internal suspend fun SyncSource.reorderByTime(listUpdates: ArrayList<*>, taskUpdates: ArrayList<*>) =
    syncUpdateDoDates(listUpdates as ArrayList<com.prilera.model.UpdateAction>, taskUpdates as ArrayList<com.prilera.model.UpdateAction>)

@Suppress("UNCHECKED_CAST")
internal suspend fun SyncSource.reorderByDate(listUpdates: ArrayList<*>, taskUpdates: ArrayList<*>) =
    syncUpdateDoDatesAndDeadlines(listUpdates as ArrayList<com.prilera.model.UpdateAction>, taskUpdates as ArrayList<com.prilera.model.UpdateAction>)

@Suppress("UNCHECKED_CAST")
internal suspend fun SyncSource.reorderByParent(groupUpdates: ArrayList<*>, listUpdates: ArrayList<*>) =
    syncUpdateGroupsAndLists(groupUpdates as ArrayList<com.prilera.model.UpdateAction>, listUpdates as ArrayList<com.prilera.model.UpdateAction>)

/** Moves headings and tasks of a list and queues one command for both. */
@Suppress("UNCHECKED_CAST")
internal suspend fun TaskCommands.syncUpdate(headingUpdates: ArrayList<*>, taskUpdates: ArrayList<*>) =
    updateHeadingsTasks(headingUpdates as ArrayList<com.prilera.model.UpdateAction>, taskUpdates as ArrayList<com.prilera.model.UpdateAction>)
