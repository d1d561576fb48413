/*
 * Implements AttachmentService by keeping a pending-attachment DAO holder and an attachment
 * context in public final fields. Each upload call hands this object, the attachment and the
 * caller's continuation straight to AttachmentUploadsKt.uploadPending.
 */
package app.sync;

import app.attachment.AttachmentContext;
import app.dao.PendingAttachmentDaoHolder;
import services.AttachmentService;
import com.prilera.model.XPendingAttachment;

public final class AttachmentRepositoryImpl implements AttachmentService {
    public final PendingAttachmentDaoHolder pendingDao;
    public final AttachmentContext context;

    public AttachmentRepositoryImpl(PendingAttachmentDaoHolder pendingDao, AttachmentContext context) {
        this.pendingDao = pendingDao;
        this.context = context;
    }

    /** Uploads the attachment's file; see AttachmentUploadsKt.uploadPending. */
    @Override
    public final Object upload(XPendingAttachment attachment, kotlin.coroutines.Continuation<? super Boolean> continuation) {
        // The Object returned is passed back unchanged, under the suspend calling convention:
        // either the Boolean result or the suspension marker.
        return AttachmentUploadsKt.uploadPending(this, attachment, continuation);
    }
}
