/*
 * Runs one write of a single pending attachment against a SQLiteConnection. Mode 0 inserts it
 * through the holder's inserter, any other mode passes it to the holder's deleteOrUpdateAdapter,
 * and both paths return Unit.
 */
package app.dao;

import androidx.sqlite.SQLiteConnection;
import com.prilera.model.XPendingAttachment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class PendingAttachmentStep implements Function1 {
    public final int mode;
    public final PendingAttachmentDaoHolder holder;
    public final XPendingAttachment attachment;

    public PendingAttachmentStep(PendingAttachmentDaoHolder holder, XPendingAttachment attachment, int mode) {
        super();
        this.mode = mode;
        this.holder = holder;
        this.attachment = attachment;
    }

    @Override
    public final Object invoke(Object arg) {
        SQLiteConnection connection;
        // Only 0 is matched; every other mode, e.g. 1 or -1, leaves the switch holding the cast
        // connection and reaches the adapter call.
        switch(this.mode) {
            case 0: {
                this.holder.inserter.insert(((SQLiteConnection) arg), this.attachment);
                return Unit.INSTANCE;
            }
            default: {
                connection = ((SQLiteConnection) arg);
                break;
            }
        }

        this.holder.deleteOrUpdateAdapter.handle(connection, this.attachment);
        return Unit.INSTANCE;
    }
}
