package com.prilera.core.worker

import app.analytics.AuthAnalytics
import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker.Result
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.Data
import app.coroutine.AppCoroutine
import app.network.Connectivity
import org.greenrobot.eventbus.EventBus
import app.sync.SyncDao
import java.util.concurrent.TimeUnit

class SyncWorker
constructor(
    appContext: Context,
    params: WorkerParameters,
    val eventBus: EventBus,
    val analytics: AuthAnalytics,
    val connectivity: Connectivity,
    val syncRepository: SyncDao
) : CoroutineWorker(appContext, params) {
  // The sync body lives in AppCoroutine (case 21): it checks connectivity, runs the sync with the
  // "is-full-sync" input and posts SyncEvents for the start and the outcome.
  override suspend fun doWork(): Result =
      AppCoroutine(21, this).run() as Result

  companion object {
    fun enqueue(context: Context, delaySeconds: Long = 0, isFullSync: Boolean = false) {
      val work = OneTimeWorkRequest.Builder(SyncWorker::class.java)
          .setInitialDelay(delaySeconds, TimeUnit.SECONDS)
          .setInputData(Data.Builder().putBoolean("is-full-sync", isFullSync).build())
          .build()
      WorkManager.getInstance(context).enqueueUniqueWork("sync-worker", ExistingWorkPolicy.REPLACE, work)
    }

    fun enqueueSync(context: Context, delaySeconds: Long = 0) = enqueue(context, delaySeconds)
  }
}

/** Posted when a sync starts and when it ends. */
data class SyncEvent(val state: SyncState)

enum class SyncState {
  LOADING,
  FINISHED,
  ERROR,
}
