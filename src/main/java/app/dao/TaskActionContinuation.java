/*
 * Continuation for TaskRepository.moveTask. On resume it stores the result, flags re-entry in the
 * sign bit of label, and calls moveTask again with itself.
 */
package app.dao;

import com.prilera.model.XTask;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TaskActionContinuation extends ContinuationImpl {

    public final TaskRepository repository;

    /**
     * This field and those after it hold moveTask's values across a suspension; the constructor
     * sets none of them.
     */
    public TaskRepository spilledRepository;

    public String taskId;

    public XTask task;

    public long position;

    public Object result;

    public int label;

    public TaskActionContinuation(TaskRepository taskRepository, Continuation continuation) {
        super(continuation);
        this.repository = taskRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // The task id, position and task are passed as null and 0L here, while the call's values
        // sit in the fields above.
        return TaskRepository.moveTask(this.repository, null, 0L, null, this);
    }
}
