/*
 * Supplies the shared content screen with logbook data. It builds a task flow from a database
 * query and a collapsed-state flow keyed to the logbook view, and exposes them through the two
 * flow getters. Loaded rows are turned into display items by a LogbookRenderer on the IO
 * dispatcher.
 */
package app.logbook

import app.dao.ListLoader
import app.dao.AppDaoImpl as TaskRepository
import app.home.LogbookRenderer
import app.home.TaskRenderer
import app.core.CollapsedStateKeys
import app.repository.ListService
import app.repository.TaskService
import app.sync.CollapsedStateRepository
import app.sync.DataService
import app.sync.RecentTasksLoader
import app.util.createQueryFlow
import com.prilera.core.component.content.ContentViewModel
import com.prilera.model.XHeading
import com.prilera.model.XList
import com.prilera.model.XTask
import com.prilera.model.type.SortByType
import com.prilera.model.type.ViewAsType
import com.prilera.model.type.ViewType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import java.time.LocalDate
import kotlinx.coroutines.withContext

class LogbookViewModel(
    private val renderer: TaskRenderer,
    service: DataService,
    statsService: RecentTasksLoader,
    listService: ListService,
    taskService: TaskService,
    headingService: CollapsedStateRepository,
) : ContentViewModel(
        statsService,
        listService,
        taskService,
        headingService,
    ) {
    private val repository: TaskRepository = service.repository
    /**
     * distinctUntilChanged drops an emission equal to the previous one, so collectors only see
     * changed query results.
     */
    private val taskItems =
        run {
            // The date is read once, when the view model is built, so the loader keeps that day
            // for the life of the view model.
            val date = LocalDate.now()
            createQueryFlow(
                this.repository.__db,
                "list_view", "task", "task_view",
                block = ListLoader(2, date),
            ).distinctUntilChanged()
        }
    /**
     * Collapsed states for the logbook view; the key carries no list id.
     */
    private val logbookItems =
        run {
            this.repository.observeCollapsedStates(
                CollapsedStateKeys.viewKey(ViewType.LOGBOOK, null),
            ).distinctUntilChanged()
        }

    override fun getListsFlow() = this.logbookItems

    override fun getTasksFlow() = this.taskItems

    /**
     * sortBy and viewAs are not used here. The unchecked cast runs the LogbookRenderer, built from
     * the renderer and the three item lists, as the coroutine block on Dispatchers.IO, and its
     * result is returned.
     */
    override suspend fun loadItems(
        tasks: List<*>,
        lists: List<*>,
        headings: List<*>,
        sortBy: SortByType,
        viewAs: ViewAsType,
    ) = withContext(
        Dispatchers.IO,
        @Suppress("UNCHECKED_CAST")
        (LogbookRenderer(this.renderer, tasks, headings, lists) as suspend CoroutineScope.() -> Any?),
    )
}
