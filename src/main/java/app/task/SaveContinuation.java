/*
 * Resume state for the fragment's save suspend call. On resume, invokeSuspend records the value it
 * was resumed with and sets the sign bit of flags. It then calls save again with itself, passing
 * back whatever save returns.
 */
package app.task;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import com.prilera.core.component.taskeditor.TaskEditorFragment;
import com.prilera.model.XMembershipLimits;

public final class SaveContinuation extends ContinuationImpl {
    public XMembershipLimits limits;
    public long lowerBound;
    public long upperBound;
    public Object result;
    public int flags;
    public final TaskEditorFragment fragment;
    public SaveContinuation(TaskEditorFragment taskEditorFragment, Continuation continuation) {
        // The wrapped continuation belongs to the caller and is resumed once save completes.
        super(continuation);
        this.fragment = taskEditorFragment;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // sign bit marks the call as a resumption
        this.flags |= Integer.MIN_VALUE;
        return this.fragment.save(this);
    }
}
