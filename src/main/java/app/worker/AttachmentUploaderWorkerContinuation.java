package app.worker;

import com.prilera.core.worker.AttachmentUploaderWorker;

import N8.c_2;

public final class AttachmentUploaderWorkerContinuation extends c_2 {
    public int label;
    public Object result;
    public final AttachmentUploaderWorker worker;

    public AttachmentUploaderWorkerContinuation(AttachmentUploaderWorker attachmentUploaderWorker, c_2 continuation) {
        super(continuation);
        this.worker = attachmentUploaderWorker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // On resume only the sign bit of label changes; the other bits are kept for c.
        int i = this.label;
        this.result = obj;
        // Flags the call as a resumption.
        this.label = i | Integer.MIN_VALUE;
        // Passes this same object back to c, so label and result survive between calls.
        return this.worker.c(this);
    }
}
