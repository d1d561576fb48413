package app.dao;

import com.prilera.model.XHeading;

public final class HeadingAction implements V8.l_2 {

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
        // Kinds 0 and default expect an a1.a_2. Kind 1 expects an L8.e_2. A mismatched argument
        // fails the cast.
        switch(kind){
            case 0:{
                var database = (a1.a_2)p1;
                ListCollapsedStateDao_Impl htmp = this.repository;
                htmp.updateAdapter.deleteOrUpdateEntity(database, this.heading);
                result = H8.y_2.a;
                break;
            }
            case 1:{
                L8.e_2 continuation = (L8.e_2) p1;
                String listId = heading.getListId();
                String id = heading.getId();
                ListCollapsedStateDao_Impl htmp = this.repository;
                // Runs HeadingQuery kind 0 against the database with the heading's list and id.
                Object outcome = X0.i_2.n(htmp.database, new HeadingQuery(htmp, listId, id, 0), continuation);
                // The suspension marker is passed up unchanged. Any other outcome is dropped and
                // H8.y_2.a is returned instead.
                return outcome != M8.a_2.COROUTINE_SUSPENDED ? H8.y_2.a : outcome;
            }
            default:{
                var database = (a1.a_2)p1;
                ListCollapsedStateDao_Impl htmp = this.repository;
                htmp.deletionAdapter.deleteOne(database, this.heading);
                result = H8.y_2.a;
                break;
            }
        }

        return result;
    }

}
