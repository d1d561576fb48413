/*
 * Handles the delete, done and clear actions for the task carried in the "task" extra. Each action
 * that waits on the repository calls goAsync and observes the result with this receiver as the
 * lifecycle owner. When an ERROR or SUCCESS result arrives, its branch marks the lifecycle
 * DESTROYED and finishes the pending broadcast. On success, delete and done cancel the task
 * cluster's alarms and remove its floating action. Clear only removes the floating action, and
 * when sync is on it also saves the task with a new hash.
 */
package io.dralatia.prilera.receiver;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import javax.inject.Inject;

import io.dralatia.prilera.R;
import io.dralatia.prilera.data.repository.Resource;
import io.dralatia.prilera.data.repository.TaskRepository;
import io.dralatia.prilera.helper.AlarmScheduler;
import io.dralatia.prilera.model.DeleteType;
import io.dralatia.prilera.model.XTask;
import io.dralatia.prilera.service.FloatingActionWhenReminderGoesOffService;
import io.dralatia.prilera.util.HashGenerator;
import io.dralatia.prilera.util.Logger;
import io.dralatia.prilera.util.Preferences;

public final class AlarmActionReceiver extends BroadcastReceiver implements LifecycleOwner {
    private static final String TAG = Logger.tagFor(AlarmActionReceiver.class);

    /**
     * Passed as the owner to every repository result observer. onReceive moves it to STARTED, and
     * the ERROR and SUCCESS branches of each result handler move it to DESTROYED.
     */
    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    /**
     * Set by goAsync in each action that waits on the repository and finished by its result
     * handler. Clear returns before setting it when sync is off.
     */
    private PendingResult pendingResult;

    @Inject
    TaskRepository taskRepository;

    @Override
    public LifecycleRegistry getLifecycle() {
        return lifecycleRegistry;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        c.a.a_2.a(this, context);
        // Marked before any action starts, so the owner is already STARTED when each repository
        // result is observed.
        lifecycleRegistry.markState(Lifecycle.State.STARTED);

        XTask task = intent.getParcelableExtra("task");
        // Both a task and an action are required. An action not named in the switch falls through
        // and does nothing.
        if (task == null) return;
        if (intent.getAction() == null) return;

        switch (intent.getAction()) {
            case "action-delete":
                deleteTaskInstances(context, task);
                break;
            case "action-done":
                markTaskDone(context, task);
                break;
            case "action-clear":
                clearTask(context, task);
                break;
        }
    }

    private void deleteTaskInstances(Context context, XTask task) {
        // Close the notification drawer.
        Intent closeNotifyIntent = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.sendBroadcast(closeNotifyIntent);
        // All instances of the task are deleted. The drawer is closed first so the toast is
        // visible. The broadcast is kept alive until the result arrives.
        pendingResult = goAsync();
        // The lambda captures context and task so that the success branch can cancel alarms and
        // floating actions by the task's cluster id.
        taskRepository.deleteTask(task, DeleteType.INSTANCES).a(this, res -> onDeleteTaskResult(res, context, task));
    }

    private void onDeleteTaskResult(Resource res, Context context, XTask task) {
        switch (res.getStatus()) {
            case ERROR:
                Exception error = res.getException();
                Logger.logError(TAG, "Error deleting task", error);
                Toast.makeText(context, error.getMessage(), Toast.LENGTH_LONG).show();
                // Every terminal branch marks DESTROYED to end this owner's lifecycle and finishes
                // the pending broadcast. Statuses other than ERROR and SUCCESS leave it STARTED,
                // so a later result can still arrive.
                lifecycleRegistry.markState(Lifecycle.State.DESTROYED);
                pendingResult.finish();
                break;
            case SUCCESS:
                // Alarms and floating actions are keyed by cluster id, so every instance in the
                // cluster loses them together.
                AlarmScheduler.cancelAlarms(context, task.getClusterId());
                dismissFloatingAction(context, task.getClusterId());
                Toast.makeText(context, R.string.task_deleted, Toast.LENGTH_SHORT).show();
                lifecycleRegistry.markState(Lifecycle.State.DESTROYED);
                pendingResult.finish();
                break;
        }
    }

    private void markTaskDone(Context context, XTask task) {
        // Unlike delete, done does not close the notification drawer first.
        pendingResult = goAsync();
        taskRepository.markDone(task).a(this, res -> onMarkDoneResult(res, context, task));
    }

    private void onMarkDoneResult(Resource res, Context context, XTask task) {
        switch (res.getStatus()) {
            case ERROR:
                Exception error = res.getException();
                Logger.logError(TAG, "Error marking task as done", error);
                Toast.makeText(context, error.getMessage(), Toast.LENGTH_LONG).show();
                lifecycleRegistry.markState(Lifecycle.State.DESTROYED);
                pendingResult.finish();
                break;
            case SUCCESS:
                AlarmScheduler.cancelAlarms(context, task.getClusterId());
                dismissFloatingAction(context, task.getClusterId());
                Toast.makeText(context, R.string.task_completed, Toast.LENGTH_SHORT).show();
                lifecycleRegistry.markState(Lifecycle.State.DESTROYED);
                pendingResult.finish();
                break;
        }
    }

    private void clearTask(Context context, XTask task) {
        // The floating action is dismissed whether or not sync is enabled. Without sync nothing
        // else happens, and goAsync is never taken.
        dismissFloatingAction(context, task.getClusterId());

        if (!Preferences.isSyncEnabled()) {
            return;
        }

        // A newly generated hash is stored on the task before updateTask is called with false as
        // its second argument.
        task.setHash(HashGenerator.generate());
        pendingResult = goAsync();
        taskRepository.updateTask(task, false).a(this, res -> onClearTaskResult(res));
    }

    private void onClearTaskResult(Resource res) {
        switch (res.getStatus()) {
            case ERROR:
                // For clear, failures are only logged and no toast is shown.
                Logger.logError(TAG, "Error clearing task", res.getException());
                lifecycleRegistry.markState(Lifecycle.State.DESTROYED);
                pendingResult.finish();
                break;
            case SUCCESS:
                lifecycleRegistry.markState(Lifecycle.State.DESTROYED);
                pendingResult.finish();
                break;
        }
    }

    private void dismissFloatingAction(Context context, String taskClusterId) {
        // When the floating action feature is off, nothing is sent to the service.
        if (!Preferences.isFloatingActionEnabled()) {
            return;
        }

        Intent intent = new Intent(context, FloatingActionWhenReminderGoesOffService.class);
        // With action-delete, the reminder service dismisses every floating action whose task has
        // this cluster id, instead of treating the intent as a new alarm.
        intent.setAction("action-delete");
        intent.putExtra("task-cluster-id", taskClusterId);
        context.startService(intent);
    }
}
