package app.dao;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;
import androidx.room.util.DBUtil;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;
import com.prilera.model.XHeading;

public final class HeadingAction implements Function1 {

    public final XHeading heading;

    public final ListCollapsedStateDao_Impl repository;

    public final int kind;

    /**
     * The constructor takes the repository before the heading, the reverse of the field order.
     */
    public HeadingAction(ListCollapsedStateDao_Impl repo, XHeading heading, int kind){
        this.kind = kind;
        this.repository = repo;
        this.heading = heading;
    }

    // Выбор switch
    // Данн. событие будет выбираться по знач. kind
    @Override
    public final Object invoke(Object p1) {
        Object result;
        // Kinds 0 and default expect an SQLiteConnection. Kind 1 expects an Continuation. A mismatched argument
        // fails the cast.
        switch(kind){
            case 0:{
                var database = (SQLiteConnection)p1;
                this.repository.get__updateAdapterOfXCollapsedState().handle(database, this.heading);
                result = Unit.INSTANCE;
                break;
            }
            case 1:{
                Continuation continuation = (Continuation) p1;
                String listId = heading.getListId();
                String id = heading.getId();
                ListCollapsedStateDao_Impl htmp = this.repository;
                // Runs HeadingQuery kind 0 against the database with the heading's list and id.
                Object outcome = DBUtil.performInTransactionSuspending(htmp.get__db(), new HeadingQuery(htmp, listId, id, 0), continuation);
                // The suspension marker is passed up unchanged. Any other outcome is dropped and
                // Unit.INSTANCE is returned instead.
                return outcome != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : outcome;
            }
            default:{
                var database = (SQLiteConnection)p1;
                this.repository.get__deletionAdapterOfXCollapsedState().insert(database, this.heading);
                result = Unit.INSTANCE;
                break;
            }
        }

        return result;
    }

}
