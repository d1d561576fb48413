package app.work

import L4.d_2
import app.callback.CancelFutureOnCancellation
import java.util.concurrent.ExecutionException
import kotlinx.coroutines.suspendCancellableCoroutine
import app.util2.l_2
import app.util2.t_2
import app.util2.u_2

val WORKER_WRAPPER_TAG: String = u_2.g("WorkerWrapper")

suspend fun <T> d_2<T>.await(job: t_2) : T {
    // A finished future's get() doesn't block. Interrupts are retried and re-asserted in finally,
    // and ExecutionException is unwrapped to its cause.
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
            if (interrupted) Thread.currentThread().interrupt()
        }
    }
    // A pending future resumes through FutureResumer. Coroutine cancellation runs
    // CancelFutureOnCancellation with job and this future.
    return suspendCancellableCoroutine { cont ->
        a(FutureResumer(this, cont, 0), l_2.INSTANCE)
        cont.invokeOnCancellation(CancelFutureOnCancellation(5, job, this))
    }
}
