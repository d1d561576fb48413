/*
 * Collects flow values for a target chosen by kind. The kinds cover forwarding to a channel,
 * invalidating a paging source, setting the current user on pickers and editors, filling search
 * views and reporting sign-in or account errors. The target is cast in each branch, so its type
 * must match the kind. The one-argument constructor fixes kind 1, which forwards to a channel.
 * Kinds 5 and 8, like any unlisted value, fall to the final branch.
 */
package app.coroutine

import com.prilera.core.component.listeditor.ListEditorFragment
import timber.log.Timber
import com.prilera.core.component.settings.SettingsAccountFragment
import com.prilera.core.component.taskeditor.TaskEditorFragment
import com.prilera.core.data.c503.CurrentUser
import com.prilera.core.ui.picker.grouppicker.GroupPickerFragment
import com.prilera.core.ui.picker.listpicker.ListHeadingPickerFragment
import com.prilera.welcome.presentation.ui.WelcomeFragment
import androidx.paging.PagingSource
import app.agenda.items.BaseItem
import app.agenda.items.TagItem
import app.tagpicker.TagSearchView as ResultsView
import app.result.ErrorEvent
import app.result.LoadingEvent
import app.result.SignInResult
import app.result.SuccessResult
import app.search.SearchView
import auth.SignInResult as SettingsEvent
import auth.SignInResult.Error as SettingsToggleError
import app.datetime.IconRenderer
import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.ClosedSendChannelException
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow

class ResultHandler(private val target: Any?, private val kind: Int) : FlowCollector<Any?> {
  constructor(channel: SendChannel<Any?>) : this(channel, 1)
  /**
   * Kind 2 uses this. Like kind 1 it suspends on send, but a closed channel drops the item instead
   * of ending the collection.
   */
  suspend fun sendItem(value: Any?) {
    try {
      (target as SendChannel<Any?>).send(value)
    } catch (e: ClosedSendChannelException) {
      // A closed channel just drops the item
    }
  }
  override suspend fun emit(value: Any?) {
    when (kind) {
      1 -> { val item = value; (target as SendChannel<Any?>).send(item) }
      2 -> { val item = value; sendItem(item) }
      // trySend does not suspend. The emitted value is discarded, only Unit is offered, and the
      // result of trySend is ignored.
      3 -> { (target as SendChannel<Any?>).trySend(Unit) }
      4 -> {
        val strategy = target as PagingSource<*, *>
        // A source that is already invalid cancels the collection. Otherwise each value, whatever
        // it holds, invalidates the source.
        if (strategy.invalid) throw CancellationException("PagingSource is invalid")
        strategy.invalidate()
      }
      6 -> {
        val flag = value as SignInResult
        val profile = target as SettingsAccountFragment
        // Loading and success do nothing. An error is logged and shown as a toast while the
        // fragment is added.
        if (flag is LoadingEvent) return
        when (flag) {
          is SuccessResult<*> -> return
          is ErrorEvent -> {
            Timber.d("Error requesting delete account -> ${flag.message}")
            if (profile.isAdded) IconRenderer.showToast(profile.context, flag.message)
          }
          else -> { throw NoWhenBranchMatchedException() }
        }
      }
      7 -> { val info = value as CurrentUser; (target as GroupPickerFragment).currentUser = info }
      // currentUser is set before updateUI, so the refresh sees the new user.
      9 -> { val user = value as CurrentUser; val botView = target as ListEditorFragment; botView.currentUser = user; botView.updateUI() }
      10 -> { (target as SearchView).setData(value as List<BaseItem>) }
      11 -> { val user = value as CurrentUser; (target as ListHeadingPickerFragment).currentUser = user }
      12 -> { val user = value as CurrentUser; val botView = target as TaskEditorFragment; botView.currentUser = user; botView.updateUI() }
      13 -> { (target as ResultsView).setData(value as List<TagItem>) }
      else -> {
        val flag = value as SettingsEvent
        // Only the Error case of auth.SignInResult acts: it signs out with its exception's
        // message.
        if (flag is SettingsToggleError) (target as WelcomeFragment).signOutWithErrorMessage(flag.exception.message)
      }
    }
  }
}
