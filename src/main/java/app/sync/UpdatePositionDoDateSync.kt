/*
 * Applies position and do date changes to stored tasks, then queues one update command holding the
 * whole action list.
 */
package app.sync

import app.sync.ViewDaos as TaskUpdateCommands
import com.prilera.model.UpdateAction
import java.util.UUID
import com.prilera.model.UpdatePositionDoDateAction
import com.prilera.model.XSyncCommand
import com.prilera.model.XUpdatePayload
import com.prilera.model.type.SyncCommandType

internal suspend fun updatePositionDoDateSync(actionList: ArrayList<UpdateAction>, owner2: TaskUpdateCommands) {
	// Casting every action first means a wrong type throws before any row is updated.
	val update = actionList.map { it as UpdatePositionDoDateAction }
	update.forEach {
		owner2.viewDao.updateTaskDoDate(
			it.id,
			it.position,
			it.doDate?.date,
			it.doDate?.time,
			it.doDate?.flexibleTime,
			it.doDate?.reminder
		)
	}
	// The command is sent even when the list is empty.
	owner2.queryScope.send(
		XSyncCommand(
			UUID.randomUUID().toString(),
			SyncCommandType.UPDATE_TASKS,
			XUpdatePayload(tasks = actionList)
		)
	)
}
