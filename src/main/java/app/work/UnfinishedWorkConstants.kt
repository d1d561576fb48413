/*
 * Log tag, linear backoff step and one-hour ceiling used by UnfinishedWorkChecker.
 */
package app.work

import java.util.concurrent.TimeUnit
import androidx.work.Logger

internal val UNFINISHED_WORK_TAG: String = Logger.tagWithPrefix("UnfinishedWorkListener")

internal const val BACKOFF_STEP_MILLIS = 30000L

internal val MAX_BACKOFF_MILLIS = TimeUnit.HOURS.toMillis(1)
