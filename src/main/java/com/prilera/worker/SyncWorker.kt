/*
 * Runs the repository sync on the IO dispatcher while the user is signed in. Any exception it
 * raises is caught and turned into a retry, so WorkManager runs the work again under its backoff
 * policy. When the user is signed out, it reports success at once.
 */
package com.prilera.worker

import android.content.Context
import androidx.hilt.Assisted
import androidx.hilt.work.WorkerInject
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import bj.EventBus
import ee.Repository
import ie.CurrentState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import qc.Analytics

class SyncWorker
@WorkerInject
constructor(
    @Assisted appContext: Context,
    @Assisted params: WorkerParameters,
    private val currentState: CurrentState,
    private val events: EventBus,
    private val analytics: Analytics,
    private val repository: Repository,
) : CoroutineWorker(appContext, params) {
    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) {
            try {
                if (currentState.isSignedIn) {
                    repository.sync()
                }
                Result.success()
            } catch (e: Exception) {
                // Covers every Exception type, so even errors that will recur on the next attempt
                // are retried.
                Result.retry()
            }
        }
    }
}
