/*
 * Applies one heading change to the local database through the heading DAO, then queues a sync
 * command that describes the same change on the repository's queryScope. HeadingTransaction passes
 * an instance of this class to withTransaction, so this whole invoke runs as the block of that
 * transaction.
 */
package app.sync

import app.dao.HeadingAction
import java.util.UUID
import androidx.room.util.performSuspending
import androidx.room.util.performInTransactionSuspending
import com.prilera.model.XHeading
import com.prilera.model.XHeadingPayload
import com.prilera.model.XIdPayload
import com.prilera.model.XSyncCommand
import com.prilera.model.type.SyncCommandType

// Applies the heading change locally, then queues the matching sync command.
// Variant 0: create, 1: delete, anything else: update.
class HeadingSyncCommand(
    private val repository: CollapsedStateRepository,
    private val heading: XHeading,
    private val variant: Int
) : suspend () -> Unit {
    override suspend fun invoke() {
        when (variant) {
            0 -> {
                val headingDao = repository.collapsedStateDao
                // The local write runs before the command is built, so if it throws, runCommand is
                // never reached and no sync command is queued for this heading.
                performSuspending(headingDao.__db, false, true, HeadingAction(headingDao, heading, 2))

                // Each command gets a fresh random UUID string as its id. Create and update send
                // the heading's id, listId and name, while delete sends only the id.
                repository.queryScope.runCommand(
                    XSyncCommand(
                        UUID.randomUUID().toString(),
                        SyncCommandType.HEADING_CREATE,
                        XHeadingPayload(heading.id, heading.listId, heading.name)
                    )
                )
            }
            1 -> {
                val headingDao = repository.collapsedStateDao
                // Only the delete branch runs its DAO action through
                // performInTransactionSuspending; the other two branches use performSuspending.
                performInTransactionSuspending(headingDao.__db, HeadingAction(headingDao, heading, 1))

                repository.queryScope.runCommand(
                    XSyncCommand(
                        UUID.randomUUID().toString(),
                        SyncCommandType.HEADING_DELETE,
                        XIdPayload(heading.id)
                    )
                )
            }
            else -> {
                val headingDao = repository.collapsedStateDao
                performSuspending(headingDao.__db, false, true, HeadingAction(headingDao, heading, 0))

                repository.queryScope.runCommand(
                    XSyncCommand(
                        UUID.randomUUID().toString(),
                        SyncCommandType.HEADING_UPDATE,
                        XHeadingPayload(heading.id, heading.listId, heading.name)
                    )
                )
            }
        }
    }
}
