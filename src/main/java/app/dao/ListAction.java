package app.dao;

import com.prilera.model.XList;

public final class ListAction implements V8.l_2 {

    public final ListQueries2 repository;
    public final XList list;

    public final int kind;

    public ListAction(ListQueries2 list_access, XList list, int kind){
        this.kind = kind;
        this.repository = list_access;
        this.list = list;
    }

    @Override
    public final Object invoke(Object result){

        // Kinds 0 and 1 expect an a1.a_2. The default expects an L8.e_2 and runs StatusResetAction
        // kind 0 for this list's id.
        switch (kind) {
            case 0:
                this.repository.transactionCache.deleteOrUpdateEntity((a1.a_2) result, this.list);
                return H8.y_2.a;
            case 1:
                this.repository.queryCache.insertOne((a1.a_2) result, this.list);
                return H8.y_2.a;
            default:
                L8.e_2 continuation = (L8.e_2) result;
                String listId = this.list.getId();
                Object result0 = X0.i_2.n(this.repository.database, new StatusResetAction(this.repository, listId, 0), continuation);
                // The suspension marker is passed up unchanged; any other result becomes H8.y_2.a.
                return result0 != M8.a_2.COROUTINE_SUSPENDED ? H8.y_2.a : result0;
        }
    }

}
