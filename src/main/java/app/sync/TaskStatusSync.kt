/*
 * Cancels or completes a task in one transaction, queues a status sync command, and then, for a
 * repeating task, creates its next occurrence on the IO dispatcher.
 */
package app.sync

import androidx.room.util.performInTransactionSuspending
import java.util.UUID
import androidx.room.util.performSuspending
import com.prilera.model.XSyncCommand
import com.prilera.model.XTask
import com.prilera.model.XTaskStatusPayload
import com.prilera.model.type.StatusType
import com.prilera.model.type.SyncCommandType
import app.dao.DbQuery as CountByIdLambda
import app.dao.TaskLambda
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import util.nextRecurrence
import java.time.LocalDateTime

// kind 0 cancels the task, any other value completes it
internal suspend fun taskStatusSync(kind: Int, service: TaskCommands, task: XTask) {
	// One timestamp is passed both to the transaction and to the payload, so they carry the same
	// time.
	val startedAt = LocalDateTime.now()
	val updated = performInTransactionSuspending(
		service.taskDao.__db,
		TaskLambda(service.taskDao, task, startedAt, if (kind == 0) 2 else 0)
	) as XTask
	val status = if (kind == 0) StatusType.CANCELED else StatusType.COMPLETED
	// The do date is sent only when the transaction changed it, otherwise null.
	service.queryScope.runCommand(
		XSyncCommand(
			UUID.randomUUID().toString(),
			SyncCommandType.TASK_STATUS,
			XTaskStatusPayload(
				updated.id,
				status,
				if (task.doDate != updated.doDate) updated.doDate else null,
				startedAt
			)
		)
	)
	withContext(Dispatchers.IO) {
		val next = updated.nextRecurrence() ?: return@withContext
		// Stops when the lookup for the next occurrence's id returns nonzero, so it is not created
		// twice.
		if (performSuspending(service.taskDao.__db, true, false, CountByIdLambda(next.id, 19)) != 0) return@withContext
		withContext(Dispatchers.IO) { service.createTask(next) }
	}
}
