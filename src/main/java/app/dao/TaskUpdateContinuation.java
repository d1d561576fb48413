/*
 * Continuation for TaskRepository.setDefaultDoDate. On resume it keeps the result, sets the sign
 * bit of label to mark re-entry, and calls setDefaultDoDate again with nulls and itself.
 */
package app.dao;

import com.prilera.model.XTask;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TaskUpdateContinuation extends ContinuationImpl {

    public final TaskRepository repository;

    /**
     * Task carried across the suspension; the constructor does not set it.
     */
    public XTask task;

    public Object result;

    public int label;

    public TaskUpdateContinuation(TaskRepository taskRepository, Continuation continuation) {
        super(continuation);
        this.repository = taskRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return TaskRepository.setDefaultDoDate(this.repository, null, null, this);
    }
}
