package com.prilera.core.worker

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import org.greenrobot.eventbus.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import services.AttachmentService
import app.services.TaskService
import app.session.SessionState
import app.sync.AttachmentRepositoryImpl
import app.sync.TaskCommands

class AttachmentUploaderWorker
constructor(
    appContext: Context,
    params: WorkerParameters,
    private val currentState: SessionState,
    val events: EventBus,
    private val service: AttachmentService,
    private val taskService: TaskService
) : CoroutineWorker(appContext, params) {

  override suspend fun doWork(): Result {
    return withContext(Dispatchers.IO) {
      if (!currentState.isLoggedIn) {
        return@withContext Result.success()
      }

      var hasUploadedAttachment = false
      // Exits early on the first failed upload, so later attachments wait for the retry.
      val attachments = taskService.getAttachments()
      for (attachment in attachments) {
        try {
          if (service.upload(attachment)) {
            hasUploadedAttachment = true
            // The address now stored on the task reaches the server with the task's update, as an
            // edit's does.
            taskService.getById(attachment.taskId)?.let { (taskService as TaskCommands).upsertTask(it) }
          }
        } catch (ex: Exception) {
          // Returning here skips the changed event even if earlier uploads in this run succeeded.
          return@withContext Result.retry()
        }
      }

      // The event is posted, and the updates sent, only when at least one upload reports true.
      if (hasUploadedAttachment) {
        events.post(AttachmentsChangedEvent)
        SyncWorker.enqueueSync(applicationContext)
      }

      return@withContext Result.success()
    }
  }

  /** The stores that the upload progress handler (SyncCoroutine kind 2) reads. */
  val pendingAttachmentRepository: AttachmentRepositoryImpl get() = service as AttachmentRepositoryImpl
  val taskRepository: Any get() = taskService

  companion object
}

/** Posted after an upload run stored at least one attachment. */
object AttachmentsChangedEvent
