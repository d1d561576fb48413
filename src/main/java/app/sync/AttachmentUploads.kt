package app.sync

import android.net.Uri
import androidx.room.util.performSuspending
import app.attachment.SyncCoroutine
import app.dao.PendingAttachmentStep
import com.prilera.model.XPendingAttachment
import kotlinx.coroutines.tasks.await

/**
 * Uploads the file of [attachment] to storage as <uid>/<task id>/<attachment id>, stores the
 * download URL on the task's attachment, then drops the pending row. False when no user is signed
 * in, so the attachment waits for a later run.
 */
suspend fun AttachmentRepositoryImpl.uploadPending(attachment: XPendingAttachment): Boolean {
    val user = context.auth.currentUser ?: return false
    val file = context.storage.reference.child(user.uid).child(attachment.taskId).child(attachment.id)
    context.contentResolver.openInputStream(Uri.parse(attachment.uri))!!.use { file.putStream(it).await() }
    val url = file.downloadUrl.await().toString()
    SyncCoroutine(3, attachment.taskId, attachment.id, pendingDao.database.taskDao, url, null).run(null)
    delete(attachment)
    return true
}

/** Drops the pending row of [attachment]. */
suspend fun AttachmentRepositoryImpl.delete(attachment: XPendingAttachment) {
    performSuspending(pendingDao.database, false, true) { connection -> PendingAttachmentStep(pendingDao, attachment, 1).invoke(connection) }
}
