/*
 * Writes a list's cancel or complete status with one timestamp, then dispatches a LIST_STATUS sync
 * command carrying the same id, status type, flag and time.
 */
package app.sync

import com.prilera.model.XList
import com.prilera.model.XListStatusPayload
import com.prilera.model.XSyncCommand
import com.prilera.model.type.StatusType
import com.prilera.model.type.SyncCommandType
import java.time.LocalDateTime
import java.util.UUID

internal class ListStatusUpdater(
    private val service: ListRepository,
    private val list: XList,
    private val status: Boolean,
    private val kind: Int
) {
    suspend fun execute() {
        // Read once, so the stored row and the command payload carry the same instant.
        val now = LocalDateTime.now()

        val dao = service.listDao
        // kind 0 cancels the list, any other kind completes it
        val status = if (kind == 0) StatusType.CANCELED else StatusType.COMPLETED
        if (kind == 0) {
            dao.updateStatus(list.id, 1, this.status, now)
        } else {
            dao.updateStatus(list.id, 0, this.status, now)
        }

        val cmd = XSyncCommand(
            UUID.randomUUID().toString(),
            SyncCommandType.LIST_STATUS,
            XListStatusPayload(
                list.id,
                status,
                this.status,
                now
            )
        )
        service.dispatcherContext.runCommand(cmd)
    }
}
