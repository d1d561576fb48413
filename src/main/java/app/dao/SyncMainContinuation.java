/*
 * Holds the suspended state of ItemQueries.syncMain: the result delivered on resume, the label,
 * and the queries, list and text values saved across a suspension.
 */
package app.dao;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncMainContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public ItemQueries queries;
    public List list;
    public final ItemQueries owner;
    public String text;

    public SyncMainContinuation(ItemQueries owner, Continuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override  // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit of label marks this call as a resume, so syncMain picks up at its
        // stored step; its other argument is passed as null.
        this.label |= 0x80000000;
        return ItemQueries.syncMain(this.owner, null, this);
    }
}
