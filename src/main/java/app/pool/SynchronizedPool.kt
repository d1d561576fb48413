package app.pool

/**
 * Synchronized (thread safe) pool of objects.
 *
 * @param maxPoolSize The max size of the pool.
 */
class SynchronizedPool<T : Any>(maxPoolSize: Int) : SimplePool<T>(maxPoolSize) {

    private val lock = Any()

    /**
     * Only release and acquire take the lock; putUnchecked is not overridden and does not.
     */
    override fun release(instance: T) = synchronized(lock) {
        super@SynchronizedPool.release(instance)
    }

    override fun acquire() = synchronized(lock) {
        super@SynchronizedPool.acquire()
    }
}
