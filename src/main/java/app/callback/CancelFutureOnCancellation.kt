package app.callback

import androidx.work.ListenableWorker
import com.google.common.util.concurrent.ListenableFuture

/**
 * Runs when the coroutine waiting on [future] is cancelled: the pending future is cancelled too
 * (without interrupting), so the work behind it for [job] stops being awaited.
 */
class CancelFutureOnCancellation(
    private val kind: Int,
    private val job: ListenableWorker,
    private val future: ListenableFuture<*>,
) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) {
        future.cancel(false)
    }
}
