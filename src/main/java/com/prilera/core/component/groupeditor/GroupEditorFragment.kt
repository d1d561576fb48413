/*
 * Lets the user name a new group or rename an existing one passed in through the "group" argument.
 * onCreate decides from the arguments whether the group is new and restores the working copy from
 * saved state. The text listener keeps that copy's name in step with the input and marks it as
 * edited. Back presses route to discard, while a root click or a Done/Enter key routes to save,
 * which either creates the group under the membership's group limit or updates it on the IO
 * dispatcher. Leaving the screen is requested by posting NavigateBackEvent on the event bus.
 */
package com.prilera.core.component.groupeditor

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.analytics.AuthAnalytics
import android.content.Context
import android.database.sqlite.SQLiteConstraintException
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.activity.OnBackPressedCallback
import androidx.annotation.Keep
import androidx.core.os.bundleOf
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import org.greenrobot.eventbus.EventBus
import com.prilera.R
import com.prilera.core.data.c503.CurrentUser
import com.prilera.core.worker.SyncWorker
import com.prilera.model.XGroup
import app.ui.binding.BaseContainerBinding
import app.dialogs.SheetStatePair
import events.GroupSavedEvent
import events.NavigateBackEvent
import extensions.applyInsets
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger
import model.BindingModel
import app.di3.ContentFragment
import app.session.SessionState
import app.datetime.IconRenderer
import tracking.logEvent
import app.home.VibratorService
import app.viewmodel.GroupViewModel
import app.sync.updateGroup
import views.applySideInsets

@Keep
class GroupEditorFragment : Fragment(), ContentFragment {
    /**
     * Backing field for binding; it is null outside the window from onCreateView to onDestroyView.
     */
    private var _binding: BaseContainerBinding? = null

