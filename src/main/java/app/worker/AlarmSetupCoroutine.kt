/*
 * Rebuilds the scheduled alarms for the logged-in user. It refreshes alarms from the repository,
 * cancels and deletes stored alarms that are no longer present, then schedules exact wake-up
 * alarms for each fresh alarm and stores it. A reminder before the alarm is also scheduled when
 * one applies. With no user logged in it schedules nothing and returns failure.
 */
package app.worker

import android.app.AlarmManager
import android.os.Build
import androidx.work.ListenableWorker
import app.alarms.AlarmNotifier
import app.alarms.AlarmNotificationBuilder
import app.feature.Feature
import androidx.preference.PreferenceManager
import app.settings.SettingsHelper
import com.prilera.core.worker.AlarmWorker
import kotlinx.coroutines.flow.first
import java.time.Duration
import java.time.LocalDateTime
import java.time.ZoneId
import timber.log.Timber

suspend fun AlarmWorker.setupAlarms(): ListenableWorker.Result {
    val repo = service
    val currentSession = currentState

    if (currentSession.isLoggedIn) {
        val userSettings = currentSession.user.first()
        // Pinned tasks count only below Android 14 and when the feature is enabled for the user.
        // The !! throws if the user flow's first value is null.
        val pinnedTasksEnabled = Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE && Feature.PINNED_TASKS.isEnabled(userSettings!!)

        // Stage 1 - Refresh alarms
        Timber.d("Setting alarms...")
        val freshAlarms = repo.refreshAlarms(pinnedTasksEnabled)

        // Stage 2 - Clear out
        val existingAlarms = repo.copyAlarms(pinnedTasksEnabled)
        // The in check uses the alarm type's equality, so a stored alarm equal to a fresh one
        // survives.
        for (old in existingAlarms) {
            if (old !in freshAlarms) {
                Timber.d("Deleting alarm -> $old")

                // The reminder intent (true) and the main intent (false) are both cancelled,
                // matching the two kinds scheduled in stage 3.
                alarmManager.alarmManager.cancel(alarmManager.createPendingIntent(old, true))
                alarmManager.alarmManager.cancel(alarmManager.createPendingIntent(old, false))
                alarmManager.clearNotification(old)

                repo.delete(old)
            }
        }

        // Stage 3 - Update
        val nagUntilAcknowledged = PreferenceManager
            .getDefaultSharedPreferences(SettingsHelper.context)
            .getBoolean("pref_nag_me", false)

        for (alarm in freshAlarms) {
            // With the nag preference on, acknowledged alarms are rescheduled too. Every fresh
            // alarm is still inserted below either way.
            if (nagUntilAcknowledged || !alarm.isAcknowledged) {
                alarmManager.let { am ->
                    Timber.d("Creating alarm -> $alarm")
                    val date = alarm.date
                    val reminder = alarm.reminder
                    // Without a date and reminder nothing is scheduled, but the pinned
                    // notification and the insert still happen.
                    if (date != null && reminder != null) {
                        val reminderAt: LocalDateTime?
                        val alarmAt: LocalDateTime

                        // A snoozed alarm clears its shown notification and fires only at the
                        // snooze time, with no reminder.
                        if (alarm.snoozedUntil != null) {
                            alarmManager.clearNotification(alarm)
                            reminderAt = null
                            alarmAt = alarm.snoozedUntil!!
                        } else {
                            // For example, time 09:30:45 with a 15-minute reminder gives a
                            // reminder at 09:15:00 and an alarm at 09:30:00. A zero reminder gives
                            // no reminder time. A null time throws.
                            reminderAt = date
                                .atTime(alarm.time!!).withSecond(0).withNano(0)
                                .let { if (reminder != Duration.ZERO) it.minus(reminder) else null }
                            alarmAt = date
                                .atTime(alarm.time!!).withSecond(0).withNano(0)
                        }

                        if (reminderAt != null) {
                        // Gate - Checks if time is not up, set Reminder
                            if (LocalDateTime.now().isBefore(reminderAt)) {
                                am.alarmManager.setExactAndAllowWhileIdle(
                                    AlarmManager.RTC_WAKEUP,
                                    reminderAt.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(),
                                    am.createPendingIntent(alarm, true)
                                )
                            }
                        }
                        // Set up the Alarm PI
                        am.alarmManager.setExactAndAllowWhileIdle(
                            AlarmManager.RTC_WAKEUP,
                            alarmAt.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli(),
                            am.createPendingIntent(alarm, false)
                        )
                    }
                    if (alarm.isPinned) {
                        val notification = AlarmNotificationBuilder.buildNotification(am.context, alarm, false)
                        // Using the id's hash as the notification id makes a rerun replace the
                        // pinned notification instead of adding another.
                        am.notificationManager.notify(alarm.id.hashCode(), notification)
                    }
                }
            }

            repo.insert(alarm)
        }

        Timber.d("Alarms ready")
        return ListenableWorker.Result.success()
    }

    return ListenableWorker.Result.failure()
}
