/*
 * Keeps a fixed-capacity stack of instances: release pushes onto the top and acquire pops from it,
 * so the most recently released instance is reused first. Instances released while the stack is
 * full are dropped. Nothing here locks, so concurrent use needs SynchronizedPool.
 */
package app.pool

import androidx.core.util.Pools.Pool

/**
 * Simple (non-synchronized) pool of objects.
 *
 * @param maxPoolSize The max size of the pool.
 */
@Suppress("NAME_SHADOWING")
open class SimplePool<T : Any> constructor(maxPoolSize: Int) : Pool<T> {

    private var items: Array<Any?>? = null

    private var size = 0

    init {
        // A capacity of zero or less throws IllegalArgumentException.
        require(maxPoolSize > 0) { "The max pool size must be > 0" }
        items = arrayOfNulls(maxPoolSize)
    }

    constructor() : this(256)

    /**
     * Skips the identity scan that release does, so it never throws, even for an instance already
     * pooled. When full, it drops the instance.
     */
    fun putUnchecked(instance: T) {
        if (size < items!!.size) {
            items!![size] = instance
            size++
        }
    }

    override fun release(instance: T): Boolean {
        // The scan compares by identity (===) and takes time linear in size, so an equal but
        // distinct object is still accepted.
        check(!isInPool(instance)) { "Already in the pool!" }

        if (size < items!!.size) {
            items!![size] = instance
            size++
            return true
        }
        return false
    }

    override fun acquire(): T? {
        if (size > 0) {
            val lastPooledIndex = size - 1
            val instance = items!![lastPooledIndex] as T
            // Clearing the slot stops the pool from keeping a reference to an instance it has
            // handed out.
            items!![lastPooledIndex] = null
            size--
            return instance
        }
        return null
    }

    private fun isInPool(instance: T): Boolean {
        for (i in 0..<size) {
            if (items!![i] === instance) {
                return true
            }
        }
        return false
    }
}
