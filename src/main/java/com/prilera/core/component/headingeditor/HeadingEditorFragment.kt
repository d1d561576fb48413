package com.prilera.core.component.headingeditor

import adapters.BindingAdapters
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
import bindings.BindingModel
import cards.CardExtensions
import com.prilera.R
import com.prilera.core.appwidgets.viewitems.ViewItemsWidgetProvider
import com.prilera.core.data.c503.CurrentUser
import com.prilera.core.worker.SyncWorker
import com.prilera.model.XHeading
import com.prilera.model.XList
import com.prilera.model.XMembershipLimits
import databinding.FragmentHeadingEditorBinding
import di.Injectable
import app.dialogs.OptionsDialog
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import messaging.EventDispatcher
import app.session.SessionState
import settings.AppConfig
import app.util.events.Logger2
import app.analytics.AuthAnalytics
import types.HeadingType
import app.dialogs.SheetStatePair
import uievents.GroupSavedEvent
import uievents.NavigateBackEvent
import app.home.VibratorService
import app.viewmodel.AreaViewModel

// Reads a parcelable; on newer platforms falls back to the untyped lookup when the typed one fails
private inline fun <reified T : Parcelable> Bundle.parcelable(key: String): T? =
  if (Build.VERSION.SDK_INT > 33) {
    try {
      getParcelable(key, T::class.java)
    } catch (e: NullPointerException) {
      val log = R9.b_2.a
      log.h()
      log.e(e, "Error extracting parcelable")
      @Suppress("DEPRECATION")
      getParcelable(key)
    }
  } else {
    @Suppress("DEPRECATION")
    getParcelable(key)
  }

@Keep
class HeadingEditorFragment : Fragment(), Injectable {
  companion object

