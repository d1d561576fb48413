package app.services

import com.prilera.model.XPendingAttachment
import com.prilera.model.XTask

/**
 * The tasks the widgets act on (looked up by id, resumed and completed from a widget row), and the
 * attachments of tasks still waiting for their upload.
 */
interface TaskService {
    /** The task with [id]; null when there is none. */
    suspend fun getById(id: String): XTask?

    /** Sets a paused task back to pending. */
    suspend fun resume(task: XTask)

    /** Completes the task. */
    suspend fun setCompleted(task: XTask)

    /** The attachments added on this device whose files are not uploaded yet. */
    suspend fun getAttachments(): List<XPendingAttachment>
}
