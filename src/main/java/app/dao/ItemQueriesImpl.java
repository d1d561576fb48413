/*
 * Room query object whose methods each hand one database block, with the caller's continuation, to
 * DBUtil.performSuspending and return whatever that returns, which may be the coroutine-suspended
 * marker. Single-key operations pass prebuilt StringArgQuery or StringPairQuery blocks picked by
 * number. Id-list deletes build their SQL at call time with one placeholder per id and bind the
 * ids through a list binder. Every method except readRecordsByKey runs with write access inside a
 * transaction.
 */
package app.dao;

import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import com.prilera.database.Database_Impl;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import queries.StringArgQuery;
import text.StringBuilders;

import java.util.ArrayList;
import java.util.List;

/**
 * Each method wraps one statement in a Function1 and hands it, together with the continuation, to
 * DBUtil.performSuspending on the shared database.
 */
public final class ItemQueriesImpl implements ItemQueries {

    /**
     * Room database that every call runs on; it is set once in the constructor.
     */
    public final Database_Impl database;

    public ItemQueriesImpl(Database_Impl database_Impl) {
        this.database = database_Impl;
    }

    @Override
    public final Object updateRecord(String str, SingleUpdateContinuation continuation) {
        StringArgQuery query = new StringArgQuery(str, 4);
        // The flags are read-only false and in-transaction true, so the block may write and runs
        // inside a transaction.
        return DBUtil.performSuspending(this.database, false, true, query, continuation);
    }

    @Override
    public final Object deleteRecord(String str, SingleDeleteContinuation continuation) {
        StringArgQuery query = new StringArgQuery(str, 9);
        return DBUtil.performSuspending(this.database, false, true, query, continuation);
    }

    /**
     * The IN list is sized at call time. For three ids, appendPlaceholders yields "IN (?,?,?)" and
     * the binder fills the placeholders in list order. An empty list gives "IN ()", which SQLite
     * accepts and which matches no rows.
     */
    @Override
    public final Object deleteHeadingsByListIds(List list, BulkDeleteContinuation continuation) {
        StringBuilder builder = StringBuilders.of("DELETE FROM heading WHERE heading_list_id IN (");
        // one placeholder per id
        StringUtil.appendPlaceholders(list.size(), builder);
        String sql = builder.append(")").toString();
        // Case 0 of StringListBinder. Every case there runs the same binding code, so the number
        // selects an identical branch.
        StringListBinder binder = new StringListBinder(sql, 0, list);
        return DBUtil.performSuspending(this.database, false, true, binder, continuation);
    }

    @Override
    public final Object deleteRelatedRecords(String str, SingleDeleteContinuation continuation) {
        StringArgQuery query = new StringArgQuery(str, 6);
        return DBUtil.performSuspending(this.database, false, true, query, continuation);
    }

    @Override
    public final Object deleteTasksByListIds(List list, BulkDeleteContinuation continuation) {
        StringBuilder builder = StringBuilders.of("DELETE FROM task WHERE task_list_id IN (");
        StringUtil.appendPlaceholders(list.size(), builder);
        String sql = builder.append(")").toString();
        // The binder keeps this same list object, so adding or removing ids before the block runs
        // would no longer match the placeholder count built above.
        StringListBinder binder = new StringListBinder(sql, 1, list);
        return DBUtil.performSuspending(this.database, false, true, binder, continuation);
    }

    @Override
    public final Object updateRecordKey(String str, String str2, ContinuationImpl continuation) {
        // Both strings go to StringPairQuery case 0 in the order received.
        StringPairQuery query = new StringPairQuery(0, str, str2);
        return DBUtil.performSuspending(this.database, false, true, query, continuation);
    }

    @Override
    public final Object deleteChildRecords(String str, SingleDeleteContinuation continuation) {
        StringArgQuery query = new StringArgQuery(str, 7);
        return DBUtil.performSuspending(this.database, false, true, query, continuation);
    }

    @Override
    public final Object deleteOwnedRecords(String str, SingleDeleteContinuation continuation) {
        StringArgQuery query = new StringArgQuery(str, 3);
        return DBUtil.performSuspending(this.database, false, true, query, continuation);
    }

    @Override
    public final Object deleteRecordsByKey(String str, BulkDeleteContinuation continuation) {
        StringArgQuery query = new StringArgQuery(str, 5);
        return DBUtil.performSuspending(this.database, false, true, query, continuation);
    }

    @Override
    public final Object readRecordsByKey(String str, BulkDeleteContinuation continuation) {
        StringArgQuery query = new StringArgQuery(str, 8);
        // read-only, outside a transaction
        return DBUtil.performSuspending(this.database, true, false, query, continuation);
    }

    @Override
    public final Object deleteListsByIds(List list, BulkDeleteContinuation continuation) {
        // A null id binds SQL NULL, and NULL never equals a key inside IN, so it deletes nothing.
        StringBuilder builder = StringBuilders.of("DELETE FROM list WHERE list_id IN (");
        StringUtil.appendPlaceholders(list.size(), builder);
        String sql = builder.append(")").toString();
        // Case 2 of StringListBinder, which binds exactly as cases 0 and 1 do for the heading and
        // task deletes.
        StringListBinder binder = new StringListBinder(sql, 2, list);
        return DBUtil.performSuspending(this.database, false, true, binder, continuation);
    }

    /**
     * Takes an ArrayList and uses StringArrayListBinder, which reads elements by index rather than
     * by iterator. The SQL and binding otherwise follow the List-based deletes.
     */
    @Override
    public final Object deleteCollapsedStatesByViewIds(ArrayList arrayList, BulkDeleteContinuation continuation) {
        StringBuilder builder = StringBuilders.of("DELETE FROM collapsed_state WHERE collapsed_state_view_id IN (");
        StringUtil.appendPlaceholders(arrayList.size(), builder);
        String sql = builder.append(")").toString();
        StringArrayListBinder binder = new StringArrayListBinder(0, sql, arrayList);
        return DBUtil.performSuspending(this.database, false, true, binder, continuation);
    }
}
