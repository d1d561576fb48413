/*
 * Runs hand-written SQL through one Database_Impl against the list, task, heading, status, alarm,
 * collapsed_state and list_state tables. Each method prepares its statement on the connection that
 * performSuspending hands in and closes it with use. Writes and most reads run as writable
 * transactions, while queryTaskLists and queryByDate run read-only outside a transaction. The bulk
 * deletes build their IN list before entering the transaction so that the placeholder count
 * matches the ids. The two status-update methods each run two separate calls, first on the status
 * id and then on the task id.
 */
package app.dao

import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending
import app.billing.MultiTableInserter
import com.prilera.database.Database_Impl
import com.prilera.model.type.StatusType
import java.time.LocalDate
import java.time.LocalDateTime

/**
 * ItemQueries backed by hand-written SQL. Room's performSuspending(db, isReadOnly, inTransaction)
 * makes (false, true) a writable transaction and (true, false) a read-only call with no
 * transaction.
 */
class ListDao(val database: Database_Impl) : ItemQueries {

    val queryCache = MultiTableInserter(13)
    val transactionCache = EntityAdapter(5)

    /**
     * The LEFT JOIN keeps pinned, dated statuses that have no integration row linked to the
     * 'status' table.
     */
    override suspend fun queryRaw(listId: String?) = performSuspending(database, false, true) { connection ->
        connection.prepare(
            """
SELECT status.*, integration.* from status 
LEFT JOIN integration ON (status_id = integration_linked_id AND integration_linked_table = 'status') 
WHERE (status_date IS NOT NULL AND status_pinned = 1);
            """.trimIndent()
        ).use { statement -> statement.step() }
    }

    /**
     * The parameter is compared with =, so a null listId binds NULL and matches no row, and
     * count(*) still returns one row holding 0.
     */
    override suspend fun queryCount(listId: String?) = performSuspending(database, false, true) { connection ->
        connection.prepare("SELECT count(*) FROM link WHERE link_list_id = ?").use { statement ->
            if (listId == null) statement.bindNull(1) else statement.bindText(1, listId)
            // Without a result row the count falls back to 0.
            if (statement.step()) statement.getInt(0) else 0
        }
    }

    /**
     * The statement text is built before entering the transaction because the number of
     * placeholders depends on listIds. Each id is then bound in list order, so ["a", "b"] binds
     * "a" at 1 and "b" at 2.
     */
    override suspend fun deleteHeadings(listIds: List<String>): Any? {
        val sql = buildString {
            append("DELETE FROM heading WHERE heading_list_id IN (")
            // Writes one comma-separated "?" per id, so three ids give "IN (?,?,?)".
            appendPlaceholders(this, listIds.size)
            append(")")
        }
        return performSuspending(database, false, true) { connection ->
            connection.prepare(sql).use { statement ->
                for ((position, value) in listIds.withIndex()) {
                    // SQLite bind indexes start at 1.
                    statement.bindText(position + 1, value)
                }
                // A DELETE produces no result row, so step returns false, and that Boolean is what
                // the caller receives. Rows whose heading_list_id is not among the ids are left
                // untouched.
                statement.step()
            }
        }
    }

    /**
     * Unlike queryCount, this filter uses IS, so a null listId matches statuses whose
     * status_task_id is NULL. With LIMIT 1 and no ORDER BY, the query does not fix which matching
     * row comes back.
     */
    override suspend fun queryFirst(listId: String?) = performSuspending(database, false, true) { connection ->
        connection.prepare("SELECT * FROM status WHERE status_task_id IS ? AND status_date IS NOT NULL LIMIT 1").use { statement ->
            if (listId == null) statement.bindNull(1) else statement.bindText(1, listId)
            // When no row matches, the result is null instead of a StatusEntity.
            if (statement.step()) {
                // Columns are read by position, so this mapping depends on the column order of the
                // status table.
                StatusEntity(
                    id = statement.getText(0), taskId = statement.getText(1), previousId = statement.getText(2),
                    date = statement.getLong(3), recurring = statement.getInt(4), percentOfWeek = statement.getInt(5),
                    weekOfWeekly = statement.getInt(6), dayOfWeekly = statement.getInt(7), dayOfMonthly = statement.getInt(8),
                    monthOfYearly = statement.getInt(9), dayOfYearly = statement.getInt(10), status = statement.getInt(11),
                    timestamp = statement.getLong(12), pinned = statement.getInt(13),
                )
            } else null
        }
    }

