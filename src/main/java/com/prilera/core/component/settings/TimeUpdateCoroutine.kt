/*
 * Saves a time-of-day setting. It first picks one of five timeSettingsTransaction calls as a
 * suspend lambda, using case as the slot index. It then runs that lambda on the IO dispatcher, so
 * the repository work happens off the caller's thread.
 */
package com.prilera.core.component.settings

import java.time.LocalTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.sync.timeSettingsTransaction

class TimeUpdateCoroutine(
    private val clock: SettingsDateAndTimeFragment,
    private val time: LocalTime,
    private val case: Int,
) {
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke() {
        // The repository is read on the calling thread, before the dispatcher switch.
        val repository = clock.userVm.repository
        // Cases 0–3 pass through unchanged; any other value, negatives included, becomes 4, so the
        // index given to the update stays within 0–4.
        val update = when (case) {
            0 -> suspend { repository.timeSettingsTransaction(time, 0) }
            1 -> suspend { repository.timeSettingsTransaction(time, 1) }
            2 -> suspend { repository.timeSettingsTransaction(time, 2) }
            3 -> suspend { repository.timeSettingsTransaction(time, 3) }
            else -> suspend { repository.timeSettingsTransaction(time, 4) }
        }
        // Only the chosen call runs on IO; choosing the case happens beforehand.
        withContext(Dispatchers.IO) { update() }
    }
}
