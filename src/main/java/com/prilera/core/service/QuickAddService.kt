/*
 * Keeps a persistent Quick Add notification on screen by running as a foreground service. Each
 * start command builds a notification whose tap opens the task editor and promotes the service to
 * the foreground with it. Destroying the service removes the notification.
 */
package com.prilera.core.service

import android.app.Notification
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import com.prilera.R
import com.prilera.core.component.taskeditor.TaskEditorActivity
import logging.log

class QuickAddService : Service() {

    companion object {}

    /**
     * Binding is not supported; the service is used only through start commands.
     */
    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onDestroy() {
        stopForeground(STOP_FOREGROUND_REMOVE)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The base implementation's start mode is returned unchanged, which decides whether the
        // system restarts the service after killing it.
        val r = super.onStartCommand(intent, flags, startId)

        val clickIntent = Intent(this, TaskEditorActivity::class.java)
        // A service context has no task, so NEW_TASK is required; the other two flags keep the
        // editor out of the back stack and out of recents.
        clickIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
        // Request code 106 with UPDATE_CURRENT makes repeated start commands reuse and refresh a
        // single PendingIntent.
        val pendingIntent = PendingIntent.getActivity(
            this,
            106,
            clickIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val builder = NotificationCompat.Builder(this, "prilera-quick-add-channel")
        builder.setSmallIcon(R.drawable.ic_small_icon)
        builder.color = ContextCompat.getColor(this, R.color.orange_400)
        builder.setContentTitle(getString(R.string.quick_add))
        builder.setContentText(getString(R.string.tap_to_add_a_task))
        builder.setCategory(NotificationCompat.CATEGORY_SERVICE)
        builder.setOngoing(true)
        builder.priority = NotificationCompat.PRIORITY_MAX
        builder.setContentIntent(pendingIntent)
        builder.setAutoCancel(false)
        builder.setShowWhen(false)
        builder.setLocalOnly(true)
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

        val notification = builder.build()
        // The assignment replaces the whole flags field, so FLAG_ONGOING_EVENT is the only flag
        // left on the notification.
        notification.flags = Notification.FLAG_ONGOING_EVENT

        try {
            // Notification id 106 means repeated start commands update the same notification. If
            // the promotion throws, the error is logged and the start result is still returned.
            ServiceCompat.startForeground(this, 106, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_SPECIAL_USE)
        } catch (e: Exception) {
            log.error(e, "Error while starting quick add service")
        }

        return r
    }
}
