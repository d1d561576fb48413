/*
 * Runs one attachment sync as a WorkManager job. It reads a JSON payload of feature and attachment
 * ids from its input data, then fails at once if that pair is already syncing. Otherwise it
 * deletes or creates the attachment through the service, depending on the local table row. Begin,
 * end and error events on the event bus bracket the work.
 */
package com.prilera.core.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import kotlinx.coroutines.withContext
import lj.EventBus
import me.AttachmentState
import vh.CoroutineDispatchers
import zd.AttachmentService
import zd.TaskService

class AttachmentWorker(
    appContext: Context,
    params: WorkerParameters,
    private val currentState: AttachmentState,
    private val events: EventBus,
    private val service: AttachmentService,
    private val taskService: TaskService,
) : CoroutineWorker(appContext, params) {

    companion object {}

    override suspend fun doWork(): Result =
        withContext(CoroutineDispatchers.io) {
            // The input data must hold IdsExtra and parse to a payload; otherwise `!!` throws
            // before any event is sent.
            val json = inputData.getString(Constants.IdsExtra)!!
            val payload: QueryPayload = jsonTo(json)!!

            // This early failure happens before the begin event, so no end or error event follows
            // it.
            if (currentState.containsSyncing(payload.featureId, payload.attachId))
                return@withContext Result.failure()

            events sendSuspend AttachmentsSyncBeginEvent(
                    payload.featureId,
                    payload.attachId
            )

            try {
                val a = taskService.table.getAttachment(
                        payload.featureId,
                        payload.attachId)
                // A missing local row leads to a delete call; an existing row is converted and
                // sent with create.
                if (a == null) {
                    service.delete(
                        payload.featureId,
                        payload.attachId
                    )
                } else {
                    service.create(a.asAttachment())
                }

                events sendSuspend AttachmentsSyncEndEvent(payload.featureId)
                return@withContext Result.success()
            } catch (ex: Exception) {
                // NetworkException returns retry and AuthenticationException returns failure, both
                // without an error event. Any other exception sends the error event and is
                // rethrown.
                when (ex) {
                    is NetworkException -> return@withContext Result.retry()
                    is AuthenticationException -> return@withContext Result.failure()
                }
                events sendSuspend AttachmentsSyncErrorEvent(
                        payload.featureId,
                        payload.attachId,
                        ex
                )
                throw ex
            }
        }
}
