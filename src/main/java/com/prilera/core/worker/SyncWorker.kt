package com.prilera.core.worker

import app.analytics.AuthAnalytics
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import events.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import services.SyncRepository
import app.session.SessionState

class SyncWorker
constructor(
    appContext: Context,
    params: WorkerParameters,
    private val currentState: SessionState,
    private val events: EventBus,
    private val analytics: AuthAnalytics,
    private val repository: SyncRepository
) : CoroutineWorker(appContext, params) {
  override suspend fun doWork(): Result =
      withContext(Dispatchers.IO) {
        if (!currentState.isLoggedIn) {
          return@withContext Result.success()
        }

        // Analytics is set up before syncing, so it runs even when the sync fails.
        maybeInitializeAnalytics(currentState)

        try {
          repository.sync()
        } catch (ex: Exception) {
          // Sync errors are swallowed and success is returned, so nothing is retried and no events
          // are posted.
          return@withContext Result.success()
        }

        if (repository.needToResync) {
          // Sticky, so subscribers that register later still receive the resync request.
          events.postSticky(SyncEvent(SyncEvent.Status.NEED_RESYNC))
        }
        // Posted after every sync that completes.
        events.post(GetUpcomingTasksEvent(currentState.isLoggedIn))

        return@withContext Result.success()
      }

  companion object
}
