/*
 * Full-screen editor for creating a new XList or changing an existing one, including its name,
 * notes, icon, color, group, do date, deadline and tags. Each picker and text field writes a
 * modified copy into the `list` field and sets `isUpdated`. updateUI then rebuilds the bound
 * ListEditorUiState from that copy. Tapping outside the card or pressing Done on the name runs
 * save(), which checks limits for new lists, writes through ListViewModel, posts bus events,
 * starts a sync and refreshes the item widgets. Back presses, and outside taps with a blank name,
 * go to discard(), which asks for confirmation only when there are unsaved edits.
 */
package com.prilera.component.listeditor

import analytics.Analytics
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutManager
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
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.addTextChangedListener
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import bus.EventBus
import colorpicker.ColorPickerView
import com.bumptech.glide.f
import com.prilera.c503.CurrentUser
import com.prilera.appwidgets.viewitems.ViewItemsWidgetProvider
import com.prilera.model.XGroup
import com.prilera.model.XList
import com.prilera.worker.SyncWorker
import common.AlarmPicker
import config.AppConfig
import datepicker.DatePickerView
import dialogs.DialogBuilder
import events.CloseEditorEvent
import events.DataChangedEvent
import extensions.animateIn
import extensions.applyInsets
import extensions.showKeyboard
import grouppicker.GroupPickerView
import helpers.CoroutineHelper
import iconpicker.IconPickerView
import io.dralatia.prilera.R
import io.dralatia.prilera.databinding.ListEditorFragmentBinding
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import keyboard.hideKeyboard
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import listeditor.ListEditorUiState
import lists.ListViewModel
import logging.AppLogger
import membership.isFeatureAllowed
import settings.AppSettings
import showcase.Showcase
import state.CurrentState
import tagpicker.TagPickerView
import ui.ColorUtils
import ui.ErrorDialogs
import upgrade.showDeadlinesUpgrade
import upgrade.showTagsUpgrade
import vibrator.VibratorService
import viewmodel.DatePickerViewModel
import viewmodel.GroupEditorViewModel
import viewmodel.IconViewModel
import viewmodel.TagViewModel

@Keep
class ListEditorFragment : Fragment(), AlarmPicker {

    @Inject
    lateinit var events: EventBus

    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    @Inject
    lateinit var currentUser: CurrentUser

    @Inject
    lateinit var currentState: CurrentState

    @Inject
    lateinit var vibratorService: VibratorService

    @Inject
    lateinit var config: AppConfig

    @Inject
    lateinit var showcase: Showcase

    /**
     * Enabled from construction, so every back press goes to discard() instead of the default pop.
     * It is registered in onAttach with this fragment as lifecycle owner, so it is removed with
     * the fragment.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            discard()
        }
    }

    /**
     * Both the outside tap and the name's editor action can launch save(). getAndSet lets only the
     * first concurrent call through.
     */
    private val isSaving = AtomicBoolean()

    /**
     * All view models come from the injected factory and are scoped to this fragment.
     */
    private val vm: ListViewModel by viewModels { factory }
    private val groupVm: GroupEditorViewModel by viewModels { factory }
    private val iconVm: IconViewModel by viewModels { factory }
    private val tagVm: TagViewModel by viewModels { factory }
    private val eventVm: DatePickerViewModel by viewModels { factory }

    /**
     * Pickers are lazy, so each is built on its first show, once the view exists, because they
     * need viewLifecycleOwner. Selection only updates the list. The redraw waits for dismissal.
     */
    private val groupPickerView by lazy {
        GroupPickerView(requireContext(), viewLifecycleOwner, groupVm).also { picker ->
            picker.setOnGroupSelectedListener { group ->
                list = list.copy(groupId = group?.id, groupName = group?.name)
                isUpdated = true
            }

            picker.setOnDismissListener {
                updateUI()
            }
        }
    }

    private val iconPickerView by lazy {
        IconPickerView(requireContext(), viewLifecycleOwner, iconVm).also { picker ->
            picker.setOnIconSelectedListener { icon ->
                list = list.copy(icon = icon)
                isUpdated = true
            }

            picker.setOnDismissListener {
                updateUI()
            }
        }
    }

