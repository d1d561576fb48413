package app.sync

import androidx.room.util.performSuspending
import app.dao.ShowLoggedItemsUpdateFunction
import com.prilera.model.XListLoggedItemsPayload
import com.prilera.model.XSyncCommand
import com.prilera.model.type.SyncCommandType
import java.util.UUID

/**
 * Stores whether the list [listId] shows its logged items, then queues the matching command for
 * the server.
 */
internal suspend fun ViewDaos.logged(listId: String, isShowLoggedItems: Boolean) {
    performSuspending(database, false, true, ShowLoggedItemsUpdateFunction(isShowLoggedItems, listId, 1))
    queryScope.runCommand(
        XSyncCommand(
            UUID.randomUUID().toString(),
            SyncCommandType.LIST_LOGGED_ITEMS,
            XListLoggedItemsPayload(listId, isShowLoggedItems),
        )
    )
}
