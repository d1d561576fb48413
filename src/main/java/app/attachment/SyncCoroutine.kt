/*
 * Runs one of four suspend operations chosen by kind, reusing the constructor fields under
 * different casts for each. Kind 0 sends a sync request with the Firebase messaging token as
 * device id. Kind 1 runs a block, then may show a message with an action on a fragment's view.
 * Kind 2 handles one upload state: it updates a progress notification and ActiveUploads, and on
 * success deletes the pending attachment and writes the URLs into its task. Any other kind does
 * only that task update.
 */
package app.attachment

import android.app.NotificationManager
import timber.log.Timber
import androidx.core.app.NotificationCompat
import app.dao.AppDaoImpl
import app.data.UploadFailure
import app.data.UploadProgress
import app.data.UploadState
import app.data.UploadSuccess
import event.SnackbarEvent as Event
import event.SnackbarEvent.EventType
import app.provider.SearchFragment
import app.ui.IconResources
import app.upload.ActiveUploads
import app.sync.delete
import com.google.firebase.messaging.FirebaseMessaging
import com.prilera.core.worker.AttachmentUploaderWorker
import com.prilera.model.XPendingAttachment
import com.prilera.model.XTask
import com.prilera.model.XSyncCommand
import com.prilera.model.XSyncRequest
import com.prilera.model.type.SyncResourceType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext

class SyncCoroutine(val kind: Int,
    private val label: String?,
    private val value3: Any?,
    private val owner: Any?,
    private val value1: Any?,
    private val value2: Any?) {

    @Suppress("UNCHECKED_CAST")
    suspend fun run(input: Any?): Any? {
        // The casts must match kind, or run throws; input is read only by kind 2, and the fallback
        // branch needs label to be non-null as the task id.
        return when (kind) {
            0 -> sync(owner as ServiceCallback, value1 as List<XSyncCommand>, value2 as List<SyncResourceType>, value3 as String?)
            1 -> showProgress(value1 as SearchFragment, label, value3 as String?, owner as suspend () -> Unit, value2 as () -> Unit)
            2 -> uploadAttachment(owner as NotificationCompat.Builder, value1 as NotificationManager,
                value2 as AttachmentUploaderWorker, value3 as XPendingAttachment, input as UploadState<UploadInfo>)
            else -> updateAttachment(owner as AppDaoImpl, label!!, value3 as String, value1 as String, value2 as String?)
        }
    }

    private suspend fun sync(
    serviceCallback: ServiceCallback,
    commands: List<XSyncCommand>,
    resources: List<SyncResourceType>,
    hash: String?): Any? {
        Timber.d("Calling sync()")

        var token: String?
        try {
            // A failed token lookup does not stop the sync; deviceId is then sent as null.
            token = FirebaseMessaging.getInstance().token.await()
        }
        catch (e: Exception) {
            Timber.w(e, "Cannot get Firebase token")
            token = null
        }

        val auth = serviceCallback.service.getBearerToken()
        val body = XSyncRequest(
            deviceId = token,
            commands = commands,
            resources = resources,
            token = hash ?: "*")

        Timber.d("Sync sending request -> $body")
        val result = serviceCallback.callback.sync(auth, body)
        Timber.d("Sync result -> $result")
        return result
    }

    private suspend fun showProgress(
    fragment: SearchFragment,
    title: String?,
    actionTitle: String?,
    block: suspend () -> Unit,
    action: () -> Unit): Any?
    {
        // The block finishes before anything is shown. Nothing is shown when title is null, and
        // the action is attached only when actionTitle is also non-null.
        block()
        if (title != null) {
            IconResources.make(fragment.binding!!.root, title)
                .apply { if (actionTitle != null) { setAction(actionTitle) { action() } } }
                .show()
        }
        return Unit
    }

    private suspend fun uploadAttachment(
        builder: NotificationCompat.Builder,
        manager: NotificationManager,
        worker: AttachmentUploaderWorker,
        attachment: XPendingAttachment,
        state: UploadState<UploadInfo>): Any? {

        return when (state) {
            is UploadProgress -> {
                val info = state.data!!
                val progress = info.progress
                Timber.d("Attachment uploading -> ${attachment.id} $progress")
                // Holds the latest progress per attachment id until success or failure removes it.
                ActiveUploads.uploads[attachment.id] = info
                // Progress is on a 0–100 scale, so 42 shows a bar at 42 and the text "42%".
                builder.setProgress(100, progress, false)
                builder.setContentText("$progress%")
                // Notify and both cancels use the same id, so each update replaces one
                // notification, and the last cancel removes it.
                manager.notify(119036691, builder.build())
                Unit
            }
            is UploadSuccess -> {
                Timber.d("Attachment uploaded successfully -> ${attachment.id} ${state.data.url}")
                // The pending record is removed before the task is updated.
                worker.pendingAttachmentRepository.delete(attachment)

                val taskId = attachment.taskId
                val attachmentId = attachment.id
                // A success state without a url throws here.
                val url = state.data.url!!
                val thumbnail = state.data.thumbnail
                val repository = worker.taskRepository as AppDaoImpl
                withContext(Dispatchers.IO) {
                    updateAttachment(repository, taskId, attachmentId, url, thumbnail)
                }

                ActiveUploads.uploads.remove(attachment.id)
                manager.cancel(119036691)
                Unit
            }
            is UploadFailure -> {
                val message = state.message
                Timber.e("Attachment uploading error -> $message")
                ActiveUploads.uploads.remove(attachment.id)
                manager.cancel(119036691)
                // A null failure message is reported as "Unknown error".
                worker.events.post(Event(EventType.TOAST, message ?: "Unknown error"))
                Unit
            }
        }
    }

    private suspend fun updateAttachment(
        dao: AppDaoImpl,
        taskId: String,
        attachmentId: String,
        url: String,
        thumbnail: String?
    ): Any? {
        // If no task or no matching attachment is found, nothing is saved, but Unit is still
        // returned.
        val task = dao.getTask(taskId) as XTask?
        if (task != null) {
            val attachment = task.attachments.firstOrNull { it.id == attachmentId }
            if (attachment != null) {
                // Replace the stored attachment with the uploaded one
                val updated = attachment.copy(downloadUrl = url, thumbnailUrl = thumbnail)
                // Minus drops the first equal entry and plus appends, so the updated attachment
                // moves to the end. For example, updating a in [a, b, c] gives [b, c, a'].
                dao.saveTask(task.copy(attachments = task.attachments - attachment + updated))
            }
        }
        return Unit
    }
}
