/*
 * Stores per-list collapse flags and runs id-keyed updates, reads and deletes through Room's
 * performSuspending. saveListCollapsedStates chains three calls: a write keyed by the list id, a
 * read of task ids, and an insert of XCollapsedState rows under that list id, each in its own
 * performSuspending call. The remaining overrides match the dashboard DAO's shape but carry their
 * own numbers, and the list deletes bind one placeholder per id in an IN clause.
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
import java.util.ArrayList

class ListCollapsedStateDao_Impl(
    val __db: Database_Impl
) : CollapsedStateDao {
    /**
     * saveListCollapsedStates inserts its rows through this adapter; the other two adapters are
     * only built in init.
     */
    val __insertionAdapterOfXCollapsedState: MultiTableInserter

    val __updateAdapterOfXCollapsedState: EntityAdapter

    val __deletionAdapterOfXCollapsedState: MultiTableInserter

    init {
        __insertionAdapterOfXCollapsedState = MultiTableInserter(7)
        __deletionAdapterOfXCollapsedState = MultiTableInserter(8)
        __updateAdapterOfXCollapsedState = EntityAdapter(4)
    }

    suspend fun saveListCollapsedStates(
        listId: String,
        headingId: String?
    ) {
        // This write runs and completes before the task ids are read.
        performSuspending(__db, false, true, IdStatement(listId, 29))
        @Suppress("UNCHECKED_CAST")
        val tasks: List<String> = (if (headingId == null) performSuspending(
            __db,
            true,
            false,
            AppQueries(20)
        ) else performSuspending(__db, true, false, DbQuery(headingId, 0))) as List<String>
        // Rows use the list id as the view: list L with tasks [t1, t2] yields (L, t1, true) and
        // (L, t2, true).
        val collapsed = ArrayList<XCollapsedState>()
        for (task in tasks) {
            collapsed.add(XCollapsedState(listId, task, true))
        }
        // This insert runs in a separate write transaction from the read above.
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
        performSuspending(__db, false, true, IdStatement(id, 27))

    override suspend fun clearById(id: String) =
        performSuspending(__db, false, true, IdStatement(id, 26))

    override suspend fun deleteHeadingsByListIds(listIds: List<String>) = run {
        // The SQL has one ? per id: two ids give DELETE FROM heading WHERE heading_list_id IN
        // (?,?). The values are bound by StringListBinder.
        val builder = StringBuilder("DELETE FROM heading WHERE heading_list_id IN (")
        appendPlaceholders(builder, listIds.size)
        val sql = builder.append(")").toString()
        val statement = StringListBinder(sql, 7, listIds)
        performSuspending(__db, false, true, statement)
    }

    override suspend fun deleteById(id: String) =
        performSuspending(__db, false, true, IdStatement(id, 23))

    override suspend fun deleteTasksByListIds(listIds: List<String>) = run {
        val builder = StringBuilder("DELETE FROM task WHERE task_list_id IN (")
        appendPlaceholders(builder, listIds.size)
        val sql = builder.append(")").toString()
        val statement = StringListBinder(sql, 6, listIds)
        performSuspending(__db, false, true, statement)
    }

    /**
     * This takes two ids with the number 2 through the two-string DatabaseAction.
     */
    override suspend fun updateByIds(first: String, second: String) =
        performSuspending(__db, false, true, DatabaseAction(2, first, second))

    override suspend fun resetById(id: String) =
        performSuspending(__db, false, true, IdStatement(id, 25))

    override suspend fun removeById(id: String) =
        performSuspending(__db, false, true, IdStatement(id, 22))

    override suspend fun purgeById(id: String) =
        performSuspending(__db, false, true, IdStatement(id, 21))

    /**
     * This is the only override that runs read-only and outside a transaction.
     */
    override suspend fun queryById(id: String) =
        performSuspending(__db, true, false, IdStatement(id, 24))

    override suspend fun deleteListsByIds(listIds: List<String>) = run {
        val builder = StringBuilder("DELETE FROM list WHERE list_id IN (")
        appendPlaceholders(builder, listIds.size)
        val sql = builder.append(")").toString()
        val statement = StringListBinder(sql, 8, listIds)
        performSuspending(__db, false, true, statement)
    }

    override suspend fun deleteCollapsedStatesByViewIds(viewIds: ArrayList<String>) = run {
        val builder = StringBuilder("DELETE FROM collapsed_state WHERE collapsed_state_view_id IN (")
        appendPlaceholders(builder, viewIds.size)
        val sql = builder.append(")").toString()
        // Unlike the other list deletes, this one takes an ArrayList and uses
        // StringArrayListBinder, which expects the number before the SQL.
        val statement = StringArrayListBinder(3, sql, viewIds)
        performSuspending(__db, false, true, statement)
    }
}
