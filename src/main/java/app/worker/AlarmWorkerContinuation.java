package app.worker;

import com.prilera.core.worker.AlarmWorker;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AlarmWorkerContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final AlarmWorker worker;

    public AlarmWorkerContinuation(AlarmWorker alarmWorker, Continuation<Object> continuation) {
        super(continuation);
        this.worker = alarmWorker;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Only the sign bit is added to label; the remaining bits stay as doWork left them.
        int i = this.label;
        this.result = result;
        // Flags the call as a resumption.
        this.label = i | Integer.MIN_VALUE;
        // Hands this object back to doWork, which keeps label and result across calls.
        return this.worker.doWork(this);
    }
}
