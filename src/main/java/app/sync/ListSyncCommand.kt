/*
 * Applies one list change to the local database through the list DAO, then queues a sync command
 * for it on the repository's dispatcherContext. The variant picks both the DAO action and the
 * command type. As in the heading command, each branch writes locally first and then calls
 * runCommand with a new random UUID string as the command id, so a failed local write queues
 * nothing.
 */
package app.sync

import java.util.UUID
import androidx.room.util.performSuspending
import androidx.room.util.performInTransactionSuspending
import app.dao.ListAction
import app.dao.ListQueries as ListDoDateAction
import app.dao.StatusResetAction
import app.settings.PreferencesHelper
import app.settings.SettingsHelper
import com.prilera.model.XDateTime
import com.prilera.model.XDoDatePayload
import com.prilera.model.XIdPayload
import com.prilera.model.XList
import com.prilera.model.XListStatusPayload
import com.prilera.model.XSyncCommand
import com.prilera.model.type.StatusType
import com.prilera.model.type.SyncCommandType
import java.time.Duration
import java.time.LocalDate

// Applies the list change locally, then queues the matching sync command.
// Variant 0: set do date to today, 1: delete, anything else: reset status to pending.
class ListSyncCommand(
    val repository: ListRepository,
    val list: XList,
    val variant: Int
) : suspend () -> Unit
{
    override suspend fun invoke()
    {
        when (variant) {
            0 -> {
                val listDao = repository.listDao
                performSuspending(listDao.database, false, true, ListDoDateAction(LocalDate.now(), list.id, 1))

                // The reminder depends on pref_reminders_enabled, which defaults to true. When the
                // setting is true or unset, the payload carries a zero Duration. When it is false,
                // the reminder is null.
                repository.dispatcherContext.runCommand(
                    XSyncCommand(
                        UUID.randomUUID().toString(),
                        SyncCommandType.LIST_DO_DATE,
                        XDoDatePayload(
                            list.id,
                            XDateTime(
                                LocalDate.now(),
                                reminder = if (PreferencesHelper.getPreferences(SettingsHelper.context).getBoolean("pref_reminders_enabled", true)) Duration.ZERO else null
                            )
                        )
                    )
                )
            }
            1 -> {
                val listDao = repository.listDao
                // Delete and status reset run their DAO actions through
                // performInTransactionSuspending; only the do-date branch uses performSuspending.
                performInTransactionSuspending(listDao.database, ListAction(listDao, list, 2))

                repository.dispatcherContext.runCommand(
                    XSyncCommand(
                        UUID.randomUUID().toString(),
                        SyncCommandType.LIST_DELETE,
                        XIdPayload(list.id)
                    )
                )
            }
            else -> {
                val listDao = repository.listDao
                performInTransactionSuspending(listDao.database, StatusResetAction(listDao, list.id, 1))

                // The payload always sets StatusType.PENDING for list.id, whatever status the list
                // held before.
                repository.dispatcherContext.runCommand(
                    XSyncCommand(
                        UUID.randomUUID().toString(),
                        SyncCommandType.LIST_STATUS,
                        XListStatusPayload(list.id, StatusType.PENDING)
                    )
                )
            }
        }
    }
}
