/*
 * Runs one suspending block, chosen by an integer case index, against a single captured object
 * that the block casts to the type it expects. The caller builds an instance with the index and
 * the object, then awaits run. Most cases yield Unit. Case 4 yields the awaited fetch result or
 * false, and case 20 yields a preferences map. An index with no matching case returns Unit without
 * touching the captured object. A captured object of the wrong type for its case fails with a
 * ClassCastException at the cast.
 */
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
import config.AppConfig
import core.AppContext
import dao.AlarmUpdate
import dao.WidgetQuery
import formats.StorageFormats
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
import repositories.SyncRepositoryImpl
import screens.ObservableScreen
import sync.SyncBlock
import sync.SyncError
import sync.SyncSuccess
import timber.log.Timber
import utils.DateTimeUtils
import utils.ToastUtils
import app.appwidget.newtask.NewTaskWidgetConfigFragment
import java.time.LocalDateTime

/**
 * Cases that stood in AppCoroutine and that nothing in the program starts: library code merged into
 * it (Paging's remote-mediator start, case 0; a measurement API call and two Room invalidation steps,
 * cases 1-3; a DataStore preferences
 * read, case 20) and blocks whose screens now collect their state themselves or whose members
 * exist nowhere in the program (the read-aloud service, the new-task widget, the integrations and
 * base settings, the date picker, the inbox toggle, a state observer, the bootstrap and deep-link
 * activities, search, the snooze picker, the remote config fetch, the welcome screen's start). Kept here, out of the build, as the first commit wrote them.
 */
class AppCoroutineLibrary(
    val caseIndex: Int,
    var captured: Any?
) {
    /**
     * The when is an expression, so each case's last value becomes the result. Most cases are
     * wrapped in Unit.also so that the collect, update or call inside them yields Unit rather than
     * its own value.
     */
    @Suppress("UNCHECKED_CAST")
    suspend fun run(): Any? = when (caseIndex) {
        // Always emits false to the captured collector, because a null action never equals
        // LAUNCH_INITIAL_REFRESH.
        0 -> Unit.also {
            // No remote mediator is set up, so there is never an initialize action.
            val action: RemoteMediator.InitializeAction? = null
            (captured as FlowCollector<Boolean>).emit(action == RemoteMediator.InitializeAction.LAUNCH_INITIAL_REFRESH)
        }
        4 -> {
            val config = captured as AppConfig
            // Any exception from the fetch or the await is logged and turns the result into false,
            // so this case does not rethrow it.
            try {
                config.remoteConfig.fetchAndActivate().await()
            } catch (ex: Exception) {
                Timber.e(ex, "Error loading remote config")
                false
            }
        }
        1 -> (captured as K0.a_2).a.f()
        2 -> Unit.also { (captured as P0.i_2).b() }
        3 -> Unit.also { (captured as P0.V_2).g() }
        6 -> Unit.also {
            val service = captured as AlarmReadAloudService
            // collectLatest cancels the running CollectAction block whenever a newer state
            // arrives, and this case stays suspended for as long as the state flow keeps emitting.
            service.currentState.state.collectLatest(CollectAction(service, null, 5))
        }
        7 -> Unit.also {
            (captured as NewTaskWidgetConfigFragment).apply {
                val appWidgetId = requireArguments().getInt("appWidgetId", 0)
                // An id of 0 is the default passed to getInt, so it means the argument was absent;
                // the call fails here before any query is built.
                if (appWidgetId == 0) throw IllegalArgumentException("Invalid widget ID -> $appWidgetId")
                val widgetFlow = i5.u0_2.e(vm.repository.widgetDao.db, arrayOf("widget"), WidgetQuery(appWidgetId, 1))
                j9.N_2(widgetFlow, 0).collectLatest(CollectAction(this, null, 6))
            }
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
        13 -> Unit.also {
            val fragment = captured as InboxFragment
            val vm = fragment.vm
            // The new value is the opposite of the user's current inbox setting, so each run flips
            // it. The repository update runs on the IO dispatcher, and the case resumes once that
            // update finishes.
            val enabled = !fragment.currentUser.isInboxEnabled
            val repository = vm.repository
            withContext(Dispatchers.IO, RepositoryUpdate(repository, enabled, null, 1))
        }
        14 -> Unit.also {
            val observer = captured as StateObserver
            observer.model.state.collectLatest(CollectAction(observer, null, 15))
        }
        16 -> Unit.also {
            val activity = captured as BootstrapActivity
            // The bootstrap block runs on the IO dispatcher, and this case returns only after it
            // completes.
            withContext(Dispatchers.IO, CoroutineBlock(activity, null, 7))
        }
        17 -> Unit.also {
            val activity = captured as DeepLinkActivity
            // The router receives the activity, its launch intent and two callbacks that differ
            // only by their kind, 0 and 1.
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
                // Seconds and nanoseconds are cleared so the snooze lands on a whole minute; for
                // example, 09:41:37.250 becomes 09:41.
                val alarmAt = selectedDateTime.withSecond(0).withNano(0)
                val alarmDao = (vm.repository as AlarmRepositoryImpl).alarmDao
                val snoozedAlarm = alarm.copy(snoozedUntil = alarmAt)
                // The snoozed copy is written in a Room transaction first, so the alarm scheduling
                // and the sync request below start only after it has been stored.
                performSuspending(alarmDao.db, false, true, AlarmUpdate(alarmDao, snoozedAlarm, 0))
                AlarmWorker.schedule(requireContext())
                SyncWorker.enqueueSync(requireContext())
                ToastUtils.showToast(
                    context,
                    getString(
                        R.string.execution_in_the_context_xxx_at_time_xxx,
                        DateTimeUtils.formatDateTime(selectedDateTime)
                    )
                )
                // The sheet is dismissed last, after the toast has used its context and getString.
                dismiss()
            }
        }
        // If the DataStore flow ends without emitting, firstOrNull gives null, and the case yields
        // an empty map instead.
        20 -> (captured as PersistentCompositePreferenceStore).preferences.dataStore.data.firstOrNull()?.asMap()
            ?: emptyMap()
        22 -> Unit.also {
            // Waits one second before opening the main screen; if the coroutine is cancelled
            // during the delay, startMain is never called.
            delay(1000)
            (captured as WelcomeFragment).startMain()
        }
        else -> Unit
    }
}
