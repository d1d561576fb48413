/*
 * Creates or edits a heading. onCreate takes the heading from the arguments or from saved state.
 * onCreateView binds it to an editable wrapper and wires the tap, keyboard and text listeners.
 * Both save and discard finish by posting a CloseEditorEvent on the event bus. The heading field
 * is the shared state: it is read by save and discard and written out by onSaveInstanceState. save
 * needs currentUser to have arrived from CurrentState and isUpdated to have been set by a
 * listener; otherwise it returns early or closes without writing. After a write it starts a sync
 * and broadcasts a refresh to the items widget.
 */
package com.prilera.component.headingeditor

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteConstraintException
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.activity.OnBackPressedCallback
import androidx.annotation.Keep
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import bus.Events
import com.prilera.appwidgets.viewitems.ViewItemsWidgetProvider
import com.prilera.model.XHeading
import com.prilera.model.XList
import com.prilera.c503.CurrentUser
import com.prilera.worker.SyncWorker
import databinding.HeadingEditorFragmentBinding
import device.VibratorService
import di.Injectable
import dialog.DialogBuilder
import editor.EditableHeading
import event.CloseEditorEvent
import event.DataChangedEvent
import io.dralatia.prilera.R
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.Logger
import remote.Config
import state.CurrentState
import tracking.Analytics
import tutorial.Showcase
import types.HeadingType
import ui.Toasts
import util.setUpAnimation
import util.setUpCard
import viewmodel.HeadingEditorViewModel

@Keep
class HeadingEditorFragment : Fragment(), Injectable {


    /**
     * Collection starts once the lifecycle reaches CREATED and replaces currentUser on every
     * emission. Until the first emission the lateinit stays unset, and save returns without doing
     * anything.
     */
    init {
        lifecycleScope.launchWhenCreated {
            currentState.user.collect { currentUser = it }
        }
    }

    @Inject
    lateinit var factory: ViewModelProvider.Factory
    private val vm: HeadingEditorViewModel by viewModels { factory }

    @Inject
    lateinit var events: Events

    @Inject
    lateinit var config: Config

    @Inject
    lateinit var vibratorService: VibratorService

    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var showcase: Showcase

    @Inject
    lateinit var currentState: CurrentState

    lateinit var currentUser: CurrentUser

    private var _binding: HeadingEditorFragmentBinding? = null

    /**
     * Only valid between onCreateView and onDestroyView; outside that window the !! throws.
     */
    val binding get() = _binding!!

    /**
     * True when no heading argument was passed. It selects the create path, with its limit checks,
     * over the update path.
     */
    private var isNew = true

    /**
     * getAndSet in save lets only one of several overlapping launches (taps, Enter) proceed while
     * the flag is set.
     */
    private val isSaving = AtomicBoolean()

    /**
     * Set by text edits and by later layout passes. While it is false, save closes the editor
     * without writing.
     */
    var isUpdated = false

    lateinit var heading: XHeading

