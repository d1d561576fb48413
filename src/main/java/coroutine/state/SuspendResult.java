/*
 * Continuation that stores the value it is resumed with and re-enters DateChecks.check, passing
 * itself as the continuation.
 */
package coroutine.state;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import checks.DateChecks;

public final class SuspendResult extends ContinuationImpl {
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of label and leaves the lower bits unchanged.
        this.label |= Integer.MIN_VALUE;
        return DateChecks.check(null, this);
    }

    public SuspendResult(Continuation<Object> continuation) {
        super(continuation);
    }
}
