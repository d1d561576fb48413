package app.dao;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.Continuation;
import androidx.room.util.DBUtil;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import com.prilera.model.type.StatusType;

/**
 * classId 0 deletes the list with its headings, tasks and collapsed state. Any other value passes
 * the repository's database and a StatusUpdateAction, built with PENDING, the list id and classId
 * 1, to DBUtil.performSuspending.
 */
public final class StatusResetAction implements Function1 {
    public final int classId;
    public final ListDao repository;
    public final String listId;

    public StatusResetAction(ListDao listRepository, String listId, int i) {
        this.classId = i;
        this.repository = listRepository;
        this.listId = listId;
    }

    @Override
    public final Object invoke(Object obj) {
        Continuation continuation = (Continuation) obj;
        switch (this.classId) {
            case 0:
                ListDao listRepository = this.repository;
                String str = this.listId;
                // The list's rows are deleted through the database's collapsed-state DAO, whose
                // ItemQueries steps are the list's delete statements.
                return listRepository.getDatabase().getCalendarDao().loadListItems(str, continuation);
            default:
                ListDao listRepository2 = this.repository;
                String str2 = this.listId;
                Object query = DBUtil.performSuspending(listRepository2.getDatabase(), false, true, new StatusUpdateAction(StatusType.PENDING, null, str2, 1), continuation);
                // A suspended result is handed back unchanged so the caller can resume later.
                // Otherwise the call has already finished.
                if (query == CoroutineSingletons.COROUTINE_SUSPENDED) {
                    return query;
                }
                return Unit.INSTANCE;
        }
    }
}
