/*
 * Saves whether an item is collapsed in a given view. saveCollapsedState builds an XCollapsedState
 * and writes it through the list collapsed-state DAO's insertion adapter, inside a suspending Room
 * transaction on that DAO's own database.
 */
package app.sync;

import androidx.room.util.DBUtil;
import com.prilera.database.Database;
import com.prilera.model.XCollapsedState;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import app.dao.DispatcherContext;
import app.dao.ListCollapsedStateDao_Impl;

public final class CollapsedStateRepository {
    public final Database database;
    public final ListCollapsedStateDao_Impl collapsedStateDao;
    public final DispatcherContext queryScope;

    public CollapsedStateRepository(Database database, ListCollapsedStateDao_Impl collapsedStateDao, DispatcherContext queryScope) {
        this.database = database;
        this.collapsedStateDao = collapsedStateDao;
        this.queryScope = queryScope;
    }

    public final Object saveCollapsedState(String viewId, String itemId, boolean isCollapsed, ContinuationImpl continuationImpl) {
        XCollapsedState xCollapsedState = new XCollapsedState(viewId, itemId, isCollapsed);
        ListCollapsedStateDao_Impl listCollapsedStateDao_Impl = this.collapsedStateDao;
        // The arguments false and true make this a write (not read-only) run inside a transaction,
        // so the insert commits or rolls back as a whole. It runs on the DAO's database, not on
        // the database field.
        Object runInTransaction = DBUtil.performSuspending(listCollapsedStateDao_Impl.get__db(), false, true, (Function1<SQLiteConnection, Unit>) connection -> {
            listCollapsedStateDao_Impl.get__insertionAdapterOfXCollapsedState().insert(connection, xCollapsedState);
            return Unit.INSTANCE;
        }, continuationImpl);
        // The suspension marker must be returned unchanged so the caller's coroutine can suspend.
        // Any other result means the write has finished, and it is replaced by Unit.
        if (runInTransaction == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return runInTransaction;
        }
        return Unit.INSTANCE;
    }
}
