/*
 * Edits one heading's name and saves it, either as a new heading in a list or as an update to an
 * existing one. onCreate picks the working heading: saved state first, then the "heading"
 * argument, else a blank custom heading. Each text change replaces that copy and marks it changed.
 * The back button, a root tap and the keyboard Done/Enter all end in discard() or save(). save()
 * checks membership and per-list limits, writes through the view model's repository, posts events,
 * queues a sync and asks the item widgets to refresh.
 */
package com.prilera.core.component.headingeditor

import extensions.applyInsets
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.database.sqlite.SQLiteConstraintException
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.annotation.Keep
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import model.BindingModel
import ui.animateIn
import com.prilera.R
import com.prilera.core.appwidgets.viewitems.ViewItemsWidgetProvider
import com.prilera.core.data.c503.CurrentUser
import com.prilera.core.worker.SyncWorker
import com.prilera.model.XHeading
import com.prilera.model.XList
import com.prilera.model.XMembershipLimits
import databinding.FragmentHeadingEditorBinding
import app.di3.ContentFragment
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber
import org.greenrobot.eventbus.EventBus
import app.session.SessionState
import app.core.AppConfig
import app.datetime.IconRenderer
import tracking.logEvent
import app.analytics.AuthAnalytics
import types.HeadingType
import app.dialogs.SheetStatePair
import events.GroupSavedEvent
import events.NavigateBackEvent
import app.home.VibratorService
import app.viewmodel.AreaViewModel
import app.sync.HeadingTransaction

// Reads a parcelable; on newer platforms falls back to the untyped lookup when the typed one fails
private inline fun <reified T : Parcelable> Bundle.parcelable(key: String): T? =
  if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
    // The test is strictly greater than TIRAMISU, so on TIRAMISU itself only the deprecated
    // untyped lookup runs.
    try {
      getParcelable(key, T::class.java)
    } catch (e: NullPointerException) {
      val log = Timber.Forest
      log.e(e, "Error extracting parcelable")
      @Suppress("DEPRECATION")
      getParcelable(key)
    }
  } else {
    @Suppress("DEPRECATION")
    getParcelable(key)
  }

@Keep
class HeadingEditorFragment : Fragment(), ContentFragment {
  companion object

