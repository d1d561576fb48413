package app.dao;

import com.prilera.model.type.StatusType;

/**
 * classId 0 loads the list items for the group. Any other value passes the repository's database
 * and a StatusUpdateAction, built with PENDING, the group id and classId 1, to X0.i_2.o.
 */
public final class StatusResetAction implements V8.l_2 {
    public final int classId;
    public final ListRepository repository;
    public final String $groupId;

    public StatusResetAction(ListRepository listRepository, String str, int i) {
        this.classId = i;
        this.repository = listRepository;
        this.$groupId = str;
    }

    @Override
    public final Object invoke(Object obj) {
        L8.e_2 continuation = (L8.e_2) obj;
        switch (this.classId) {
            case 0:
                ListRepository listRepository = this.repository;
                String str = this.$groupId;
                return ItemQueries.loadListItems(listRepository, str, continuation);
            default:
                ListRepository listRepository2 = this.repository;
                String str2 = this.$groupId;
                StatusType statusType = StatusType.PENDING;
                Object query = X0.i_2.o(continuation, listRepository2.database, false, true, new StatusUpdateAction(statusType, null, str2, 1));
                // A suspended result is handed back unchanged so the caller can resume later.
                // Otherwise the call has already finished.
                if (query == M8.a_2.COROUTINE_SUSPENDED) {
                    return query;
                }
                return H8.y_2.a;
        }
    }
}
