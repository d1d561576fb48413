/*
 * Resumption frame for AlarmRepository.copyAlarms. invokeSuspend saves the resumed value, marks
 * the frame as resumed by setting the sign bit of label, and calls copyAlarms(false, this) again
 * so it continues from this frame.
 */
package app.sync;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TaskContinuation extends ContinuationImpl {
    public boolean flag;
    public Object result;
    public int label;
    public final AlarmRepository owner;

    public TaskContinuation(AlarmRepository alarmRepository, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = alarmRepository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return this.owner.copyAlarms(false, this);
    }
}
