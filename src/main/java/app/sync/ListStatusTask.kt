/*
 * Runs ListStatusUpdater inside a Room transaction, so its write to the list's status row happens
 * within that transaction.
 */
package app.sync

import androidx.room.withTransaction
import com.prilera.model.XList

internal class ListStatusTask(
    private val service: ListRepository,
    private val list: XList,
    private val status: Boolean,
    private val kind: Int
) {
    suspend fun execute() =
        when (kind) {
            0 -> service.database.withTransaction {
                ListStatusUpdater(
                    service,
                    list,
                    status,
                    0
                ).execute()
            }
            else -> service.database.withTransaction {
                ListStatusUpdater(
                    service,
                    list,
                    status,
                    1
                ).execute()
            }
        }
}
