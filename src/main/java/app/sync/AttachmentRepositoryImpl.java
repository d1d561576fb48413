package app.sync;

import app.attachment.AttachmentContext;
import app.dao.PendingAttachmentDaoHolder;
import app.repository.AttachmentRepository;

/**
 * Holds the pending-attachment DAO holder and the attachment context; both are final.
 */
public final class AttachmentRepositoryImpl implements AttachmentRepository {
    public final PendingAttachmentDaoHolder pendingDao;
    public final AttachmentContext context;

    public AttachmentRepositoryImpl(PendingAttachmentDaoHolder pendingDao, AttachmentContext context) {
        this.pendingDao = pendingDao;
        this.context = context;
    }
}
