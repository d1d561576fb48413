package com.prilera.core.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import java.time.OffsetDateTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.alarms.AlarmNotifier
import services.AlarmRepository
import app.session.SessionState

class AlarmWorker
constructor(
    appContext: Context,
    params: WorkerParameters,
    private val currentState: SessionState,
    private val service: AlarmRepository,
    private val manager: AlarmNotifier
) : CoroutineWorker(appContext, params) {

  override suspend fun doWork(): Result =
      withContext(Dispatchers.IO) {
        // When logged out nothing is planned.
        if (!currentState.isLoggedIn) {
          return@withContext Result.success()
        }

        // Only alarms whose reminder is strictly later than now are planned; null or past
        // reminders are skipped.
        manager.plan(
            service.getAll().filter { it.reminder != null && it.reminder!! > OffsetDateTime.now() })
        return@withContext Result.success()
      }

  companion object
}
