/*
 * Carries out task writes and reads for two task service interfaces. Each write method switches to
 * the IO dispatcher with withContext and runs a TaskSyncLauncher built from this object, the task
 * and an operation code. It then returns Unit, or the suspension marker if the coroutine
 * suspended. The four overrides hand this instance and the caller's continuation to TaskServicesKt
 * functions.
 */
package app.sync;

import com.prilera.database.Database;
import com.prilera.model.XTask;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import app.dao.AppDaoImpl;
import app.dao.DispatcherContext;
import app.dao.ListCollapsedStateDao_Impl;
import app.dao.TagDaoHolder;
import app.repository.TaskService;

/**
 * Every write runs a TaskSyncLauncher on the IO dispatcher and differs only in the operation code
 * passed: 7 for delete, 2 to complete, 6 for update and 8 to save the task and queue its update.
 */
public final class TaskCommands implements TaskService, app.services.TaskService {
    /**
     * These fields are public and final. TaskSyncLauncher and the TaskServicesKt functions receive
     * this whole object rather than single DAOs.
     */
    public final Database database;
    public final AppDaoImpl taskDao;
    public final ListCollapsedStateDao_Impl listCollapsedStateDao;
    public final TagDaoHolder roomHolder;
    public final DispatcherContext queryScope;

    public TaskCommands(Database database, AppDaoImpl taskDao, ListCollapsedStateDao_Impl listCollapsedStateDao, TagDaoHolder roomHolder, DispatcherContext queryScope) {
        this.database = database;
        this.taskDao = taskDao;
        this.listCollapsedStateDao = listCollapsedStateDao;
        this.roomHolder = roomHolder;
        this.queryScope = queryScope;
    }

    public final Object deleteTask(XTask xTask, Continuation<? super Object> continuation) {
        // withContext runs the launcher on the IO pool, and the caller's coroutine resumes in its
        // own context once the launcher completes.
        Object withContext = BuildersKt.withContext(Dispatchers.getIO(), new TaskSyncLauncher(this, xTask, 7), continuation);
        // The suspension marker must be returned unchanged so the caller's state machine suspends.
        // Any other value means the write has finished; it is discarded and Unit is returned
        // instead.
        if (withContext == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return withContext;
        }
        return Unit.INSTANCE;
    }

    /**
     * Despite its name this method sends code 2, the same code the completion path uses.
     * upsertTask differs only by sending 8.
     */
    public final Object insertTask(XTask xTask, Continuation<? super Object> continuationImpl) {
        // Operation code 2 completes the task.
        Object withContext = BuildersKt.withContext(Dispatchers.getIO(), new TaskSyncLauncher(this, xTask, 2), continuationImpl);
        // The same rule as in deleteTask applies: only the suspension marker is forwarded, and
        // everything else becomes Unit.
        if (withContext == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return withContext;
        }
        return Unit.INSTANCE;
    }

    public final Object updateTask(XTask xTask, Continuation<? super Object> continuationImpl) {
        // The only difference from deleteTask is code 6 in place of 7.
        Object withContext = BuildersKt.withContext(Dispatchers.getIO(), new TaskSyncLauncher(this, xTask, 6), continuationImpl);
        if (withContext == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return withContext;
        }
        return Unit.INSTANCE;
    }

    public final Object upsertTask(XTask xTask, Continuation<? super Object> continuationImpl) {
        // Operation code 8 saves the task and queues its update.
        Object withContext = BuildersKt.withContext(Dispatchers.getIO(), new TaskSyncLauncher(this, xTask, 8), continuationImpl);
        if (withContext == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return withContext;
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object getById(String id, Continuation continuation) {
        return TaskServicesKt.getTaskById(this, id, continuation);
    }

    @Override
    public final Object resume(XTask xTask, Continuation continuation) {
        return TaskServicesKt.resumeTask(this, xTask, continuation);
    }

    @Override
    public final Object setCompleted(XTask xTask, Continuation continuation) {
        return TaskServicesKt.completeTask(this, xTask, continuation);
    }

    @Override
    public final Object getAttachments(Continuation continuation) {
        return TaskServicesKt.pendingAttachments(this, continuation);
    }
}
