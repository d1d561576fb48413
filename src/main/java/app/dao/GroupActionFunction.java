/*
 * Wraps one of four collapsed-state operations for a single XGroup as a Function1. The index picks
 * the operation and also fixes what invoke's argument must be: a SQLiteConnection for index 0 and
 * for any index other than 0 to 2, and a Continuation for 1 and 2. Cases 1 and 2 go through the
 * repository's suspending methods, while the others call its adapters directly on the given
 * connection.
 */
package app.dao;

import androidx.room.util.DBUtil;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;
import com.prilera.model.XGroup;

public final class GroupActionFunction implements Function1 {

    public final int index;

    public final DashboardCollapsedStateDao_Impl repository;

    public final XGroup group;

    public GroupActionFunction(DashboardCollapsedStateDao_Impl repository, XGroup group, int index) {
        this.index = index;
        this.repository = repository;
        this.group = group;
    }

    @Override
    public final Object invoke(Object object) {
        // Passing the wrong argument type for the index fails with ClassCastException at the cast.
        switch (this.index) {
            case 0: {
                SQLiteConnection db = (SQLiteConnection) object;

                this.repository.get__deletionAdapterOfXCollapsedState().insert(db, this.group);

                return kotlin.Unit.INSTANCE;
            }

            case 1: {
                Continuation continuation = (Continuation) object;

                DashboardCollapsedStateDao_Impl query = this.repository;
                query.getClass();
                return query.saveGroupCollapsedState(this.group, continuation);
            }

            case 2: {
                Continuation continuation = (Continuation) object;

                String id = this.group.getId();

                DashboardCollapsedStateDao_Impl repository = this.repository;

                // The delete of orphaned items for the group's id runs inside a Room transaction
                // on the repository's database, suspending if needed.
                Object result = DBUtil.performInTransactionSuspending(repository.get__db(), (Function1<Continuation<? super kotlin.Unit>, Object>) c -> repository.deleteOrphanedItems(id, c), continuation);

                // Pass a suspension marker through, otherwise the call is done.
                return result != kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED ? kotlin.Unit.INSTANCE : result;
            }

            default: {
                SQLiteConnection db = (SQLiteConnection) object;
                this.repository.get__updateAdapterOfXCollapsedState().handle(db, this.group);
                return kotlin.Unit.INSTANCE;
            }
        }
    }

}
