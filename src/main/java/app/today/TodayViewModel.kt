/*
 * View model for the Today screen. It supplies the collapsed-state flow and the task query flow,
 * stores the sort order, and renders rows. The list flow watches the collapsed states keyed to the
 * Today view. The task flow is built over five named tables and bounded to today's date. Both
 * flows drop consecutive equal values, and all settings and rendering work runs on Dispatchers.IO.
 */
package app.today

import com.prilera.core.component.content.ContentViewModel
import com.prilera.model.type.SortByType
import com.prilera.model.type.ViewAsType
import com.prilera.model.type.ViewType
import app.dao.DateTimeLambda
import androidx.room.util.performSuspending
import app.integration.ActionDispatcher
import com.prilera.core.data.c503.CurrentUser
import com.prilera.model.XSyncCommand
import com.prilera.model.XUserSettingsPayload
import com.prilera.model.type.SyncCommandType
import java.util.UUID
import app.agenda.items.SelectionResult
import com.prilera.model.XCollapsedState
import kotlinx.coroutines.Dispatchers
import app.home.TaskRenderer
import app.network.TaskRunner
import app.util.createQueryFlow
import app.core.CollapsedStateKeys
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.withContext
import app.sync.CollapsedStateRepository
import app.sync.RecentTasksLoader
import app.sync.SyncSource
import app.repository.ListService
import app.repository.TaskService
import java.time.LocalDate
import java.time.LocalTime

class TodayViewModel(
    val renderer: TaskRenderer,
    val service: SyncSource,
    statsService: RecentTasksLoader,
    listService: ListService,
    taskService: TaskService,
    headingService: CollapsedStateRepository,
) : ContentViewModel(statsService, listService, taskService, headingService) {

    override fun getListsFlow() = service.taskRepository.observeCollapsedStates(CollapsedStateKeys.viewKey(ViewType.TODAY, null)).distinctUntilChanged()
    /**
     * The date bounds run from midnight to LocalTime.MAX. They are fixed when getTasksFlow is
     * called, so a flow kept past midnight still carries the earlier day's bounds.
     */
    override fun getTasksFlow() =
        createQueryFlow(
            service.db,
            "list_view", "user", "task", "task_view", "event_view",
            block = DateTimeLambda(
                LocalDate.now(),
                LocalDate.now().atStartOfDay(),
                LocalDate.now().atTime(LocalTime.MAX),
                0
            )
        ).distinctUntilChanged()

    /** Stores the user's Today sort order, then queues the settings command for the server. */
    suspend fun updateUser(user: CurrentUser) {
        // The local write happens inside the database call before the server command is queued.
        // Each command gets a fresh random UUID as its id.
        performSuspending(service.db, false, true) { connection: androidx.sqlite.SQLiteConnection -> ActionDispatcher(user.todaySortBy, 26)(connection) }
        service.sync(XSyncCommand(UUID.randomUUID().toString(), SyncCommandType.USER_SETTINGS_UPDATE, XUserSettingsPayload(todaySortBy = user.todaySortBy)))
    }

    override suspend fun applySettings(sortBy: SortByType, viewAs: ViewAsType, tasks: List<*>) {
        // The task list and sortBy are handed to TaskRunner off the main thread, and the call
        // suspends until it has run.
        withContext(Dispatchers.IO) {
            TaskRunner(8, tasks, sortBy, service).run(null)
        }
    }

    /**
     * These casts are unchecked because of erasure, so callers must pass lists of exactly these
     * element types. A mismatch only surfaces as ClassCastException once an element is read.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun loadItems(
        tasks: List<*>,
        completed: List<*>,
        recentlyCompleted: List<*>,
        sortBy: SortByType,
        viewAs: ViewAsType
    ) = withContext(Dispatchers.IO) {
        renderer.renderToday(tasks as List<SelectionResult>, completed as List<XCollapsedState>, recentlyCompleted as List<String>, sortBy)
    }
}
