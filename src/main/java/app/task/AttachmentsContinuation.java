/*
 * Resume state for the fragment's processAttachments suspend call. Its invokeSuspend stores the
 * value it is resumed with and sets the sign bit of flags. It then re-enters processAttachments
 * with itself and returns whatever that call returns.
 */
package app.task;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import com.prilera.core.component.taskeditor.TaskEditorFragment;

import java.util.Iterator;
import java.util.List;

public final class AttachmentsContinuation extends ContinuationImpl {
    public List attachments;
    public Iterator iterator;
    public int index;
    public Object result;
    public int flags;
    public final TaskEditorFragment fragment;
    public AttachmentsContinuation(TaskEditorFragment taskEditorFragment, Continuation continuation) {
        // The passed continuation is the caller's; it is resumed once processAttachments finally
        // completes.
        super(continuation);
        this.fragment = taskEditorFragment;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // sign bit marks the call as a resumption
        this.flags |= Integer.MIN_VALUE;
        return this.fragment.processAttachments(this);
    }
}
