/*
 * Reschedules alarms. When the user is signed in, it loads all alarms from the alarm service and
 * hands them to the notification manager for scheduling, working on the IO dispatcher. It reports
 * success whether or not anything was scheduled. An exception from either call escapes doWork.
 */
package com.prilera.worker

import android.content.Context
import androidx.hilt.Assisted
import androidx.hilt.work.WorkerInject
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import ee.AlarmService
import ie.CurrentState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pc.AlarmNotificationManager

class AlarmWorker
@WorkerInject
constructor(
    @Assisted appContext: Context,
    @Assisted params: WorkerParameters,
    private val currentState: CurrentState,
    private val service: AlarmService,
    private val manager: AlarmNotificationManager,
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) {
            if (currentState.isSignedIn) {
                manager.schedule(service.getAlarms())
            }
            Result.success()
        }
    }
}
