package app.worker;

import com.prilera.core.worker.AttachmentUploaderWorker;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AttachmentUploaderWorkerContinuation extends ContinuationImpl {
    public int label;
    public Object result;
    public final AttachmentUploaderWorker worker;

    public AttachmentUploaderWorkerContinuation(AttachmentUploaderWorker attachmentUploaderWorker, Continuation<Object> continuation) {
        super(continuation);
        this.worker = attachmentUploaderWorker;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // On resume only the sign bit of label changes; the other bits are kept for doWork.
        int i = this.label;
        this.result = result;
        // Flags the call as a resumption.
        this.label = i | Integer.MIN_VALUE;
        // Passes this same object back to doWork, so label and result survive between calls.
        return this.worker.doWork(this);
    }
}
