package logging

import timber.log.Timber

/**
 * Shared entry point to the app's log. [tree] is the same log for callers that keep a reference.
 */
object Logger : LogTree() {

    @JvmField
    val tree: LogTree = this

    @JvmField
    val instance: LogTree = this

    fun debug(message: String, vararg args: Any?) = Timber.d(message, *args)

    fun info(t: Throwable?, message: String, vararg args: Any?) = Timber.i(t, message, *args)

    fun info(message: String, vararg args: Any?) = Timber.i(message, *args)
}
