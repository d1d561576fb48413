/*
 * Stores collapse flags for the dashboard view and runs id-keyed updates, reads and deletes
 * through Room's performSuspending. Each save method first runs a separate statement, then builds
 * XCollapsedState rows under the "DASHBOARD" view with the flag set to true. It then inserts the
 * batch through the insertion adapter in its own write transaction. Single-id overrides send a
 * numbered IdStatement, and the list-based deletes build an IN clause with one placeholder per id.
 * Writes pass read-only false and in-transaction true, while the reads pass the reverse pair.
 */
package app.dao

import app.billing.MultiTableInserter
import androidx.room.util.appendPlaceholders
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import app.list.AppQueries
import app.db.queries.DatabaseAction as IdStatement
import com.prilera.database.Database_Impl
import com.prilera.model.XCollapsedState
import com.prilera.model.XGroup
import java.util.ArrayList

class DashboardCollapsedStateDao_Impl(
    val __db: Database_Impl
) : CollapsedStateDao {
    /**
     * Both save methods insert their rows through this adapter, inside the write transaction that
     * performSuspending opens.
     */
    val __insertionAdapterOfXCollapsedState: MultiTableInserter

    val __updateAdapterOfXCollapsedState: EntityAdapter

    val __deletionAdapterOfXCollapsedState: MultiTableInserter

    /**
     * The three adapters are built once per DAO instance, each from its own fixed number.
     */
    init {
        __insertionAdapterOfXCollapsedState = MultiTableInserter(5)
        __deletionAdapterOfXCollapsedState = MultiTableInserter(6)
        __updateAdapterOfXCollapsedState = EntityAdapter(3)
    }

    suspend fun saveDashboardCollapsedStates() {
        @Suppress("UNCHECKED_CAST")
        val ids: List<String> = performSuspending(__db, true, false, AppQueries(16)) as List<String>
        // Each id becomes one row under the same view, and each row is marked collapsed: ids [a,
        // b] give (DASHBOARD, a, true) and (DASHBOARD, b, true).
        val collapsed = ArrayList<XCollapsedState>()
        for (id in ids) {
            collapsed.add(XCollapsedState("DASHBOARD", id, true))
        }
        // The read and this insert are two separate performSuspending calls, so the insert gets
        // its own write transaction.
        performSuspending(__db, false, true) { connection: SQLiteConnection -> __insertionAdapterOfXCollapsedState.insert(connection, collapsed) }
    }

    suspend fun saveGroupCollapsedState(group: XGroup) {
        // GroupActionFunction runs in its own write transaction and finishes before the group's
        // row is inserted.
        performSuspending(__db, false, true, GroupActionFunction(this, group, 0))
        // This is one row keyed by the group's id, with the same view name and flag as the batch
        // save.
        val collapsed = XCollapsedState("DASHBOARD", group.id, true)
        performSuspending(
            __db,
            false,
            true,
        ) { connection: SQLiteConnection -> __insertionAdapterOfXCollapsedState.insert(connection, collapsed) }
    }

    /**
     * Each single-id override differs only in the number passed along with the id.
     */
    override suspend fun updateById(id: String) =
        performSuspending(__db, false, true, IdStatement(id, 19))

    override suspend fun clearById(id: String) =
        performSuspending(__db, false, true, IdStatement(id, 18))

    override suspend fun deleteHeadingsByListIds(listIds: List<String>) = run {
        // appendPlaceholders adds one comma-separated ? per id, so three ids give IN (?,?,?). The
        // ids are bound by StringListBinder rather than written into the SQL text.
        val builder = StringBuilder("DELETE FROM heading WHERE heading_list_id IN (")
        appendPlaceholders(builder, listIds.size)
        val sql = builder.append(")").toString()
        val statement = StringListBinder(sql, 4, listIds)
        performSuspending(__db, false, true, statement)
    }

    override suspend fun deleteById(id: String) =
        performSuspending(__db, false, true, IdStatement(id, 16))

    override suspend fun deleteTasksByListIds(listIds: List<String>) = run {
        val builder = StringBuilder("DELETE FROM task WHERE task_list_id IN (")
        appendPlaceholders(builder, listIds.size)
        val sql = builder.append(")").toString()
        val statement = StringListBinder(sql, 3, listIds)
        performSuspending(__db, false, true, statement)
    }

    /**
     * This takes two ids with the number 1 and uses the two-string DatabaseAction instead of
     * IdStatement.
     */
    override suspend fun updateByIds(first: String, second: String) =
        performSuspending(__db, false, true, DatabaseAction(1, first, second))

    override suspend fun resetById(id: String) =
        performSuspending(__db, false, true, IdStatement(id, 17))

    override suspend fun removeById(id: String) =
        performSuspending(__db, false, true, IdStatement(id, 15))

    override suspend fun purgeById(id: String) =
        performSuspending(__db, false, true, IdStatement(id, 13))

    /**
     * This is the only override that runs read-only and outside a transaction.
     */
    override suspend fun queryById(id: String) =
        performSuspending(__db, true, false, IdStatement(id, 14))

    override suspend fun deleteListsByIds(listIds: List<String>) = run {
        val builder = StringBuilder("DELETE FROM list WHERE list_id IN (")
        appendPlaceholders(builder, listIds.size)
        val sql = builder.append(")").toString()
        val statement = StringListBinder(sql, 5, listIds)
        performSuspending(__db, false, true, statement)
    }

    override suspend fun deleteCollapsedStatesByViewIds(viewIds: ArrayList<String>) = run {
        val builder = StringBuilder("DELETE FROM collapsed_state WHERE collapsed_state_view_id IN (")
        appendPlaceholders(builder, viewIds.size)
        val sql = builder.append(")").toString()
        // This takes an ArrayList and uses StringArrayListBinder, whose arguments put the number
        // before the SQL.
        val statement = StringArrayListBinder(2, sql, viewIds)
        performSuspending(__db, false, true, statement)
    }
}
