/*
 * A WorkManager coroutine worker that carries out one alarm action described by its input data.
 * doWork returns success without acting when no session is logged in. Otherwise it decodes the
 * alarm from JSON, reads the upcoming flag and dispatches on the "action" string. Complete and
 * clear call the repository on the IO dispatcher. Show posts a notification and may start a
 * read-aloud foreground service.
 */
package com.prilera.core.worker

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker.Result
import androidx.work.WorkerParameters
import com.prilera.core.alarms.AlarmReadAloudService
import com.prilera.model.XAlarm
import androidx.preference.PreferenceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.alarms.AlarmNotifier
import app.alarms.AlarmNotificationBuilder
import app.home.PopService
import app.json.JsonCodec
import app.repository.AlarmRepository
import app.repository.ListService
import app.repository.TaskService
import app.session.SessionState

class AlarmActionWorker
constructor(
    private val appContext: Context,
    params: WorkerParameters,
    val json: JsonCodec,
    val popService: PopService,
    val currentState: SessionState,
    val manager: AlarmNotifier,
    val service: AlarmRepository,
    val listService: ListService,
    val taskService: TaskService
) : CoroutineWorker(appContext, params) {

  override suspend fun doWork(): Result {
    if (!currentState.isLoggedIn) {
      return Result.success()
    }

    val action = inputData.getString("action")
    // The "alarm" input must be present. Otherwise the non-null assertion throws.
    val alarm = inputData.getString("alarm")!!
    val xalarm: XAlarm = json.decodeFromString(alarm)
    // The safe cast turns a missing or non-Boolean value into false.
    val isUpcomingAlarm = (inputData.keyValueMap["is-upcoming-alarm"] as? Boolean) ?: false
    // An action matching none of the three strings, or a missing action, does nothing and still
    // returns success.
    when (action) {
      "com.prilera.intent.COMPLETE" -> withContext(Dispatchers.IO) { service.complete(xalarm); manager.clearNotification(xalarm) }
      "com.prilera.intent.CLEAR" -> withContext(Dispatchers.IO) { service.clear(xalarm, isUpcomingAlarm) }
      "com.prilera.intent.SHOW" -> showAlarm(xalarm, isUpcomingAlarm)
    }

    return Result.success()
  }

  fun showAlarm(alarm: XAlarm, isUpcomingAlarm: Boolean) {
    val notification = AlarmNotificationBuilder.buildNotification(appContext, alarm, isUpcomingAlarm)
    val notificationManager =
        appContext.getSystemService(
            Context.NOTIFICATION_SERVICE) as NotificationManager
    // The id comes from the alarm id's hash, so showing the same alarm again replaces its earlier
    // notification.
    notificationManager.notify(alarm.id.hashCode(), notification)

    // Read-aloud is off unless the preference has been set to true.
    if (PreferenceManager.getDefaultSharedPreferences(appContext).getBoolean("pref_read_aloud_notification", false)) {
      val intent = Intent(appContext, AlarmReadAloudService::class.java)
      intent.putExtra("alarm", alarm)
      intent.putExtra("is-upcoming-alarm", isUpcomingAlarm)
      ContextCompat.startForegroundService(appContext, intent)
    }
  }

  companion object {}
}
