package app.tasks;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import kotlinx.coroutines.CancellableContinuation;

import java.util.concurrent.CountDownLatch;

public final class TaskCallback implements OnCompleteListener {
    public final int kind;
    public final Object target;

    public TaskCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onComplete(Task task) {
        // Kind 0 expects a CancellableContinuation target. Any other kind expects a CountDownLatch, or the cast
        // throws ClassCastException.
        switch (this.kind) {
            case 0:
                {
                    // Hands the task's outcome to the waiting continuation.
                    CancellableContinuation continuation = (CancellableContinuation) this.target;
                    Exception exception = task.getException();
                    if (exception == null) {
                        // This is checked only after the exception check, so a cancelled task with
                        // no exception goes to cancel(null) instead of resumeWith.
                        if (task.isCanceled()) {
                            continuation.cancel(null);
                        } else {
                            continuation.resumeWith(task.getResult());
                        }
                    } else {
                        continuation.resumeWith(kotlin.ResultKt.createFailure(exception));
                    }
                    return;
                }
            // Only counts down; the task's result and exception are ignored.
            default:
                ((CountDownLatch) this.target).countDown();
                return;
        }
    }
}
