/*
 * Resumption frame for owner.a: invokeSuspend stores the resumed value and calls owner.a(null,
 * this) again, so that call continues with this frame's saved state.
 */
package app.sync;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CollapsedStateContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final G0.o_2 owner;

    public CollapsedStateContinuation(G0.o_2 owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label follows the Kotlin coroutine convention that marks this
        // frame as one being resumed.
        this.label |= Integer.MIN_VALUE;
        return this.owner.a(null, this);
    }
}
