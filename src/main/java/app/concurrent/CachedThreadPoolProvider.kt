/*
 * Supplies a new cached thread pool, typed as Any, on each invoke.
 */
package app.concurrent

import java.util.concurrent.Executors

object CachedThreadPoolProvider : () -> Any {
    override fun invoke(): Any {
        return Executors.newCachedThreadPool()
    }
}
