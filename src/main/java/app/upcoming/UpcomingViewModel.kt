package app.upcoming

import app.datetime.DateFormats
import app.home.TaskRenderer
import app.repository.ListService
import app.repository.TaskService
import app.sync.CollapsedStateRepository
import app.sync.RecentTasksLoader
import app.sync.TasksSyncContext
import app.core.CollapsedStateKeys
import com.prilera.core.component.content.ContentViewModel
import com.prilera.model.type.SortByType
import com.prilera.model.type.ViewAsType
import com.prilera.model.type.ViewType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.withContext
import java.time.LocalDate

class UpcomingViewModel(
    private val renderer: TaskRenderer,
    private val service: TasksSyncContext,
    statsService: RecentTasksLoader,
    listService: ListService,
    taskService: TaskService,
    headingService: CollapsedStateRepository
): ContentViewModel(
    statsService,
    listService,
    taskService,
    headingService
) {
    /**
     * Both ends of this window are fixed once, when the view model is built, so the query does not
     * move forward with the clock. loadItems recomputes its end date on every call.
     */
    private val upcomingTasks = DateFormats.threeMonthsFromToday().let { rightDate ->
        service.dao.observeTasksWithQuery(LocalDate.now(), rightDate).distinctUntilChanged()
    }

    /**
     * distinctUntilChanged drops repeated equal emissions, so unchanged rows do not trigger
     * another render.
     */
    private val upcomingHeadings = CollapsedStateKeys
        .viewKey(ViewType.UPCOMING, null)
        .let { service.dao.observeCollapsedState(it) }
        .distinctUntilChanged()

    override fun getListsFlow() = upcomingHeadings
    override fun getTasksFlow() = upcomingTasks

    override suspend fun loadItems(
        lists: List<*>, headings: List<*>, tasks: List<*>,
        sortBy: SortByType, viewAs: ViewAsType
    ): Any? {
        val rightDate = DateFormats.threeMonthsFromToday()
        // Rendering runs on Default to keep this CPU work off the caller's dispatcher.
        return withContext(Dispatchers.Default) {
            renderer.render(lists, headings, tasks, viewAs, rightDate)
        }
    }

    override suspend fun applySettings(sortBy: SortByType, viewAs: ViewAsType, items: List<*>) {
        // The write runs on IO because it is blocking storage work.
        withContext(Dispatchers.IO) {
            service.updateItems(items, viewAs)
        }
    }
}
