/*
 * Holds the state of a suspended TaskRepository.markTaskPending call: a task, a repository and the
 * last result received.
 */
package app.dao;

import com.prilera.model.XTask;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TaskDeleteContinuation extends ContinuationImpl {
    public XTask task;
    public TaskRepository cachedRepository;
    public Object result;
    public int stateFlags;
    public final TaskRepository repository;

    public TaskDeleteContinuation(TaskRepository repository, Continuation completion) {
        super(completion);
        this.repository = repository;
    }

    /**
     * On resume, stores the incoming value, sets the sign bit of stateFlags and calls
     * markTaskPending again with a null task and this object.
     */
    @Override
    public final Object invokeSuspend(Object o) {
        this.result = o;
        this.stateFlags |= Integer.MIN_VALUE;
        return TaskRepository.markTaskPending(this.repository, null, this);
    }
}
