/*
 * Registers this device through the device endpoint, on the IO dispatcher, but only while the user
 * is signed in. It reports success in both cases, and the injected event bus is not used.
 */
package com.prilera.worker

import android.content.Context
import androidx.hilt.Assisted
import androidx.hilt.work.WorkerInject
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import bj.EventBus
import ie.CurrentState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rc.DeviceEndpoint

class DeviceWorker
@WorkerInject
constructor(
    @Assisted appContext: Context,
    @Assisted params: WorkerParameters,
    private val currentState: CurrentState,
    private val events: EventBus,
    private val endpoint: DeviceEndpoint
) : CoroutineWorker(appContext, params) {
    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) {
            if (currentState.isSignedIn) {
                endpoint.register()
            }
            Result.success()
        }
    }
}
