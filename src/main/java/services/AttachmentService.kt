package services

import com.prilera.model.XPendingAttachment

/** Uploads the files of attachments that were added on this device and are not stored yet. */
interface AttachmentService {
    /** Uploads the file of [attachment]; true when it was stored, false when there was nothing to do. */
    suspend fun upload(attachment: XPendingAttachment): Boolean
}
