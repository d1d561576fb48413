/*
 * Callback that applies one XList to a ListDao in one of three ways picked by kind, either
 * directly on an open SQLiteConnection or inside a suspending transaction on the dao's database.
 */
package app.dao;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;
import androidx.room.util.DBUtil;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;
import com.prilera.model.XList;

public final class ListAction implements Function1 {

    public final ListDao repository;
    public final XList list;

    /**
     * 0 hands the list to getTransactionCache().handle, 1 to getQueryCache().insert, and any other
     * value starts the transaction.
     */
    public final int kind;

    public ListAction(ListDao list_access, XList list, int kind){
        this.kind = kind;
        this.repository = list_access;
        this.list = list;
    }

    @Override
    public final Object invoke(Object result){

        // Kinds 0 and 1 expect an SQLiteConnection. The default expects an Continuation and runs StatusResetAction
        // kind 0 for this list's id.
        switch (kind) {
            case 0:
                // Both direct branches return Unit.INSTANCE once the adapter call returns; an
                // exception from that call propagates to the caller.
                this.repository.getTransactionCache().handle((SQLiteConnection) result, this.list);
                return Unit.INSTANCE;
            case 1:
                this.repository.getQueryCache().insert((SQLiteConnection) result, this.list);
                return Unit.INSTANCE;
            default:
                Continuation continuation = (Continuation) result;
                String listId = this.list.getId();
                // The id is read here, before the transaction starts, and only that id goes to
                // StatusResetAction together with the same ListDao.
                Object transactionResult = DBUtil.performInTransactionSuspending(this.repository.getDatabase(), new StatusResetAction(this.repository, listId, 0), continuation);
                // The suspension marker is passed up unchanged; any other result becomes Unit.INSTANCE.
                return transactionResult != CoroutineSingletons.COROUTINE_SUSPENDED ? Unit.INSTANCE : transactionResult;
        }
    }

}
