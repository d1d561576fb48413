/*
 * Holds the suspended state of TaskRepository.saveTask: the resume result, the label, and the
 * repository, date-time and task saved across a suspension.
 */
package app.dao;

import com.prilera.model.XTask;

import java.time.LocalDateTime;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TaskSaveContinuation extends ContinuationImpl {
    public int label;
    public TaskRepository repository;
    public LocalDateTime dateTime;
    public final TaskRepository owner;
    public XTask task;
    public Object result;

    public TaskSaveContinuation(TaskRepository owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override  // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit on label marks this as a resume of saveTask, which is re-entered with null
        // for both regular arguments.
        this.label |= 0x80000000;
        return TaskRepository.saveTask(this.owner, null, null, this);
    }
}
