package app.worker;

import com.prilera.core.worker.AlarmWorker;

import N8.c_2;

public final class AlarmWorkerContinuation extends c_2 {
    public int label;
    public Object result;
    public final AlarmWorker worker;

    public AlarmWorkerContinuation(AlarmWorker alarmWorker, c_2 continuation) {
        super(continuation);
        this.worker = alarmWorker;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Only the sign bit is added to label; the remaining bits stay as c left them.
        int i = this.label;
        this.result = obj;
        // Flags the call as a resumption.
        this.label = i | Integer.MIN_VALUE;
        // Hands this object back to c, which keeps label and result across calls.
        return this.worker.c(this);
    }
}
