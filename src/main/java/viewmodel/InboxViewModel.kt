/*
 * Supplies the shared content view model with two inbox flows and renders loaded rows off the main
 * thread. tableChanges is a query flow built by createQueryFlow over the heading, task_view and
 * user tables. inboxTasks observes the collapsed states stored under the inbox view key. loadItems
 * passes the parent's lists to the TaskRenderer on Dispatchers.IO.
 */
package viewmodel

import com.prilera.core.component.content.ContentViewModel
import com.prilera.model.type.SortByType
import com.prilera.model.type.ViewAsType
import com.prilera.model.type.ViewType
import app.core.CollapsedStateKeys
import app.dao.DatabaseQueries as DaoQuery
import app.agenda.items.SelectionResult
import com.prilera.model.XCollapsedState
import app.repository.ListService
import app.repository.TaskService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.withContext
import app.home.TaskRenderer
import app.sync.CollapsedStateRepository
import app.sync.RecentTasksLoader
import app.sync.ViewDatabaseHolder
import app.util.createQueryFlow

/**
 * ViewModel for the Inbox screen.
 */
class InboxViewModel(
    private val renderer: TaskRenderer,
    val service: ViewDatabaseHolder,
    statsService: RecentTasksLoader,
    listService: ListService,
    taskService: TaskService,
    headingService: CollapsedStateRepository,
) : ContentViewModel(statsService, listService, taskService, headingService) {

    /**
     * distinctUntilChanged drops any emission equal to the one just before it, so repeated
     * identical query results reach the parent only once.
     */
    private val tableChanges: Flow<Any?> = run {
        val dao = service.viewDao
        createQueryFlow(dao.__db, "heading", "task_view", "user", block = DaoQuery(13)).distinctUntilChanged()
    }

    private val inboxTasks: Flow<Any?> = run {
        // The dao is read while the view model is being constructed, so the ViewDatabaseHolder
        // must already hold it at that point.
        val dao = service.viewDao
        dao.observeCollapsedStates(CollapsedStateKeys.viewKey(ViewType.INBOX, null)).distinctUntilChanged()
    }

    /**
     * The lists flow is the collapsed-state flow, and the tasks flow below is the table query
     * flow.
     */
    override fun getListsFlow(): Flow<Any?> = inboxTasks

    override fun getTasksFlow(): Flow<Any?> = tableChanges

    /**
     * These casts are unchecked because of type erasure, so a list with other element types passes
     * here and fails only where the renderer reads an element.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun loadItems(
        entries: List<*>,
        headings: List<*>,
        tags: List<*>,
        sortBy: SortByType,
        groupBy: ViewAsType,
    ): Any? {
        // withContext suspends the caller until rendering on the IO dispatcher returns, then
        // resumes with its result.
        return withContext(Dispatchers.IO) {
            renderer.renderAs(entries as List<SelectionResult>, headings as List<XCollapsedState>, tags as List<String>, groupBy)
        }
    }
}
