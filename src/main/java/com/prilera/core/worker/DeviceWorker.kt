/*
 * A WorkManager worker for device registration that holds the session state, event bus and device
 * registry as public properties. doWork passes the worker itself to TaskRunner and casts whatever
 * it returns to Result. Scheduling goes through DeviceScheduler.
 */
package com.prilera.core.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import app.device.DeviceRegistry
import app.network.TaskRunner
import app.worker.DeviceAction
import app.worker.DeviceScheduler
import org.greenrobot.eventbus.EventBus
import app.session.SessionState

class DeviceWorker
constructor(
    appContext: Context,
    params: WorkerParameters,
    val currentState: SessionState,
    val events: EventBus,
    val tokens: DeviceRegistry
) : CoroutineWorker(appContext, params) {

  // The register/unregister body lives in TaskRunner (kind 1): it reads the "action" and
  // "device-id" inputs that DeviceScheduler writes.
  override suspend fun doWork(): Result =
      TaskRunner(1, null, null, this).run(null) as Result

  companion object {
    /**
     * The device id and action reach the worker only through DeviceScheduler.
     */
    fun enqueue(context: Context, deviceId: String, action: DeviceAction) {
      DeviceScheduler.enqueue(context, deviceId, action)
    }
  }
}
