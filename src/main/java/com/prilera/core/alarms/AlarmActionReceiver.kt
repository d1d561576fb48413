/*
 * Moves an alarm action broadcast onto a background worker. The receiver decodes the alarm JSON
 * from the intent's "alarm" extra. It then passes the intent action, the alarm re-encoded as JSON
 * and the upcoming-alarm flag to a one-time AlarmActionWorker request. Both the "alarm" extra and
 * the intent action must be present; if either is null, the `!!` throws.
 */
package com.prilera.core.alarms

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.workDataOf
import com.prilera.core.worker.AlarmActionWorker
import com.prilera.model.XAlarm
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json

class AlarmActionReceiver : BroadcastReceiver() {

    companion object {
        @OptIn(ExperimentalSerializationApi::class)
        private val json = Json { prettyPrint = false }
    }

    override fun onReceive(context: Context, intent: Intent) {
        val alarm =
            json.decodeFromString(XAlarm.serializer(), intent.getStringExtra("alarm")!!)
        val isUpcomingAlarm =
            intent.getBooleanExtra("is-upcoming-alarm", false)
        val data = workDataOf(
            "action" to intent.action!!,
            "alarm" to Json.encodeToString(XAlarm.serializer(), alarm),
            "is-upcoming-alarm" to isUpcomingAlarm,
        )

        // Each broadcast enqueues its own unnamed request, so repeated broadcasts are not merged
        // into one piece of work.
        WorkManager.getInstance(context).enqueue(
            OneTimeWorkRequest.Builder(AlarmActionWorker::class.java)
                .setInputData(data)
                .build()
        )
    }
}