    /**
     * The callback is enabled from construction and registered in onAttach, so a back press goes
     * to discard instead of the default back handling.
     */
    private val onBackPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                discard()
            }
        }
    /**
     * Guards save against overlapping runs, such as a root click and an Enter key both launching
     * save; getAndSet(true) lets only the first call through.
     */
    private val isSaving = AtomicBoolean()

    /**
     * Throws if read before onCreateView sets _binding or after onDestroyView clears it.
     */
    val binding: BaseContainerBinding get() = _binding!!
    private val vm: GroupViewModel by viewModels { factory }

    /**
     * Set once in onCreate from whether the arguments carried a group, so a recreated fragment
     * keeps its create-or-update mode.
     */
    private var isNew = true

    @Inject
    lateinit var analytics: AuthAnalytics

    @Inject
    lateinit var currentState: SessionState

    @Inject
    lateinit var currentUser: CurrentUser

    @Inject
    lateinit var events: EventBus

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    @Inject
    lateinit var showcase: SheetStatePair

    @Inject
    lateinit var vibratorService: VibratorService

    /**
     * Working copy of the group; it is replaced, not mutated, on each text change and written to
     * saved state.
     */
    lateinit var group: XGroup

    /**
     * Becomes true on the first input text change and is never reset here; save and discard treat
     * an unedited group as nothing to keep.
     */
    var isUpdated = false

    init {
        // Runs once the lifecycle reaches CREATED, after onCreate, and stops with the fragment's
        // lifecycleScope.
        lifecycleScope.launchWhenCreated {
            showcase.showIfNeeded(this@GroupEditorFragment)
        }
    }

    /**
     * With blank input, discard navigates back without a dialog, because group.name mirrors the
     * blank text once edited.
     */
    fun confirm() {
        if (binding.input.text?.isNotBlank() == true) {
            lifecycleScope.launch { save() }
        } else {
            discard()
        }
    }

    fun discard() {
        // Only an edited, non-blank name asks for confirmation; the positive button navigates
        // back, and the negative one just closes the dialog and stays on the screen.
        if (isUpdated && group.name.isNotBlank()) {
            val builder = MaterialAlertDialogBuilder(requireContext())
            builder.setIcon(R.drawable.ic_delete_group)
            builder.setMessage(R.string.delete_group_message)
            builder.setNegativeButton(R.string.delete_group_with_lists) { dialog, _ ->
                dialog.dismiss()
            }
            builder.setPositiveButton(R.string.delete_group_action) { dialog, _ ->
                events.post(NavigateBackEvent())
                dialog.dismiss()
            }
            builder.show()
        } else {
            events.post(NavigateBackEvent())
        }
    }

    suspend fun save() {
        // Skip when dependencies are not injected yet or a save is already running
        if (!::currentUser.isInitialized || isSaving.getAndSet(true)) return

        // An unedited or blank group is not stored; the method only navigates back.
        if (isUpdated && group.name.isNotBlank()) {
            if (isNew) {
                val limits = currentUser.membership.limits
                // Example: with maxGroups 10 and 10 stored groups, 10 >= 10 blocks the create with
                // a vibration and toast, and the editor stays open.
                if (vm.count() >= limits.maxGroups) {
                    vibratorService.vibrate()
                    IconRenderer.showToast(requireContext(), getString(2132030037, limits.maxGroups))
                } else {
                    try {
                        vm.saveGroup(group)
                        IconRenderer.toastResource(context, R.string.group_saved)
                        analytics.logEvent("group_created")
                        events.post(GroupSavedEvent())
                        events.post(NavigateBackEvent())
                    } catch (ex: SQLiteConstraintException) {
                        Logger.error(ex)
                        vibratorService.vibrate()
                        IconRenderer.showToast(requireContext(), getString(R.string.float_errorGeneric))
                        isSaving.set(false)
                        return
                    }
                }
                // Clearing the flag lets a create blocked by the limit be retried; a constraint
                // failure clears it above.
                isSaving.set(false)
            } else {
                // The update runs on the IO dispatcher; the toast and events after it run on the
                // caller's context once it completes.
                withContext(Dispatchers.IO) {
                    updateGroup(vm.repository, group)
                }
                IconRenderer.toastResource(context, R.string.group_created)
                analytics.logEvent("group_updated")
                events.post(GroupSavedEvent())
                events.post(NavigateBackEvent())
            }

            // Reached after a create, a create blocked by the limit, and an update alike; only the
            // constraint failure returns before it.
            SyncWorker.enqueueSync(requireContext(), 6)
        } else {
            events.post(NavigateBackEvent())
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Registered with this fragment as lifecycle owner, so the callback is active only while
        // the fragment is started and is removed when it is destroyed.
        requireActivity()
            .onBackPressedDispatcher
            .addCallback(
                this,
                onBackPressedCallback,
            )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No injector sets currentUser: it is the session's signed-in user.
        currentState.user.value?.let { currentUser = it }
        // Reads the arguments, not saved state: newInstance with a null group still stores the
        // key, but the lookup yields null, so isNew is true.
        isNew = arguments?.parcelable<XGroup>("group") == null

        group =
            when {
                savedInstanceState == null -> {
                    arguments?.parcelable("group") ?: XGroup(name = "")
                }
                else -> {
                    // On recreation, the copy saved by onSaveInstanceState, including unsaved
                    // edits, wins over the arguments; the !! relies on that method having stored
                    // it.
                    savedInstanceState.parcelable("group")!!
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        analytics.logEvent("group_editor_enter")
        _binding = BaseContainerBinding.inflate(layoutInflater, container, false)

        binding.model = BindingModel.GroupEditor(group)

        // Focus is requested on every layout pass of the root, not just the first.
        binding.root.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            binding.input.requestFocus()
        }

        binding.root.setOnClickListener { confirm() }

        binding.input.setOnEditorActionListener { _, actionId, event -> onEditorAction(actionId, event) }

        // Each edit replaces group with a copy carrying the new name, so the working copy and the
        // saved state match the input.
        binding.input.addTextChangedListener {
            isUpdated = true
            group = group.copy(name = binding.input.text.toString())
        }

        return binding.root
    }

    /**
     * Returns true only when it starts a save. Example: a hardware Enter sends ACTION_DOWN then
     * ACTION_UP; the down event saves and is consumed, and the up event returns false. Blank input
     * never saves from here.
     */
    fun onEditorAction(actionId: Int, event: KeyEvent?): Boolean =
            if (binding.input.text?.isNotBlank() == true &&
                (
                    actionId == EditorInfo.IME_ACTION_DONE ||
                        event != null &&
                        event.action == KeyEvent.ACTION_DOWN &&
                        (event.keyCode == KeyEvent.KEYCODE_ENTER || event.keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)
                )
            ) {
                lifecycleScope.launch { save() }
                true
            } else {
                false
            }

    override fun onDestroy() {
        analytics.logEvent("group_editor_exit")
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the current working copy so onCreate can restore edits made before recreation.
        outState.putParcelable("group", group)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        binding.root.applyInsets(3)
        binding.container.applySideInsets()
    }

    companion object {
        /**
         * A null group opens the editor in create mode; passing an existing group switches it to
         * update mode.
         */
        fun newInstance(group: XGroup? = null) =
            GroupEditorFragment().apply {
                arguments = bundleOf("group" to group)
            }
    }
}

// The typed getParcelable can throw on newer platforms; fall back to the untyped lookup then
private inline fun <reified T : Parcelable> Bundle.parcelable(key: String): T? =
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
        // Only API levels above TIRAMISU try the typed lookup; TIRAMISU and below go straight to
        // the deprecated untyped call.
        try {
            getParcelable(key, T::class.java)
        } catch (e: NullPointerException) {
            Logger.prepare()
            Logger.error(e, "Error extracting parcelable")
            @Suppress("DEPRECATION")
            getParcelable(key)
        }
    } else {
        @Suppress("DEPRECATION")
        getParcelable(key)
    }
