package app.worker;

import com.prilera.core.worker.DeviceWorker;

import N8.c_2;

public final class DeviceWorkerContinuation extends c_2 {
    public int label;
    public Object result;
    public final DeviceWorker worker;

    public DeviceWorkerContinuation(DeviceWorker deviceWorker, c_2 continuation) {
        super(continuation);
        this.worker = deviceWorker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Resuming sets only the sign bit of label; the lower bits are kept for c.
        int i = this.label;
        this.result = obj;
        // Flags the call as a resumption.
        this.label = i | Integer.MIN_VALUE;
        // Re-enters c with this object, keeping label and result between calls.
        return this.worker.c(this);
    }
}
