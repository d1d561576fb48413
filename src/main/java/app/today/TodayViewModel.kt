package app.today

import com.prilera.core.component.content.ContentViewModel
import com.prilera.model.type.SortByType
import com.prilera.model.type.ViewAsType
import com.prilera.model.type.ViewType
import app.dao.DateTimeLambda
import kotlinx.coroutines.Dispatchers
import app.home.TaskRenderer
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

    /**
     * Collapsed state is keyed by the Today view id, with no owning entity.
     */
    override val listsFlow = service.repository.observeCollapsedState(CollapsedStateKeys.viewKey(ViewType.TODAY, null)).distinctUntilChanged()
    /**
     * Today's bounds run from start of day to LocalTime.MAX (23:59:59.999999999). They are fixed
     * when the view model is created and don't move past midnight.
     */
    override val tasksFlow =
        createQueryFlow(
            service.repository.db,
            "list_view", "user", "task", "task_view", "event_view",
            block = DateTimeLambda(
                LocalDate.now(),
                LocalDate.now().atStartOfDay(),
                LocalDate.now().atTime(LocalTime.MAX),
                0
            )
        ).distinctUntilChanged()

    /**
     * viewAs is not used here. Only sortBy reaches reorder.
     */
    override suspend fun applySettings(sortBy: SortByType, viewAs: ViewAsType, tasks: List<*>) {
        withContext(Dispatchers.IO) {
            service.reorder(tasks, sortBy)
        }
    }

    override suspend fun loadItems(
        tasks: List<*>,
        completed: List<*>,
        recentlyCompleted: List<*>,
        sortBy: SortByType,
        viewAs: ViewAsType
    ) = withContext(Dispatchers.IO) {
        // All three lists are rendered together under one sort order.
        renderer.render(tasks, completed, recentlyCompleted, sortBy)
    }
}
