/*
 * Runs one of several suspend blocks chosen by an integer case, each casting the single captured
 * object to the type it needs. invoke is the entry point a coroutine builder calls, and it
 * delegates to run, which returns the block's value. Most cases are short delegations such as
 * awaiting, collecting or switching to the main thread. Case 21 carries a whole sync pass for a
 * worker, reporting progress through analytics events and an event bus and mapping the outcome to
 * a work result.
 */
package app.coroutine

import androidx.paging.ExperimentalPagingApi
import androidx.preference.PreferenceManager
import androidx.work.ListenableWorker
import collectors.CollectAction
import com.prilera.core.appwidgets.viewitems.ViewPickerFragment
import com.prilera.core.ui.picker.datetimepicker.DateTimePickerActivity
import com.prilera.core.ui.picker.datetimepicker.DateTimePickerUiBlock
import com.prilera.core.worker.AlarmWorker
import com.prilera.core.worker.SyncEvent
import com.prilera.core.worker.SyncState
import com.prilera.core.worker.SyncWorker
import app.settings.SettingsHelper
import app.agenda.items.DateTimeFormats
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import app.alarm.syncAll
import app.analytics.AuthAnalytics
import app.result.ResultFailure
import app.result.ResultSuccess
import timber.log.Timber
import java.time.LocalDateTime

/**
 * Suspend blocks selected by [caseIndex], each run against the [captured] object.
 */
class AppCoroutine(
    val caseIndex: Int,
    var captured: Any?
) : suspend (CoroutineScope) -> Unit {

    /** The form the coroutine builders call it in: the captured object, no continuation, the case. */
    constructor(captured: Any?, completion: Any?, caseIndex: Int) : this(caseIndex, captured)

    /** Runs the case as a coroutine's block, its result dropped. */
    override suspend fun invoke(scope: CoroutineScope) {
        // The value of run is dropped here, so the work result of case 21 reaches a caller only
        // through run, not through invoke.
        run()
    }

    @Suppress("UNCHECKED_CAST")
    @OptIn(ExperimentalPagingApi::class)
    suspend fun run(): Any? = when (caseIndex) {
        // Suspends until the Deferred completes and returns its value; if it failed, await
        // rethrows that failure.
        5 -> (captured as Deferred<*>).await()
        12 -> Unit.also {
            val activity = captured as DateTimePickerActivity
            // Runs the UI block for the activity on the main thread, suspending until it finishes.
            withContext(Dispatchers.Main, DateTimePickerUiBlock(activity, null))
        }
        8 -> Unit.also {
            val fragment = captured as ViewPickerFragment
            // collectLatest cancels the action still running for an older state as soon as a newer
            // one arrives, and suspends until the flow completes or the coroutine is cancelled.
            fragment.viewModel.state.collectLatest(CollectAction(fragment, null, 7))
        }
        // Collects and discards every value, so this returns only once the flow completes.
        15 -> Unit.also { (captured as Flow<*>).collect() }
        21 -> {
            val worker = captured as SyncWorker
            val eventBus = worker.eventBus
            val analytics = worker.analytics
            // When offline, the worker fails at once without logging sync_start or posting any
            // event.
            if (!worker.connectivity.isConnected()) {
                ListenableWorker.Result.failure()
            } else {
                AuthAnalytics.logEvent(analytics, "sync_start")
                eventBus.post(SyncEvent(SyncState.LOADING))
                try {
                    val isFullSync = worker.inputData.getBoolean("is-full-sync", false)
                    val syncRepository = worker.syncRepository
                    // The sync runs on the IO dispatcher; any exception it throws lands in the
                    // catch below and yields retry rather than failure.
                    when (val result = withContext(Dispatchers.IO) { syncAll(syncRepository, isFullSync) }) {
                        is ResultSuccess -> {
                            AuthAnalytics.logEvent(analytics, "sync_stop")
                            eventBus.post(SyncEvent(SyncState.FINISHED))
                            // As the older versions' sync does, the reminders of what it brought are planned again.
                            AlarmWorker.enqueue(worker.applicationContext)
                            // The finish time is stored as text under pref_idle_since in the
                            // default preferences, and apply writes it in the background.
                            val time = LocalDateTime.now()
                            val editor = PreferenceManager.getDefaultSharedPreferences(SettingsHelper.context).edit()
                            editor.putString("pref_idle_since", DateTimeFormats.localDateTimeFormatter.format(time)).apply()
                            ListenableWorker.Result.success()
                        }
                        is ResultFailure -> {
                            AuthAnalytics.logEvent(analytics, "sync_error")
                            eventBus.post(SyncEvent(SyncState.ERROR))
                            ListenableWorker.Result.failure()
                        }
                        else -> {
                            AuthAnalytics.logEvent(analytics, "sync_error")
                            eventBus.post(SyncEvent(SyncState.ERROR))
                            // This throw is caught by the catch below, so an unexpected result
                            // logs sync_error and posts ERROR twice and ends in retry.
                            throw IllegalArgumentException("Invalid response -> $result")
                        }
                    }
                } catch (ex: Exception) {
                    Timber.e(ex, "Error while syncing -> ${ex.message}")
                    AuthAnalytics.logEvent(analytics, "sync_error")
                    eventBus.post(SyncEvent(SyncState.ERROR))
                    ListenableWorker.Result.retry()
                }
            }
        }
        else -> Unit.also { (captured as suspend () -> Any?)() }
    }
}
