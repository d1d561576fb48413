package app.viewmodel

import app.db.queries.DatabaseAction
import app.list.AppQueries
import androidx.room.util.performSuspending
import androidx.lifecycle.ViewModel
import app.sync.CollapsedStateRepository
import app.dao.ViewQueryFunction
import com.prilera.model.XCollapsedState
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class AreaViewModel @Inject constructor(private val service: CollapsedStateRepository) :
    ViewModel() {

    // Without a name the default set is loaded instead of a lookup by name.
    suspend fun loadArea(name: String?) =
        if (name == null) service.extract() else service.extract(name)

    /**
     * Loads all areas at once, independent of any name lookup.
     */
    suspend fun loadAreas() = service.extractAll()

    /** The repository the heading editor writes through. */
    val repository: CollapsedStateRepository get() = service

    /** The number of headings in open lists, for the account screen's usage against the plan's limits. */
    suspend fun count() = performSuspending(service.database, true, false, AppQueries(19)) as Long

    /** The number of headings in the list with [listId], for the per-list heading limit. */
    suspend fun countInList(listId: String?) = performSuspending(service.database, true, false, DatabaseAction(listId, 28)) as Long
}

/** The collapsed items of the dashboard, the default view of collapsed states. */
private suspend fun CollapsedStateRepository.extract(): List<*> =
    performSuspending(database, true, false, AppQueries(11)) as List<*>

/** The collapsed items of the view with [viewId]. */
private suspend fun CollapsedStateRepository.extract(viewId: String): List<*> =
    performSuspending(database, true, false, ViewQueryFunction(viewId, 4)) as List<*>

/** The collapsed items of every view. */
private suspend fun CollapsedStateRepository.extractAll(): List<XCollapsedState> =
    performSuspending(database, true, false) { connection ->
        connection.prepare("SELECT collapsed_state_view_id, collapsed_state_item_id, collapsed_state_is_collapsed FROM collapsed_state").use { statement ->
            val result = ArrayList<XCollapsedState>()
            while (statement.step()) {
                result.add(XCollapsedState(statement.getText(0), statement.getText(1), statement.getLong(2) != 0L))
            }
            result
        }
    }