    /**
     * Same shape as deleteHeadings but on the task table: placeholders are counted from listIds
     * outside the transaction, then bound from index 1.
     */
    override suspend fun deleteTasks(listIds: List<String>): Any? {
        val sql = buildString {
            append("DELETE FROM task WHERE task_list_id IN (")
            appendPlaceholders(this, listIds.size)
            append(")")
        }
        return performSuspending(database, false, true) { connection ->
            connection.prepare(sql).use { statement ->
                for ((position, value) in listIds.withIndex()) {
                    statement.bindText(position + 1, value)
                }
                statement.step()
            }
        }
    }

    /**
     * REPLACE is SQLite's INSERT OR REPLACE. A row that clashes on a unique key is deleted and the
     * new pair is inserted in its place; otherwise a fresh row is added.
     */
    override suspend fun upsertListState(orderBy: String, value: String?): Any? = performSuspending(database, false, true) { connection ->
        connection.prepare("REPLACE INTO list_state(list_state_order_by, list_state_value) VALUES (?,?)").use { statement ->
            statement.bindText(1, orderBy)
            // A null value is stored as SQL NULL rather than as text.
            if (value == null) statement.bindNull(2) else statement.bindText(2, value)
            statement.step()
        }
    }

    /**
     * With =, a null listId binds NULL and matches nothing, so the result is false.
     */
    override suspend fun queryExists(listId: String?) = performSuspending(database, false, true) { connection ->
        connection.prepare("SELECT EXISTS(SELECT * FROM alarm WHERE alarm_list_id = ? limit 1)").use { statement ->
            if (listId == null) statement.bindNull(1) else statement.bindText(1, listId)
            // Gives false when no row comes back; EXISTS otherwise yields 0 or 1.
            statement.step() && statement.getInt(0) != 0
        }
    }

    override suspend fun queryIds(listId: String?) = performSuspending(database, false, true) { connection ->
        connection.prepare("SELECT collapsed_state_view_id FROM collapsed_state WHERE collapsed_state_pinned = 1 AND collapsed_state_value = 1").use { statement ->
            val result = mutableListOf<String>()
            // Steps until no row is left, so when nothing matches the result is an empty list, and
            // the ids keep SQLite's result order.
            while (statement.step()) result.add(statement.getText(0))
            result
        }
    }

    /**
     * Matches list_id with =, so a null listId finds nothing and the method returns null, just as
     * it does for an unknown id.
     */
    override suspend fun queryNames(listId: String?) = performSuspending(database, false, true) { connection ->
        connection.prepare("SELECT * FROM list WHERE list_id = ?").use { statement ->
            if (listId == null) statement.bindNull(1) else statement.bindText(1, listId)
            if (statement.step()) {
                // Columns are read by position and rely on the list table's column order.
                ListEntity(
                    id = statement.getText(0), name = statement.getText(1), pinned = statement.getInt(2),
                    order = statement.getInt(3), viewMode = statement.getInt(4), theme = statement.getText(5),
                    isList = statement.getInt(6), headingOrder = statement.getText(7), areaId = statement.getText(8),
                    timestamp = statement.getLong(9),
                )
            } else null
        }
    }

    /**
     * Returns each task_list_id that is neither a list_id nor a target_id, once each because of
     * DISTINCT. NULL ids are never returned.
     */
    override suspend fun queryTaskLists(listId: String?): List<String> = performSuspending(database, true, false) { connection ->
        connection.prepare(
            buildString {
                append("SELECT DISTINCT task_list_id FROM task WHERE task_list_id IS NOT NULL AND task_list_id NOT IN ")
                // UNION merges list ids and target ids into one exclusion set. With list "a",
                // target "b" and tasks in "a", "b", "c", "c", the result is ["c"].
                append("(SELECT list_id FROM list UNION SELECT target_id FROM target)")
            }
        ).use { statement ->
            val result = mutableListOf<String>()
            while (statement.step()) result.add(statement.getText(0))
            result
        }
    }

    /**
     * Same placeholder pattern as deleteHeadings, applied to the list table.
     */
    override suspend fun deleteLists(listIds: List<String>): Any? {
        val sql = buildString {
            append("DELETE FROM list WHERE list_id IN (")
            appendPlaceholders(this, listIds.size)
            append(")")
        }
        return performSuspending(database, false, true) { connection ->
            connection.prepare(sql).use { statement ->
                for ((position, value) in listIds.withIndex()) {
                    statement.bindText(position + 1, value)
                }
                statement.step()
            }
        }
    }

    /**
     * Takes an ArrayList of view ids and deletes their collapsed_state rows with the same
     * placeholder pattern.
     */
    override suspend fun deleteCollapsedStates(viewIds: ArrayList<String>): Any? {
        val sql = buildString {
            append("DELETE FROM collapsed_state WHERE collapsed_state_view_id IN (")
            appendPlaceholders(this, viewIds.size)
            append(")")
        }
        return performSuspending(database, false, true) { connection ->
            connection.prepare(sql).use { statement ->
                for ((position, value) in viewIds.withIndex()) {
                    statement.bindText(position + 1, value)
                }
                statement.step()
            }
        }
    }

