/*
 * Singleton holding a tag string, a started flag, and a lazily created cached thread pool.
 */
package app.concurrent

import java.util.concurrent.atomic.AtomicBoolean

object GpsTopicsManager {

    private val TAG = GpsTopicsManager::class.java.toString()

    private val cachedThreadPool by lazy(CachedThreadPoolProvider)

    val started = AtomicBoolean(false)
}