    private val doDatePickerView by lazy {
        DatePickerView(requireContext()).also { picker ->
            picker.setOnDateSelectedListener { date ->
                list = list.copy(doDate = date)
                isUpdated = true
            }

            picker.setOnDismissListener {
                updateUI()
            }
        }
    }

    private val tagPickerView by lazy {
        TagPickerView(requireContext(), viewLifecycleOwner, tagVm).also { picker ->
            picker.setOnSelectedChangeListener {
                list = list.copy(tags = it)
                isUpdated = true
            }

            picker.setOnDismissListener {
                updateUI()
            }
        }
    }

    /**
     * Unlike the other pickers, the color picker redraws on every selection and has no dismiss
     * listener.
     */
    private val colorPickerView by lazy {
        ColorPickerView(requireActivity()).also { picker ->
            picker.setOnColorSelectListener {
                list = list.copy(color = it)
                isUpdated = true
                updateUI()
            }
        }
    }

    private val deadlinePickerView by lazy {
        DatePickerView(requireContext()).also { picker ->
            picker.setOnDateSelectedListener { date ->
                list = list.copy(deadline = date)
                isUpdated = true
            }

            picker.setOnDismissListener {
                updateUI()
            }
        }
    }

    /**
     * Non-null only between onCreateView and onDestroyView. Reading `binding` outside that window
     * throws.
     */
    private var _binding: ListEditorFragmentBinding? = null
    private val binding get() = _binding!!

    /**
     * Decides whether save() inserts with limit checks or updates without them.
     */
    private var isNew: Boolean = true
    /**
     * Set by every edit. It gates both saving and the discard confirmation.
     */
    private var isUpdated: Boolean = false
    private lateinit var list: XList

