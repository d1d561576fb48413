package com.prilera.core.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import endpoints.DeviceEndpoint
import events.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.session.SessionState

class DeviceWorker
constructor(
    appContext: Context,
    params: WorkerParameters,
    private val currentState: SessionState,
    private val events: EventBus,
    private val endpoint: DeviceEndpoint
) : CoroutineWorker(appContext, params) {

  override suspend fun doWork(): Result =
      withContext(Dispatchers.IO) {
        if (!currentState.isLoggedIn) {
          return@withContext Result.success()
        }

        try {
          endpoint.refreshToken(XToken(app.refreshToken.value))
        } catch (ex: Exception) {
          // A failed refresh is reported through the event bus. Success is returned so WorkManager
          // does not retry.
          events.post(RefreshTokenFailedEvent)
          return@withContext Result.success()
        }

        return@withContext Result.success()
      }

  companion object
}
