/*
 * Suspending body that calls one ListCollapsedStateDao_Impl method for one list id and heading id,
 * picked by kind; HeadingAction hands kind 0 to performInTransactionSuspending.
 */
package app.dao;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
public final class HeadingQuery implements Function1 {
    public final String headingId;
    public final String listId;

    public final ListCollapsedStateDao_Impl repository;

    /**
     * 0 calls loadTaskListItems; any other value calls saveListCollapsedStates, both with listId
     * first and headingId second.
     */
    public final int kind;

    public HeadingQuery(ListCollapsedStateDao_Impl repo, String listId, String headingId, int kind){
        this.kind = kind;
        this.repository = repo;
        this.listId = listId;
        this.headingId = headingId;
    }

    // Выбор switch
    // Данн. событие будет выбираться по знач. kind
    @Override
    public final Object invoke(Object p1) {
        // The argument must be an Continuation for every kind.
        Continuation continuation = (Continuation) p1;
        switch(this.kind){
            case 0:{
                // The repository's return value, the suspension marker included, goes back to the
                // caller unchanged.
                return this.repository.loadTaskListItems(listId, headingId, continuation);
            }
            default:{
                return this.repository.saveListCollapsedStates(listId, headingId, continuation);
            }
        }
    }

}
