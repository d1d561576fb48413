/*
 * Shows a floating editor for a heading's name that either creates a new heading or updates the
 * one passed in the arguments. The heading is kept in memory: it is restored from saved state or
 * built from the arguments, and a text watcher updates it and sets isUpdated. Back press, a tap on
 * the root view and done/enter on the name field all call save(). save() checks the user's and the
 * config's limits for new headings, writes through the view model's repository, posts
 * SavedEvent/CloseEvent on the event bus, starts sync and broadcasts a refresh to the item
 * widgets. After a new heading is created, the form is cleared so another heading can be added to
 * the same list.
 */
package com.prilera.component.headingeditor

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.activity.OnBackPressedCallback
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.prilera.appwidgets.viewitems.ViewItemsWidgetProvider
import com.prilera.databinding.FloatingHeadingEditorFragmentBinding
import com.prilera.model.XHeading
import com.prilera.model.XList
import com.prilera.state.CurrentUser
import com.prilera.worker.SyncWorker
import vibration.VibratorService
import ui.ConfirmDialog
import ui.Showcase
import bindings.HeadingModel
import kotlinx.coroutines.launch
import insets.InsetsHelper
import configuration.SubscriptionConfig
import premium.PremiumState
import tracking.Analytics
import utils.DateFormatter
import utils.ResourceHelper
import subscription.SubscriptionHost
import java.time.LocalTime
import java.util.concurrent.atomic.AtomicBoolean
import io.dralatia.prilera.R
import eventbus.EventBus
import event.CloseEvent
import event.SavedEvent
import viewmodel.FloatingHeadingEditorViewModel
import javax.inject.Inject

@Keep
class FloatingHeadingEditorFragment : Fragment(), SubscriptionHost {

    companion object

    @Inject
    lateinit var events: EventBus

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    @Inject
    lateinit var config: SubscriptionConfig

    @Inject
    lateinit var showcase: Showcase

    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var vibratorService: VibratorService

    /**
     * Back press never pops the fragment directly. It runs save(), which either posts CloseEvent
     * or leaves the editor open.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            lifecycleScope.launch { save() }
        }
    }

    private val vm: FloatingHeadingEditorViewModel by viewModels { factory }

    private lateinit var binding: FloatingHeadingEditorFragmentBinding
    private lateinit var heading: XHeading

    @Inject
    lateinit var currentState: PremiumState

    /**
     * Lets only one save run at a time, since back press, a root tap and the editor action can
     * each start one. It is cleared only at the end of the new-heading branch.
     */
    private val isSaving = AtomicBoolean()
    /**
     * Becomes true only when the trimmed text differs from the current name. A save with no edit
     * just closes.
     */
    private var isUpdated = false
    /**
     * True when no heading argument was given. save() uses it to choose between create and update.
     */
    private var isNew = true

    private lateinit var currentUser: CurrentUser