    /**
     * Enabled from the start, so every back press goes through discard and may show the
     * confirmation dialog.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            discard()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // With the fragment as lifecycle owner, the dispatcher removes this callback when the
        // fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Read from the arguments even after a restore, so isNew follows the launch arguments, not
        // the saved heading.
        val attachedHeading = arguments?.let { args ->
            if (Build.VERSION.SDK_INT >= 33) {
                // On API 33+ the typed getParcelable is tried first. A NullPointerException is
                // logged and the untyped call is retried.
                try {
                    args.getParcelable("heading", XHeading::class.java)
                } catch (e: NullPointerException) {
                    Logger.prepare()
                    Logger.error(e, "Error extracting parcelable")
                    args.getParcelable<XHeading>("heading")
                }
            } else {
                args.getParcelable<XHeading>("heading")
            }
        }
        isNew = attachedHeading == null

        if (savedInstanceState == null) {
            val list = arguments?.let { args ->
                if (Build.VERSION.SDK_INT >= 33) {
                    try {
                        args.getParcelable("list", XList::class.java)
                    } catch (e: NullPointerException) {
                        Logger.prepare()
                        Logger.error(e, "Error extracting parcelable")
                        args.getParcelable<XList>("list")
                    }
                } else {
                    args.getParcelable<XList>("list")
                }
            }
            val argumentHeading = arguments?.let { args ->
                if (Build.VERSION.SDK_INT >= 33) {
                    try {
                        args.getParcelable("heading", XHeading::class.java)
                    } catch (e: NullPointerException) {
                        Logger.prepare()
                        Logger.error(e, "Error extracting parcelable")
                        args.getParcelable<XHeading>("heading")
                    }
                } else {
                    args.getParcelable<XHeading>("heading")
                }
            }
            // Fallback example: a list argument with id 7 and no heading yields XHeading(listId 7,
            // name "", CUSTOM). With no list either, listId is null.
            heading = argumentHeading ?: XHeading(listId = list?.id, name = "", type = HeadingType.CUSTOM)
        } else {
            val savedHeading = if (Build.VERSION.SDK_INT >= 33) {
                try {
                    savedInstanceState.getParcelable("heading", XHeading::class.java)
                } catch (e: NullPointerException) {
                    Logger.prepare()
                    Logger.error(e, "Error extracting parcelable")
                    savedInstanceState.getParcelable<XHeading>("heading")
                }
            } else {
                savedInstanceState.getParcelable<XHeading>("heading")
            }
            // On restore the heading written by onSaveInstanceState must be present; otherwise !!
            // throws.
            heading = savedHeading!!
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        analytics.track("heading_editor_enter")

        _binding = HeadingEditorFragmentBinding.inflate(layoutInflater, container, false)
        // save and discard check heading.name, while the tap and Enter handlers check the field
        // text.
        binding.heading = EditableHeading(heading)

        // Layout changes after the first layout pass mark the editor as updated, not only text edits.
        binding.root.addOnLayoutChangeListener { _, _, _, _, _, oldLeft, oldTop, oldRight, oldBottom ->
            if (oldRight - oldLeft > 0 || oldBottom - oldTop > 0) {
                // Example: the first pass starts from old bounds 0,0,0,0, so width and height are
                // 0 and nothing is flagged. A relayout from old bounds 0,0,1080,600 has width 1080
                // > 0 and sets isUpdated.
                isUpdated = true
            }
        }

        // Tapping the root with non-blank text saves; with blank text it goes through discard
        // instead.
        binding.root.setOnClickListener {
            val title = binding.n4me.text
            if (!title.isNullOrBlank()) {
                lifecycleScope.launch { save() }
            } else {
                discard()
            }
        }

        binding.n4me.setOnEditorActionListener { _, actionId, event ->
            val title = binding.n4me.text
            // Accepts the IME Done action or a hardware Enter or numpad Enter key-down. Returning
            // true consumes the event. Blank text returns false, so the key is handled as usual.
            if (!title.isNullOrBlank() &&
                (actionId == EditorInfo.IME_ACTION_DONE || event?.action == KeyEvent.ACTION_DOWN && (event.keyCode == KeyEvent.KEYCODE_ENTER || event.keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER))
            ) {
                lifecycleScope.launch { save() }
                true
            } else {
                false
            }
        }

        binding.n4me.doAfterTextChanged {
            isUpdated = true
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The heading goes into the bundle before super, and onCreate reads it back under the same
        // "heading" key.
        super.onSaveInstanceState(outState.apply { putParcelable("heading", heading) })
    }

    override fun onDestroy() {
        analytics.track("heading_editor_exit")
        super.onDestroy()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.root.setUpAnimation(3)
        binding.card.setUpCard()
    }

    suspend fun save() {
        // Also returns if currentUser has not arrived yet.
        if (!::currentUser.isInitialized || isSaving.getAndSet(true)) {
            return
        }

        // Nothing changed or the name is blank: the editor closes without writing.
        if (!isUpdated || heading.name.isBlank()) {
            events.post(CloseEditorEvent())
            return
        }

        if (isNew) {
            // limit number of active headings and headings per list
            val limits = currentUser.membership.limits
            // Example: with maxHeadings 10 and 10 active headings, the first branch vibrates and
            // shows the error. Nothing is written and the editor stays open.
            val numHeadings = vm.countActiveHeadings()
            val numListHeadings = vm.countHeadingsInList(heading.listId)
            if (numHeadings >= limits.maxHeadings) {
                vibratorService.vibrate()

                Toasts.showError(
                    requireContext(),
                    getString(
                        R.string.you_have_reached_the_maximum_number_of_active_headings_x,
                        limits.maxHeadings
                    )
                )
            } else if (numListHeadings >= config.remoteConfig.getLong("maximum_headings_per_list")) {
                vibratorService.vibrate()

                // The per-list limit is read again from remote config, this time for the message
                // text.
                val x = config.remoteConfig.getLong("maximum_headings_per_list")

                Toasts.showError(
                    requireContext(),
                    getString(R.string.you_can_only_add_up_to_x_headings_per_list, x)
                )
            } else {
                // create heading
                try {
                    // The insert runs on the IO dispatcher. A constraint violation is logged,
                    // vibrates, clears the flag for a retry and returns before the sync and the
                    // widget broadcast.
                    withContext(Dispatchers.IO) { vm.service.create(heading) }
                    Toasts.showSuccess(context, R.string.heading_created)
                    analytics.track("heading_created")
                    events.post(DataChangedEvent())
                    events.post(CloseEditorEvent())
                } catch (e: SQLiteConstraintException) {
                    Logger.error(e)
                    vibratorService.vibrate()
                    isSaving.set(false)
                    return
                }
            }
            // Also cleared after a limit error, so the user can edit and press save again.
            isSaving.set(false)
        } else {
            // update heading
            withContext(Dispatchers.IO) { vm.service.update(heading) }
            // Unlike create, the update path has no limit check and no exception handling, so a
            // failure inside update propagates out of save.
            Toasts.showSuccess(context, R.string.heading_updated)
            analytics.track("heading_updated")
            events.post(DataChangedEvent())
            events.post(CloseEditorEvent())
        }

        // After a limit error, control also reaches this point, so a sync and a widget refresh run
        // even though nothing was written.
        SyncWorker.start(requireContext())

        val context = requireContext()
        // An explicit intent to the widget provider with the REFRESH action and the ids of every
        // placed widget of that provider.
        val intent = Intent(context, ViewItemsWidgetProvider::class.java).apply {
            action = "com.prilera.intent.REFRESH"
            val ids = AppWidgetManager.getInstance(context)
                .getAppWidgetIds(
                    ComponentName(context, ViewItemsWidgetProvider::class.java)
                )
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
        }
        context.sendBroadcast(intent)
    }

    fun discard() {
        // Asks for confirmation only when something changed and the name is non-blank. Keep
        // editing dismisses the dialog; Discard closes the editor.
        if (isUpdated && heading.name.isNotBlank()) {
            DialogBuilder(requireContext()).apply {
                setIcon(R.drawable.ic_duo_trash_24px)
                setMessage(R.string.are_you_sure_you_want_to_discard_the_changes_you_made)
                setNegativeButton(R.string.keep_editing) { dialog, _ ->
                    dialog.dismiss()
                }
                setPositiveButton(R.string.discard) { _, _ ->
                    events.post(CloseEditorEvent())
                }
                // Shown through the child fragment manager, so the dialog belongs to this
                // fragment.
                show(childFragmentManager)
            }
            return
        }
        events.post(CloseEditorEvent())
    }

    companion object
}
