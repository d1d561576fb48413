/*
 * Logs the failure, waits a backoff that grows by 30 s per attempt up to one hour, then returns
 * true.
 */
package app.work

import kotlin.math.min
import kotlinx.coroutines.delay
import androidx.work.Logger

internal class UnfinishedWorkChecker(val cause: Throwable, val attempt: Long) {
    suspend fun check(): Boolean {
        Logger.get().debug(UNFINISHED_WORK_TAG, "Cannot check for unfinished work", cause)

        // For example, attempt 3 waits 90,000 ms, while attempt 200 is capped at 3,600,000 ms.
        val delayMillis = min(
            MAX_BACKOFF_MILLIS,
            BACKOFF_STEP_MILLIS * attempt,
        )

        delay(delayMillis)

        return true
    }
}
