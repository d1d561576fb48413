/*
 * Keeps a persistent foreground notification whose tap opens FloatingTaskEditorActivity.
 * toggleService reads pref_quick_add_enabled and either starts the service (as a foreground
 * service from Android O on) or stops it. onStartCommand then posts the notification through
 * startForeground, and onDestroy removes it. Binding is not supported.
 */
package com.prilera.service

import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import com.prilera.component.taskeditor.FloatingTaskEditorActivity
import io.dralatia.prilera.R
import util.ContextHolder

class QuickAddService : Service() {

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onDestroy() {
        stopForeground(true)
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Serves as both the PendingIntent request code and the foreground notification id.
        val id = 106

        // The base Service's start mode is passed back unchanged at the end.
        val i = super.onStartCommand(intent, flags, startId)

        val pi = Intent(this, FloatingTaskEditorActivity::class.java)
        // NEW_TASK is needed to start an activity from a service; NO_HISTORY and
        // EXCLUDE_FROM_RECENTS keep the editor out of the back stack and the recents list.
        pi.flags = Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS or Intent.FLAG_ACTIVITY_NEW_TASK

        // The PendingIntent must state its mutability on newer Android versions; UPDATE_CURRENT
        // refreshes an existing one with the same request code.
        val pendingIntent = PendingIntent.getActivity(
            this,
            id,
            pi,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        // On Android O and later the notification appears only if a channel with this id exists.
        val notification = NotificationCompat.Builder(this, "prilera-quick-add-channel")
            .setSmallIcon(R.drawable.ic_prilera_24px_notification)
            .setColor(ContextCompat.getColor(this, R.color.dark_default_app_primary))
            .setContentTitle(getString(R.string.add_new_task))
            .setContentText(getString(R.string.touch_to_quickly_add_a_task))
            .setCategory(NotificationCompat.CATEGORY_SERVICE)
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setContentIntent(pendingIntent)
            .setAutoCancel(false)
            .setShowWhen(false)
            .setLocalOnly(true)
            .build()

        // Must follow startForegroundService promptly on Android O and later, or the system raises
        // an error.
        startForeground(id, notification)

        return i
    }

    companion object {
        fun toggleService(context: Context) {
            val i = Intent(context, QuickAddService::class.java)
            // Defaults to false, so the service stays off until the preference is enabled.
            if (PreferenceManager.getDefaultSharedPreferences(ContextHolder.context).getBoolean("pref_quick_add_enabled", false)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    context.startForegroundService(i)
                } else {
                    context.startService(i)
                }
            } else {
                context.stopService(i)
            }
        }
    }
}
