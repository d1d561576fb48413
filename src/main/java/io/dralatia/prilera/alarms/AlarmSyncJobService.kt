/*
 * Reconciles the alarms scheduled through the injected AlarmManager with the alarm lists emitted
 * by AlarmRepository, as a background job queued by schedule. doProcess reads a force flag from
 * the job extras. Without it, the alarms from the cache emission are compared with those from the
 * success emission, and alarms are cancelled, updated or added to match. With it, every alarm from
 * each success emission is added. In both modes, recurring or pinned alarms are skipped while the
 * preference disables them, and one message goes to events after collection if any were skipped.
 */
package io.dralatia.prilera.alarms

import android.app.job.JobParameters
import android.content.Context
import android.os.PersistableBundle
import android.widget.Toast
import app.core.shared.alarm.AlarmManager
import app.core.shared.event.Message
import app.core.shared.job.BaseJobService
import app.core.shared.repository.AlarmRepository
import app.core.shared.repository.Resource
import app.core.shared.repository.Status.ON_CACHE
import app.core.shared.repository.Status.ON_FAILURE
import app.core.shared.repository.Status.ON_SUCCESS
import h0.c.a.c
import io.dralatia.prilera.R
import io.dralatia.prilera.model.XAlarm
import j0.a.a.d
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class AlarmSyncJobService : BaseJobService("alarm-sync-job") {

    companion object {
        /**
         * Queues the job under id 102, with the flag stored in the extras as the string "true" or
         * "false"; doProcess parses it back.
         */
        fun schedule(context: Context, forceNotification: Boolean) {
            enqueue(
                    context,
                    102,
                    PersistableBundle().apply { putString("force-notification", forceNotification.toString()) },
                    AlarmSyncJobService::class.java
            )
        }
    }

    @Inject lateinit var events: c
    @Inject lateinit var alarmManager: AlarmManager
    @Inject lateinit var repository: AlarmRepository

    override suspend fun doProcess(params: JobParameters): Boolean {
        // Holder that either collector sets when an alarm is skipped because recurring and pinned
        // alarms are disabled; it is read once after collection.
        val recurringDisabled = Ref.BooleanRef().apply { element = false }
        // A missing extra falls back to "false", so a job queued without it runs the comparing
        // branch.
        val forceNotification = params.extras.getString("force-notification", "false")!!.toBoolean()

        d.a("Collecting alarms...")
        // Ends true only if the last success or failure emission was a failure; stays false when
        // the flow emits neither.
        var changed = false
        when {
            !forceNotification -> {
                // Both maps are keyed by alarm id, so a duplicate id within one emission keeps
                // only the last alarm with that id.
                val cachedAlarms = mutableMapOf<String, XAlarm>()
                val freshAlarms = mutableMapOf<String, XAlarm>()

                repository.getAlarms().collect(object : FlowCollector<Resource<List<XAlarm>>> {
                    override suspend fun emit(value: Resource<List<XAlarm>>) {
                        x.k.a.X(this@AlarmSyncJobService)
                        when (value.status) {
                            // Cache emissions only fill cachedAlarms; nothing is scheduled until a
                            // success emission arrives to compare against.
                            ON_CACHE -> cachedAlarms.putAll(value.data?.value?.map { Pair(it.id, it) } ?: listOf())
                            ON_SUCCESS -> {
                                freshAlarms.putAll(value.data?.value?.map { Pair(it.id, it) } ?: listOf())
                                // cached alarms that are gone or no longer allowed are cancelled, changed ones updated
                                for (entry in cachedAlarms.entries) {
                                    val alarm = freshAlarms[entry.key]
                                    // The flags come from the fresh copy, so a cached alarm whose
                                    // fresh version is recurring or pinned is cancelled while the
                                    // preference is on; a missing fresh alarm makes this false but
                                    // is cancelled below anyway.
                                    val recurringAndPinnedDisabled = preferences.isRecurringAndPinnedDisabled() && (alarm?.isRecurring == true || alarm?.isPinned == true)
                                    if (recurringAndPinnedDisabled) {
                                        recurringDisabled.element = true
                                    }
                                    try {
                                        if (alarm == null || recurringAndPinnedDisabled) {
                                            alarmManager.cancel(this@AlarmSyncJobService, entry.value)
                                        } else if (alarm != entry.value) {
                                            alarmManager.update(this@AlarmSyncJobService, alarm)
                                        }
                                    } catch (e: AlarmManagerException) {
                                        events.h(Message(e.message))
                                    }
                                }
                                // Example: cached {a, b}, fresh {b', c} with b' unequal to b: the
                                // loop above cancels a and updates b to b', and this loop adds c;
                                // if c were recurring with the preference on, it would be skipped
                                // and the flag set.
                                for (entry in freshAlarms.entries) {
                                    val recurringAndPinnedDisabled = preferences.isRecurringAndPinnedDisabled() && (entry.value.isRecurring || entry.value.isPinned)
                                    if (recurringAndPinnedDisabled) {
                                        recurringDisabled.element = true
                                        continue
                                    }
                                    val alarm = cachedAlarms[entry.key]
                                    // Only ids absent from the cache are added, since ids present
                                    // in it were handled by the loop above.
                                    if (alarm == null) {
                                        try {
                                            alarmManager.add(this@AlarmSyncJobService, entry.value)
                                        } catch (e: AlarmManagerException) {
                                            events.h(Message(e.message))
                                        }
                                    }
                                }
                                changed = false
                            }
                            ON_FAILURE -> changed = true
                        }
                    }
                })
            }
            else -> {
                // Forced mode ignores cache emissions and adds every allowed alarm from each
                // success emission without comparing against what is already scheduled.
                repository.getAlarms().collect(object : FlowCollector<Resource<List<XAlarm>>> {
                    override suspend fun emit(value: Resource<List<XAlarm>>) {
                        x.k.a.X(this@AlarmSyncJobService)
                        when (value.status) {
                            ON_SUCCESS -> {
                                value.data?.value?.forEach { alarm ->
                                    val recurringAndPinnedDisabled = preferences.isRecurringAndPinnedDisabled() && (alarm.isRecurring || alarm.isPinned)
                                    if (recurringAndPinnedDisabled) {
                                        recurringDisabled.element = true
                                        return@forEach
                                    }
                                    try {
                                        alarmManager.add(this@AlarmSyncJobService, alarm)
                                    } catch (e: AlarmManagerException) {
                                        // A Toast must be shown on the main thread, so this branch
                                        // switches to Dispatchers.Main and reports the failure to
                                        // the user directly instead of through events.
                                        withContext(Dispatchers.Main) {
                                            Toast.makeText(this@AlarmSyncJobService, e.message, Toast.LENGTH_LONG).show()
                                        }
                                    }
                                }
                                changed = false
                            }
                            ON_FAILURE -> changed = true
                        }
                    }
                })
            }
        }
        d.a("Finished collecting alarms")
        // Sent once, after collection finishes, however many alarms were skipped.
        if (recurringDisabled.element) {
            events.h(Message(getString(R.string.recurring_and_pinned_tasks_are_disabled)))
        }
        return changed
    }

}
