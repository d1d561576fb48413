package app.util2

import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory

/**
 * Makes the pool's threads, as daemon threads when [daemon] is set.
 */
class ThreadNamer(private val daemon: Boolean) : ThreadFactory {
    private val base = Executors.defaultThreadFactory()

    override fun newThread(r: Runnable): Thread =
        base.newThread(r).also { it.isDaemon = daemon }
}
