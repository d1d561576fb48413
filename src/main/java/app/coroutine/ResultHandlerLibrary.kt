package app.coroutine

import com.prilera.core.component.listeditor.ListEditorFragment
import com.prilera.core.component.settings.SettingsAccountFragment
import com.prilera.core.component.taskeditor.TaskEditorFragment
import com.prilera.core.data.c503.CurrentUser
import com.prilera.core.ui.picker.grouppicker.GroupPickerFragment
import com.prilera.core.ui.picker.listpicker.ListHeadingPickerFragment
import com.prilera.welcome.presentation.ui.WelcomeFragment
import app.flows.PairHolder
import app.invalidation.SetHolder
import app.loader.LoadState
import app.loader.LoaderHolder
import app.loader.RepositoryHolder
import app.util.events.Logger2
import app.picker.ResultsView
import app.result.ErrorEvent
import app.result.LoadingEvent
import app.result.SignInResult
import app.result.SuccessResult
import app.search.SearchView
import app.settings.SettingsEvent
import app.settings.SettingsToggleError
import app.sink.IndexedSink
import app.store.FinalState
import app.store.TaskServiceHolder
import app.util.ToastHelper
import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * Cases that stood in ResultHandler and that nothing in the program starts: library code merged into
 * it (a shared-flow event sink, a paging loader's request collector, a task-service reload on a
 * non-final state, kinds 0, 5 and 8) whose classes exist nowhere. Kept here, out of the build, as
 * the first commit wrote them; ResultHandler keeps the program's kinds.
 */
class ResultHandlerLibrary(private val target: Any?, private val kind: Int) : FlowCollector<Any?> {
  suspend fun emitEvent(value: IndexedValue<*>) {
    val holder = target as PairHolder
    (holder.second as MutableSharedFlow<Any?>).emit(value)
    (holder.first as IndexedSink).accept(value)
  }
  override suspend fun emit(value: Any?) {
    when (kind) {
      0 -> { val event = value as IndexedValue<*>; emitEvent(event) }
      5 -> {
        val info = value as RepositoryHolder
        val entry = target as LoaderHolder
        // current is replaced before the load for the new request's key starts.
        entry.current = info
        LoaderHolder.load(entry, info.request.key, LoadState.GENERAL)
      }
      8 -> {
        val holder = target as TaskServiceHolder
        // A reload happens only when the state is not final.
        if (holder.stateFlow.current() !is FinalState) { TaskServiceHolder.reload(holder, true) }
      }
    }
  }
}
