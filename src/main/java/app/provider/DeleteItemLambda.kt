package app.provider

import app.agenda.items.ListItem
import app.agenda.items.XListItem
import app.agenda.items.TaskItem
import app.sync.ListDatabaseTask
import app.sync.ListRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class DeleteItemLambda(
    private val owner: SearchFragment,
    private val item: ListItem,
    private val caseIndex: Int
) : suspend () -> Unit {
    override suspend fun invoke() {
        // caseIndex must match the item: 0, 2 and 3 cast to TaskItem, 1 and 4 to XListItem, and a
        // mismatch throws ClassCastException.
        when (caseIndex) {
            // 0: Check a task
            0 -> {
                val task = (item as TaskItem).task
                owner.popService.play()
                // The pop plays and 350 ms pass before the write.
                delay(350)
                (owner.viewModel.taskService as app.services.TaskService).setCompleted(task)
            }
            // 1: Check a list
            1 -> {
                val list = (item as XListItem).list
                owner.popService.play()
                delay(350)
                (owner.viewModel.listService as app.services.ListService).setCompleted(list, false)
            }
            // 2: Uncheck a task
            2 -> {
                val task = (item as TaskItem).task
                (owner.viewModel.taskService as app.services.TaskService).resume(task)
            }
            // 3: Uncheck a task for which AppUtils.isPaused holds
            3 -> {
                val task = (item as TaskItem).task
                owner.viewModel.taskService.updateTask(task)
            }
            // 4: Uncheck a list
            else -> {
                val list = (item as XListItem).list
                // This cast throws ClassCastException unless listService is a ListRepository.
                val listService = owner.viewModel.listService as ListRepository
                withContext(Dispatchers.IO) { ListDatabaseTask(listService, list, 3).execute() }
            }
        }
    }
}
