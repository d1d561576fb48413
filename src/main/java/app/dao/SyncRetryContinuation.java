/*
 * Holds the suspended state of ItemQueries.syncRetry: the resume result, the label, and the
 * queries and text values saved across a suspension.
 */
package app.dao;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncRetryContinuation extends ContinuationImpl {
    public int label;
    public ItemQueries queries;
    public final ItemQueries owner;
    public String text;
    public Object result;

    public SyncRetryContinuation(ItemQueries owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override  // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit on label marks this as a resume of syncRetry, which is re-entered with null
        // for its regular argument.
        this.label |= 0x80000000;
        return ItemQueries.syncRetry(this.owner, null, this);
    }
}