    /**
     * Collection starts once the fragment is started. Until the first value arrives, currentUser
     * is uninitialized and save() returns without doing anything.
     */
    init {
        lifecycleScope.launchWhenStarted {
            currentState
                .currentUser
                .collect { currentUser = it }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The fragment is passed as the lifecycle owner, so the callback is tied to this
        // fragment's lifecycle rather than the activity's.
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Computed from the arguments even after recreation, while the heading itself comes from
        // saved state.
        isNew = arguments?.getParcelable<XHeading>("heading") == null
        heading = if (savedInstanceState == null) {
            val list: XList? = arguments?.getParcelable("list")
            val heading: XHeading? = arguments?.getParcelable("heading")
            // With no heading argument, a blank heading is created under the given list's id, or
            // with a null list id if no list was passed.
            heading ?: XHeading(listId = list?.id, name = "")
        } else {
            // The non-null assertion relies on onSaveInstanceState having stored the heading under
            // the same key.
            savedInstanceState.getParcelable("heading")!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FloatingHeadingEditorFragmentBinding.inflate(layoutInflater, container, false)

        binding.model = HeadingModel(heading)

        val onLayoutChangeListener = object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                view: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // The listener removes itself on the first layout change and does nothing else.
                binding.root.removeOnLayoutChangeListener(this)
            }
        }
        binding.root.addOnLayoutChangeListener(onLayoutChangeListener)

        binding.root.setOnClickListener { lifecycleScope.launch { save() } }
        binding.n4me.setOnEditorActionListener { _, actionId, event ->
            val isEnterPressed =
                (event != null && event.action == KeyEvent.ACTION_DOWN && (event.keyCode == KeyEvent.KEYCODE_ENTER || event.keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER))
            // Submits on the IME done action or on a key-down of Enter or numpad Enter. Blank text
            // returns false, so the default handling applies.
            val shouldSubmit = actionId == EditorInfo.IME_ACTION_DONE || isEnterPressed
            if (!binding.n4me.text.isNullOrBlank() && shouldSubmit) {
                lifecycleScope.launch { save() }
                true
            } else {
                false
            }
        }

        binding.n4me.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(
                charSequence: CharSequence?,
                i: Int,
                i1: Int,
                i2: Int
            ) {
            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                // For example, " Groceries " becomes "Groceries". If the heading already has that
                // name, neither the heading nor isUpdated changes.
                val name = editable.toString().trim()
                if (heading.name != name) {
                    heading = heading.copy(name = name)
                    isUpdated = true
                }
            }
        })

        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the edited copy so that onCreate restores it instead of the original argument.
        outState.putParcelable("heading", heading)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        InsetsHelper.applyRootInsets(binding.root)
        InsetsHelper.applyCardInsets(binding.card)
    }

    private suspend fun save() {
        // getAndSet lets only the first caller continue. When currentUser is not ready, the method
        // returns before the flag is set.
        if (!::currentUser.isInitialized || isSaving.getAndSet(true)) return

        // No edit or a blank name just closes the editor. isSaving stays set on this path.
        if (!isUpdated || heading.name.isBlank()) {
            events.post(CloseEvent())
            return
        }

        // New headings are checked against two limits in order: the user's total count, then the
        // per-list count from config.
        if (isNew) {
            val limits = currentUser.user.limits
            val activeHeadingCount = vm.repository.countAllHeadings()
            val totalHeadingCountInList = vm.repository.countHeadingsInList(heading.listId)
            // For example, with maxHeadings 10 and 10 headings already present, the user gets a
            // vibration and a toast, nothing is created and the editor stays open.
            if (activeHeadingCount >= limits.maxHeadings) {
                vibratorService.vibrate()
                ResourceHelper.showToast(
                    requireContext(),
                    getString(R.string.you_have_reached_the_maximum_number_of_active_headings_x, limits.maxHeadings)
                )
            } else if (totalHeadingCountInList >= config.maxHeadingsPerList()) {
                vibratorService.vibrate()
                ResourceHelper.showToast(
                    requireContext(),
                    getString(R.string.you_can_only_add_up_to_x_headings_per_list, config.maxHeadingsPerList())
                )
            } else {
                vm.repository.createHeading(heading)
                ResourceHelper.showMessage(context, R.string.heading_created)
                analytics.firebaseAnalytics.logEvent(
                    "list_created",
                    Bundle().apply { putString("time", DateFormatter.format(LocalTime.now())) }
                )

                events.post(SavedEvent())
                // Starts a fresh blank heading in the same list so the next entry goes there too.
                // Clearing the text yields an empty name equal to the new one, so the watcher
                // changes nothing.
                heading = XHeading(listId = null, name = "").copy(listId = heading.listId)
                binding.n4me.setText(null)
                isUpdated = false
            }
            // Cleared whether or not a limit blocked the create, so the user can try again.
            isSaving.set(false)
        } else {
            // Editing an existing heading skips the limit checks and closes the editor after
            // posting SavedEvent.
            vm.repository.updateHeading(heading)
            ResourceHelper.showMessage(context, R.string.heading_updated)
            events.post(SavedEvent())
            events.post(CloseEvent())
        }

        // Reached after either branch, including when a limit rejected a new heading, so sync and
        // the widget refresh still run.
        SyncWorker.start(requireContext())

        // Ask the item widgets to refresh their content
        val widgetContext = requireContext()
        // Collects the ids of every placed ViewItemsWidgetProvider instance and sends them in an
        // explicit broadcast to that provider with the custom refresh action.
        val appWidgetIds = AppWidgetManager.getInstance(widgetContext)
            .getAppWidgetIds(ComponentName(widgetContext, ViewItemsWidgetProvider::class.java))
        val intent = Intent(widgetContext, ViewItemsWidgetProvider::class.java)
        intent.action = "com.prilera.intent.REFRESH"
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)
        widgetContext.sendBroadcast(intent)
    }

    private fun discard() {
        // Asks for confirmation only when there is a non-blank unsaved change. Otherwise it closes
        // at once.
        if (isUpdated && heading.name.isNotBlank()) {
            val builder = ConfirmDialog.Builder(requireContext())
                .setIcon(R.drawable.ic_duo_trash_24px)
                .setMessage(R.string.are_you_sure_you_want_to_discard_the_changes_you_made)
                .setNegativeButton(R.string.keep_editing) { d -> d.dismiss() }
                .setPositiveButton(R.string.discard) { d ->
                    events.post(CloseEvent())
                    d.dismiss()
                }
            builder.show(childFragmentManager)
        } else {
            events.post(CloseEvent())
        }
    }
}
