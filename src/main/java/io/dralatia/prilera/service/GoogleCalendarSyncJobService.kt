/*
 * Runs one JobScheduler job per Google Calendar that either refreshes the tasks widget and alarm
 * sync, or removes the calendar's synced data when the account is disconnected or the calendar is
 * missing or disabled. schedule stores the calendar as JSON under the "calendar" extra and derives
 * the job id from the calendar id, and onStartJob decodes that extra inside a coroutine. Each path
 * out of that coroutine calls jobFinished, and unsync decides whether the system retries. loadList
 * and loadInstances turn Calendar API results into an XList and a map of XDateInstance keyed by
 * event id, using the calendar's enabledOn as the time floor.
 */
package io.dralatia.prilera.service

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.os.Build
import android.os.PersistableBundle
import app.core.data.sync.AccountStore
import app.core.events.ErrorEvent
import app.core.integrations.google.GoogleIntegration
import app.core.jobs.scheduleJob
import app.core.utils.DateTimeUtils
import app.core.utils.User
import com.google.api.client.http.HttpTransport
import com.google.api.client.json.gson.GsonFactory
import com.google.api.client.util.DateTime
import dagger.android.AndroidInjection
import io.dralatia.prilera.R
import io.dralatia.prilera.alarms.AlarmSyncJobService
import io.dralatia.prilera.model.SortType
import io.dralatia.prilera.model.StatusType
import io.dralatia.prilera.model.XCalendar
import io.dralatia.prilera.model.XCollaborator
import io.dralatia.prilera.model.XDateInstance
import io.dralatia.prilera.model.XDateReminder
import io.dralatia.prilera.model.XDateState
import io.dralatia.prilera.model.XIcon
import io.dralatia.prilera.model.XInstance
import io.dralatia.prilera.model.XList
import io.dralatia.prilera.model.XTask
import io.dralatia.prilera.ui.appwidgets.TasksWidgetProvider
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import java.time.Duration
import java.time.Instant
import java.time.ZoneId
import java.time.ZoneOffset
import javax.inject.Inject
import kotlin.coroutines.CoroutineContext

/**
 * Acts as its own CoroutineScope so onStartJob can launch work off the main thread, and the
 * launched Job is kept in syncJob so onStopJob and onDestroy can cancel it.
 */
@Suppress("BlockingMethodInNonBlockingContext")
class GoogleCalendarSyncJobService : JobService(), CoroutineScope {

    /**
     * Combines a debug name, the IO dispatcher and a SupervisorJob, and the launch in onStartJob
     * runs on this context.
     */
    override val coroutineContext: CoroutineContext
        get() = CoroutineName("google-calendar-sync-job") + Dispatchers.IO + SupervisorJob()

