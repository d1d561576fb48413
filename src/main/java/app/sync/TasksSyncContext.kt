package app.sync

import androidx.room.util.performSuspending
import app.dao.AppDaoImpl
import app.dao.DateTimeUpdate
import app.dao.DispatcherContext
import app.dao.ListDao
import com.prilera.database.Database
import com.prilera.model.type.FlexibleTimeType
import java.time.Duration
import java.time.LocalDate
import java.time.LocalTime

/**
 * The stores the dated views (upcoming) write through when items are moved between dates: the
 * database for transactions, the list queries, the task date writes, and the dispatcher context
 * that queues the commands for the server.
 */
class TasksSyncContext(
    val database: Database,
    val repository: ListDao,
    taskDao: AppDaoImpl,
    val sender: DispatcherContext,
) {
    val taskSyncDataSource = TaskDates(taskDao)

    /** Moves lists and tasks to new positions and dates, and queues one command for both. */
    @Suppress("UNCHECKED_CAST")
    suspend fun syncUpdate(actions: ArrayList<*>, otherActions: ArrayList<*>) =
        updateListsTasks(actions as ArrayList<com.prilera.model.UpdateAction>, otherActions as ArrayList<com.prilera.model.UpdateAction>)

    /** The task date writes: a new position together with the task's do date or deadline. */
    class TaskDates(private val dao: AppDaoImpl) {
        suspend fun updateTaskDoDate(
            taskId: String, position: Long, date: LocalDate?, time: LocalTime?, flexibleTime: FlexibleTimeType?, reminder: Duration?,
        ) = performSuspending(dao.__db, false, true, DateTimeUpdate(position, date, time, flexibleTime, reminder, taskId, 2))

        suspend fun updateTaskDeadline(
            taskId: String, position: Long, date: LocalDate?, time: LocalTime?, flexibleTime: FlexibleTimeType?, reminder: Duration?,
        ) = performSuspending(dao.__db, false, true, DateTimeUpdate(position, date, time, flexibleTime, reminder, taskId, 3))
    }
}

internal suspend fun ListDao.updateListDoDate(
    id: String, position: Long, date: LocalDate?, time: LocalTime?, flexibleTime: FlexibleTimeType?, reminder: Duration?,
) = updateDoDate(id, position, date, time, flexibleTime, reminder)

internal suspend fun ListDao.updateListDeadline(
    id: String, position: Long, date: LocalDate?, time: LocalTime?, flexibleTime: FlexibleTimeType?, reminder: Duration?,
) = updateDeadline(id, position, date, time, flexibleTime, reminder)
