/*
 * Holds the suspended state of clearLinkedItems. savedQueries and savedList are kept across a
 * suspension, while label and result record the resume point and the resumed value.
 */
package app.dao;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import java.util.List;

public final class SyncContinuation2 extends ContinuationImpl {

    public StatusQueries savedQueries;

    public List savedList;

    public Object result;

    public int label;

    public final StatusQueries queries;

    public SyncContinuation2(StatusQueries query, Continuation continuation) {
        super(continuation);
        this.queries = query;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // Mark the pending call as resumed through this continuation.
        this.label = this.label | Integer.MIN_VALUE;
        // Both the list and provider arguments are null, so the resumed call works from the saved
        // fields.
        return StatusQueries.clearLinkedItems(this.queries, (List) null, (String) null, this);
    }

}
