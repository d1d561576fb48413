package app.worker;

import com.prilera.core.worker.AlarmActionWorker;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AlarmActionWorkerContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final AlarmActionWorker worker;

    public AlarmActionWorkerContinuation(AlarmActionWorker alarmActionWorker, Continuation<Object> continuation) {
        super(continuation);
        this.worker = alarmActionWorker;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Only the sign bit of label is set on resume; the lower bits keep their value for c to
        // read.
        int i = this.label;
        this.result = result;
        // Flags the call as a resumption.
        this.label = i | Integer.MIN_VALUE;
        // Re-enters doWork with this same object, so label and result carry over between calls.
        return this.worker.doWork(this);
    }
}
