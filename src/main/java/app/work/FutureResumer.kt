/*
 * Resumes a suspended coroutine with the outcome of a ListenableFuture, running as the future's
 * listener as await attaches it. A cancelled future cancels the continuation, a successful one
 * resumes it with the value, and a failed one resumes it with the ExecutionException's cause. Id 0
 * retries get() itself across interrupts, while any other id reads the result through Guava's
 * uninterruptible get.
 */
package app.work

import com.google.common.util.concurrent.ListenableFuture
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation

class FutureResumer<T>(val future: ListenableFuture<T>, val continuation: CancellableContinuation<T>, val id: Int) : Runnable {
    override fun run() {
        when (id) {
            0 -> {
                val future = this.future
                if (!future.isCancelled) {
                    var interrupted = false
                    while (true) {
                        try {
                            // get() is retried after each InterruptedException. The interrupt flag
                            // is set again before resuming or rethrowing, so the thread keeps its
                            // interrupted status.
                            val value = future.get()
                            if (interrupted) Thread.currentThread().interrupt()
                            continuation.resume(value)
                            break
                        } catch (e: InterruptedException) {
                            // continue
                            interrupted = true
                        } catch (e: ExecutionException) {
                            if (interrupted) Thread.currentThread().interrupt()
                            val cause = e.cause
                            continuation.resumeWithException(cause!!)
                            break
                        } catch (e: Throwable) {
                            if (interrupted) Thread.currentThread().interrupt()
                            throw e
                        }
                    }
                } else {
                    continuation.cancel()
                }
            }
            else -> {
                val future: Future<T> = this.future
                // Other ids read the result through Uninterruptibles.getUninterruptibly. Only ExecutionException is unwrapped;
                // other exceptions escape run().
                if (future.isCancelled) {
                    continuation.cancel()
                } else {
                    try {
                        continuation.resume(com.google.common.util.concurrent.Uninterruptibles.getUninterruptibly(future))
                    } catch (e: ExecutionException) {
                        val cause = e.cause!!
                        continuation.resumeWithException(cause)
                    }
                } }
        } } }
