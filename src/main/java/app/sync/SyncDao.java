/*
 * Provides two observable query streams, one over sync_command and one over sync_token, created
 * through Room's FlowUtil so each re-runs its query when its table changes. It also keeps the
 * database and a command store in its role as a CommandSource.
 */
package app.sync;

import kotlinx.coroutines.flow.Flow;
import com.prilera.database.Database;

import app.attachment.ServiceCallback;
import app.dao.DatabaseQueries;
import app.dao.DispatcherContext;
import app.repository.CommandSource;

import androidx.room.coroutines.FlowUtil;

/**
 * Both flows are built once, in the constructor, from queryScope.db.
 */
public final class SyncDao implements CommandSource {
    public final Database database;
    public final DispatcherContext queryScope;
    public final ServiceCallback commandStore;
    public final Flow commandFlow;
    public final Flow tokenFlow;

    public SyncDao(Database database, DispatcherContext queryScope, ServiceCallback commandStore) {
        this.database = database;
        this.queryScope = queryScope;
        this.commandStore = commandStore;
        this.commandFlow = FlowUtil.createFlow(queryScope.getDb(), false, new String[]{"sync_command"}, new DatabaseQueries(6));
        // Only the token stream is wrapped in distinctUntilChanged, so an unchanged token result
        // is not emitted again. The command stream emits after every sync_command change.
        this.tokenFlow = kotlinx.coroutines.flow.FlowKt.distinctUntilChanged(FlowUtil.createFlow(queryScope.getDb(), false, new String[]{"sync_token"}, new DatabaseQueries(7)));
    }
}
