/*
 * Holds the JSON codec and the vibration patterns shared with the notification builder. It also
 * creates the broadcast that later shows an alarm's notification, and it cancels posted
 * notifications.
 */
package app.alarms

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import com.prilera.core.alarms.AlarmActionReceiver
import com.prilera.model.XAlarm

import app.json.JsonCodec
import timber.log.Timber
import kotlinx.serialization.json.Json

class AlarmNotifier(@JvmField val context: Context, @JvmField val json: JsonCodec, @JvmField val alarmManager: AlarmManager, @JvmField val notificationManager: NotificationManager) {

    companion object {
        @JvmField
        val alarmDescriptor = JsonCodec(Json { encodeDefaults = true })

        /**
         * Each pattern alternates off and on durations in milliseconds, starting with the delay.
         * The normal pattern waits 0, vibrates 100, pauses 1000 and vibrates 200.
         */
        @JvmField
        val vibrateNormal = longArrayOf(0, 100, 1000, 200)
        @JvmField
        val vibrateQuiet = longArrayOf(0, 100, 200, 100)
    }

    fun createPendingIntent(alarm: XAlarm, upcoming: Boolean): PendingIntent {
        val intent = Intent(context, AlarmActionReceiver::class.java)
        intent.action = "com.prilera.intent.SHOW"
        intent.putExtra("alarm", json.encode(XAlarm.serializer(), alarm))
        intent.putExtra("is-upcoming-alarm", upcoming)
        // The suffix gives the upcoming and due intents of one alarm different request codes.
        // Without it both intents would match, and the later call would overwrite the other's
        // extras. For id abc, the codes are the hashes of abc and abc-upcoming.
        val postFix = if (upcoming) "-upcoming" else ""
        return PendingIntent.getBroadcast(
            context,
            (alarm.id + postFix).hashCode(),
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    fun clearNotification(alarm: XAlarm) {
        Timber.d("Clearing alarm notification -> $alarm")
        // Cancels both ids derived from the plain id and the -upcoming suffixed id, the same pair
        // createPendingIntent distinguishes.
        notificationManager.cancel(alarm.id.hashCode())
        notificationManager.cancel((alarm.id+"-upcoming").hashCode())
    }
}
