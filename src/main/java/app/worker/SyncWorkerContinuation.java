package app.worker;

import com.prilera.core.worker.SyncWorker;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncWorkerContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final SyncWorker worker;

    public SyncWorkerContinuation(SyncWorker syncWorker, Continuation<Object> continuation) {
        super(continuation);
        this.worker = syncWorker;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Resuming sets only the sign bit of label; the lower bits are kept for doWork.
        int i = this.label;
        this.result = result;
        // Flags the call as a resumption.
        this.label = i | Integer.MIN_VALUE;
        // Re-enters doWork with this object, keeping label and result between calls.
        return this.worker.doWork(this);
    }
}
