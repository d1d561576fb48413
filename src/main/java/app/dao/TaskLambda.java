/*
 * Suspend block that, given a Continuation, runs one AppDaoImpl action on the stored task and
 * time. Case 0 completes the task, case 1 ensures its do date, and any other value cancels it. The
 * callee's return value, including a suspended marker, passes straight through.
 */
package app.dao;

import com.prilera.model.XTask;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import java.time.LocalDateTime;

public final class TaskLambda implements Function1 {
    public final int _case;
    public final AppDaoImpl repository;
    public final XTask task;
    public final LocalDateTime time;

    public TaskLambda(AppDaoImpl repository, XTask task, LocalDateTime time, int _case) {
        this._case = _case;
        this.repository = repository;
        this.task = task;
        this.time = time;
    }

    @Override
    public final Object invoke(Object continuation) {
        int _case = this._case;
        // The argument must be a Continuation; anything else throws ClassCastException here,
        // before any branch runs.
        Continuation cont = (Continuation) continuation;
        switch (_case) {
            case 0: {
                return AppDaoImpl.completeTask(this.repository, this.task, this.time, cont);
            }
            case 1: {
                return AppDaoImpl.ensureDoDate(this.repository, this.task, this.time, cont);
            }
            default: {
                return AppDaoImpl.cancelTask(this.repository, this.task, this.time, cont);
            }
        }
    }
}
