package app.sync

import androidx.room.util.performSuspending
import app.dao.ListDao
import com.prilera.model.XList
import com.prilera.model.type.StatusType
import java.time.LocalDateTime

/** Stores a new list row in a write transaction (the list's insert adapter). */
internal suspend fun ListDao.insert(list: XList) {
    performSuspending(database, false, true) { connection -> queryCache.insert(connection, list) }
}

/** Writes every column of an existing list row in a write transaction (the list's update adapter). */
internal suspend fun ListDao.update(list: XList) {
    performSuspending(database, false, true) { connection -> transactionCache.handle(connection, list) }
}

/**
 * Sets the status of the list [id] and of its open tasks: [which] 1 cancels the list, 0 completes it;
 * its tasks are canceled when [canceled] is true and completed otherwise.
 */
internal suspend fun ListDao.updateStatus(id: String, which: Int, canceled: Boolean, loggedOn: LocalDateTime) {
    // updateCancelStatus/updateCompleteStatus write a "status" table this schema doesn't have: the
    // list and its open tasks are written in the list and task tables instead, in one transaction.
    val listStatus = if (which == 1) StatusType.CANCELED else StatusType.COMPLETED
    val taskStatus = if (canceled) StatusType.CANCELED else StatusType.COMPLETED
    performSuspending(database, false, true) { connection ->
        connection.prepare("UPDATE list SET list_status = ?, list_logged_on = ? WHERE list_id = ?").use { statement ->
            statement.bindText(1, listStatus.name)
            statement.bindText(2, loggedOn.toString())
            statement.bindText(3, id)
            statement.step()
        }
        connection.prepare("UPDATE task SET task_status = ?, task_logged_on = ? WHERE task_list_id = ? AND task_status NOT IN (?, ?)").use { statement ->
            statement.bindText(1, taskStatus.name)
            statement.bindText(2, loggedOn.toString())
            statement.bindText(3, id)
            statement.bindText(4, StatusType.COMPLETED.name)
            statement.bindText(5, StatusType.CANCELED.name)
            statement.step()
        }
    }
}
