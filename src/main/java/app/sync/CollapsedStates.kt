package app.sync

import androidx.room.util.performSuspending
import com.prilera.model.XCollapsedState

/**
 * Stores whether the item [itemId] is collapsed in the view [viewId], replacing any earlier state
 * of the same pair, in a write transaction (what saveCollapsedState does, callable from Kotlin).
 */
suspend fun CollapsedStateRepository.setCollapsed(viewId: String, itemId: String, isCollapsed: Boolean) {
    val dao = collapsedStateDao
    val state = XCollapsedState(viewId, itemId, isCollapsed)
    performSuspending(dao.__db, false, true) { connection ->
        dao.__insertionAdapterOfXCollapsedState.insert(connection, state)
    }
}
