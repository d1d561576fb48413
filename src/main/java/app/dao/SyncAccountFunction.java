/*
 * Adapts two StatusQueries operations on one list to Function1, chosen by index. Index 0 expects a
 * Continuation and clears linked items for the google provider, while any other index expects a
 * SQLiteConnection and inserts the list through the query cache's adapter.
 */
package app.dao;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;

import java.util.List;

public final class SyncAccountFunction implements Function1 {

    public final int index;

    public final StatusQueries tasks;

    public final List list;

    public SyncAccountFunction(StatusQueries queries, List list, int index) {
        this.index = index;
        this.tasks = queries;
        this.list = list;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.index) {
            case 0:
                Continuation continuation = (Continuation) object;
                return this.tasks.clearLinkedItems(this.list, "google", continuation);

            default:
                SQLiteConnection connection = (SQLiteConnection) object;
                // Returns Unit after the insert, whatever the adapter produced.
                this.tasks.getQueryCache().insert(connection, this.list);
                return kotlin.Unit.INSTANCE;
        }
    }

}
