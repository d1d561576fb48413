/*
 * Builds the Android notification for one alarm, either when it is due or as an upcoming reminder.
 * One call takes the look, text, timing, sound and vibration from the alarm and the stored
 * preferences. It then attaches a tap intent that opens the main screen, complete and schedule
 * buttons, an optional snooze button, and a delete intent. Every PendingIntent uses the alarm id
 * hash as its request code. They stay distinct because each differs in component or action, so
 * FLAG_UPDATE_CURRENT only refreshes the extras of that alarm's earlier intent of the same kind.
 * Activity intents carry the alarm object, while broadcasts carry it as JSON from
 * AlarmNotifier.alarmDescriptor.
 */
package app.alarms

import androidx.core.app.NotificationCompat
import androidx.core.graphics.drawable.IconCompat

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color

import app.settings.SettingsHelper
import app.datetime.IconRenderer
import com.prilera.R
import com.prilera.core.alarms.AlarmActionReceiver
import com.prilera.core.component.main.MainActivity
import com.prilera.core.ui.picker.datetimepicker.DateTimePickerActivity
import com.prilera.core.ui.picker.snoozepicker.SnoozePickerActivity
import com.prilera.model.XAlarm

import app.settings.PreferencesHelper

import java.time.ZoneId

object AlarmNotificationBuilder {
    @JvmStatic
    fun buildNotification(context: Context, alarm: XAlarm, upcoming: Boolean): Notification {
        // OPEN MAIN ACTIVITY
        val alarmIntent = Intent(context, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            action = "com.prilera.intent.SHOW"
            putExtra("alarm", alarm)
        }
        val pendingIntent = PendingIntent.getActivity(
            context,
            alarm.id.hashCode(),
            alarmIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        // parseColor throws IllegalArgumentException if alarm.color is not a colour string it
        // accepts, so the build fails before any notification exists.
        val color = Color.parseColor(alarm.color)
        val builder = NotificationCompat.Builder(
            context,
            "prilera-reminders-channel"
        )
        builder.setLargeIcon(
            IconRenderer.createIconBitmap(
                context,
                alarm.icon,
                color,
                64,
                0.14999998f
            )
        )
        builder.setSmallIcon(R.drawable.ic_notification_24dp)
        builder.setColor(color)
        builder.setContentTitle(
            if (upcoming) context.getString(R.string.alarm_notification__upcoming_title, alarm.name) else alarm.name
        )
        builder.setCategory("reminder")
        builder.setGroup(alarm.parentId ?: "")
        // Pinned alarms are ongoing, so the user cannot swipe them away, and they get priority 2
        // (PRIORITY_MAX) instead of 1 (PRIORITY_HIGH).
        builder.setOngoing(alarm.isPinned)
        builder.setPriority(if (!alarm.isPinned) 1 else 2)
        builder.setContentIntent(pendingIntent)
        // With the nag preference on, every repost of this notification alerts again. With it off,
        // which is the default, only the first post alerts.
        builder.setOnlyAlertOnce(
            !PreferencesHelper.getPreferences(SettingsHelper.context).getBoolean("pref_nag_me", false)
        )
        builder.setShowWhen(false)

        // A parent name that is present becomes the collapsed text line. A null or blank name
        // leaves that line unset.
        val parentName = alarm.parentName
        if (!parentName.isNullOrBlank()) {
            builder.setContentText(alarm.parentName)
        }
        val notes = alarm.notes
        // Notes switch the notification to the expanded big-text style, which repeats the name as
        // its title and shows the notes both as the summary and as the body.
        if (!notes.isNullOrBlank()) {
            val style = NotificationCompat.BigTextStyle()
            style.setBigContentTitle(alarm.name)
            style.setSummaryText(alarm.notes)
            style.bigText(alarm.notes)
            builder.setStyle(style)
        }

        // Without a configured sound URI, no sound is set on the builder.
        SettingsHelper.notificationSoundUri?.let {
            // Sets the sound on the default stream with sonification content and notification
            // usage attributes.
            builder.setSound(it)
        }

        // Due alarms vibrate with the normal pattern only when the vibrate preference is on, which
        // defaults to true. Upcoming reminders always use the quiet pattern.
        if (!upcoming) {
            if (PreferencesHelper.getPreferences(SettingsHelper.context)
                    .getBoolean("pref_vibrate_on_notification", true)
            ) {
                builder.setVibrate(AlarmNotifier.Companion.vibrateNormal)
            }
        } else {
            builder.setVibrate(AlarmNotifier.Companion.vibrateQuiet)
        }

        // Only dated alarms show a timestamp; undated ones keep the setShowWhen(false) from above.
        // A date without a time falls back to SettingsHelper.allDayTime, and that local date-time
        // becomes epoch milliseconds in the device's current time zone.
        val date = alarm.date
        if (date != null) {
            val time = alarm.time
            builder.setWhen(date.atTime(time ?: SettingsHelper.allDayTime)
                .atZone(ZoneId.systemDefault())
                .toInstant()
                .toEpochMilli())
            builder.setShowWhen(true)
        }

        // COMPLETE BUTTON
        builder.addAction(
            NotificationCompat.Action(
                null as IconCompat?,
                context.getString(R.string.alarm_notification__complete),
                PendingIntent.getBroadcast(
                    context,
                    alarm.id.hashCode(),
                    Intent(context, AlarmActionReceiver::class.java).apply {
                        // The complete action goes to the broadcast receiver with the alarm
                        // encoded as a JSON string.
                        action = "com.prilera.intent.COMPLETE"
                        putExtra("alarm", AlarmNotifier.Companion.alarmDescriptor.encode(
                            XAlarm.serializer(),
                            alarm
                        ))
                    },
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
        )

        // SCHEDULE BUTTON
        builder.addAction(
            NotificationCompat.Action(
                null as IconCompat?,
                if (alarm.date != null)
                    context.getString(R.string.alarm_notification__reschedule)
                else
                    context.getString(R.string.alarm_notification__schedule),
                PendingIntent.getActivity(
                    context,
                    alarm.id.hashCode(),
                    Intent(context, DateTimePickerActivity::class.java).apply {
                        // Dated alarms get the reschedule label and undated ones the schedule
                        // label. Both open the date-time picker in a new task with the alarm
                        // attached.
                        flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        action = "com.prilera.intent.SCHEDULE"
                        putExtra("alarm", alarm)
                    },
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )
        )

        // SNOOZE BUTTON
        if (alarm.date != null && !upcoming && !alarm.isPinned &&
            !PreferencesHelper.getPreferences(SettingsHelper.context).getBoolean("pref_nag_me", false)
        ) {
            // Snooze is offered only for an alarm that is dated, due and unpinned, and only when
            // the nag preference is off.
            builder.addAction(
                NotificationCompat.Action(
                    null as IconCompat?,
                    context.getString(R.string.alarm_notification__snooze),
                    PendingIntent.getActivity(
                        context,
                        alarm.id.hashCode(),
                        Intent(context, SnoozePickerActivity::class.java).apply {
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            action = "com.prilera.intent.SNOOZE"
                            putExtra("alarm", alarm)
                        },
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                    )
                )
            )
        }

        // Fired when the notification is swiped
        val clearIntent = Intent(context, AlarmActionReceiver::class.java).apply {
            // Sent when the notification is swiped or cleared. It carries the upcoming flag with
            // the alarm so the receiver gets the same flag this notification was built with.
            action = "com.prilera.intent.CLEAR"
            putExtra("alarm", AlarmNotifier.Companion.alarmDescriptor.encode(
                XAlarm.serializer(),
                alarm
            ))
            putExtra("is-upcoming-alarm", upcoming)
        }
        val onClearPendingIntent = PendingIntent.getBroadcast(
            context,
            alarm.id.hashCode(),
            clearIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        builder.setDeleteIntent(onClearPendingIntent)

        return builder.build()
    }
}
