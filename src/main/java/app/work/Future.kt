/*
 * Suspends a coroutine until a ListenableFuture finishes, then returns its value or throws the
 * cause of its failure. An already finished future is read at once, without suspending. Otherwise
 * a FutureResumer is attached on the direct executor, and cancelling the coroutine runs
 * CancelFutureOnCancellation with the worker and the future.
 */
package app.work

import com.google.common.util.concurrent.ListenableFuture
import app.callback.CancelFutureOnCancellation
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.suspendCancellableCoroutine
import androidx.work.DirectExecutor
import androidx.work.ListenableWorker
import androidx.work.Logger

val WORKER_WRAPPER_TAG: String = Logger.tagWithPrefix("WorkerWrapper")

suspend fun <T> ListenableFuture<T>.await(job: ListenableWorker) : T {
    if (isDone) {
        var interrupted = false
        try {
            while (true) {
                try {
                    return get()
                } catch (e: InterruptedException) {
                    // continue
                    interrupted = true
                } catch (e: ExecutionException) {
                    throw e.cause!!
                }
            }
        } finally {
            // An interrupt swallowed while retrying get() is restored on exit, so callers still
            // see it.
            if (interrupted) Thread.currentThread().interrupt()
        }
    }
    return suspendCancellableCoroutine { cont ->
        addListener(FutureResumer(this, cont, 0), DirectExecutor.INSTANCE)
        cont.invokeOnCancellation(CancelFutureOnCancellation(5, job, this))
    }
}
