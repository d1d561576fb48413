/*
 * Resumption record for ListCollapsedStateDao_Impl.saveListCollapsedStates, keeping the dao, two
 * strings, the latest result and a label between suspensions.
 */
package app.dao;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.Continuation;
public final class ContinuationState extends ContinuationImpl {
    public ListCollapsedStateDao_Impl savedDao;
    public String savedListId;
    public String savedHeadingId;
    public Object result;
    public int label;
    public final ListCollapsedStateDao_Impl dao;

    public ContinuationState(ListCollapsedStateDao_Impl dao, Continuation completion) {
        super(completion);
        this.dao = dao;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit of label, then re-enters the method with null strings and this record
        // as its continuation.
        this.label |= Integer.MIN_VALUE;
        return ListCollapsedStateDao_Impl.saveListCollapsedStates(this.dao, (String)null, (String)null, this);
    }
}
