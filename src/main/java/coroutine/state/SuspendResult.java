package coroutine.state;

import L8.e_2;
import N8.c_2;
import checks.DateChecks;

public final class SuspendResult extends c_2 {
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets label's sign bit, keeping its low bits, before re-entering the check.
        this.label |= Integer.MIN_VALUE;
        return DateChecks.check(null, this);
    }

    public SuspendResult(e_2 continuation) {
        super(continuation);
    }
}
