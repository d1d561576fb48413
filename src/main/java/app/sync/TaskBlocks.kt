package app.sync

import com.prilera.model.XTask

/** Saves [task] and queues its command: [kind] 0 creates it, any other kind updates it. */
internal class TaskDeleteBlock(
    private val repository: TaskCommands,
    private val task: XTask,
    private val kind: Int,
) {
    internal suspend fun run() = taskSaveSync(kind, repository, task)
}

/** Sets the status of [task] and queues its command: [kind] 0 cancels it, any other kind completes it. */
internal class TaskStatusBlock(
    private val repository: TaskCommands,
    private val task: XTask,
    private val kind: Int,
) {
    internal suspend fun run() = taskStatusSync(kind, repository, task)
}
