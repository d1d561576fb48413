package app.sync

import androidx.room.withTransaction
import com.prilera.model.XTask
import kotlinx.coroutines.CoroutineScope

internal class TaskSyncLauncher(
    private val repository: TaskCommands,
    private val task: XTask,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = launch()

    // Runs the selected task action against the database.
    internal suspend fun launch() {
        // The when picks the run reference; it is called inside one Room transaction on
        // repository.database.
        when (kind) {
            0 -> TaskSyncAction(repository, task, 0)::run
            1 -> TaskDeleteBlock(repository, task, 0)::run
            2 -> TaskStatusBlock(repository, task, 1)::run
            3 -> TaskStatusBlock(repository, task, 0)::run
            4 -> TaskSyncAction(repository, task, 1)::run
            5 -> TaskSyncAction(repository, task, 2)::run
            6 -> TaskSyncAction(repository, task, 3)::run
            // Launcher kinds 4 to 7 map to action kinds 1 to 4; kind 4 reaches the action's else
            // branch.
            7 -> TaskSyncAction(repository, task, 4)::run
            else -> TaskDeleteBlock(repository, task, 1)::run
        }.let { repository.database.withTransaction { it() } }
    }
}
