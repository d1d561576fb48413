/*
 * Keeps an ongoing foreground notification that opens NewTaskActivity when tapped, with the stored
 * "pref_quick_add_enabled" preference deciding whether it runs. Callers invoke `updateState` after
 * the preference changes, and it either starts or stops the service. Each `onStartCommand`
 * rebuilds the notification and posts it under id 107.
 */
package io.dralatia.prilera.service

import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import app.core.common.util.AppContextHolder
import io.dralatia.prilera.R
import io.dralatia.prilera.ui.NewTaskActivity

class QuickAddService : Service() {
    companion object {
        fun updateState(context: Context) {
            val intent = Intent(context, QuickAddService::class.java)
            // The preference is read through AppContextHolder.context rather than the passed
            // context, and a missing preference counts as false, which stops the service.
            if (PreferenceManager.getDefaultSharedPreferences(AppContextHolder.context)
                    .getBoolean("pref_quick_add_enabled", false)
            ) {
                // On newer Android versions a service started this way must call `startForeground`
                // soon after, and `onStartCommand` does so on every start.
                ContextCompat.startForegroundService(context, intent)
            } else {
                context.stopService(intent)
            }
        }
    }

    override fun onDestroy() {
        // Passing true also removes the ongoing notification.
        stopForeground(true)
        super.onDestroy()
    }

    override fun onBind(intent: Intent): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // The base class's result is returned unchanged, so restart behaviour stays the default.
        val retValue = super.onStartCommand(intent, flags, startId)

        val contentIntent = Intent(this, NewTaskActivity::class.java)

        // NEW_TASK is needed because the activity is launched from outside an activity; NO_HISTORY
        // and EXCLUDE_FROM_RECENTS keep the activity out of the back stack and the recents list.
        contentIntent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY or
                Intent.FLAG_ACTIVITY_NEW_TASK or
                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS

        // FLAG_UPDATE_CURRENT reuses any existing PendingIntent with request code 107 and replaces
        // its extras.
        val contentPendingIntent = PendingIntent.getActivity(
            this, 107,
            contentIntent, PendingIntent.FLAG_UPDATE_CURRENT
        )
        val notificationBuilder = NotificationCompat.Builder(
            this,
            "prilera-quick-add-channel"
        )
            .setSmallIcon(R.drawable.ic_prilera_notification_24px)
            .setColor(ContextCompat.getColor(this, R.color.dark_default_app_primary))
            .setContentTitle(getString(R.string.add_new_task))
            .setContentText(getString(R.string.touch_to_quickly_add_a_task))
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setContentIntent(contentPendingIntent)
            .setAutoCancel(false)
            .setOngoing(true)
            .setShowWhen(false)
            .setLocalOnly(true)

        // Reusing id 107 on every start replaces the posted notification instead of adding a
        // second one.
        startForeground(107, notificationBuilder.build())

        return retValue
    }
}