    /**
     * Collects eventVm events while the fragment is at least STARTED. Each event triggers a
     * redraw.
     */
    init {
        lifecycleScope.launchWhenStarted {
            eventVm.events.collect {
                updateUI()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the editor was opened from the "new_list" app shortcut, usage is reported to
        // ShortcutManager.
        if ("shortcut" == arguments?.getString("origin")) {
            val shortcutManager =
                requireContext().getSystemService(Context.SHORTCUT_SERVICE) as ShortcutManager
            shortcutManager.reportShortcutUsed("new_list")
        }

        val xlist = arguments?.getParcelableCompat<XList>("list")
        // Derived from the arguments alone, so a recreated editor of an existing list still
        // updates rather than inserts.
        isNew = xlist == null
        // On first creation this is the argument list, or a blank list with the default color.
        // After recreation it is the saved copy, which keeps unsaved edits.
        list =
            if (savedInstanceState == null) {
                // A new list takes the group it was opened from, if any
                val argGroup = arguments?.getParcelableCompat<XGroup>("group")
                arguments?.getParcelableCompat<XList>("list") ?: XList(
                    color = ColorUtils.defaultColor(resources),
                    groupId = argGroup?.id,
                    name = "",
                    groupName = argGroup?.name
                )
            } else {
                // Relies on onSaveInstanceState always storing the list under this key.
                savedInstanceState.getParcelableCompat<XList>("list")!!
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        analytics.log("list_editor_enter")

        _binding = ListEditorFragmentBinding.inflate(layoutInflater, container, false)
        // The initial state has no pending changes and no user. updateUI supplies the user later.
        binding.uiState = ListEditorUiState(requireContext(), list, false, null)

        // Hides notes whenever the root is wider than tall. For example, 1920×1080 hides them and
        // 1080×1920 leaves them unchanged. Only showNotesEditor makes them visible again.
        binding.root.addOnLayoutChangeListener { _, left, top, right, bottom, _, _, _, _ ->
            if ((right - left) > (bottom - top)) {
                binding.notes.visibility = View.GONE
            }
        }

        // A tap outside the card saves when the name has text, otherwise it discards.
        binding.root.setOnClickListener {
            if (!binding.n4me.text.isNullOrBlank()) {
                lifecycleScope.launch { save() }
            } else {
                discard()
            }
        }

        binding.icon.setOnClickListener {
            showIconPicker()
        }

        // Three lines with horizontal scrolling off let long names wrap while the IME action still
        // fires.
        binding.n4me.maxLines = 3
        binding.n4me.setHorizontallyScrolling(false)
        // Consumes the Done action or a hardware Enter key-down only when the name is non-blank.
        // Otherwise it returns false so the default handling runs.
        binding.n4me.setOnEditorActionListener { _, actionId, event ->
            if (!binding.n4me.text.isNullOrBlank()
                && (actionId == EditorInfo.IME_ACTION_DONE
                        || event != null && event.action == KeyEvent.ACTION_DOWN
                        && (event.keyCode == KeyEvent.KEYCODE_ENTER
                        || event.keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER))
            ) {
                lifecycleScope.launch { save() }
                true
            } else {
                false
            }
        }
        // Every text change copies the whole list with the new name.
        binding.n4me.addTextChangedListener(onTextChanged = { text, _, _, _ ->
            list = list.copy(name = text.toString())
            isUpdated = true
        })

        binding.notes.maxLines = 20
        binding.notes.setHorizontallyScrolling(false)
        // A Delete key-down with the cursor at position 0 of blank notes is consumed and triggers
        // a redraw instead of the default deletion.
        binding.notes.setOnKeyListener { _, i, event ->
            val text = binding.notes.text
            if (event.action == KeyEvent.ACTION_DOWN
                && i == KeyEvent.KEYCODE_DEL
                && binding.notes.selectionStart == 0
                && text != null && text.isBlank()
            ) {
                updateUI()
                true
            } else {
                false
            }
        }
        binding.notes.addTextChangedListener(onTextChanged = { text, _, _, _ ->
            list = list.copy(notes = text.toString())
            isUpdated = true
        })

        binding.group.setOnClickListener {
            showGroupPicker(it)
        }

        binding.group.setOnLongClickListener {
            deleteGroup()
            true
        }

        binding.doDate.setOnClickListener {
            showDoDatePicker(it)
        }

        binding.doDate.setOnLongClickListener {
            deleteDoDate()
            true
        }

        binding.deadline.setOnClickListener {
            showDeadlinePicker(it)
        }

        binding.deadline.setOnLongClickListener {
            deleteDeadline()
            true
        }

        binding.tags.maxLines = 5
        // Existing tags are shown as chips, each formatted through CoroutineHelper.formatTag.
        binding.tags.setText(list.tags.map { CoroutineHelper.formatTag(it) })
        // A space or a newline finishes the current chip.
        binding.tags.setChipTerminators(mapOf(' ' to 0, '\n' to 0))
        binding.tags.setOnKeyListener { _, i, event ->
            val text = binding.tags.text
            if (event.action == KeyEvent.ACTION_DOWN
                && i == KeyEvent.KEYCODE_DEL
                && binding.tags.selectionStart == 0
                && text != null && text.isBlank()
            ) {
                updateUI()
                true
            } else {
                false
            }
        }
        // Chip values are lowercased with the default locale, so "Work" and "work" become the same
        // tag. The keyboard stays up while any tag exists.
        binding.tags.setOnChipsChangedListener {
            val tags = binding.tags.chipAndTokenValues.map { it.lowercase(Locale.getDefault()) }
            list = list.copy(tags = tags)
            isUpdated = true
            updateUI()

            if (tags.isNotEmpty()) {
                binding.tags.showKeyboard()
            }
        }
        binding.tags.setOnClickListener {
            showTagsPicker(it)
        }

        // An action is shown checked when the list has a value for it. Notes, colors and unknown
        // actions are always unchecked.
        binding.actionToolbar.setOnPrepareActionsListener { action ->
            action.isChecked = when (action.id) {
                R.id.action_group -> list.groupId != null
                R.id.action_do_date -> list.doDate != null
                R.id.action_tags -> list.tags.isNotEmpty()
                else -> false
            }
        }

        // Returns true for the five handled action ids and false for anything else.
        binding.actionToolbar.setOnActionClickListener {
            when (it.id) {
                R.id.action_group -> {
                    showGroupPicker(it)
                    true
                }

                R.id.action_do_date -> {
                    showDoDatePicker(it)
                    true
                }

                R.id.action_tags -> {
                    showTagsPicker(it)
                    true
                }

                R.id.action_notes -> {
                    showNotesEditor()
                    true
                }

                R.id.action_colors -> {
                    showColorPicker(it)
                    true
                }

                else -> false
            }
        }

        // Pinned toolbar actions persist as a JSON map from action id to pinned flag, read from
        // the store returned by f.x under the "list-editor" key.
        val stateStr = f.x(AppSettings.context)
            .getString("pref_action_toolbar_state:" + "list-editor", null)
        val state: MutableMap<Int, Boolean> =
            if (stateStr != null) {
                Json.decodeFromString<MutableMap<Int, Boolean>>(stateStr)
            } else {
                LinkedHashMap()
            }

        // On first use, or after an empty map was saved, the group, do date and tags actions are
        // registered as unpinned.
        if (state.isEmpty()) {
            state[R.id.action_group] = false
            state[R.id.action_do_date] = false
            state[R.id.action_tags] = false
        }

        // Each pin change rewrites the whole map as JSON. apply() writes it without blocking the
        // UI.
        binding.actionToolbar.setOnActionPinListener { id, isPinned ->
            state[id] = isPinned
            f.x(AppSettings.context)
                .edit()
                .putString("pref_action_toolbar_state:" + "list-editor", Json.encodeToString(state))
                .apply()
        }

        binding.actionToolbar.setState(state)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Insets are applied before the card's entry animation starts.
        binding.root.applyInsets(3)
        binding.card.animateIn()
    }

    override fun onDestroy() {
        analytics.log("list_editor_exit")
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases view references once the view is gone.
        _binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Stores the current copy including unsaved edits, which onCreate restores.
        outState.putParcelable("list", list)
        super.onSaveInstanceState(outState)
    }

    private fun updateUI() {
        // Skips the redraw when the fragment is not attached, for example when a late picker or
        // event callback arrives. The user is passed only once injection has set it.
        if (isAdded && !isDetached) {
            binding.uiState = ListEditorUiState(
                requireContext(),
                list,
                isUpdated,
                if (this::currentUser.isInitialized) currentUser else null
            )
            // Applies the new state immediately, so the toolbar refresh that follows reads checked
            // states against the updated list.
            binding.executePendingBindings()
            binding.actionToolbar.refresh()
        }
    }

    private fun showIconPicker() {
        // The icon picker opens with the keyboard on its search field and the current icon
        // preselected.
        iconPickerView.binding.search.showKeyboard()
        iconPickerView.setSelected(list.icon)
        iconPickerView.show(binding.icon, false)
    }

    private fun showColorPicker(view: View) {
        colorPickerView.setSelectedColor(list.color)
        // Center the popup horizontally over the anchor and place it above it
        colorPickerView.showAsDropDown(
            view,
            -(colorPickerView.width - view.width) / 2,
            -(view.height + colorPickerView.height)
        )
    }

    private fun showDeadlinePicker(view: View) {
        // Deadlines depend on the membership feature check. Users without it see the deadlines
        // upgrade screen instead.
        if (isFeatureAllowed(5, currentUser)) {
            deadlinePickerView.setDate(list.deadline)
            deadlinePickerView.show(view, false)
        } else {
            showDeadlinesUpgrade(requireActivity() as AppCompatActivity)
        }
    }

    private fun showDoDatePicker(view: View) {
        doDatePickerView.setDate(list.doDate)
        doDatePickerView.show(view, false)
    }

    private fun showGroupPicker(view: View) {
        groupPickerView.setSelected(list.groupId)
        groupPickerView.show(view, false)
    }

    private fun showNotesEditor() {
        // Acts only while notes are hidden. It clears any old text, shows the field and moves the
        // keyboard to it.
        if (binding.notes.visibility == View.GONE) {
            binding.notes.setText(null)
            binding.notes.visibility = View.VISIBLE
            requireContext().hideKeyboard(binding.notes)
            binding.notes.showKeyboard()
        }
    }

    private fun showTagsPicker(view: View) {
        // Tags depend on the membership feature check. Users without it see the tags upgrade
        // screen instead.
        if (isFeatureAllowed(4, currentUser)) {
            tagPickerView.setSelected(list.tags)
            tagPickerView.show(view, false)
        } else {
            showTagsUpgrade(requireActivity() as AppCompatActivity)
        }
    }

    /**
     * Long press on a field clears its value and redraws at once. Group id and name are cleared
     * together.
     */
    private fun deleteGroup() {
        list = list.copy(groupId = null, groupName = null)
        isUpdated = true
        updateUI()
    }

    private fun deleteDoDate() {
        list = list.copy(doDate = null)
        isUpdated = true
        updateUI()
    }

    private fun deleteDeadline() {
        list = list.copy(deadline = null)
        isUpdated = true
        updateUI()
    }

    /**
     * Returns immediately when the user was never injected or another save is running. For new
     * lists, the membership and per-group limits are checked before inserting. For example, with
     * maxLists 10 and 10 existing lists, the user gets a vibration and an error dialog, and
     * nothing is inserted. Existing lists are updated without limit checks.
     */
    private suspend fun save() {
        if (!this::currentUser.isInitialized || isSaving.getAndSet(true)) return

        // Nothing changed, or a blank name, only closes the editor and skips sync and widget
        // refresh.
        if (isUpdated && list.name.isNotBlank()) {
            if (isNew) {
                val limits = currentUser.membership.limits
                val numLists = vm.countLists()
                val numListsInGroup = vm.countListsInGroup(list.groupId)
                // The list-count limit is checked first, so when both limits are reached only that
                // message is shown.
                if (numLists >= limits.maxLists) {
                    vibratorService.vibrate()
                    ErrorDialogs.show(
                        requireContext(),
                        getString(R.string.you_have_reached_the_maximum_number_of_active_lists_x, limits.maxLists)
                    )
                } else if (numListsInGroup >= config.groupLimit()) {
                    vibratorService.vibrate()
                    ErrorDialogs.show(
                        requireContext(),
                        getString(R.string.you_can_only_add_up_to_x_lists_per_group, config.groupLimit())
                    )
                } else {
                    // A constraint failure on insert is only logged. The editor stays open and no
                    // events are posted.
                    try {
                        vm.addList(list)
                        ErrorDialogs.toast(context, R.string.list_created)
                        analytics.log("list_created")
                        events.post(DataChangedEvent())
                        events.post(CloseEditorEvent())
                    } catch (e: SQLiteConstraintException) {
                        AppLogger.e(e)
                    }
                }
                // Reset after any outcome for new lists, so the user can edit and retry after a
                // limit error or a failed insert.
                isSaving.set(false)
            } else {
                vm.updateList(list)
                ErrorDialogs.toast(context, R.string.list_updated)
                analytics.log("list_updated")
                events.post(DataChangedEvent())
                events.post(CloseEditorEvent())
            }
        } else {
            events.post(CloseEditorEvent())
            return
        }

        // Reached after an update and after every new-list outcome, including a rejected insert.
        SyncWorker.start(requireContext())
        val context = requireContext()
        val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(context)
        val componentName = ComponentName(context, ViewItemsWidgetProvider::class.java)
        val appWidgetIds = appWidgetManager.getAppWidgetIds(componentName)
        // Sends the REFRESH action straight to the widget provider with all of its widget ids.
        val updateIntent = Intent(context, ViewItemsWidgetProvider::class.java)
        updateIntent.action = "com.prilera.intent.REFRESH"
        updateIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)
        context.sendBroadcast(updateIntent)
    }

    /**
     * Asks for confirmation only when there are edits. "Discard" closes without saving, and "Keep
     * editing" just dismisses the dialog.
     */
    private fun discard() {
        if (isUpdated) {
            DialogBuilder(requireContext())
                .setIcon(R.drawable.ic_duo_trash_24px)
                .setMessage(R.string.are_you_sure_you_want_to_discard_the_changes_you_made)
                .setNegativeButton(R.string.keep_editing) { dialog, _ -> dialog.dismiss() }
                .setPositiveButton(R.string.discard) { _, _ -> events.post(CloseEditorEvent()) }
                .show(childFragmentManager)
        } else {
            events.post(CloseEditorEvent())
        }
    }

    companion object
}

/**
 * Returns null when the key is absent. On API 33 and above it uses the typed lookup, and if that
 * throws NullPointerException the error is logged and it falls back to the deprecated untyped
 * lookup. Lower API levels always use the untyped lookup.
 */
@Suppress("DEPRECATION")
private inline fun <reified T : Parcelable> Bundle.getParcelableCompat(key: String): T? =
    if (Build.VERSION.SDK_INT >= 33) {
        try {
            getParcelable(key, T::class.java)
        } catch (e: NullPointerException) {
            // Fall back to the untyped lookup if the typed one throws
            AppLogger.prepare()
            AppLogger.e(e, "Error extracting parcelable")
            getParcelable<T>(key)
        }
    } else {
        getParcelable<T>(key)
    }
