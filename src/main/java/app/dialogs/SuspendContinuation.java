/*
 * Resumes the owner's collect call. invokeSuspend stores the delivered value in result, sets the
 * top bit of resultState while keeping its other bits, and calls collect again with this object.
 */
package app.dialogs;

import app.dispatch2.TaskHandler;
import support.CompatActivity;

public final class SuspendContinuation extends N8.c_2 {
    public int resultState;
    public Object result;
    public CompatActivity job;
    public TaskHandler sharedFlow;
    public boolean collecting;
    public final ContentFragment owner;

    public SuspendContinuation(ContentFragment owner, N8.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.resultState |= Integer.MIN_VALUE;
        return this.owner.collect(null, false, this);
    }
}
