package app.repository

import com.prilera.model.XTask

/** Writes tasks to the database; each write runs on the IO dispatcher (see app.sync.TaskCommands). */
interface TaskService {
    suspend fun deleteTask(task: XTask): Any?

    suspend fun insertTask(task: XTask): Any?

    suspend fun updateTask(task: XTask): Any?

    suspend fun upsertTask(task: XTask): Any?
}
