/*
 * When the user is signed in, it calls the attachment service's upload on the IO dispatcher and
 * then reports success. When the user is signed out, it reports success without uploading. The
 * injected event bus and task service are never used here.
 */
package com.prilera.worker

import android.content.Context
import androidx.hilt.Assisted
import androidx.hilt.work.WorkerInject
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import bj.EventBus
import ee.AttachmentService
import ee.TaskService
import ie.CurrentState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AttachmentWorker
@WorkerInject
constructor(
    @Assisted appContext: Context,
    @Assisted params: WorkerParameters,
    private val currentState: CurrentState,
    private val events: EventBus,
    private val service: AttachmentService,
    private val taskService: TaskService,
) : CoroutineWorker(appContext, params) {
    override suspend fun doWork(): Result {
        return withContext(Dispatchers.IO) {
            if (currentState.isSignedIn) {
                service.upload()
            }
            // Success is returned whatever upload did, as long as it did not throw.
            Result.success()
        }
    }
}
