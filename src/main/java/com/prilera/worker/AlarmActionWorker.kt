/*
 * Carries out one alarm action passed in the worker input: clear, complete or show. When the user
 * is not signed in, it does nothing and reports success. Clear and complete hand the decoded alarm
 * to the alarm service on the IO dispatcher. Show posts a notification and may start a read-aloud
 * foreground service. Every path that returns, including one for an unknown action, reports
 * success.
 */
package com.prilera.worker

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.hilt.Assisted
import androidx.hilt.work.WorkerInject
import androidx.preference.PreferenceManager
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import ch.AppSettings
import com.prilera.alarms.AlarmReadAloudService
import com.prilera.model.XAlarm
import ee.AlarmService
import ee.ListService
import ee.TaskService
import ge.PopService
import ie.CurrentState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import pc.AlarmNotificationManager

class AlarmActionWorker
@WorkerInject
constructor(
    @Assisted private val appContext: Context,
    @Assisted params: WorkerParameters,
    private val json: Json,
    private val popService: PopService,
    private val currentState: CurrentState,
    private val manager: AlarmNotificationManager,
    private val service: AlarmService,
    private val listService: ListService,
    private val taskService: TaskService,
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        if (!currentState.isSignedIn) {
            return Result.success()
        }

        // A missing or unknown action matches no branch and falls through to success.
        val action = inputData.getString("action")
        // The "alarm" entry must be present: `!!` throws on null, and malformed JSON makes
        // decoding throw.
        val alarm = json.decodeFromString(XAlarm.serializer(), inputData.getString("alarm")!!)
        // Read from the raw map so that a missing or non-Boolean value falls back to false.
        val isUpcoming = inputData.keyValueMap["is-upcoming-alarm"] as? Boolean ?: false

        when (action) {
            "com.prilera.intent.CLEAR" -> {
                withContext(Dispatchers.IO) {
                    service.clear(alarm, isUpcoming)
                }
            }
            "com.prilera.intent.COMPLETE" -> {
                withContext(Dispatchers.IO) {
                    service.complete(alarm)
                }
            }
            "com.prilera.intent.SHOW" -> {
                showAlarm(alarm, isUpcoming)
            }
        }

        return Result.success()
    }

    fun showAlarm(
        alarm: XAlarm,
        isUpcoming: Boolean
    ) {
        val notification = AlarmNotificationManager.create(appContext, alarm, isUpcoming)
        val nm = appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The notification id comes from the alarm id's hash, so showing the same alarm again
        // replaces its earlier notification.
        nm.notify(alarm.id.hashCode(), notification)

        // Read-aloud is off unless the preference was set. The preferences come from
        // AppSettings.context, not from appContext.
        val readAloud = PreferenceManager.getDefaultSharedPreferences(AppSettings.context)
            .getBoolean("pref_read_aloud_notification", false)
        if (readAloud) {
            val serviceIntent = Intent(appContext, AlarmReadAloudService::class.java).apply {
                putExtra("alarm", alarm)
                putExtra("is-upcoming-alarm", isUpcoming)
            }
            // On Android 8 and later, a service started this way must call startForeground soon
            // after it starts.
            ContextCompat.startForegroundService(appContext, serviceIntent)
        }
    }
}