    /**
     * The status whose own id is `id` always becomes CANCELED. The statuses of task `id` then
     * become CANCELED or COMPLETED according to `canceled`. These are two separate transactions,
     * so a failure in the second leaves the first committed.
     */
    suspend fun updateCancelStatus(id: String, canceled: Boolean, loggedOn: LocalDateTime) {
        // The status is stored as the enum ordinal, so the stored number follows the declaration
        // order of the StatusType constants.
        val firstType = StatusType.CANCELED
        // First transaction: it touches only the row whose status_id equals id.
        performSuspending(database, false, true) { connection ->
            connection.prepare("UPDATE status SET status_status = ?, status_updated_at = ? WHERE (status_id = ?);").use { statement ->
                statement.bindLong(1, firstType.ordinal.toLong())
                // Stored as ISO-8601 text from LocalDateTime.toString().
                statement.bindText(2, loggedOn.toString())
                statement.bindText(3, id)
                statement.step()
            }
        }
        // For canceled = false, each status whose status_task_id equals id becomes COMPLETED; for
        // true, each becomes CANCELED.
        val type = if (canceled) StatusType.CANCELED else StatusType.COMPLETED
        // Second transaction, on the rows whose status_task_id equals id. It binds the same
        // loggedOn text as the first, so both updates carry one timestamp.
        performSuspending(database, false, true) { connection ->
            connection.prepare("UPDATE status SET status_status = ?, status_updated_at = ? WHERE (status_task_id = ?);").use { statement ->
                statement.bindLong(1, type.ordinal.toLong())
                statement.bindText(2, loggedOn.toString())
                statement.bindText(3, id)
                statement.step()
            }
        }
    }

    /**
     * Same as updateCancelStatus, except the row whose own id is `id` always becomes COMPLETED.
     */
    suspend fun updateCompleteStatus(id: String, canceled: Boolean, loggedOn: LocalDateTime) {
        // The row whose status_id equals id gets the COMPLETED ordinal.
        val firstType = StatusType.COMPLETED
        performSuspending(database, false, true) { connection ->
            connection.prepare("UPDATE status SET status_status = ?, status_updated_at = ? WHERE (status_id = ?);").use { statement ->
                statement.bindLong(1, firstType.ordinal.toLong())
                statement.bindText(2, loggedOn.toString())
                statement.bindText(3, id)
                statement.step()
            }
        }
        // Chosen exactly as in updateCancelStatus, so canceled = true marks the status itself
        // COMPLETED and the task's statuses CANCELED.
        val type = if (canceled) StatusType.CANCELED else StatusType.COMPLETED
        performSuspending(database, false, true) { connection ->
            connection.prepare("UPDATE status SET status_status = ?, status_updated_at = ? WHERE (status_task_id = ?);").use { statement ->
                statement.bindLong(1, type.ordinal.toLong())
                statement.bindText(2, loggedOn.toString())
                statement.bindText(3, id)
                statement.step()
            }
        }
    }

    /**
     * Read-only and outside a transaction, so both UNION branches see whatever is committed when
     * the query runs.
     */
    suspend fun queryByDate(listId: String?, date: LocalDate): Any? = performSuspending(database, true, false) { connection ->
        connection.prepare(
            """
WITH ranked_status AS (
    SELECT status.*, integration.*, task.*
    FROM status
    JOIN task ON (status.status_task_id = task.task_id)
    LEFT JOIN integration ON (status.status_id = integration.integration_linked_id AND integration.integration_linked_table = 'status')
        UNION
    SELECT status.*, integration.*, task.*
    FROM calendar_event
    JOIN status ON (calendar_event.calendar_event_id = status.status_id)
    LEFT JOIN task ON (1 = 0)
    LEFT JOIN integration ON (status.status_id = integration.integration_linked_id AND integration.integration_linked_table = 'status')
)
SELECT *
FROM ranked_status
WHERE (status_date IS NULL OR status_date < ?) AND status_status = 0
ORDER BY 
    status_date ASC,
    CASE WHEN task_priority = '1' THEN 0
        ELSE 1 END ASC,
    task_order DESC;
            """.trimIndent()
        ).use { statement ->
            statement.bindLong(1, date.toEpochDay())
            // The date was bound as its epoch-day count, so 1970-01-11 binds 10. A row passes when
            // status_date is NULL or below that number and status_status is 0. Step runs the query
            // once, and its Boolean, whether a first row exists, is the result.
            statement.step()
        }
    }
}
