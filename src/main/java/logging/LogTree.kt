package logging

import timber.log.Timber

/**
 * The app's log, written through Timber's planted trees. [prepare] makes sure a tree is planted,
 * so the line that follows it is not dropped.
 */
open class LogTree {

    fun prepare() {
        if (Timber.treeCount == 0) {
            Timber.plant(Timber.DebugTree())
        }
    }

    fun d(message: String, vararg args: Any?) = Timber.d(message, *args)

    fun i(t: Throwable?, message: String, vararg args: Any?) = Timber.i(t, message, *args)

    fun e(t: Throwable?, message: String, vararg args: Any?) = Timber.e(t, message, *args)

    fun e(t: Throwable?) = Timber.e(t)

    fun error(t: Throwable?, message: String, vararg args: Any?) = Timber.e(t, message, *args)

    fun error(t: Throwable?) = Timber.e(t)

    fun error(message: String, vararg args: Any?) = Timber.e(message, *args)

    fun warn(message: String, vararg args: Any?) = Timber.w(message, *args)
}