    companion object {

        // Used when an event has no timed end, such as an all-day event, so its reminder still
        // spans 15 minutes.
        private val defaultDuration = Duration.ofMinutes(15)

        // The job id is the calendar id's hashCode, or 106 when no calendar is given, so repeated
        // requests for one calendar map to the same pending job.
        fun isScheduled(context: Context, calendar: XCalendar?): Boolean {
            val jobScheduler = context.getSystemService(JOB_SCHEDULER_SERVICE) as JobScheduler
            val jobId = calendar?.id?.hashCode() ?: 106
            return jobScheduler.allPendingJobs.any { jobId == it.id }
        }

        // Does nothing while a job with the same id is pending, so repeated calls do not stack
        // jobs. A null calendar schedules job 106 with empty extras, which onStartJob handles by
        // unsyncing with no calendar.
        fun schedule(context: Context, calendar: XCalendar?) {
            val jobScheduler = context.getSystemService(JOB_SCHEDULER_SERVICE) as JobScheduler
            // ensure this job is not already scheduled
            if (!isScheduled(context, calendar)) {
                val jobId = calendar?.id?.hashCode() ?: 106
                val extras = PersistableBundle()
                calendar?.let {
                    // A PersistableBundle holds only simple types, so the calendar goes in as JSON
                    // and onStartJob reads it back with DateTimeUtils.fromJson under the same key.
                    extras.putString("calendar", DateTimeUtils.toJson(it, XCalendar::class.java))
                }
                // An override deadline of 0 lets the system run the job right away, even before
                // the network requirement is met.
                var builder = JobInfo.Builder(
                    jobId,
                    ComponentName(context, GoogleCalendarSyncJobService::class.java)
                )
                    .setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY)
                    .setOverrideDeadline(0)
                    .setExtras(extras)
                // setImportantWhileForeground exists only from API 28, so older devices build the
                // job without it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    builder = builder.setImportantWhileForeground(true)
                }
                jobScheduler.schedule(builder.build())
            }
        }
    }

    /**
     * isLoggedIn gates onStartJob and is the retry answer of onStopJob, and googleCalendarId must
     * be non-null when lists and tasks are built.
     */
    @Inject
    lateinit var user: User

    @Inject
    lateinit var events: h0.c.a.c

    @Inject
    lateinit var googleIntegration: GoogleIntegration

    @Inject
    lateinit var transport: HttpTransport

    @Inject
    lateinit var gsonFactory: GsonFactory

    /**
     * Holds the coroutine from the latest onStartJob so it can be cancelled when the job is
     * stopped or the service destroyed.
     */
    private var syncJob: Job? = null

    /**
     * Both events carry the calendar id, which is null when the job had no calendar, and failed is
     * true when deleting the data threw.
     */
    class UnsyncStartedEvent(val calendarId: String?)

    class UnsyncFinishedEvent(val calendarId: String?, val failed: Boolean = false)

    override fun onCreate() {
        /**
         * Injection runs before super.onCreate so the lateinit fields are set before any job
         * callback reads them.
         */
        AndroidInjection.inject(this)
        super.onCreate()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (syncJob?.isCancelled == false) syncJob?.cancel()
    }

    /**
     * Returning false when logged out tells the system no work is running. Otherwise it returns
     * true, and the coroutine itself must call jobFinished, which happens in the success branch,
     * in unsync and in the catch.
     */
    override fun onStartJob(params: JobParameters): Boolean {
        if (!user.isLoggedIn) return false
        syncJob = launch {
            try {
                // read calendar from extras
                val calendarString = params.extras.getString("calendar")
                // Missing extras give a null calendar, which falls into the unsync branch below.
                val calendar = calendarString?.let { DateTimeUtils.fromJson(it, XCalendar::class.java) }
                // ensure account is linked and that
                // cal is enabled
                if (!googleIntegration.status().isConnected || calendar == null || !calendar.isEnabled) {
                    // unsync calls jobFinished itself, so the coroutine returns without a second
                    // call.
                    unsync(params, calendar)
                    return@launch
                }
                withContext(Dispatchers.IO) {
                    refreshWidgetsAndAlarms()
                    jobFinished(params, false)
                }
            } catch (e: Exception) {
                // Any error ends the job without asking for a retry.
                j0.a.a.d.d(e, "Error syncing GCal")
                jobFinished(params, false)
            }
        }
        return true
    }

    /**
     * Cancels the running coroutine and asks for a reschedule only while the user is still logged
     * in.
     */
    override fun onStopJob(params: JobParameters): Boolean {
        if (syncJob?.isCancelled == false) syncJob?.cancel()
        return user.isLoggedIn
    }

    /**
     * Fetches the calendar's list entry by id, then builds the XList from the XCalendar's own
     * fields at index lastId. The call to first() and the !! on googleCalendarId and enabledOn can
     * throw, and nothing here catches them.
     */
    suspend fun loadList(
        client: com.google.api.services.calendar.Calendar,
        calendar: XCalendar,
        lastId: Long,
        collaborators: List<XCollaborator>
    ) =
        withContext(Dispatchers.IO) {
            val calendars = client.calendarList().get(calendar.id).execute()
            // Checks for cancellation once per entry of the response before the list is built.
            calendars.forEach { _ ->
                ensureActive()
            }
            val lists = calendars.map {
                XList(
                    id = calendar.id,
                    name = calendar.name,
                    color = calendar.color,
                    icon = XIcon.GOOGLE_CALENDAR.uid,
                    index = lastId,
                    sortBy = SortType.DATE,
                    googleCalendarId = user.googleCalendarId!!,
                    created = calendar.enabledOn!!,
                    updated = calendar.enabledOn,
                    collaborators = collaborators,
                    source = "google"
                )
            }
            lists.first()
        }

    /**
     * Loads events from enabledOn onward and converts each readable one into an XDateInstance.
     * Task indexes start at lastId, and list supplies the color, icon and list fields of every
     * task.
     */
    suspend fun loadInstances(
        client: com.google.api.services.calendar.Calendar,
        calendar: XCalendar,
        list: XList,
        lastId: Long,
        collaborators: List<XCollaborator>
    ) = withContext(Dispatchers.IO) {
        val enabledOn = calendar.enabledOn!!
        var x = lastId
        val now = DateTimeUtils.toEpochMillis(enabledOn)
        val request = client.events().list(list.id)
        // Requests only the fields read below, and setTimeMin drops events that end before the
        // calendar was enabled.
        request.setFields("items(id,start,end,recurrence,summary,description,created,updated,locked,reminders)")
        request.setTimeMin(DateTime(now))
        val instances = request.execute().items
        instances.forEach { _ ->
            ensureActive()
        }
        // Events with no start cannot be placed on a date and are dropped before conversion.
        val validInstances = instances.filter { it.start != null }
        val dateInstances = arrayListOf<XDateInstance>()
        validInstances.forEach {
            // Any exception while converting one event skips only that event, including first() on
            // a recurrence list with no RRULE line. For duration, a start at 10:00 and an end at
            // 11:30 gives 90 minutes, while an all-day event has no end dateTime and gets 15
            // minutes.
            try {
                // The event's own time zone wins over the device zone, and an all-day start date
                // is read at UTC so its calendar day does not shift.
                val zoneId = it.start.timeZone?.let { tz -> DateTimeUtils.toZoneId(tz) } ?: ZoneId.systemDefault()
                // start date
                val startDate = it.start.dateTime?.let { date ->
                    Instant.ofEpochMilli(date.value).atZone(zoneId).toLocalDateTime()
                } ?: Instant.ofEpochMilli(it.start.date.value).atZone(ZoneOffset.UTC).toLocalDateTime()
                // end date
                val endDate = if (it.end?.dateTime != null) Instant.ofEpochMilli(it.end.dateTime.value).atZone(zoneId).toLocalDateTime() else null
                // duration
                val duration = endDate?.let { end -> Duration.between(startDate, end) } ?: defaultDuration
                // rrule
                val rrule = it.recurrence?.let { rule ->
                    rule.filter { rr -> rr.startsWith("RRULE:") }.map { v ->
                        DateTimeUtils.parseRrule(v)
                    }.first()
                }

                // x++ numbers tasks from lastId, so with lastId 5 three events get 5, 6 and 7, and
                // an event that fails after this point still uses up its number. created falls
                // back to the start date and updated falls back to enabledOn.
                val task = XTask(
                    id = it.id,
                    index = x++,
                    title = it.summary,
                    description = it.description,
                    color = list.color,
                    icon = list.icon,
                    listId = list.id,
                    listName = list.name,
                    listColor = list.color,
                    googleCalendarId = user.googleCalendarId!!,
                    created = it.created?.let { date ->
                        Instant.ofEpochMilli(date.value).atZone(zoneId).toLocalDateTime()
                    } ?: startDate,
                    updated = it.updated?.let { date ->
                        Instant.ofEpochMilli(date.value).atZone(zoneId).toLocalDateTime()
                    } ?: calendar.enabledOn,
                    collaborators = collaborators,
                    pinned = false,
                    locked = it.isLocked,
                    source = "google"
                )

                // remind N minutes before event, the last "popup" reminder wins
                var alert = Duration.ZERO
                // Minutes become a negative offset, so a 10-minute popup gives -10 minutes. With
                // several popups the last one in the list is kept, and with none the alert stays
                // zero.
                it.reminders?.overrides?.filter { r -> r.method == "popup" && r.minutes != null }?.forEach { r ->
                    try {
                        alert = Duration.ofMinutes(-r.minutes.toLong())
                    } catch (e: Exception) {
                        j0.a.a.d.d(e, "[GCal] Error loading reminder alert")
                    }
                }
                // allDay is true when the start used a date instead of a dateTime.
                val reminder = XDateReminder(
                    id = task.id,
                    zoneId = zoneId,
                    pointer = startDate,
                    duration = duration,
                    allDay = it.start.date != null,
                    recurrence = rrule,
                    alert = alert
                )
                // Each new instance starts pending and not completed, with no subtasks, and is
                // stamped at the event start.
                var state = XDateState(
                    id = task.id,
                    status = StatusType.PENDING,
                    completed = false,
                    trashed = null,
                    remindOn = null,
                    statusUpdatedOn = null,
                    subtasks = arrayListOf(),
                    created = startDate,
                    updated = startDate
                )
                var instance = XInstance.create(task, reminder, state) as XDateInstance
                // Recurring instances go through nextPointer with enabledOn as the reference
                // before they are stored.
                if (instance.isRecurring) {
                    instance = instance.nextPointer(enabledOn)
                }
                dateInstances.add(instance)
            } catch (e: Exception) {
                // events that can't be read are skipped
            }
        }
        // The map is keyed by event id, and if two instances share an id the later one replaces
        // the earlier.
        dateInstances.associateBy { it.id }
    }

    /**
     * Awaits AccountStore.unsync for the calendar and refreshes widgets and alarms in both
     * outcomes. Success finishes the job without a retry. Failure passes the exception message,
     * when there is one, into an ErrorEvent and finishes with reschedule true so the system
     * retries.
     */
    suspend fun unsync(params: JobParameters, calendar: XCalendar?) {
        events.e(UnsyncStartedEvent(calendar?.id))
        try {
            AccountStore.unsync(calendar).await()
            refreshWidgetsAndAlarms()
            events.e(UnsyncFinishedEvent(calendar?.id, false))
            jobFinished(params, false)
        } catch (e: Exception) {
            j0.a.a.d.d(e, "[GCal] Error deleting data")
            e.message?.let {
                events.h(ErrorEvent(it))
            }
            refreshWidgetsAndAlarms()
            events.e(UnsyncFinishedEvent(calendar?.id, true))
            jobFinished(params, true)
        }
    }

    /**
     * Notifies every tasks widget instance that its R.id.tasks collection changed, then schedules
     * job 102 for AlarmSyncJobService with force-notification set to the string "false".
     */
    private fun refreshWidgetsAndAlarms() {
        val appWidgetManager = AppWidgetManager.getInstance(this)
        appWidgetManager.notifyAppWidgetViewDataChanged(
            appWidgetManager.getAppWidgetIds(
                ComponentName(this, TasksWidgetProvider::class.java)
            ), R.id.tasks
        )
        // send alarm service an update
        val extras = PersistableBundle()
        extras.putString("force-notification", false.toString())
        scheduleJob(this, 102, extras, AlarmSyncJobService::class.java)
    }
}
