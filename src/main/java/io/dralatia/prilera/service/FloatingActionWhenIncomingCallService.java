/*
 * Shows one floating action for the task sent by the incoming call receiver. Tapping it opens that
 * task as new, editable data in TaskAssistedActivity. Each start command replaces the pending task
 * and restyles the existing floating action instead of adding another one. Dismissing the floating
 * action stops the service.
 */
package io.dralatia.prilera.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import io.dralatia.prilera.model.XTask;
import io.dralatia.prilera.ui.activity.TaskAssistedActivity;
import io.dralatia.prilera.util.Preferences;

public final class FloatingActionWhenIncomingCallService extends Service implements FloatingAction.OnActionListener {
    /**
     * The latest task received. Clicks always use this task, even when an earlier start created
     * the floating action.
     */
    private XTask pendingTask;
    private FloatingAction floatingAction;

    private void handleStartIntent(Intent intent) {
        // Preferences are checked again here because they can change between the receiver's check
        // and this start. A null intent carries no task, so it also stops the service.
        if (intent == null ||
                Preferences.isDoNotDisturb() || !Preferences.isIncomingCallFloatingEnabled()) {
            stopSelf();
            return;
        }

        pendingTask = intent.getParcelableExtra("task");
        showFloatingAction(pendingTask);
    }

    private void showFloatingAction(XTask task) {
        // An existing floating action only receives the new icon and color. show is called only
        // when the floating action is first created.
        if (floatingAction != null) {
            floatingAction.setIcon(task.getIconId());
            floatingAction.setColor(task.getColor());
        } else {
            floatingAction = new FloatingAction(this, task.getIconId(), task.getColor(), this);
            floatingAction.show();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (floatingAction != null) {
            floatingAction.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Returns the default result from Service after the intent has been handled.
        int result = super.onStartCommand(intent, flags, startId);
        handleStartIntent(intent);
        return result;
    }

    @Override
    public void onDismiss(FloatingAction floatingAction) {
        stopSelf();
    }

    @Override
    public void onFloatingActionClick(FloatingAction floatingAction, float x, float y) {
        if (pendingTask == null) {
            return;
        }

        Intent intent = new Intent(this, TaskAssistedActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("task", pendingTask);
        intent.putExtra("read-only", false);
        intent.putExtra("new-data", true);
        intent.putExtra("x", x);
        intent.putExtra("y", y);
        startActivity(intent);
    }
}
