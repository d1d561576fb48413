/*
 * Receives a fired alarm and forwards all its extras to the reminder floating action service. It
 * then parses the task from the "task" JSON extra, stamps that task's list with a new updated-on
 * value and saves the list. The receiver acts as its own lifecycle owner. It goes STARTED on
 * receipt and goes DESTROYED when the task has no list, when parsing fails, or when the update
 * reports success.
 */
package io.dralatia.prilera.receiver;

import a.b.h.a.j;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.content.Context;
import android.content.Intent;

import javax.inject.Inject;

import io.dralatia.prilera.data.repository.Resource;
import io.dralatia.prilera.data.repository.TaskListRepository;
import io.dralatia.prilera.model.XTask;
import io.dralatia.prilera.service.FloatingActionWhenReminderGoesOffService;
import io.dralatia.prilera.util.JsonHelper;
import io.dralatia.prilera.util.Logger;

public final class AlarmReceiver extends j implements LifecycleOwner {
    private static final String TAG = Logger.tagFor(AlarmReceiver.class);

    @Inject
    TaskListRepository taskListRepository;

    private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

    @Override
    public Lifecycle getLifecycle() {
        return lifecycleRegistry;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        c.a.a_2.a(this, context);
        lifecycleRegistry.markState(Lifecycle.State.STARTED);

        Logger.log(TAG, "Alarm received -> " + intent);
        if (intent == null) return;
        if (intent.getExtras() == null) return;

        // starting service to show floating action
        Intent startFloatingKeepActionIntent = new Intent(context, FloatingActionWhenReminderGoesOffService.class);
        // The service reads the same extras, including the "task" JSON and the "is-upcoming-alarm"
        // flag, so they are copied across unchanged.
        startFloatingKeepActionIntent.putExtras(intent.getExtras());
        context.startService(startFloatingKeepActionIntent);

        // update task list
        try {
            if (intent.hasExtra("task")) {
                // Here the task travels as a JSON string, not as a parcelable. A parse failure or
                // any other exception is caught below and ends the lifecycle.
                XTask task = JsonHelper.fromJson(intent.getStringExtra("task"), XTask.class);
                if (task.hasTaskList()) {
                    task.getTaskList().setUpdatedOn(g.a.a.o.i());
                    // The update result is observed with this receiver as the owner, while the
                    // lifecycle is still STARTED.
                    taskListRepository.updateTaskList(task.getTaskList()).a(this, res -> onTaskListUpdated(res));
                } else {
                    // A task without a list needs no update, so the lifecycle ends immediately.
                    lifecycleRegistry.markState(Lifecycle.State.DESTROYED);
                }
            }
        } catch (Exception e) {
            Logger.logError(TAG, "Error converting task from json", e);
            lifecycleRegistry.markState(Lifecycle.State.DESTROYED);
        }
    }

    private void onTaskListUpdated(Resource res) {
        // Only a non-null successful result ends the lifecycle. Any other result leaves it
        // STARTED.
        if (res != null && res.isSuccess()) {
            lifecycleRegistry.markState(Lifecycle.State.DESTROYED);
            Logger.log(TAG, "Task List updated");
        }
    }
}
