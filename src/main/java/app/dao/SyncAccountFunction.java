package app.dao;

import L8.Continuation;
import V8.Function1;
import a1.SQLiteConnection;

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
                return StatusQueries.clearLinkedItems(this.tasks, this.list, "google", continuation);

            default:
                SQLiteConnection connection = (SQLiteConnection) object;
                this.tasks.queryCache.o(connection, this.list);
                return H8.Unit.INSTANCE;
        }
    }

}
