/*
 * Uncaught-exception handler that sends a crash report only when some frame in the throwable or
 * its cause chain is an app frame. It then hands the crash to the previously installed handler, if
 * there is one.
 */
package app.crash

import app.analysis.AnalysisType
import app.pool.ObjectPool
import app.report.report
import app.stacktrace.isAppFrame
import app.usage.trackFeatureUsage

class CrashHandler(
    val defaultHandler: Thread.UncaughtExceptionHandler?
) : Thread.UncaughtExceptionHandler {

    override fun uncaughtException(t: Thread, e: Throwable) {
        var current: Throwable? = e
        var last: Throwable? = null

        // Reports once if any frame in the cause chain belongs to the app
        causes@ while (current != null && current !== last) {
            for (ste in current.stackTrace) {
                if (ste.isAppFrame()) {
                    trackFeatureUsage(e)
                    e.report(AnalysisType.CrashReport).send()
                    break@causes
                }
            }
            // Stops when a throwable lists itself as its own cause, which would otherwise loop
            // forever.
            last = current
            current = current.cause
        }

        // Runs whether or not a report was sent, so the default crash behaviour still happens.
        defaultHandler?.uncaughtException(t, e)
    }

    companion object {
        val pool = ObjectPool(3)

        var instance: CrashHandler? = null
    }
}
