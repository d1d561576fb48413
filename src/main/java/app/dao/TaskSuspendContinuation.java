/*
 * Holds the state of a suspended TaskRepository.completeTask call: a task, a due time, a
 * repository and the last result received.
 */
package app.dao;

import com.prilera.model.XTask;

import java.time.LocalDateTime;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TaskSuspendContinuation extends ContinuationImpl {
    public XTask task;
    public LocalDateTime dueTime;
    public TaskRepository cachedRepository;
    public Object result;
    public int stateFlags;
    public final TaskRepository repository;

    public TaskSuspendContinuation(TaskRepository repository, Continuation completion) {
        super(completion);
        this.repository = repository;
    }

    /**
     * On resume, stores the incoming value, sets the sign bit of stateFlags and calls completeTask
     * again with null task and time and this object.
     */
    @Override
    public final Object invokeSuspend(Object o) {
        this.result = o;
        this.stateFlags |= Integer.MIN_VALUE;
        return TaskRepository.completeTask(this.repository, null, null, this);
    }
}
