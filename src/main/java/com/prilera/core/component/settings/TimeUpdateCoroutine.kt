package com.prilera.core.component.settings

import java.time.LocalTime
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import repository.UserTimeUpdate

class TimeUpdateCoroutine(
    private val clock: SettingsDateAndTimeFragment,
    private val time: LocalTime,
    private val case: Int,
) {
    @Suppress("UNCHECKED_CAST")
    suspend operator fun invoke() {
        val repository = clock.userVm.repository
        // Cases 0–3 pass through unchanged; any other value, negatives included, becomes 4, so the
        // index given to UserTimeUpdate stays within 0–4.
        val update = when (case) {
            0 -> UserTimeUpdate(repository, time, null, 0)
            1 -> UserTimeUpdate(repository, time, null, 1)
            2 -> UserTimeUpdate(repository, time, null, 2)
            3 -> UserTimeUpdate(repository, time, null, 3)
            else -> UserTimeUpdate(repository, time, null, 4)
        }
        // The write runs on the IO dispatcher, off the calling thread.
        withContext(Dispatchers.IO, update as (suspend CoroutineScope.() -> Any?))
    }
}
