package app.sync

import androidx.room.util.performSuspending
import app.agenda.items.EntityConverters
import com.prilera.model.XSortByPayload
import com.prilera.model.XSyncCommand
import com.prilera.model.XViewAsPayload
import com.prilera.model.type.SortByType
import com.prilera.model.type.SyncCommandType
import com.prilera.model.type.ViewAsType
import java.util.UUID

/** Stores how the list [listId] sorts its tasks, then queues the matching command for the server. */
internal suspend fun ViewDaos.renderTasks(listId: String?, sortBy: SortByType?) {
    performSuspending(database, false, true) { connection ->
        connection.prepare("UPDATE list SET list_sort_by = ? WHERE list_id = ?").use { statement ->
            statement.bindText(1, EntityConverters.formatSortBy(sortBy!!))
            statement.bindText(2, listId!!)
            statement.step()
        }
    }
    queryScope.runCommand(XSyncCommand(UUID.randomUUID().toString(), SyncCommandType.LIST_SORT_BY, XSortByPayload(listId!!, sortBy!!)))
}

/** Stores how the list [listId] is shown (list or board), then queues the matching command for the server. */
internal suspend fun ViewDaos.renderUpcoming(listId: String?, viewAs: ViewAsType?) {
    performSuspending(database, false, true) { connection ->
        connection.prepare("UPDATE list SET list_view_as = ? WHERE list_id = ?").use { statement ->
            statement.bindText(1, EntityConverters.formatViewAs(viewAs!!))
            statement.bindText(2, listId!!)
            statement.step()
        }
    }
    queryScope.runCommand(XSyncCommand(UUID.randomUUID().toString(), SyncCommandType.LIST_VIEW_AS, XViewAsPayload(listId!!, viewAs!!)))
}
