/*
 * Supplies the Upcoming view's content from two database query flows. One holds tasks and events
 * from today to three months ahead, and the other holds the view's collapsed states. Both are
 * exposed through getTasksFlow and getListsFlow. loadItems receives the resulting lists and
 * renders them on the Default dispatcher. The user's view mode and item settings are written
 * through numbered command objects.
 */
package app.upcoming

import app.datetime.DateFormats
import app.home.TaskRenderer
import app.network.TaskRunner
import app.repository.ListService
import app.repository.TaskService
import app.sync.CollapsedStateRepository
import app.sync.RecentTasksLoader
import app.sync.TasksSyncContext
import app.core.CollapsedStateKeys
import app.agenda.items.SelectionResult
import app.dao.StatsQuery
import app.dao.ViewQueryFunction
import app.util.createQueryFlow
import app.sync.UserActionCoroutine
import com.prilera.core.data.c503.CurrentUser
import com.prilera.model.XCollapsedState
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
     * Both ends of this window are fixed when the view model is created. The named tables are
     * passed to createQueryFlow with the query, and distinctUntilChanged drops identical
     * consecutive results.
     */
    private val upcomingTasks = DateFormats.threeMonthsFromToday().let { rightDate ->
        createQueryFlow(service.database, "list_view", "user", "task", "task_view", "event_view", block = StatsQuery(LocalDate.now(), rightDate, 2)).distinctUntilChanged()
    }

    /**
     * The key is for the Upcoming view with no further qualifier. Its collapsed-state rows form
     * the flow returned by getListsFlow.
     */
    private val upcomingHeadings = CollapsedStateKeys
        .viewKey(ViewType.UPCOMING, null)
        .let { createQueryFlow(service.database, "collapsed_state", block = ViewQueryFunction(it, 4)) }
        .distinctUntilChanged()

    override fun getListsFlow() = upcomingHeadings
    override fun getTasksFlow() = upcomingTasks

    /**
     * These casts are unchecked because generics are erased, so a list with the wrong element type
     * fails only when its elements are read.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun loadItems(
        lists: List<*>, headings: List<*>, tasks: List<*>,
        sortBy: SortByType, viewAs: ViewAsType
    ): Any? {
        // The limit is recomputed on each call, so rendering uses the current three-month date
        // even though the query window was fixed at creation.
        val rightDate = DateFormats.threeMonthsFromToday()
        return withContext(Dispatchers.Default) {
            renderer.renderUpcoming(lists as List<SelectionResult>, headings as List<XCollapsedState>, tasks as List<String>, viewAs, rightDate)
        }
    }

    /** Stores how the user's Upcoming is shown (list or board), with its settings command. */
    suspend fun updateUser(user: CurrentUser) {
        UserActionCoroutine(0, service, user.upcomingViewAs).execute()
    }

    override suspend fun applySettings(sortBy: SortByType, viewAs: ViewAsType, items: List<*>) {
        // The settings command runs on the IO dispatcher with the items and the chosen view mode.
        withContext(Dispatchers.IO) {
            TaskRunner(9, items, service, viewAs).run(null)
        }
    }
}
