package app.coroutine

import androidx.paging.ExperimentalPagingApi
import androidx.paging.RemoteMediator
import androidx.preference.PreferenceManager
import androidx.room.util.performSuspending
import androidx.work.ListenableWorker
import blocks.RepositoryUpdate
import collectors.CollectAction
import com.prilera.R
import com.prilera.core.alarms.AlarmReadAloudService
import com.prilera.core.appwidgets.viewitems.ViewPickerFragment
import com.prilera.core.component.inbox.InboxFragment
import com.prilera.core.component.main.BootstrapActivity
import com.prilera.core.component.main.DeepLinkActivity
import com.prilera.core.component.main.DeepLinkCallback
import com.prilera.core.component.settings.BaseSettingsFragment
import com.prilera.core.component.settings.SettingsIntegrationsFragment
import com.prilera.core.ui.picker.datepicker.DatePickerFragment
import com.prilera.core.ui.picker.datetimepicker.DateTimePickerActivity
import com.prilera.core.ui.picker.datetimepicker.DateTimePickerUiBlock
import com.prilera.core.ui.picker.snoozepicker.SnoozePickerFragment
import com.prilera.core.worker.AlarmWorker
import com.prilera.core.worker.SyncEvent
import com.prilera.core.worker.SyncState
import com.prilera.core.worker.SyncWorker
import com.prilera.welcome.presentation.ui.WelcomeFragment
import app.core.AppConfig
import app.settings.SettingsHelper
import dao.AlarmUpdate
import app.dao.WidgetQuery
import app.agenda.items.DateTimeFormats
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import observers.StateObserver
import prefs.PersistentCompositePreferenceStore
import repositories.AlarmRepositoryImpl
import screens.ObservableScreen
import app.alarm.syncAll
import app.analytics.AuthAnalytics
import app.result.ResultFailure
import app.result.ResultSuccess
import timber.log.Timber
import app.datetime.DateFormats
import utils.ToastUtils
import app.appwidget.newtask.NewTaskWidgetConfigFragment
import java.time.LocalDateTime

/**
 * Suspend blocks selected by [caseIndex], each run against the [captured] object.
 */
