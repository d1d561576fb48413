/*
 * Foreground service whose only work is to keep an ongoing notification that opens the task editor
 * when touched. It cannot be bound. Each start command builds the notification again and calls
 * startForeground with id 106, so repeated starts update the one notification; onDestroy removes
 * it.
 */
package com.prilera.service;

import android.app.ForegroundServiceStartNotAllowedException;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.prilera.component.taskeditor.TaskEditorActivity;

import diagnostics.AppLogger;

import io.dralatia.prilera.R;

import services.QuickAddServiceCompanion;

public final class QuickAddService extends Service {

    public static final QuickAddServiceCompanion Companion = new QuickAddServiceCompanion();

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onDestroy() {
        // STOP_FOREGROUND_REMOVE takes the notification away along with the foreground state.
        stopForeground(STOP_FOREGROUND_REMOVE);
        super.onDestroy();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // The start mode returned is the Service default.
        int result = super.onStartCommand(intent, flags, startId);

        Intent newIntent = new Intent(this, TaskEditorActivity.class);
        // NO_HISTORY drops the editor once the user leaves it, NEW_TASK lets it start outside an
        // activity task, and EXCLUDE_FROM_RECENTS keeps it out of the recents list.
        newIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

        // FLAG_UPDATE_CURRENT makes later starts reuse the same PendingIntent for this request
        // code; FLAG_IMMUTABLE is required from API 31.
        PendingIntent contentIntent = PendingIntent.getActivity(this, 106, newIntent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // On API 26 and above, this id must match a registered notification channel for the
        // notification to appear.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "prilera-quick-add-channel");
        builder.setSmallIcon(R.drawable.ic_prilera_24px_notification);
        builder.setColor(ContextCompat.getColor(this, R.color.dark_default_app_primary));
        builder.setContentTitle(getString(R.string.add_new_task));
        builder.setContentText(getString(R.string.touch_to_quickly_add_a_task));
        builder.setCategory(Notification.CATEGORY_SERVICE);
        builder.setOngoing(true);
        // Priority only takes effect below API 26; from then on, the channel's importance decides.
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setContentIntent(contentIntent);
        builder.setAutoCancel(false);
        builder.setShowWhen(false);
        // setLocalOnly keeps the notification from being bridged to other devices.
        builder.setLocalOnly(true);
        // IMMEDIATE stops the system from deferring the notification, which it may otherwise do on
        // API 31 and above.
        builder.setForegroundServiceBehavior(NotificationCompat.FOREGROUND_SERVICE_IMMEDIATE);

        // ForegroundServiceStartNotAllowedException exists only from API 31. There, a start that
        // the background-start rules forbid is logged, and the service keeps running without
        // foreground status.
        if (Build.VERSION.SDK_INT < 31) { // < Build.VERSION_CODES.S
            startForeground(106, builder.build());
        } else {
            try {
                startForeground(106, builder.build());
            } catch (ForegroundServiceStartNotAllowedException e) {
                AppLogger.INSTANCE.error(e);
            }
        }

        return result;
    }

}
