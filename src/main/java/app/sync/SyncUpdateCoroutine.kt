/*
 * Three SyncSource extensions apply batches of position-and-schedule updates to local lists and
 * tasks, then send the same batches to the sync repository as one UPDATE_LISTS_TASKS command. Each
 * function writes every list action through listQueries first, then every task action through
 * taskRepository, and only after both loops builds the command and calls syncRepository.sync. The
 * action lists passed in become the payload unchanged, so the local writes and the sent command
 * describe the same changes. Callers must pass only the action subtypes each function handles.
 */
package app.sync

import com.prilera.model.UpdateAction
import com.prilera.model.UpdatePositionDeadlineAction
import com.prilera.model.UpdatePositionDoDateAction
import com.prilera.model.UpdatePositionGroupAction
import com.prilera.model.UpdatePositionListAction
import com.prilera.model.XSyncCommand
import com.prilera.model.XUpdatePayload
import com.prilera.model.type.SyncCommandType
import java.util.UUID

internal suspend fun SyncSource.syncUpdateDoDates(
    listActions: ArrayList<UpdateAction>,
    taskActions: ArrayList<UpdateAction>,
) {
    // map casts the whole list before forEach starts, so one action that is not a do-date update
    // throws ClassCastException before any list is written.
    listActions.map { it as UpdatePositionDoDateAction }.forEach {
        // A null doDate sends null for date, time, flexibleTime and reminder together.
        listQueries.updateDoDate(
            id = it.id,
            position = it.position,
            date = it.doDate?.date,
            time = it.doDate?.time,
            flexibleTime = it.doDate?.flexibleTime,
            reminder = it.doDate?.reminder,
        )
    }

    // A wrong type here fails after all list writes are done but before any task write and before
    // sync.
    taskActions.map { it as UpdatePositionDoDateAction }.forEach {
        taskRepository.updateTaskDoDate(
            id = it.id,
            position = it.position,
            date = it.doDate?.date,
            time = it.doDate?.time,
            flexibleTime = it.doDate?.flexibleTime,
            reminder = it.doDate?.reminder,
        )
    }

    // Each call gets a new random UUID, so two calls with identical actions still produce distinct
    // commands.
    val command = XSyncCommand(
        id = UUID.randomUUID().toString(),
        type = SyncCommandType.UPDATE_LISTS_TASKS,
        payload = XUpdatePayload(lists = listActions, tasks = taskActions),
    )

    // Sync runs only after every local write returns; an exception in either loop means no command
    // is sent.
    syncRepository.sync(command)
}

internal suspend fun SyncSource.syncUpdateDoDatesAndDeadlines(
    listActions: ArrayList<UpdateAction>,
    taskActions: ArrayList<UpdateAction>,
) {
    // Each action is checked by its type, so do-date and deadline updates may be mixed; any other
    // type throws IllegalArgumentException after earlier actions in the same loop were already
    // written.
    listActions.forEach { action ->
        when (action) {
            is UpdatePositionDoDateAction -> {
                listQueries.updateDoDate(
                    id = action.id,
                    position = action.position,
                    date = action.doDate?.date,
                    time = action.doDate?.time,
                    flexibleTime = action.doDate?.flexibleTime,
                    reminder = action.doDate?.reminder,
                )
            }
            is UpdatePositionDeadlineAction -> {
                listQueries.updateDeadline(
                    id = action.id,
                    position = action.position,
                    date = action.deadline?.date,
                    time = action.deadline?.time,
                    flexibleTime = action.deadline?.flexibleTime,
                    reminder = action.deadline?.reminder,
                )
            }
            else -> throw IllegalArgumentException("Invalid update type -> $action")
        }
    }

    taskActions.forEach { action ->
        when (action) {
            is UpdatePositionDoDateAction -> {
                taskRepository.updateTaskDoDate(
                    id = action.id,
                    position = action.position,
                    date = action.doDate?.date,
                    time = action.doDate?.time,
                    flexibleTime = action.doDate?.flexibleTime,
                    reminder = action.doDate?.reminder,
                )
            }
            is UpdatePositionDeadlineAction -> {
                taskRepository.updateTaskDeadline(
                    id = action.id,
                    position = action.position,
                    date = action.deadline?.date,
                    time = action.deadline?.time,
                    flexibleTime = action.deadline?.flexibleTime,
                    reminder = action.deadline?.reminder,
                )
            }
            else -> throw IllegalArgumentException("Invalid update type -> $action")
        }
    }

    val command = XSyncCommand(
        id = UUID.randomUUID().toString(),
        type = SyncCommandType.UPDATE_LISTS_TASKS,
        payload = XUpdatePayload(lists = listActions, tasks = taskActions),
    )

    syncRepository.sync(command)
}

internal suspend fun SyncSource.syncUpdateGroupsAndLists(
    listActions: ArrayList<UpdateAction>,
    taskActions: ArrayList<UpdateAction>,
) {
    // A list action sets the list's groupId and position, keyed by id.
    listActions.map { it as UpdatePositionGroupAction }.forEach {
        listQueries.update(
            groupId = it.groupId,
            position = it.position,
            id = it.id,
        )
    }

    // A task action moves the task to listId at the given position.
    taskActions.map { it as UpdatePositionListAction }.forEach {
        taskRepository.updateTaskList(
            id = it.id,
            listId = it.listId,
            position = it.position,
        )
    }

    val command = XSyncCommand(
        id = UUID.randomUUID().toString(),
        type = SyncCommandType.UPDATE_LISTS_TASKS,
        payload = XUpdatePayload(lists = listActions, tasks = taskActions),
    )

    syncRepository.sync(command)
}
