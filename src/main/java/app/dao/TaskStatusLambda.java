/*
 * Block over one task whose argument type depends on the case. Cases 0 and 3 receive a
 * SQLiteConnection and insert the task through AppDaoImpl's primary or secondary adapter. The
 * other cases receive a Continuation and run one suspending step: set the status to PENDING, run
 * SyncActionFunction case 6 in a transaction, set the status to PAUSED, or restore the task.
 * Passing the wrong argument type for a case makes the cast throw.
 */
package app.dao;

import androidx.room.util.DBUtil;
import androidx.sqlite.SQLiteConnection;
import com.prilera.model.XTask;
import com.prilera.model.type.StatusType;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function1;

public final class TaskStatusLambda implements Function1 {
    public final int _case;
    public final AppDaoImpl repository;
    public final XTask task;

    public TaskStatusLambda(AppDaoImpl repository, XTask task, int _case) {
        this._case = _case;
        this.repository = repository;
        this.task = task;
    }

    @Override
    public final Object invoke(Object wut) {
        switch (this._case) {
            case 0: {
                SQLiteConnection db = (SQLiteConnection) wut;
                AppDaoImpl repo = this.repository;
                repo.getPrimaryAdapter().insert(db, this.task);
                return Unit.INSTANCE;
            }
            case 1: {
                Continuation cont = (Continuation) wut;
                Object result = this.repository.updateStatus(this.task.getId(), StatusType.PENDING, null, cont);
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                Unit unit = Unit.INSTANCE;
                // Only the suspended marker is passed on; any other result from updateStatus is
                // replaced by Unit.
                return result == coroutineSingletons ? result : unit;
            }
            case 2: {
                Continuation cont = (Continuation) wut;
                String id = this.task.getId();
                AppDaoImpl repo = this.repository;
                SyncActionFunction query = new SyncActionFunction(6, repo, id);
                // Runs SyncActionFunction case 6 for this task's id against the repository's database.
                Object result = DBUtil.performInTransactionSuspending(repo.get__db(), query, cont);
                // As in case 1, a completed transaction's result is dropped in favour of Unit.
                return result == CoroutineSingletons.COROUTINE_SUSPENDED ? result : Unit.INSTANCE;
            }
            case 3: {
                SQLiteConnection db = (SQLiteConnection) wut;
                this.repository.getSecondaryAdapter().insert(db, this.task);
                return Unit.INSTANCE;
            }
            // Mirror of case 1 with StatusType.PAUSED, again passing null as the third argument.
            case 4: {
                Continuation cont = (Continuation) wut;
                Object result = this.repository.updateStatus(this.task.getId(), StatusType.PAUSED, null, cont);
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                Unit unit = Unit.INSTANCE;
                return result == coroutineSingletons ? result : unit;
            }
            // Every case number above 4 reaches restoreTask, and its return value, suspended
            // marker included, is returned unchanged.
            default: {
                Continuation cont = (Continuation) wut;
                AppDaoImpl repo = this.repository;
                return AppDaoImpl.restoreTask(repo, this.task, cont);
            }
        }
    }
}
