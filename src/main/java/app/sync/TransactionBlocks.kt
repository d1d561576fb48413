package app.sync

import androidx.room.RoomDatabase
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Runs a DAO block of app.dao that is written as a plain function of its continuation (the shape
 * of TaskStatusLambda, HeadingAction, ListAction …) inside one Room transaction on [db], and
 * returns what the block returns.
 */
internal suspend fun performInTransactionSuspending(db: RoomDatabase, block: (Any?) -> Any?): Any? =
    androidx.room.util.performInTransactionSuspending(db) {
        suspendCoroutineUninterceptedOrReturn<Any?> { continuation -> block(continuation) }
    }

/** Stores a new task and queues its TASK_CREATE command (launcher kind 1, which no method of [TaskCommands] passes). */
internal suspend fun TaskCommands.createTask(task: com.prilera.model.XTask): Any? =
    kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.IO) { TaskSyncLauncher(this@createTask, task, 1).launch() }

/** Stores the tag in a write transaction (what insertTag does, callable from Kotlin). */
internal suspend fun app.dao.TagDaoHolder.saveTag(tag: com.prilera.model.XTag) {
    androidx.room.util.performSuspending(database, false, true, app.dao.TagStep(this, tag, 0))
}
