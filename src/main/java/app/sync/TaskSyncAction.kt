/*
 * Records a user action on one task in the local database, then queues a matching sync command
 * through repository.queryScope.runCommand. run branches on kind to choose both the database block
 * and the command type and payload. TaskSyncLauncher builds this class with kinds 0 to 4 and calls
 * run inside repository.database.withTransaction.
 */
package app.sync

import com.prilera.model.XDateTime
import androidx.room.util.performSuspending
import androidx.room.util.performInTransactionSuspending
import com.prilera.model.XDoDatePayload
import com.prilera.model.XIdPayload
import com.prilera.model.XSyncCommand
import com.prilera.model.XTask
import com.prilera.model.XTaskStatusPayload
import com.prilera.model.type.StatusType
import com.prilera.model.type.SyncCommandType
import app.dao.ListQueries as TaskDateBlock
import app.dao.TaskStatusLambda as TaskUpdateBlock
import app.settings.PreferencesHelper
import app.settings.SettingsHelper
import java.time.Duration
import java.time.LocalDate
import java.util.UUID

/**
 * Branch 0 to 3 each have their own case; any other value, negatives included, takes the else
 * branch.
 */
internal class TaskSyncAction(
    private val repository: TaskCommands,
    private val task: XTask,
    private val kind: Int,
) {
    // Applies the change to the local task, then queues the matching sync command.
    internal suspend fun run() {
        // In every branch the database block is awaited before runCommand, so if it throws, no
        // command is queued. Each command gets a fresh random UUID, so two runs queue two distinct
        // commands.
        when (kind) {
            0 -> {
                // Unlike the other branches, this one goes through performSuspending with a
                // TaskDateBlock built from today's date and task.id, not through a
                // TaskUpdateBlock.
                performSuspending(repository.taskDao.__db, false, true, TaskDateBlock(LocalDate.now(), task.id, 4))
                // The do date is today. The reminder is Duration.ZERO when pref_reminders_enabled
                // is true or unset, and null when it is false.
                repository.queryScope.runCommand(
                    XSyncCommand(
                        id = UUID.randomUUID().toString(),
                        type = SyncCommandType.TASK_DO_DATE,
                        payload = XDoDatePayload(
                            id = task.id,
                            doDate = XDateTime(
                                date = LocalDate.now(),
                                reminder = Duration.ZERO.takeIf { PreferencesHelper.getPreferences(SettingsHelper.context).getBoolean("pref_reminders_enabled", true) },
                            )
                        )
                    )
                )
            }
            1 -> {
                // The task is updated locally with code 2, then a delete command carrying only the
                // id is queued.
                performInTransactionSuspending(repository.taskDao.__db, TaskUpdateBlock(repository.taskDao, task, 2))
                repository.queryScope.runCommand(
                    XSyncCommand(
                        id = UUID.randomUUID().toString(),
                        type = SyncCommandType.TASK_DELETE,
                        payload = XIdPayload(task.id),
                    )
                )
            }
            2 -> {
                // Code 4 is paired with a PAUSED status command.
                performInTransactionSuspending(repository.taskDao.__db, TaskUpdateBlock(repository.taskDao, task, 4))
                repository.queryScope.runCommand(
                    XSyncCommand(
                        id = UUID.randomUUID().toString(),
                        type = SyncCommandType.TASK_STATUS,
                        payload = XTaskStatusPayload(
                            id = task.id,
                            status = StatusType.PAUSED,
                        )
                    )
                )
            }
            3 -> {
                // Code 1 here and code 5 in the else branch both queue a PENDING status command,
                // so the queued command is the same for kind 3 and any other kind except for its
                // id.
                performInTransactionSuspending(repository.taskDao.__db, TaskUpdateBlock(repository.taskDao, task, 1))
                repository.queryScope.runCommand(
                    XSyncCommand(
                        id = UUID.randomUUID().toString(),
                        type = SyncCommandType.TASK_STATUS,
                        payload = XTaskStatusPayload(
                            id = task.id,
                            status = StatusType.PENDING,
                        )
                    )
                )
            }
            else -> {
                performInTransactionSuspending(repository.taskDao.__db, TaskUpdateBlock(repository.taskDao, task, 5))
                repository.queryScope.runCommand(
                    XSyncCommand(
                        id = UUID.randomUUID().toString(),
                        type = SyncCommandType.TASK_STATUS,
                        payload = XTaskStatusPayload(
                            id = task.id,
                            status = StatusType.PENDING,
                        )
                    )
                )
            }
        }
    }
}
