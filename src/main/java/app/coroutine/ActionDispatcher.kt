/*
 * Collects flow values and routes each one by the kind code fixed at construction, so one
 * collector class serves many unrelated flows. The owner and arg fields carry whatever each branch
 * needs and are cast inside it, so every kind must be paired with matching owner, arg and value
 * types or the cast throws ClassCastException. Several branches turn a SignInResult into changes
 * on a dialog or fragment: they do nothing while loading and touch views only while it is still
 * added. Other branches forward values to another collector or run work on another dispatcher.
 */
package app.coroutine

import android.content.SharedPreferences
import timber.log.Timber
import android.os.Build
import android.util.Log
import android.widget.CompoundButton
import com.prilera.core.component.settings.SettingsIntegrationsFragment
import app.actions.DialogUpdateLambda
import app.di3.AppHolder
import app.ui.binding.RateDialogBinding
import app.dialogs.DeleteAccountDialog
import app.dialogs.RateUsDialog
import app.jobs.ListMappingLambda
import app.home.SuspendTaskLambda
import app.messages.SettingsDeleted
import app.model.ObservedItem
import app.network.NetworkObserver
import app.observe.ObservedState
import app.settings.PreferencesHelper
import app.result.ErrorEvent
import app.result.LoadingEvent
import app.result.SignInResult
import app.result.SuccessResult
import app.settings.SettingsEvent
import app.settings.SettingsToggleError
import app.settings.SettingsToggleOff
import app.settings.SettingsToggleOn
import app.agenda.items.DateTimeFormats
import app.datetime.IconRenderer
import java.time.LocalDate
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * kind, owner and arg never change after construction, so every emit on an instance takes the same
 * branch.
 */
class ActionDispatcher(private val kind: Int, private val owner: Any?, private val arg: Any?) : FlowCollector<Any?> {
  override suspend fun emit(value: Any?) {
    when (kind) {
      0 -> { val it = value; val settings = arg; ClientHolder.process(owner as ClientHolder, settings as ProfileState, it as HeadingRepository) }
      1 -> {
        val item = value as IndexedItem
        // The message is only built and written when the Paging tag allows verbose logging.
        if (Build.ID != null && Log.isLoggable("Paging", Log.VERBOSE)) {
          Log.v("Paging", "Collected $item", null)
        }
        val holder = owner as ContextHolder
        // withContext suspends emit until SuspendTaskLambda finishes on the holder's context, so
        // the upstream waits for each item before sending the next.
        withContext(holder.context, SuspendTaskLambda(item, holder, arg as PageTarget, null, 6))
      }
      2 -> {
        val flag = value as SignInResult
        val profile = owner as DeleteAccountDialog
        // A loading result changes nothing. Only a success or an error acts on the dialog.
        if (flag is LoadingEvent) return
        when (flag) {
          is SuccessResult<*> -> {
            // The isAdded check keeps a detached dialog from being called.
            if (profile.isAdded) {
              profile.j(false, false)
              profile.events.post(SettingsDeleted())
            }
          }
          is ErrorEvent -> {
            Timber.d("Error deleting account -> ${flag.message}")
            // loading is cleared even when the dialog is no longer added.
            profile.loading = false
            if (profile.isAdded) {
              (arg as CoroutineScope).launch(Dispatchers.Main, block = DialogUpdateLambda(2, null, profile, flag))
            }
          }
          else -> { throw NoWhenBranchMatchedException() }
        }
      }
      3 -> {
        val settings = value as SignInResult
        val dialog = arg as RateUsDialog
        val toggles = owner as RateDialogBinding
        val starsView = toggles.stars
        val scrollView = toggles.scroll
        val messageEditText = toggles.message
        val keyMaterialProvider = toggles.progressLayout
        // Loading shows the progress bar and returns. The success and error branches hide it
        // again.
        if (settings is LoadingEvent) {
          with(keyMaterialProvider.progressBar) { show() }
          return
        } else if (settings is SuccessResult<*>) {
          with(keyMaterialProvider.progressBar) { hide() }
          if (dialog.isAdded) {
            // Only a rating of exactly 5 changes the dialog's icon, texts and layout. Any other
            // rating shows a toast and calls j instead.
            if (dialog.rating == 5) {
              toggles.icon.setImageResource(2131231257)
              toggles.title.setText(dialog.getString(2132029890))
              toggles.description.setText(dialog.getString(2132029891))
              scrollView.setVisibility(8)
              starsView.setVisibility(8)
              toggles.thanksLayout.setVisibility(0)
              // The message field's visibility changes only when it is null, empty or blank.
              if (messageEditText.text.isNullOrBlank()) { messageEditText.setVisibility(8) }
            } else {
              IconRenderer.toastResource(dialog.context, 2132029962)
              dialog.j(false, false)
            }
          }
          // This runs whether or not the dialog is still added, so every successful send stores a
          // check date six months from today.
          val ea: SharedPreferences = PreferencesHelper.getPreferences(AppHolder.context)
          ea.edit().putString("pref_rate_us_last_date_checked", DateTimeFormats.format(LocalDate.now().plusMonths(6))).apply()
          return
        } else if (settings is ErrorEvent) {
          Timber.d("Error sending review -> ${settings.message}")
          // On error the stars, message and scroll views are enabled again, but only while the
          // dialog is added.
          if (dialog.isAdded) {
            IconRenderer.showToast(dialog.context, settings.message)
            with(keyMaterialProvider.progressBar) { hide() }
            toggles.star1.setEnabled(true)
            toggles.star2.setEnabled(true)
            toggles.star3.setEnabled(true)
            toggles.star4.setEnabled(true)
            toggles.star5.setEnabled(true)
            messageEditText.setEnabled(true)
            scrollView.setEnabled(true)
            starsView.setEnabled(true)
          }
          return
        } else { throw NoWhenBranchMatchedException() }
      }
      4 -> {
        val settings = value as SettingsEvent
        val fragment = owner as SettingsIntegrationsFragment
        when (settings) {
          is SettingsToggleOn -> {}
          is SettingsToggleOff -> {}
          is SettingsToggleError -> {
            // After an error, the toggle whose id matches the button is set back to checked and
            // the error message is shown.
            fragment.setToggleChecked((arg as CompoundButton).id, true)
            IconRenderer.showToast(fragment.context, settings.error.message)
          }
          else -> { throw NoWhenBranchMatchedException() }
        }
        return
      }
      5 -> {
        // Remember a failure thrown downstream before passing it on
        try {
          (owner as FlowCollector<Any?>).emit(value)
        } catch (e: Throwable) {
          (arg as Ref.ObjectRef<Any?>).element = e
          // The stored throwable stays in arg's element after it is rethrown, so the failure still
          // ends the collection.
          throw e
        }
      }
      6 -> {
        val collector = owner as FlowCollector<Any?>
        val list = value as List<*>
        // The list is mapped on Dispatchers.Default and only the result is emitted. Kinds 6 and 7
        // differ only in the code passed to ListMappingLambda.
        collector.emit(withContext(Dispatchers.Default, ListMappingLambda(list, null, 0)))
      }
      7 -> {
        val collector = owner as FlowCollector<Any?>
        val list = value as List<*>
        collector.emit(withContext(Dispatchers.Default, ListMappingLambda(list, null, 1)))
      }
      else -> { val it = value as ObservedState; val settings = arg as ObservedItem; (owner as NetworkObserver).onStateChanged(settings, it) }
    }
  }
}
