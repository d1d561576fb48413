/*
 * Holds three jobs for a list's logged items. The first two play the pop sound, wait 350 ms, then
 * pass the item's one list to updateListsInOrder with the force flag; they differ only in owner
 * type. The third stores the show flag locally, then queues a sync command.
 */
package com.prilera.core.component.content

import com.prilera.model.XLoggedItemsPayload
import com.prilera.model.XSyncCommand
import com.prilera.model.type.SyncCommandType
import app.agenda.items.XListItem as ListItem
import kotlinx.coroutines.delay
import com.prilera.core.component.list.ListFragment
import app.sync.ViewDaos as LoggedItemsService
import androidx.room.util.performSuspending
import app.dao.ShowLoggedItemsUpdateFunction
import java.util.UUID

class LoggedItemsJob(private val owner: ContentFragment, private val item: ListItem, private val force: Boolean) {
        
    suspend fun updateList() {
        owner.popService.play()
        delay(350L)
        owner.vm.updateListsInOrder(listOf(item.list), force)
    }
}

class ListLoggedItemsJob(private val owner: ListFragment, private val item: ListItem, private val force: Boolean) {

    suspend fun updateList() {
        owner.popService.play()
        delay(350L)
        owner.vm.updateListsInOrder(listOf(item.list), force)
    }
}

class SyncLoggedItemsJob(private val service: LoggedItemsService, private val listId: String, private val show: Boolean) {

    suspend fun updateLoggedItems() {
        // performSuspending runs with isReadOnly false and inTransaction true. The command is
        // queued only after it returns, under a fresh random UUID on each call.
        performSuspending(service.database, false, true, ShowLoggedItemsUpdateFunction(show, listId, 1))
        // queue the change for the server
        service.queryScope.runCommand(
            XSyncCommand(
                UUID.randomUUID().toString(),
                SyncCommandType.LIST_LOGGED_ITEMS,
                XLoggedItemsPayload(listId, show)
            )
        )
    }
}
