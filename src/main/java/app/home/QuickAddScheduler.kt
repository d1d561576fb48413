/*
 * Starts or stops QuickAddService according to the pref_quick_add_enabled preference, which is
 * read through SettingsHelper.context rather than the context passed in. On Android S and later it
 * starts the service through an exact alarm carrying a foreground-service PendingIntent; on
 * earlier versions it starts the foreground service directly. When the preference is off it stops
 * the service, which does nothing if the service is not running.
 */
package app.home

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.content.ContextCompat
import app.settings.SettingsHelper
import com.prilera.core.service.QuickAddService
import app.settings.PreferencesHelper
import java.time.ZoneId
import timber.log.Timber
import java.time.LocalDateTime

object QuickAddScheduler {
    fun refreshQuickAdd(context: Context) {
        val serviceIntent = Intent(context, QuickAddService::class.java)

        if (PreferencesHelper.getPreferences(SettingsHelper.context).getBoolean("pref_quick_add_enabled", false)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                try {
                    val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                    // Five minutes in the past, so the alarm is already due and the system
                    // delivers it straight away.
                    val time = LocalDateTime.now().minusMinutes(5L).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
                    // The fixed request code 106 plus FLAG_UPDATE_CURRENT reuses one
                    // PendingIntent, so each call replaces the previous alarm instead of adding
                    // another.
                    val pendingIntent = PendingIntent.getForegroundService(
                        context,
                        106,
                        serviceIntent,
                        PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                    )
                    // RTC_WAKEUP takes a wall-clock epoch time.
                    alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, time, pendingIntent)
                    return
                } catch (e: Exception) {
                    Timber.e(e, "Error starting Quick Add service")
                    return
                }
            }

            ContextCompat.startForegroundService(context, serviceIntent)
        } else {
            context.stopService(serviceIntent)
        }
    }
}
