/*
 * Shows a floating editor that creates a new group or renames an existing one, then saves it
 * through the view model's group service. onCreate decides whether the group is new from the
 * arguments and restores the working copy from saved state. The name field's text watcher replaces
 * that copy and marks it as changed. save() is reached from a back press, a click on the root view
 * or the keyboard's Done/Enter action. It creates, updates or just dismisses, and it needs
 * currentUser, which is filled in asynchronously, before it does anything.
 */
package com.prilera.component.groupeditor

import analytics.Analytics
import android.content.Context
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
import bus.EventDispatcher
import com.prilera.model.XGroup
import com.prilera.state.CurrentUser
import com.prilera.worker.SyncWorker
import common.SubscriptionHost
import databinding.FloatingGroupEditorBinding
import editor.GroupEditorModel
import event.DismissEvent
import event.GroupCreatedEvent
import extensions.systemGestureMargin
import extensions.systemGesturePadding
import io.dralatia.prilera.R
import java.time.LocalTime
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import service.VibratorService
import state.PremiumState
import ui.Dialogs
import ui.Showcase
import util.DateUtils
import util.ToastUtils
import viewmodel.GroupEditorViewModel

@Keep
class FloatingGroupEditorFragment: Fragment(), SubscriptionHost {
    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    @Inject
    lateinit var showcase: Showcase

    @Inject
    lateinit var events: EventDispatcher

    @Inject
    lateinit var vibratorService: VibratorService

    @Inject
    lateinit var currentState: PremiumState

    /**
     * Set by the collector started in init; save() returns without acting until the first value
     * has arrived.
     */
    private lateinit var currentUser: CurrentUser

    /**
     * Working copy edited by the text watcher, replaced with a new copy on each name change and
     * reset to an empty group after each successful create.
     */
    private lateinit var group: XGroup
    /**
     * True when the arguments carry no "group" parcelable; it is taken from the arguments even
     * after a restore, so a restored new group stays new.
     */
    private var isNew: Boolean = true
    private var isUpdated: Boolean = false
    /**
     * Lets overlapping save() calls run the body only once, since getAndSet(true) returns false
     * only for the first caller.
     */
    private val isSaving = AtomicBoolean()

    private lateinit var binding: FloatingGroupEditorBinding

    private val vm: GroupEditorViewModel by viewModels { factory }

    /**
     * Enabled from the start; routes back presses through save(), which dismisses directly when
     * nothing changed.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            lifecycleScope.launch {
                save()
            }
        }
    }

    init {
        // keep track of the signed-in user, needed before saving
        lifecycleScope.launchWhenCreated {
            currentState.currentUser.collectLatest {
                currentUser = it
            }
        }
    }

    private fun discard() {
        // Asks for confirmation only when there are edits and the name is not blank; otherwise it
        // dismisses at once.
        if (isUpdated && group.name.isNotBlank()) {
            val builder = Dialogs.ConfirmationDialog.Builder(requireContext())
            builder.config.icon = R.drawable.ic_duo_trash_24px
            builder.prompt(R.string.are_you_sure_you_want_to_discard_the_changes_you_made)
            builder.noBtn(R.string.keep_editing) { dialog -> dialog.dismiss() }
            builder.yesBtn(R.string.discard) { dialog ->
                events.post(DismissEvent())
                dialog.dismiss()
            }
            builder.show(childFragmentManager)
        } else {
            events.post(DismissEvent())
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Registered with this fragment as the lifecycle owner, so the callback follows the
        // fragment's lifecycle.
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        val args = arguments
        isNew = args?.getParcelable<XGroup>("group") == null
        group = when {
            // Saved state wins over the arguments so edits survive recreation; with neither
            // present the editor starts from XGroup(name = "").
            bundle != null -> bundle.getParcelable("group")!!
            else -> args?.getParcelable("group") ?: XGroup(name = "")
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FloatingGroupEditorBinding
            .inflate(layoutInflater, container, false)
            .also { b ->
                b.model = GroupEditorModel(group)

                // one-shot listener, removed on the first layout pass
                b.root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        binding.root.removeOnLayoutChangeListener(this)
                    }
                })

                b.root.setOnClickListener {
                    lifecycleScope.launch { save() }
                }

                b.name.setOnEditorActionListener { _, actionId, event ->
                    if (!b.name.text.isNullOrBlank()) {
                        // Accepts the IME Done action or a hardware Enter key-down, and only when
                        // the field holds non-blank text; returning true consumes the event.
                        if (actionId == EditorInfo.IME_ACTION_DONE ||
                            event?.action == KeyEvent.ACTION_DOWN &&
                            (event.keyCode == KeyEvent.KEYCODE_ENTER ||
                                event.keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)
                        ) {
                            lifecycleScope.launch { save() }
                            return@setOnEditorActionListener true
                        }
                    }
                    return@setOnEditorActionListener false
                }

                b.name.addTextChangedListener(object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                    }

                    override fun afterTextChanged(s: Editable?) {
                        // Trimmed before comparing, so typing "Work " after "Work" gives the same
                        // name and neither copies the group nor sets isUpdated.
                        val name = s.toString().trim()
                        if (group.name != name) {
                            group = group.copy(name = name)
                            isUpdated = true
                        }
                    }
                })
            }

        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the working copy so that onCreate can read it back under the same key.
        outState.putParcelable("group", group)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.root.systemGesturePadding()
        binding.card.systemGestureMargin()
    }

    suspend fun save() {
        // A second call while a save is in progress returns here without changing the flag.
        if (!::currentUser.isInitialized || isSaving.getAndSet(true)) {
            return
        }

        if (isUpdated && group.name.isNotBlank()) {
            if (isNew) {
                val limits = currentUser.membership.limits
                // With maxGroups 5 and 5 active groups, creation is refused with a vibration and a
                // toast, and the entered name is kept.
                if (vm.groupService.countActive() >= limits.maxGroups) {
                    vibratorService.longVibration()
                    ToastUtils.showToast(
                        requireContext(),
                        getString(R.string.you_have_reached_the_maximum_number_of_active_groups_x, limits.maxGroups)
                    )
                } else {
                    vm.groupService.create(group)

                    ToastUtils.showToast(context, R.string.group_created)

                    val bundle = Bundle()
                    bundle.putString("time", DateUtils.formatDate(LocalTime.now()))
                    analytics.tracker.logEvent("group_created", bundle)

                    events.post(GroupCreatedEvent())

                    // Clears the form so another group can be entered without closing the editor;
                    // setText(null) makes the watcher see "", which equals the new empty name, so
                    // isUpdated stays false.
                    group = XGroup(name = "")
                    isUpdated = false
                    binding.name.setText(null)
                }
                // Released on both create outcomes so the editor can save again.
                isSaving.set(false)
            } else {
                vm.groupService.update(group)

                ToastUtils.showToast(context, R.string.group_updated)

                // The same event is posted after an update and is followed by dismissal.
                events.post(GroupCreatedEvent())
                events.post(DismissEvent())
            }

            // Runs after an update and after either create outcome, including a refused one.
            SyncWorker.updateData(requireContext())
        } else {
            // Nothing edited or the name is blank, so the editor closes without saving.
            events.post(DismissEvent())
        }
    }

    companion object
}