  /**
   * Enabled from construction, so every back press goes through discard(). It is registered with
   * this fragment as owner in onAttach, so it goes away with the fragment.
   */
  private val onBackPressedCallback = object : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
      discard()
    }
  }

  private var _binding: FragmentHeadingEditorBinding? = null
  /**
   * Valid only between onCreateView and onDestroyView; reading it outside that window throws on
   * the null _binding.
   */
  val binding: FragmentHeadingEditorBinding get() = _binding!!

  /**
   * Lets only one save run at a time: save() claims it with getAndSet(true), so a second tap or
   * Enter while a save is running does nothing.
   */
  private val isSaving = AtomicBoolean()
  private val vm: AreaViewModel by viewModels { factory }

  /**
   * Chooses between insert (saveHeadingNew) and update in save().
   */
  private var isNew = true

  init {
    // Runs once, when the fragment first resumes; by then onCreateView has set the binding.
    lifecycleScope.launchWhenResumed {
      binding.n4me.requestFocus()
    }
  }

  lateinit var heading: XHeading
  @Inject lateinit var factory: ViewModelProvider.Factory
  @Inject lateinit var currentUser: CurrentUser
  @Inject lateinit var currentState: SessionState
  @Inject lateinit var vibratorService: VibratorService
  @Inject lateinit var analytics: AuthAnalytics
  @Inject lateinit var config: AppConfig
  @Inject lateinit var events: EventBus
  @Inject lateinit var showcase: SheetStatePair
  var isUpdated = false

  override fun onAttach(context: Context) {
    super.onAttach(context)
    requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // No injector sets currentUser: it is the session's signed-in user.
    currentState.user.value?.let { currentUser = it }
    // Taken from the arguments even after a restore, so a recreated fragment keeps its insert or
    // update mode.
    isNew = arguments?.parcelable<XHeading>("heading") == null
    heading = if (savedInstanceState != null) {
      // Never null here, because onSaveInstanceState always writes this key.
      savedInstanceState.parcelable<XHeading>("heading")!!
    } else {
      val list = arguments?.parcelable<XList>("list")
      arguments?.parcelable<XHeading>("heading")?.let { headingArg ->
        heading = headingArg
        // Returns from onCreate itself once the argument is assigned, so the blank heading below
        // is built only when no heading was passed.
        return
      }
      // listId is null when no "list" argument was given.
      XHeading(listId = list?.id, name = "", type = HeadingType.CUSTOM)
    }
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    analytics.logEvent("heading_editor_enter")
    _binding = FragmentHeadingEditorBinding.inflate(layoutInflater, container, false).apply {
      // The model wraps the heading as it is at inflate time; later copies made by the text
      // listener are not pushed back into it.
      model = BindingModel(heading)
    }

    binding.root.addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom -> }

    // A tap anywhere on the root saves, or discards when the name is blank.
    binding.root.setOnClickListener(::onSaveClicked)

    binding.n4me.setOnEditorActionListener(::handleEditorAction)

    // Each keystroke swaps in a copy with the new name and sets isUpdated, which save() and
    // discard() check.
    binding.n4me.doAfterTextChanged { text ->
      heading = heading.copy(name = text?.toString() ?: "")
      isUpdated = true
    }

    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    binding.root.applyInsets(3)
    binding.card.animateIn()
  }

  override fun onDestroyView() {
    super.onDestroyView()
    _binding = null
  }

  override fun onDestroy() {
    analytics.logEvent("heading_editor_exit")
    super.onDestroy()
  }

  override fun onSaveInstanceState(outState: Bundle) {
    // Stores the edited copy, so typed text survives recreation; onCreate reads it back first.
    outState.putParcelable("heading", heading)
    super.onSaveInstanceState(outState)
  }

  fun discard() {
    // Nothing changed, or a blank name, leaves at once; only a non-blank edit asks for
    // confirmation.
    if (!isUpdated || heading.name.isBlank()) {
      events.post(NavigateBackEvent())
      return
    }

    MaterialAlertDialogBuilder(requireContext())
      .setIcon(R.drawable.ic_sharp_warning_24)
      .setTitle(R.string.discard_changes)
      .setPositiveButton(R.string.cancel) { dialog, _ ->
        dialog.dismiss()
      }
      .setNegativeButton(R.string.discard) { dialog, _ ->
        events.post(NavigateBackEvent())
        dialog.dismiss()
      }
      .show()
  }

  suspend fun save() {
    // currentUser is set only when the session had a user in onCreate; without one, save() does
    // nothing.
    if (::currentUser.isInitialized && !isSaving.getAndSet(true)) {
      if (!isUpdated || heading.name.isBlank()) {
        events.post(NavigateBackEvent())
        return
      }

      if (isNew) {
        try {
          // Passes the total heading count. A constraint failure is rethrown by saveHeadingNew and
          // swallowed here, so sync and the widget refresh are skipped.
          saveHeadingNew(vm.count(), currentUser.membership.limits)
        } catch (e: SQLiteConstraintException) {
          return
        }
      } else {
        val repository = vm.repository
        withContext(Dispatchers.IO, HeadingTransaction(repository, heading, 2))
        IconRenderer.toastResource(context, R.string.heading_updated)
        analytics.logEvent("heading_updated")
        events.post(GroupSavedEvent())
        events.post(NavigateBackEvent())
      }

      // Also reached when a limit blocked the insert, since saveHeadingNew then returns normally
      // after its toast.
      SyncWorker.enqueue(requireContext(), 6)

      // Ask the item widgets to refresh themselves
      val context = requireContext()
      // Collects the id of every placed widget of this provider, so the broadcast covers all of
      // them.
      val appWidgetIds = AppWidgetManager.getInstance(context)
        .getAppWidgetIds(ComponentName(context, ViewItemsWidgetProvider::class.java))
      val intent = Intent(context, ViewItemsWidgetProvider::class.java)
      intent.action = "com.prilera.intent.REFRESH"
      intent.putExtra("appWidgetIds", appWidgetIds)
      context.sendBroadcast(intent)
    }
  }


  /**
   * The account-wide limit is checked first, then the per-list one. For example, with maxHeadings
   * = 10 and count = 10, only the limit toast is shown and nothing is written.
   */
  private suspend fun saveHeadingNew(count: Long, limits: XMembershipLimits) {
    // Counts headings in this heading's list, whose id may be null for a heading created without a
    // list.
    val listCount = vm.countInList(heading.listId)
    if (count >= limits.maxHeadings) {
      vibratorService.vibrate()
      IconRenderer.showToast(requireContext(), getString(R.string.maximum_headings_limit_reached, limits.maxHeadings))
    } else if (listCount >= config.remoteConfig.getLong("maximum_headings_per_list")) {
      vibratorService.vibrate()
      IconRenderer.showToast(requireContext(), getString(R.string.maximum_headings_per_list_reached, config.remoteConfig.getLong("maximum_headings_per_list")))
    } else {
      try {
        val repository = vm.repository
        withContext(Dispatchers.IO, HeadingTransaction(repository, heading, 0))
        IconRenderer.toastResource(context, R.string.heading_created)
        analytics.logEvent("heading_created")
        events.post(GroupSavedEvent())
        events.post(NavigateBackEvent())
      } catch (e: SQLiteConstraintException) {
        Timber.e(e)
        vibratorService.vibrate()
        IconRenderer.showToast(requireContext(), getString(R.string.float_errorGeneric))
        // Released before rethrowing, so a later attempt can save again; save() catches the
        // rethrown exception.
        isSaving.set(false)
        throw e
      }
    }

    // Reached after a limit toast or a successful insert, leaving the editor open for another try.
    isSaving.set(false)
  }

  fun onSaveClicked(view: View) {
    // A blank field skips saving; discard() then navigates back without a dialog.
    if (binding.n4me.text.isNullOrBlank()) {
      discard()
      return
    }
    lifecycleScope.launch { save() }
  }

  /**
   * Returns true only when a save was launched, which consumes the action. Blank text returns
   * false, leaving the key to its default handling.
   */
  fun handleEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
    if (binding.n4me.text.isNullOrBlank()) {
      return false
    }
    // Soft-keyboard actions arrive with a null event, so only actionId matches them. Hardware
    // Enter and numpad Enter match on key-down only, so the key-up does not save twice.
    return if (actionId == EditorInfo.IME_ACTION_DONE ||
      (event?.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER) ||
      (event?.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)
    ) {
      lifecycleScope.launch { save() }; true
    } else false
  }
}
