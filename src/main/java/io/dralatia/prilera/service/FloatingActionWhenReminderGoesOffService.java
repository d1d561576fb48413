/*
 * Turns fired alarms into notifications, speech and floating actions, and removes floating actions
 * when a task cluster is deleted, done or cleared. For an upcoming alarm, it shows an early
 * notification and speech only if the reminder is not yet handled, then stops. For a due alarm, it
 * notifies and may speak, then adds or refreshes a floating action for the task's cluster unless
 * do-not-disturb is on or the feature is off. A static map ties each floating action to its task,
 * so a click opens that task read-only. The service stops itself when a dismiss or delete leaves
 * the map empty.
 */
package io.dralatia.prilera.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import g.a.a.o;

import io.dralatia.prilera.helper.AlarmScheduler;
import io.dralatia.prilera.model.XTask;
import io.dralatia.prilera.ui.activity.TaskAssistedActivity;
import io.dralatia.prilera.util.JsonHelper;
import io.dralatia.prilera.util.Logger;
import io.dralatia.prilera.util.Preferences;

import java.util.HashMap;
import java.util.Map;

public final class FloatingActionWhenReminderGoesOffService extends Service implements FloatingAction.OnActionListener {
    private static final String TAG = Logger.tagFor(FloatingActionWhenReminderGoesOffService.class);
    /**
     * Static, so entries outlive a single service instance. It holds at most one entry per cluster
     * id, because showFloatingAction refreshes an existing entry instead of adding a new one.
     */
    private static final Map<FloatingAction, XTask> floatingActionTasks = new HashMap<>();

    private void handleStartIntent(Intent intent) {
        // A null intent stops the service only when no floating action is still registered.
        if (intent == null) {
            if (floatingActionTasks.isEmpty()) {
                stopSelf();
            }
            return;
        }

        XTask task;
        try {
            // A task that fails to parse is logged and the intent is dropped.
            task = JsonHelper.fromJson(intent.getStringExtra("task"), XTask.class);
        } catch (Exception e) {
            Logger.logError(TAG, "Error converting task from json", e);
            return;
        }
        Logger.log(TAG, "Alarm received: " + task);

        boolean isUpcoming = intent.getBooleanExtra("is-upcoming-alarm", false);
        if (isUpcoming) {
            // The early reminder is shown only when this task is not yet marked handled and the
            // check of o.i() against the reminder's date time is true.
            if (!Preferences.isReminderHandled(task) && o.i().c(task.getDateReminder().getDateTime())) {
                AlarmScheduler.showTaskNotification(this, task, true, false);
                if (Preferences.isSpeechEnabled()) {
                    SpeechService.speakTaskAlarm(this, task, true);
                }
            }
            // The task is marked handled even when nothing was shown, so a repeated upcoming alarm
            // for the same task stays silent.
            Preferences.markReminderHandled(task);
            stopSelf();
        } else {
            // notify is false only when sync is off and the task was already notified. With sync
            // on, it is true. Example: sync off and already notified gives false. Sync off and not
            // yet notified gives true.
            boolean notify = !(!Preferences.isSyncEnabled()
                    && Preferences.isAlreadyNotified(task));
            AlarmScheduler.showTaskNotification(this, task, false, notify);

            // Speech follows the same rule as notify: always with sync on, and otherwise only when
            // the task was not yet notified.
            if (Preferences.isSpeechEnabled()) {
                if (Preferences.isSyncEnabled()) {
                    SpeechService.speakTask(this, task);
                } else if (!Preferences.isAlreadyNotified(task)) {
                    SpeechService.speakTask(this, task);
                }
            }

            if (Preferences.isDoNotDisturb() ||
                    !Preferences.isReminderFloatingEnabled()) {
                // The reminder is marked shown in both branches. Here the service stops because no
                // floating action is added for this alarm.
                Preferences.markReminderShown(task);
                stopSelf();
            } else {
                showFloatingAction(task);
                Preferences.markReminderShown(task);
            }
        }
    }

    private void showFloatingAction(XTask task) {
        // update the floating action already shown for the same task cluster
        for (Map.Entry<FloatingAction, XTask> item : floatingActionTasks.entrySet()) {
            if (task.getClusterId().equals(item.getValue().getClusterId())) {
                item.getKey().setIcon(task.getIconId());
                item.getKey().setColor(task.getColor());
                return;
            }
        }

        FloatingAction floatingAction = new FloatingAction(this,
                task.getIconId(),
                task.getColor(),
                this);
        floatingActionTasks.put(floatingAction, task);
        floatingAction.show();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int result = super.onStartCommand(intent, flags, startId);
        try {
            // action-delete is sent by the alarm action receiver with the cluster id of the task
            // that was deleted, done or cleared.
            if (intent != null && "action-delete".equals(intent.getAction())) {
                String parentTaskClusterId = intent.getStringExtra("task-cluster-id");
                // Iterates over a copy because entries are removed from the static map inside the
                // loop. Removing them while iterating the live entry set would throw.
                for (Map.Entry<FloatingAction, XTask> item : new HashMap<>(floatingActionTasks).entrySet()) {
                    if (item.getValue().getClusterId().equals(parentTaskClusterId)) {
                        item.getKey().dismiss();
                        floatingActionTasks.remove(item.getKey());
                    }
                }
                if (floatingActionTasks.isEmpty()) {
                    stopSelf();
                }
            } else {
                handleStartIntent(intent);
            }
        } catch (Exception ex) {
            // Any failure while handling the start is logged and stops the service.
            Logger.logError(TAG, "Error starting service", ex);
            stopSelf();
        }
        return result;
    }

    @Override
    public void onDismiss(FloatingAction floatingAction) {
        // The map drops the dismissed floating action, and the service stops once none remain.
        floatingActionTasks.remove(floatingAction);
        if (floatingActionTasks.isEmpty()) {
            stopSelf();
        }
    }

    @Override
    public void onFloatingActionClick(FloatingAction floatingAction, float x, float y) {
        XTask task = floatingActionTasks.get(floatingAction);
        if (task == null) {
            return;
        }

        Intent intent = new Intent(this, TaskAssistedActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        intent.putExtra("task", task);
        // The task opens as read-only existing data, unlike the floating actions for copied text
        // and missed calls.
        intent.putExtra("read-only", true);
        intent.putExtra("new-data", false);
        intent.putExtra("x", x);
        intent.putExtra("y", y);
        startActivity(intent);
    }
}