class AppCoroutine(
    val caseIndex: Int,
    var captured: Any?
) {

    /**
     * Every case casts captured to the type it expects, so a mismatched caseIndex and captured
     * fails with ClassCastException. Any index without its own case runs captured as a suspend
     * lambda.
     */
    @Suppress("UNCHECKED_CAST")
    @OptIn(ExperimentalPagingApi::class)
    suspend fun run(): Any? = when (caseIndex) {
        0 -> Unit.also {
            // No remote mediator is set up, so there is never an initialize action.
            val action: RemoteMediator.InitializeAction? = null
            (captured as FlowCollector<Boolean>).emit(action == RemoteMediator.InitializeAction.LAUNCH_INITIAL_REFRESH)
        }
        1 -> (captured as K0.a_2).a.f()
        2 -> Unit.also { (captured as P0.i_2).b() }
        3 -> Unit.also { (captured as P0.V_2).g() }
        4 -> {
            val config = captured as AppConfig
            try {
                // A fetch failure is logged and the result is false instead of an exception, so a
                // failed remote config fetch never fails the caller.
                config.remoteConfig.fetchAndActivate().await()
            } catch (ex: Exception) {
                Timber.e(ex, "Error loading remote config")
                false
            }
        }
        5 -> (captured as Deferred<*>).await()
        6 -> Unit.also {
            val service = captured as AlarmReadAloudService
            // collectLatest cancels the handler still running for an older state when a newer one
            // arrives. It suspends for as long as the flow keeps emitting.
            service.currentState.state.collectLatest(CollectAction(service, null, 5))
        }
        7 -> Unit.also {
            (captured as NewTaskWidgetConfigFragment).apply {
                // A missing "appWidgetId" argument reads as 0, and 0 is rejected as an invalid
                // widget.
                val appWidgetId = requireArguments().getInt("appWidgetId", 0)
                if (appWidgetId == 0) throw IllegalArgumentException("Invalid widget ID -> $appWidgetId")
                val widgetFlow = i5.u0_2.e(vm.repository.widgetDao.db, arrayOf("widget"), WidgetQuery(appWidgetId, 1))
                j9.N_2(widgetFlow, 0).collectLatest(CollectAction(this, null, 6))
            }
        }
        8 -> Unit.also {
            val fragment = captured as ViewPickerFragment
            fragment.viewModel.state.collectLatest(CollectAction(fragment, null, 7))
        }
        9 -> Unit.also {
            val fragment = captured as SettingsIntegrationsFragment
            fragment.googleCalendarVM.state.collectLatest(CollectAction(fragment, null, 8))
        }
        10 -> Unit.also {
            val fragment = captured as BaseSettingsFragment
            fragment.currentState.state.collectLatest(CollectAction(fragment, null, 9))
        }
        11 -> Unit.also {
            val fragment = captured as DatePickerFragment
            fragment.vm.selection().collectLatest(CollectAction(fragment, null, 10))
        }
        12 -> Unit.also {
            val activity = captured as DateTimePickerActivity
            withContext(Dispatchers.Main, DateTimePickerUiBlock(activity, null))
        }
        13 -> Unit.also {
            val fragment = captured as InboxFragment
            val vm = fragment.vm
            // The repository gets the opposite of the current inbox setting, so each run toggles
            // it.
            val enabled = !fragment.currentUser.isInboxEnabled
            val repository = vm.repository
            withContext(Dispatchers.IO, RepositoryUpdate(repository, enabled, null, 1))
        }
        14 -> Unit.also {
            val observer = captured as StateObserver
            observer.model.state.collectLatest(CollectAction(observer, null, 15))
        }
        15 -> Unit.also { (captured as Flow<*>).collect() }
        16 -> Unit.also {
            val activity = captured as BootstrapActivity
            withContext(Dispatchers.IO, CoroutineBlock(activity, null, 7))
        }
        17 -> Unit.also {
            val activity = captured as DeepLinkActivity
            activity.routerManager.route(
                activity,
                activity.intent,
                DeepLinkCallback(activity, 0),
                DeepLinkCallback(activity, 1)
            )
        }
        18 -> Unit.also {
            val screen = captured as ObservableScreen
            screen.vm.state.collectLatest(CollectAction(screen, null, 18))
        }
        19 -> Unit.also {
            (captured as SnoozePickerFragment).apply {
                val vm = vm
                val alarm = alarm
                // The snooze time is cut to whole minutes, so 09:30:45.123 becomes 09:30:00. The
                // toast still formats the unrounded selectedDateTime.
                val alarmAt = selectedDateTime.withSecond(0).withNano(0)
                val alarmDao = (vm.repository as AlarmRepositoryImpl).alarmDao
                val snoozedAlarm = alarm.copy(snoozedUntil = alarmAt)
                // This call suspends until the alarm write completes, so the alarm and sync
                // workers are scheduled only after the snoozed time is stored.
                performSuspending(alarmDao.db, false, true, AlarmUpdate(alarmDao, snoozedAlarm, 0))
                AlarmWorker.schedule(requireContext())
                SyncWorker.enqueueSync(requireContext())
                ToastUtils.showToast(
                    context,
                    getString(
                        R.string.execution_in_the_context_xxx_at_time_xxx,
                        DateFormats.formatDateTime(selectedDateTime)
                    )
                )
                dismiss()
            }
        }
        // Only the first emission of the data store is read. If the flow completes without one,
        // the result is an empty map.
        20 -> (captured as PersistentCompositePreferenceStore).preferences.dataStore.data.firstOrNull()?.asMap()
            ?: emptyMap()
        21 -> {
            val worker = captured as SyncWorker
            val eventBus = worker.eventBus
            val analytics = worker.analytics
            if (!worker.connectivity.isConnected()) {
                ListenableWorker.Result.failure()
            } else {
                AuthAnalytics.logEvent(analytics, "sync_start")
                eventBus.post(SyncEvent(SyncState.LOADING))
                try {
                    val isFullSync = worker.inputData.getBoolean("is-full-sync", false)
                    val syncRepository = worker.syncRepository
                    when (val result = withContext(Dispatchers.IO) { syncAll(syncRepository, isFullSync) }) {
                        is ResultSuccess -> {
                            AuthAnalytics.logEvent(analytics, "sync_stop")
                            eventBus.post(SyncEvent(SyncState.FINISHED))
                            // "pref_idle_since" is written only after a successful sync. If
                            // writing it throws, the catch turns the run into a retry.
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
        22 -> Unit.also {
            // startMain runs only after a one-second pause, and it runs on whatever context called
            // run.
            delay(1000)
            (captured as WelcomeFragment).startMain()
        }
        else -> Unit.also { (captured as suspend () -> Any?)() }
    }
}
