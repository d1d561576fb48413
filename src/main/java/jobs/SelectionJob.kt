package jobs

import app.agenda.items.ListItem
import app.agenda.items.TaskItem
import app.services.ListService
import com.prilera.core.component.content.ContentListFragment
import com.prilera.model.type.ViewType
import kotlinx.coroutines.CoroutineScope
import java.time.LocalDate
import kotlin.coroutines.Continuation

/**
 * Opens the list of the one selected task (the toolbar's "go to list" action) and drops the
 * selection.
 */
class SelectionJob(
    private val mode: Int,
    continuation: Continuation<*>?,
    private val selected: Map<Long, ListItem>,
    private val fragment: ContentListFragment,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val task = (selected.values.first() as TaskItem).task
        val list = (fragment.vm.listService as ListService).getById(task.listId!!, LocalDate.now()) ?: return
        fragment.vm.clearSelection()
        fragment.currentState.setCurrentView(ViewType.TASKS, list)
    }
}
