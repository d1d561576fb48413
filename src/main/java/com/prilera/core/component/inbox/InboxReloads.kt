package com.prilera.core.component.inbox

import androidx.room.util.performSuspending
import app.dao.ViewAsUpdateFunction
import com.prilera.core.component.settings.SettingsUpdateCoroutine
import com.prilera.model.XSyncCommand
import com.prilera.model.XUserSettingsPayload
import com.prilera.model.type.SyncCommandType
import com.prilera.model.type.ViewAsType
import java.util.UUID

/**
 * Stores how the Inbox is shown (list or board) on the user, then queues the settings command for
 * the server. The stored user comes back through the session and reloads the screen.
 */
suspend fun InboxFragment.reloadView(viewAs: ViewAsType) {
    val service = vm.service
    performSuspending(service.database, false, true, ViewAsUpdateFunction(viewAs, 1))
    service.queryScope.runCommand(
        XSyncCommand(UUID.randomUUID().toString(), SyncCommandType.USER_SETTINGS_UPDATE, XUserSettingsPayload(inboxViewAs = viewAs))
    )
}

/** Stores whether the Inbox shows its logged items, with its settings command. */
suspend fun InboxFragment.reloadShowLoggedItems(isShowLoggedItems: Boolean) {
    SettingsUpdateCoroutine(vm.service, isShowLoggedItems, 2)()
}

/**
 * Hands the user's view-as and sort to the view model; with [reloadItems] the rows are built again
 * for them.
 */
fun InboxFragment.reloadUser(reloadItems: Boolean) {
    if (reloadItems) {
        vm.setViewAs(viewAs)
        vm.setSortBy(sortBy)
    }
}
