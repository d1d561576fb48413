package app.coroutine

import com.prilera.core.component.listeditor.ListEditorFragment
import timber.log.Timber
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
import app.datetime.IconRenderer
import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow

/**
 * The branch is chosen by kind, and target is cast to match it. The single-argument constructor
 * uses kind 1 and forwards every value to the channel.
 */
class ResultHandler(private val target: Any?, private val kind: Int) : FlowCollector<Any?> {
  constructor(channel: SendChannel<Any?>) : this(channel, 1)
  suspend fun emitEvent(value: IndexedValue<*>) {
    val holder = target as PairHolder
    (holder.second as MutableSharedFlow<Any?>).emit(value)
    (holder.first as IndexedSink).accept(value)
  }
  suspend fun sendItem(value: IndexedItem) {
    // Only a closed channel is ignored; cancellation and any other failure still propagate.
    try {
      (target as ChannelHolder).channel.send(value)
    } catch (e: ClosedSendChannelException) {
      // A closed channel just drops the item
    }
  }
  override suspend fun emit(value: Any?) {
    when (kind) {
      0 -> { val event = value as IndexedValue<*>; emitEvent(event) }
      1 -> { val item = value; (target as SendChannel<Any?>).send(item) }
      2 -> { val item = value as IndexedItem; sendItem(item) }
      3 -> { (target as i9.h_2<Any?>).h(Unit) }
      4 -> {
        val holder = target as SetHolder
        val strategy = holder.source
        // If the source is already invalid, collection is cancelled instead of invalidating it
        // again.
        if (strategy.state.invalid) throw CancellationException("PagingSource is invalid")
        strategy.invalidate()
      }
      5 -> {
        val info = value as RepositoryHolder
        val entry = target as LoaderHolder
        // current is replaced before the load for the new request's key starts.
        entry.current = info
        LoaderHolder.load(entry, info.request.key, LoadState.GENERAL)
      }
      6 -> {
        val flag = value as SignInResult
        val profile = target as SettingsAccountFragment
        // Loading and success need no action; an error is logged, and a toast is shown only while
        // the fragment is added.
        if (flag is LoadingEvent) return
        when (flag) {
          is SuccessResult -> return
          is ErrorEvent -> {
            Timber.d("Error requesting delete account -> ${flag.message}")
            if (profile.isAdded) IconRenderer.showToast(profile.context, flag.message)
          }
          else -> { throw NoWhenBranchMatchedException() }
        }
      }
      7 -> { val info = value as CurrentUser; (target as GroupPickerFragment).currentUser = info }
      8 -> {
        val holder = target as TaskServiceHolder
        // A reload happens only when the state is not final.
        if (holder.stateFlow.current() !is FinalState) { TaskServiceHolder.reload(holder, true) }
      }
      9 -> { val user = value as CurrentUser; val botView = target as ListEditorFragment; botView.currentUser = user; botView.updateUI() }
      10 -> { (target as SearchView).setData(value as List<*>) }
      11 -> { val user = value as CurrentUser; (target as ListHeadingPickerFragment).currentUser = user }
      12 -> { val user = value as CurrentUser; val botView = target as TaskEditorFragment; botView.currentUser = user; botView.updateUI() }
      13 -> { (target as ResultsView).setData(value as List<*>) }
      else -> {
        val flag = value as SettingsEvent
        // Only toggle errors lead to sign-out; other settings events are ignored.
        if (flag is SettingsToggleError) (target as WelcomeFragment).signOutWithErrorMessage(flag.error.message)
      }
    }
  }
}
