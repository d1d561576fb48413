package app.sync

import androidx.room.util.performSuspending
import app.list.AppQueries
import com.prilera.model.XPendingAttachment
import com.prilera.model.XTask

// The task lookups and changes a widget row and the attachment upload ask for (app.services
// TaskService), run through the task commands so their sync commands are queued as well.

/** The task with [id]; null when there is none. */
suspend fun TaskCommands.getTaskById(id: String): XTask? = taskDao.getTask(id) as XTask?

/** Sets the paused task back to PENDING and queues the status command. */
suspend fun TaskCommands.resumeTask(task: XTask) = TaskSyncAction(this, task, 3).run()

/** Completes the task and queues the status command; a repeating task gets its next occurrence. */
suspend fun TaskCommands.completeTask(task: XTask) = taskStatusSync(1, this, task)

/** The attachments added on this device whose files are not uploaded yet. */
@Suppress("UNCHECKED_CAST")
suspend fun TaskCommands.pendingAttachments(): List<XPendingAttachment> =
    performSuspending(taskDao.__db, true, false, AppQueries(10)) as List<XPendingAttachment>

/** Marks the file of [attachment] for the uploader, which sends the files of these rows. */
suspend fun TaskCommands.addPendingAttachment(attachment: XPendingAttachment) {
    performSuspending(database, false, true) { connection -> app.dao.PendingAttachmentStep(database.collapsedStateDao, attachment, 0).invoke(connection) }
}
