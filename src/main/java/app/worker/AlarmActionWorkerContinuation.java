package app.worker;

import com.prilera.core.worker.AlarmActionWorker;

import N8.c_2;

public final class AlarmActionWorkerContinuation extends c_2 {
    public int label;
    public Object result;
    public final AlarmActionWorker worker;

    public AlarmActionWorkerContinuation(AlarmActionWorker alarmActionWorker, c_2 continuation) {
        super(continuation);
        this.worker = alarmActionWorker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Only the sign bit of label is set on resume; the lower bits keep their value for c to
        // read.
        int i = this.label;
        this.result = obj;
        // Flags the call as a resumption.
        this.label = i | Integer.MIN_VALUE;
        // Re-enters c with this same object, so label and result carry over between calls.
        return this.worker.c(this);
    }
}