  /**
   * The callback is enabled from the start, so every back press goes through discard.
   */
  private val onBackPressedCallback = object : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
      discard()
    }
  }

  private var _binding: FragmentHeadingEditorBinding? = null
  val binding: FragmentHeadingEditorBinding get() = _binding!!

  private val isSaving = AtomicBoolean()
  private val vm: AreaViewModel by viewModels { factory }

  private var isNew = true

  init {
    lifecycleScope.launchWhenResumed {
      binding.n4me.requestFocus()
    }
  }

  private lateinit var heading: XHeading
  @Inject lateinit var factory: ViewModelProvider.Factory
  @Inject lateinit var currentUser: CurrentUser
  @Inject lateinit var currentState: SessionState
  @Inject lateinit var vibratorService: VibratorService
  @Inject lateinit var analytics: AuthAnalytics
  @Inject lateinit var config: AppConfig
  @Inject lateinit var events: EventDispatcher
  @Inject lateinit var showcase: SheetStatePair
  private var isUpdated = false

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Registering with the fragment as owner removes the callback when the fragment is destroyed.
    requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // The new-or-existing decision comes from the arguments, not the saved state, so a new heading
    // restored after recreation is still inserted rather than updated.
    isNew = arguments?.parcelable<XHeading>("heading") == null
    heading = if (savedInstanceState != null) {
      // This lookup relies on onSaveInstanceState always having written the heading under this
      // key.
      savedInstanceState.parcelable<XHeading>("heading")!!
    } else {
      val list = arguments?.parcelable<XList>("list")
      arguments?.parcelable<XHeading>("heading")?.let { headingArg ->
        heading = headingArg
        // An existing heading from the arguments is assigned here and onCreate returns, so the
        // default below is built only for a new heading.
        return
      }
      // A new heading starts with an empty name, and its listId is null when no list argument was
      // passed.
      XHeading(listId = list?.id, name = "", type = HeadingType.CUSTOM)
    }
  }

  override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    analytics.log("heading_editor_enter")
    _binding = FragmentHeadingEditorBinding.inflate(layoutInflater, container, false).apply {
      model = BindingModel(heading)
    }

    binding.root.addOnLayoutChangeListener { _, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom -> }

    binding.root.setOnClickListener(::onSaveClicked)

    binding.n4me.setOnEditorActionListener(::handleEditorAction)

    binding.n4me.doAfterTextChanged { text ->
      heading = heading.copy(name = text?.toString() ?: "")
      isUpdated = true
    }

    return binding.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    BindingAdapters.applyInsets(binding.root, 3)
    CardExtensions.animateIn(binding.card)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    // After this, the binding getter throws until the view is created again.
    _binding = null
  }

  override fun onDestroy() {
    analytics.log("heading_editor_exit")
    super.onDestroy()
  }

  override fun onSaveInstanceState(outState: Bundle) {
    // Saving the edited copy keeps the typed name across recreation.
    outState.putParcelable("heading", heading)
    super.onSaveInstanceState(outState)
  }

  fun discard() {
    if (!isUpdated || heading.name.isBlank()) {
      events.post(NavigateBackEvent())
      return
    }

    OptionsDialog.Builder(context = requireContext())
      .icon(R.drawable.ic_sharp_warning_24)
      .title(R.string.discard_changes)
      .positiveButton(R.string.cancel) { dialog ->
        dialog.dismiss()
      }
      .negativeButton(R.string.discard) { dialog ->
        events.post(NavigateBackEvent())
        dialog.dismiss()
      }
      .show(childFragmentManager)
  }

  suspend fun save() {
    // Both the root click and the editor action can launch save; getAndSet lets only the first of
    // overlapping calls go through.
    if (::currentUser.isInitialized && !isSaving.getAndSet(true)) {
      // An untouched or blank heading closes the editor without writing anything.
      if (!isUpdated || heading.name.isBlank()) {
        events.post(NavigateBackEvent())
        return
      }

      if (isNew) {
        saveHeadingNew(vm.getHeadingsCount(), currentUser.membership.limits)
      } else {
        val repository = vm.repository
        withContext(Dispatchers.IO) { repository.updateOne(heading) }
        Logger2.showResource(context, R.string.heading_updated)
        analytics.log("heading_updated")
        events.post(GroupSavedEvent())
        events.post(NavigateBackEvent())
      }

      SyncWorker.enqueue(requireContext(), 6)

      // Ask the item widgets to refresh themselves
      val context = requireContext()
      val appWidgetIds = AppWidgetManager.getInstance(context)
        .getAppWidgetIds(ComponentName(context, ViewItemsWidgetProvider::class.java))
      val intent = Intent(context, ViewItemsWidgetProvider::class.java)
      intent.action = "com.prilera.intent.REFRESH"
      // "appWidgetIds" is the key AppWidgetManager uses for widget id extras.
      intent.putExtra("appWidgetIds", appWidgetIds)
      context.sendBroadcast(intent)
    }
  }


  private suspend fun saveHeadingNew(count: Long, limits: XMembershipLimits) {
    val listCount = vm.getListHeadingsCount(heading.listId)
    // The account-wide cap is checked before the per-list cap. Both use >=, so with maxHeadings at
    // 10 and 10 existing headings, the eleventh is refused.
    if (count >= limits.maxHeadings) {
      vibratorService.vibrate()
      Logger2.show(requireContext(), getString(R.string.maximum_headings_limit_reached, limits.maxHeadings))
    } else if (listCount >= config.remoteConfig.getLong("maximum_headings_per_list")) {
      vibratorService.vibrate()
      Logger2.show(requireContext(), getString(R.string.maximum_headings_per_list_reached, config.remoteConfig.getLong("maximum_headings_per_list")))
    } else {
      try {
        val repository = vm.repository
        withContext(Dispatchers.IO) { repository.insertOne(heading) }
        Logger2.showResource(context, R.string.heading_created)
        analytics.log("heading_created")
        events.post(GroupSavedEvent())
        events.post(NavigateBackEvent())
      } catch (e: SQLiteConstraintException) {
        R9.b_2.a.c(e)
      }
    }

    // The flag is cleared after every outcome of the new-heading path, so another save can run
    // after a limit message.
    isSaving.set(false)
  }

  private fun onSaveClicked(view: View) {
    if (binding.n4me.text.isNullOrBlank()) {
      discard()
      return
    }
    lifecycleScope.launch { save() }
  }

  private fun handleEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
    if (binding.n4me.text.isNullOrBlank()) {
      // Returning false leaves the action to the default handling while the name is empty.
      return false
    }
    // Done or an Enter key-down (main or numpad) saves; key-up events fall through and return
    // false.
    return if (actionId == EditorInfo.IME_ACTION_DONE ||
      (event?.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_ENTER) ||
      (event?.action == KeyEvent.ACTION_DOWN && event.keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)
    ) {
      lifecycleScope.launch { save() }; true
    } else false
  }
}
