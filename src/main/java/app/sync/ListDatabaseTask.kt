/*
 * Chooses, by kind, which list command runs inside a Room transaction: kinds 0, 2 and 3 build
 * ListSyncCommand with 0, 1 and 2, kind 1 builds ListSyncCommander to create the list, and any
 * other kind builds it to update.
 */
package app.sync

import androidx.room.withTransaction
import com.prilera.model.XList

// Runs the list change selected by kind inside a database transaction
internal class ListDatabaseTask(private val service: ListRepository, private val list: XList, private val kind: Int) {
    suspend fun execute() =
        when (kind) {
            0 -> service.database.withTransaction { ListSyncCommand(service, list, 0).invoke() }
            1 -> service.database.withTransaction { ListSyncCommander(service, list, 0).execute() }
            2 -> service.database.withTransaction { ListSyncCommand(service, list, 1).invoke() }
            3 -> service.database.withTransaction { ListSyncCommand(service, list, 2).invoke() }
            else -> service.database.withTransaction { ListSyncCommander(service, list, 1).execute() }
        }
}
