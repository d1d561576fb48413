/*
 * Clears the status rows of one task, then passes the account ids to queryCache.insert.
 */
package app.dao

import androidx.room.util.performSuspending
import app.billing.MultiTableInserter
import com.prilera.database.Database_Impl

class StatusQueries(val database: Database_Impl) {

    val queryCache = MultiTableInserter(3)

    suspend fun clearLinkedItems(accountIds: List<String>, taskId: String) {
        performSuspending(database, false, true) { connection ->
            connection.prepare("DELETE FROM status WHERE status_task_id = ?").use { statement ->
                statement.bindText(1, taskId)
                statement.step()
            }
        }
        // Runs as a second transaction, so the delete stays committed if this step fails.
        performSuspending(database, false, true) { connection ->
            queryCache.insert(connection, accountIds)
        }
    }
}
