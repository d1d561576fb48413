/*
 * Each of these functions applies one batch of parent reorderings and one batch of child
 * reorderings to local storage, then sends a single XSyncCommand that carries both batches
 * unchanged. The three pairs are lists with tasks, headings with tasks, and groups with lists. The
 * first batch is written before the second, and the command is sent only after every write
 * returns. An action of the wrong type throws before anything is sent, but writes made before it
 * stay applied.
 */
package app.sync

import app.sync.CacheDataSource as GroupSyncDataSource
import com.prilera.model.UpdateAction
import com.prilera.model.UpdatePositionAction
import com.prilera.model.UpdatePositionDeadlineAction
import com.prilera.model.UpdatePositionDoDateAction
import com.prilera.model.UpdatePositionGroupAction
import com.prilera.model.UpdatePositionHeadingAction
import com.prilera.model.XSyncCommand
import com.prilera.model.XUpdatePayload
import com.prilera.model.type.SyncCommandType
import java.util.UUID

/**
 * List actions go through the context's repository and task actions through taskSyncDataSource.
 */
suspend fun TasksSyncContext.updateListsTasks(
    actions: ArrayList<UpdateAction>,
    otherActions: ArrayList<UpdateAction>
) {
    // Only do-date and deadline actions are accepted. Any other UpdateAction subtype throws
    // IllegalArgumentException partway through, after earlier actions have already been written.
    actions.forEach {
        when (it) {
            is UpdatePositionDoDateAction -> {
                // A null doDate yields null for the date, time, flexibleTime and reminder alike,
                // so a cleared do-date arrives as four nulls.
                repository.updateListDoDate(
                    it.id,
                    it.position,
                    it.doDate?.date,
                    it.doDate?.time,
                    it.doDate?.flexibleTime,
                    it.doDate?.reminder,
                )
            }

            is UpdatePositionDeadlineAction -> {
                repository.updateListDeadline(
                    it.id,
                    it.position,
                    it.deadline?.date,
                    it.deadline?.time,
                    it.deadline?.flexibleTime,
                    it.deadline?.reminder,
                )
            }

            else -> throw IllegalArgumentException("Invalid update type -> $it")
        }
    }

    otherActions.forEach {
        when (it) {
            is UpdatePositionDoDateAction -> {
                taskSyncDataSource.updateTaskDoDate(
                    taskId = it.id,
                    position = it.position,
                    date = it.doDate?.date,
                    time = it.doDate?.time,
                    reminder = it.doDate?.reminder,
                    flexibleTime = it.doDate?.flexibleTime,
                )
            }

            is UpdatePositionDeadlineAction -> {
                taskSyncDataSource.updateTaskDeadline(
                    it.id,
                    it.position,
                    it.deadline?.date,
                    it.deadline?.time,
                    it.deadline?.flexibleTime,
                    it.deadline?.reminder,
                )
            }

            else -> throw IllegalArgumentException("Invalid update type -> $it")
        }
    }

    // The same lists are sent as they are, with actions under lists and otherActions under tasks.
    sender.send(
        XSyncCommand(
            id = UUID.randomUUID().toString(),
            type = SyncCommandType.UPDATE_LISTS_TASKS,
            payload = XUpdatePayload(
                lists = actions,
                tasks = otherActions,
            ),
        )
    )
}

suspend fun TaskCommands.updateHeadingsTasks(
    actions: ArrayList<UpdateAction>,
    otherActions: ArrayList<UpdateAction>
) {
    // map casts every element before forEach runs, so a non-UpdatePositionAction throws
    // ClassCastException before any heading position is written.
    actions.map { it as UpdatePositionAction }.forEach {
        headingDao.updatePosition(it.id, it.position)
    }

    // Tasks receive the action's headingId as well as a position, so a task can move to another
    // heading. A failed cast here comes after all heading updates are done.
    otherActions.map { it as UpdatePositionHeadingAction }.forEach {
        taskDao.updatePosition(it.id, it.position, it.headingId)
    }

    sender.send(
        XSyncCommand(
            id = UUID.randomUUID().toString(),
            type = SyncCommandType.UPDATE_HEADINGS_TASKS,
            payload = XUpdatePayload(
                headings = actions,
                tasks = otherActions,
            ),
        )
    )
}

suspend fun updateGroupsLists(
    groupSyncDataSource: GroupSyncDataSource,
    actions: ArrayList<UpdateAction>,
    otherActions: ArrayList<UpdateAction>
) {
    // Each element is cast before the first write, so a wrong action type leaves every group
    // position untouched.
    actions.map { it as UpdatePositionAction }.forEach {
        groupSyncDataSource.groupDao.updatePosition(it.id, it.position)
    }

    otherActions.map { it as UpdatePositionGroupAction }.forEach {
        // Each list gets the groupId from its action, so a list can move into another group along
        // with its new position.
        groupSyncDataSource.listDao.updatePosition(it.id, it.position, it.groupId)
    }

    // Here the command goes through the data source's own sender rather than
    // queryScope.runCommand, which the single-group functions use.
    groupSyncDataSource.sender.send(
        XSyncCommand(
            id = UUID.randomUUID().toString(),
            type = SyncCommandType.UPDATE_GROUPS_LISTS,
            payload = XUpdatePayload(
                groups = actions,
                lists = otherActions,
            ),
        )
    )
}
