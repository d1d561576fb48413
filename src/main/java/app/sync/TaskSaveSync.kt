/*
 * Saves a task locally, stores its tags, then queues a create or update sync command carrying all
 * its fields; only creation runs inside a write transaction.
 */
package app.sync

import androidx.room.util.performSuspending
import java.util.UUID
import com.prilera.model.XSyncCommand
import com.prilera.model.XTag
import com.prilera.model.XTask
import com.prilera.model.XTaskPayload
import com.prilera.model.type.SyncCommandType
import app.dao.TaskStatusLambda
import java.util.Locale

// kind 0 creates the task, any other value updates it
internal suspend fun taskSaveSync(kind: Int, owner: TaskCommands, task: XTask) {
	if (kind == 0) {
		performSuspending(owner.taskDao.__db, false, true, TaskStatusLambda(owner.taskDao, task, 0))
	} else {
		owner.taskDao.saveTask(task)
	}

	// Tags are stored lowercased with the default locale, while the payload below keeps their
	// original case.
	task.tags.forEach { label ->
		owner.roomHolder.saveTag(XTag(task.id, label.lowercase(Locale.getDefault())))
	}

	// Runs only after the local writes finish, so the command describes data that is already
	// stored.
	owner.queryScope.runCommand(
		XSyncCommand(
			UUID.randomUUID().toString(),
			if (kind == 0) SyncCommandType.TASK_CREATE else SyncCommandType.TASK_UPDATE,
			XTaskPayload(
				task.id,
				task.listId,
				task.headingId,
				task.icon,
				task.color,
				task.name,
				task.notes,
				task.subtasks,
				task.attachments,
				task.tags,
				task.isPinned,
				task.duration,
				task.doDate,
				task.repeat,
				task.deadline
			)
		)
	)
}
