package app.sync;

import com.prilera.database.Database;

import app.attachment.ServiceCallback;
import app.dao.DatabaseQueries;
import app.dao.DispatcherContext;
import app.repository.CommandSource;

import app.util.u0_2;

/**
 * Both flows are built once, in the constructor, from queryScope.database.
 */
public final class SyncDao implements CommandSource {
    public final Database database;
    public final DispatcherContext queryScope;
    public final ServiceCallback commandStore;
    public final R0.i_2 commandFlow;
    public final j9.h_2 tokenFlow;

    public SyncDao(Database database, DispatcherContext queryScope, ServiceCallback commandStore) {
        this.database = database;
        this.queryScope = queryScope;
        this.commandStore = commandStore;
        // commandFlow is tied to the sync_command table, tokenFlow to the sync_token table.
        this.commandFlow = u0_2.e(queryScope.database, new String[]{"sync_command"}, new DatabaseQueries(6));
        this.tokenFlow = j9.l_2.i(new j9.N_2(u0_2.e(queryScope.database, new String[]{"sync_token"}, new DatabaseQueries(7)), 0));
    }
}
