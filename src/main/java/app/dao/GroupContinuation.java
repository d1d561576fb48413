/*
 * Holds the suspended state of saveGroupCollapsedState. label records the resume point, result
 * holds the value delivered on resumption, and the saved fields keep the repository and group
 * across a suspension.
 */
package app.dao;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import com.prilera.model.XGroup;

public final class GroupContinuation extends ContinuationImpl {

    public DashboardCollapsedStateDao_Impl savedRepository;

    public XGroup savedGroup;

    public Object result;

    public int label;

    public final DashboardCollapsedStateDao_Impl repository;

    public GroupContinuation(DashboardCollapsedStateDao_Impl repository, Continuation continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // Mark the pending call as resumed through this continuation.
        this.label = this.label | Integer.MIN_VALUE;
        // The group argument is null, so the resumed call depends on the fields saved here.
        return DashboardCollapsedStateDao_Impl.saveGroupCollapsedState(this.repository, (XGroup) null, this);
    }

}
