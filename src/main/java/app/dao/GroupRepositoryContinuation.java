/*
 * Holds the suspended state of saveDashboardCollapsedStates. label records where to resume, result
 * holds the value delivered on resumption, and savedRepository keeps the repository across a
 * suspension.
 */
package app.dao;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class GroupRepositoryContinuation extends ContinuationImpl {

    public DashboardCollapsedStateDao_Impl savedRepository;

    public Object result;

    public int label;

    public final DashboardCollapsedStateDao_Impl repository;

    public GroupRepositoryContinuation(DashboardCollapsedStateDao_Impl repository, Continuation continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // Mark the pending call as resumed through this continuation.
        this.label = this.label | Integer.MIN_VALUE;
        // Resumption re-enters the static method with this continuation, so it continues from the
        // recorded label.
        return DashboardCollapsedStateDao_Impl.saveDashboardCollapsedStates(this.repository, this);
    }

}
