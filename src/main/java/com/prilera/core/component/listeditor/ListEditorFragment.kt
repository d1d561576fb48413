/*
 * Edits one list: it builds a new draft or takes a list passed in the arguments, lets the user
 * change its name, notes, tags, icon, colour, group, do-date and deadline, then saves it or
 * discards it. Every edit replaces the `list` value with a copy, sets `isUpdated` and calls
 * `updateUI`, which rebuilds the bound `ListItemState`. The pickers are built lazily on first use,
 * and each one writes its choice back through the same copy-and-refresh steps. `save` checks the
 * user and plan limits, persists the list through the view model, posts `ListSavedEvent` and
 * `NavigateBackEvent` on the bus, enqueues a sync and broadcasts a refresh to the list widgets.
 */
package com.prilera.core.component.listeditor

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import android.content.DialogInterface
import app.analytics.AuthAnalytics
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ShortcutManager
import android.database.sqlite.SQLiteConstraintException
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.settings.SettingsHelper
import app.settings.preferences
import app.picker2.ColorPickerPopup
import com.prilera.R
import app.agenda.items.TagItem
import com.prilera.core.appwidgets.viewitems.ViewItemsWidgetProvider
import com.prilera.core.data.c503.CurrentUser
import com.prilera.core.worker.SyncWorker
import com.prilera.model.XDateTime
import com.prilera.model.XGroup
import com.prilera.model.XIcon
import com.prilera.model.XList
import com.prilera.model.XTag
import app.di3.ContentFragment
import app.core.AppConfig
import app.feature.Feature
import app.ui.binding.ListEditorBinding
import app.calendar.DateTimeCalendarView
import dialog.ProDialogs
import app.dialogs.SheetStatePair
import app.list.ListContentViewModel
import app.listeditor.ListItemState
import org.greenrobot.eventbus.EventBus
import events.NavigateBackEvent
import events.ListSavedEvent
import extensions.applyInsets
import extensions.focus
import grouppicker.GroupPickerView
import app.icon.IconPickerView
import java.time.LocalDate
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import logging.Logger
import app.session.SessionState
import app.tagpicker.TagSearchView
import ui.animateIn
import ui.showKeyboard
import app.datetime.ColorUtils
import app.datetime.DateFormats
import app.datetime.IconRenderer
import tracking.logEvent
import app.home.VibratorService
import app.viewmodel.CategoryViewModel
import app.viewmodel.DateViewModel
import app.viewmodel.GroupViewModel
import app.viewmodel.TagViewModel

/**
 * The draft `list` and its dirty flag `isUpdated` are written in `onSaveInstanceState` and read
 * back in `onCreate`, so a recreated fragment continues editing the same draft.
 */
@Keep
class ListEditorFragment : Fragment(), ContentFragment {
    // region INJECT
    @Inject
    lateinit var factory: ViewModelProvider.Factory

    /**
     * Only `maxListsPerGroup` is read from it, in `save`, when a new list is created.
     */
    @Inject
    lateinit var config: AppConfig

    /**
     * The fragment leaves the screen only by posting `NavigateBackEvent` here. A successful save
     * also posts `ListSavedEvent`.
     */
    @Inject
    lateinit var events: EventBus

    /**
     * Its `user` flow is collected in `init` to fill `currentUser`.
     */
    @Inject
    lateinit var currentState: SessionState

    @Inject
    lateinit var showcase: SheetStatePair

    /**
     * Logs editor enter and exit, plus list created and list updated.
     */
    @Inject
    lateinit var analytics: AuthAnalytics

    /**
     * Gives haptic feedback on picker selections and on save errors.
     */
    @Inject
    lateinit var vibratorService: VibratorService
    // endregion

    lateinit var currentUser: CurrentUser

    /**
     * Back presses are routed through `discard`, so unsaved changes prompt for confirmation
     * instead of closing the screen. The callback is enabled from construction.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            discard()
        }
    }

    /**
     * `save` claims this flag with `getAndSet`, so a second call made while one is running returns
     * at once. For example, a Done tap and an IME Enter can both launch `save`.
     */
    private val isSaving = AtomicBoolean()

    // region VIEW_MODEL
    private val vm: ListContentViewModel by viewModels { factory }
    // endregion

    private var _binding: ListEditorBinding? = null
    /**
     * Throws if read before `onCreateView` or after `onDestroyView`. That is why `updateUI` checks
     * `_binding` before touching it.
     */
    val binding get() = _binding!!

    /**
     * The list is never changed in place. Each edit assigns a `copy` with one field changed, and
     * that copy is what `save` persists.
     */
    lateinit var list: XList
    /**
     * Set by every edit path. It decides whether `discard` asks for confirmation and whether
     * `save` writes anything. It is also passed into `ListItemState`.
     */
    var isUpdated = false

    companion object {
        /**
         * Suffix of the preference key under which the pinned state of the action toolbar is
         * stored.
         */
        private const val ALL_ACTIONS = "list-editor"
    }

    val groupVm: GroupViewModel by viewModels { factory }
    val iconVm: CategoryViewModel by viewModels { factory }
    val tagVm: TagViewModel by viewModels { factory }
    /**
     * Both date pickers share this view model. Each sets a date one month past the viewed date,
     * and both collect `eventVm.flow`, so whichever picker set the date last decides the events
     * shown.
     */
    val eventVm: DateViewModel by viewModels { factory }

    /**
     * The pickers are created on first show. Each factory calls `requireContext` and starts a
     * collector in `lifecycleScope`, so a picker can only be built once the fragment is attached.
     */
    private val groupPickerView: GroupPickerView by lazy { createGroupPicker() }
    private val iconPickerView: IconPickerView by lazy { createIconPicker() }
    val doDatePickerView: DateTimeCalendarView by lazy { createDoDatePicker() }
    private val tagPickerView: TagSearchView by lazy { createTagPicker() }
    private val colorPickerView: ColorPickerPopup by lazy { createColorPicker() }
    val deadlinePickerView: DateTimeCalendarView by lazy { createDeadlinePicker() }

    /**
     * Decided from the arguments alone in `onCreate`, even on restore. A restored draft of a new
     * list therefore still takes the create path with its limit checks.
     */
    private var isNew = true

    /**
     * The collector starts once the lifecycle reaches CREATED. Null users are skipped, so
     * `currentUser` stays uninitialized until the first non-null user arrives. Each later emission
     * replaces the user and refreshes the UI.
     */
    init {
        lifecycleScope.launchWhenCreated {
            currentState.user.collect { user ->
                currentUser = user ?: return@collect
                updateUI()
            }
        }
    }

    // region INIT
    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The fragment is passed as the lifecycle owner, so the callback is removed automatically
        // when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher
            .addCallback(this, onBackPressedCallback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // opened from the launcher shortcut
        if ("shortcut" == arguments?.getString("origin")) {
            // The shortcut id passed here has to match the id of the launcher shortcut for the
            // usage report to count.
            val sm = requireContext().getSystemService(Context.SHORTCUT_SERVICE) as ShortcutManager
            sm.reportShortcutUsed("new_list")
        }

        // This read only decides `isNew`. The branch below reads the arguments or the saved state
        // again.
        val list = arguments?.getParcelableCompat<XList>("list")

        isNew = list == null

        // On first creation the list comes from the arguments, or a blank draft is built. On
        // recreation the saved draft wins over the arguments.
        this.list = if (savedInstanceState == null) {
            val group = arguments?.getParcelableCompat<XGroup>("group")

            // Opened from a group with no list, for example, this gives a draft with an empty
            // name, a random colour, and `groupId` and `groupName` taken from that group.
            arguments?.getParcelableCompat<XList>("list") ?: XList(
                color = ColorUtils.randomColorName(resources),
                groupId = group?.id,
                name = "",
                groupName = group?.name,
            )
        } else {
            // The dirty flag is restored, so a rotated screen still prompts before discarding.
            isUpdated = savedInstanceState.getBoolean("isUpdated")
            // The `!!` relies on `onSaveInstanceState` always writing the "list" key.
            savedInstanceState.getParcelableCompat<XList>("list")!!
        }
    }
    // endregion

    // falls back to the untyped lookup when the typed one fails on newer platforms
    private inline fun <reified T : Parcelable> Bundle.getParcelableCompat(key: String): T? {
        // The condition is strictly greater than TIRAMISU, so API 33 itself takes the deprecated
        // untyped lookup below.
        return if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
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
    }

    /**
     * Until the first user emission, the state gets a null user. The guard keeps updates from a
     * fragment that isn't attached, or has no view yet (the user arrives at CREATED), from touching
     * the binding.
     */
    fun updateUI() {
        // `_binding` is checked directly because reading `binding` without a view would throw.
        if (isAdded && !isDetached && _binding != null) {
            // The state is rebuilt from the current draft, the dirty flag, and the user if one has
            // arrived, or null otherwise.
            binding.state = ListItemState(
                requireContext(),
                list,
                isUpdated,
                if (this::currentUser.isInitialized) currentUser else null,
            )
            // Applies the new state now rather than on the next frame, so the views match `list`
            // before the action toolbar is refreshed.
            binding.executePendingBindings()
            // Action visibility is recomputed in `onPrepareActions`, which is registered below as
            // the toolbar's prepare listener.
            binding.vActions.refreshActions()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Logged each time a view is created, so a recreated view logs "list_editor_enter" again.
        // The exit event is logged once, in `onDestroy`.
        analytics.logEvent("list_editor_enter")

        _binding = ListEditorBinding.inflate(layoutInflater, container, false)
        // Starts with `isUpdated` false and a null user, even on restore. The user collector or
        // the next edit replaces this state through `updateUI`.
        binding.state = ListItemState(requireContext(), list, false, null)

        binding.root.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> }

        // A tap on the root works as Done: it saves when the name is not blank and otherwise goes
        // to `discard`.
        binding.root.setOnClickListener(::onDoneClick)

        binding.icon.setOnClickListener(::onIconClick)

        binding.n4me.run {
            maxLines = 3
            setHorizontallyScrolling(false)

            setOnEditorActionListener(::onNameEditorAction)
            // The draft changes only when the text differs, so text that already matches
            // `list.name` does not mark the list dirty. For example, restoring "Groceries" over a
            // name of "Groceries" changes nothing.
            doAfterTextChanged { text ->
                val name = text?.toString() ?: ""
                if (list.name != name) {
                    list = list.copy(name = name)
                    isUpdated = true
                }
            }
        }

        binding.notes.run {
            maxLines = 20
            setHorizontallyScrolling(false)

            setOnKeyListener(::onNotesBackspace)
            // An empty field gives "", which differs from null notes. Clearing the notes field
            // when `list.notes` is null therefore stores "" and sets `isUpdated`.
            doAfterTextChanged { text ->
                val notes = text?.toString()
                if (list.notes != notes) {
                    list = list.copy(notes = notes)
                    isUpdated = true
                }
            }
        }

        binding.vGroup.setOnClickListener(::onGroupClick)
        // Long clicks on the group, do-date and deadline rows clear that field. They return true,
        // so no click follows.
        binding.vGroup.setOnLongClickListener(::onGroupLongClick)

        binding.doDate.setOnClickListener(::onDoDateClick)
        binding.doDate.setOnLongClickListener(::onDoDateLongClick)

        binding.deadline.setOnClickListener(::onDeadlineClick)
        binding.deadline.setOnLongClickListener(::onDeadlineLongClick)

        binding.tags.run {
            maxLines = 5
            // Tags are shown with the first letter in title case but stored in lower case. For
            // example, "work" is displayed as "Work".
            setText(list.tags.map { it.replaceFirstChar { c -> c.titlecase(Locale.getDefault()) } })
            // Typing a space or a newline turns the pending text into a chip.
            setChipTerminators(
                mapOf(
                    ' ' to 0,
                    '\n' to 0,
                )
            )
            setOnKeyListener(::onTagsBackspace)
            // Every chip change rebuilds `list.tags` from all chips in `onTagsCommitted`.
            setOnChipsChangedListener { onTagsCommitted() }
            setOnClickListener(::onTagsClick)
        }

        binding.vActions.run {
            setOnPrepareActionsListener(::onPrepareActions)
            setOnActionClickListener(::onActionClicked)

            // The pinned state is stored as JSON, a map from action id to pinned flag, under a key
            // ending in `ALL_ACTIONS`.
            val strState = SettingsHelper.context.preferences().getString("pref_action_toolbar_state:$ALL_ACTIONS", null)
            val allStates: MutableMap<Int, Boolean> =
                if (strState != null) Json.decodeFromString(strState) else LinkedHashMap()
            // With nothing stored yet, the group, scheduled-at and tags actions start unpinned.
            if (allStates.isEmpty()) {
                allStates[R.id.action_group] = false
                allStates[R.id.action_scheduled_at] = false
                allStates[R.id.action_tags] = false
            }

            // Each pin or unpin updates the shared map and writes the whole map back to
            // preferences.
            setOnActionPinListener { id, pinned ->
                allStates[id as Int] = pinned as Boolean
                SettingsHelper.context.preferences().edit()
                    .putString("pref_action_toolbar_state:$ALL_ACTIONS", Json.encodeToString(allStates))
                    .apply()
            }

            setState(allStates)
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.root.applyInsets(3)
        binding.card.animateIn()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // The draft and its dirty flag are written here so `onCreate` can restore them.
        outState.putParcelable("list", list)
        outState.putBoolean("isUpdated", isUpdated)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding makes `updateUI` a no-op until a new view exists.
        _binding = null
    }

    override fun onDestroy() {
        analytics.logEvent("list_editor_exit")
        super.onDestroy()
    }

    // region EVENT_HANDLERS
    fun onNameEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        // Saves only when the name is not blank and the action is either IME Done or an Enter
        // key-down. Returning true consumes the event, and false lets the field handle it
        // normally.
        val name = binding.n4me.text
        if (name != null && !name.isBlank() &&
            (actionId == EditorInfo.IME_ACTION_DONE ||
                event != null && event.action == KeyEvent.ACTION_DOWN &&
                (event.keyCode == KeyEvent.KEYCODE_ENTER || event.keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER))
        ) {
            lifecycleScope.launch { save() }
            return true
        }
        return false
    }

    /**
     * A blank name counts as nothing to keep, so Done falls back to `discard` instead of saving.
     */
    private fun onDoneClick(v: View) {
        val name = binding.n4me.text
        if (name != null && !name.isBlank()) {
            lifecycleScope.launch { save() }
        } else {
            discard()
        }
    }

    private fun onIconClick(v: View) {
        showIconPicker()
    }

    private fun onGroupClick(v: View) {
        showGroupPicker(v)
    }

    private fun onGroupLongClick(v: View): Boolean {
        deleteGroup()
        return true
    }

    private fun onDoDateClick(v: View) {
        showDoDatePicker(v)
    }

    private fun onDoDateLongClick(v: View): Boolean {
        deleteDoDate()
        return true
    }

    private fun onDeadlineClick(v: View) {
        showDeadlinePicker(v)
    }

    private fun onDeadlineLongClick(v: View): Boolean {
        deleteDeadline()
        return true
    }

    private fun onTagsClick(v: View) { showTagsPicker(v) }

    private fun onTagsCommitted() {
        // The tag list is replaced by all current chips, lower-cased. For example, chips "Work"
        // and "Home" become ["work", "home"].
        val tags = binding.tags.chipAndTokenValues
            .map { it.lowercase(Locale.getDefault()) }

        list = list.copy(tags = tags)
        isUpdated = true

        updateUI()
        // Focus goes back to the tags field so the user can keep typing further tags.
        if (tags.isNotEmpty()) {
            binding.tags.focus()
        }
    }

    private fun onPrepareActions(actions: Menu) {
        // A toolbar shortcut appears only while its field is empty. For example, a list with a
        // do-date hides the scheduled-at action.
        actions.findItem(R.id.action_group).isVisible = list.groupId == null
        actions.findItem(R.id.action_scheduled_at).isVisible = list.doDate == null
        actions.findItem(R.id.action_tags).isVisible = list.tags.isEmpty()
        actions.findItem(R.id.action_notes).isVisible = list.notes.isNullOrBlank()
        actions.findItem(R.id.action_deadline).isVisible = list.deadline == null
        // `list.color` has to be a value that `Color.parseColor` accepts, or this throws
        // `IllegalArgumentException`.
        actions.findItem(R.id.action_color).icon?.setTint(Color.parseColor(list.color))
    }

    private fun onActionClicked(actionId: Int, view: View) {
        // Ids not listed here are ignored.
        when (actionId) {
            R.id.action_group -> showGroupPicker(view)
            R.id.action_scheduled_at -> showDoDatePicker(view)
            R.id.action_tags -> showTagsPicker(view)
            R.id.action_notes -> showNotesEditor()
            R.id.action_deadline -> showDeadlinePicker(view)
            R.id.action_color -> showColorPicker(view)
        }
    }

    /**
     * Backspace at the start of blank notes is consumed and only triggers a re-render from `list`.
     * Every other key falls through to the field.
     */
    private fun onNotesBackspace(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DEL && binding.notes.selectionStart == 0) {
                val notes = binding.notes.text
                if (notes != null && notes.isBlank()) {
                    updateUI()
                    return true
                }
            }
        }

        return false
    }

    /**
     * Same rule as for notes, applied to the tags field.
     */
    private fun onTagsBackspace(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DEL && binding.tags.selectionStart == 0) {
                val tags = binding.tags.text
                if (tags != null && tags.isBlank()) {
                    updateUI()
                    return true
                }
            }
        }

        return false
    }
    // endregion

    // region COLOR_PICKER
    private fun showColorPicker(v: View) {
        colorPickerView.selectColor(list.color)
        // The popup is centred horizontally over the anchor and placed above it. For example, with
        // a 300px popup and a 100px anchor, the x offset is -(300 - 100) / 2 = -100.
        colorPickerView.showAsDropDown(
            v,
            -(colorPickerView.width - v.width) / 2,
            -(v.height + colorPickerView.height),
        )
    }

    private fun createColorPicker(): ColorPickerPopup {
        return ColorPickerPopup(requireContext())
            .also {
                // The popup is always dismissed. The draft changes only when a different colour is
                // chosen.
                it.onColorSelected = { color ->
                    vibratorService.vibrate()
                    it.dismiss()
                    if (list.color != color) {
                        list = list.copy(color = color)
                        isUpdated = true
                        updateUI()
                    }
                }
            }
    }
    // endregion

    // region DEADLINE
    private fun showDeadlinePicker(v: View) {
        // Does nothing until a user has arrived. Users without the deadlines feature get the
        // upgrade dialog instead of the picker.
        if (!this::currentUser.isInitialized) return
        if (Feature.DEADLINES.isEnabled(currentUser)) {
            deadlinePickerView.setSelection(list.deadline)
            deadlinePickerView.show(v, false)
        } else {
            ProDialogs.showDeadlines(requireActivity() as AppCompatActivity)
        }
    }

    private fun deleteDeadline() {
        list = list.copy(deadline = null)
        isUpdated = true

        updateUI()
    }

    private fun createDeadlinePicker(): DateTimeCalendarView {
        return DateTimeCalendarView(requireContext())
            .also { picker ->
                picker.onDateTimeSelectedListener = { _, range ->
                    onDeadlineSelected(picker, range.time)
                }

                // Falls back to today when no time is set, then loads events up to one month past
                // that date.
                picker.onDateChangedListener = { _, range ->
                    onDeadlineDateChanged(range.time?.date ?: LocalDate.now())
                }
                picker.onVisibleRangeChanged = { _, end -> onDeadlineDateChanged(end) }

                // One collector is started per picker instance, when the picker is first built.
                lifecycleScope.launchWhenCreated {
                    eventVm.flow.collect { deadlinePickerView.setEvents(it) }
                }
            }
    }

    private fun onDeadlineSelected(p: DateTimeCalendarView, time: XDateTime?) {
        vibratorService.vibrate()
        val doDate = list.doDate
        when {
            // The deadline must fall strictly after the do-date's day. With a do-date of 10 March,
            // a 10 March deadline is rejected with a toast naming 10 March, and 11 March is
            // accepted.
            time != null && doDate != null && time.date <= doDate.date -> {
                val date = DateFormats.formatMediumDate(doDate.date)
                val msg = getString(R.string.error_deadline_check_failed, date)
                IconRenderer.showToast(context, msg)
                return
            }

            // When the deadline is set for the first time, the picker reopens anchored on the
            // deadline view instead of the control that opened it.
            list.deadline != time -> {
                val showAnim = list.deadline == null && time != null
                list = list.copy(deadline = time)
                isUpdated = true
                updateUI()
                if (showAnim)
                    p.show(binding.deadline, false)
            }
        }
    }

    private fun onDeadlineDateChanged(endDate: LocalDate) {
        // For example, an end date of 31 January asks for events up to 28 February, as
        // `plusMonths` clamps to the month's last day.
        eventVm.setDate(endDate.plusMonths(1))
    }
    // endregion

    // region TAGS
    private fun showTagsPicker(v: View) {
        // Same gate as for deadlines, using the tags feature.
        if (!this::currentUser.isInitialized) return
        if (Feature.TAGS.isEnabled(currentUser)) {
            tagPickerView.setSelected(list.tags)
            tagPickerView.show(v, false)
        } else {
            ProDialogs.showTags(requireActivity() as AppCompatActivity)
        }
    }

    private fun createTagPicker(): TagSearchView {
        return TagSearchView(requireContext())
            .also { picker ->
                picker.onItemSelected = { tag -> onTagPicked(picker, tag) }
                picker.onNewTagCreated = { tag -> onTagAdded(picker, tag) }
                picker.onItemClicked = ::onTagDeleteRequested
                picker.onSearchChangedListener = ::onTagSearchChanged

                // Uses plain `launch`, unlike the date pickers. Each name is wrapped in a
                // `TagItem` for the picker, and the cast relies on the flow carrying strings.
                lifecycleScope.launch {
                    // The flow holds tag names.
                    tagVm.allFlow.collect { names -> picker.setData((names as List<String>).map { TagItem(XTag("", it)) }) }
                }
            }
    }

    private fun onTagPicked(p: TagSearchView, tag: XTag) {
        p.dismiss()
        vibratorService.vibrate()

        // Picking works as a toggle compared in lower case. With tags ["work"], picking "Work"
        // removes it, while picking "home" gives ["work", "home"]. The chips are then reset to
        // these lower-case names.
        val tagName = tag.name.lowercase(Locale.getDefault())
        val tags = list.tags.map { it.lowercase(Locale.getDefault()) }.toMutableList()
        if (tagName !in tags) {
            tags.add(tagName)
        } else {
            tags.remove(tagName)
        }

        list = list.copy(tags = tags)
        isUpdated = true

        binding.tags.setText(tags)
        updateUI()
    }

    private fun onTagAdded(p: TagSearchView, tag: XTag) {
        p.dismiss()
        vibratorService.vibrate()

        val tags = list.tags
            .map { it.lowercase(Locale.getDefault()) }
            .toMutableList()

        // Appends without the membership check that `onTagPicked` performs.
        tags.add(tag.name.lowercase(Locale.getDefault()))

        list = list.copy(tags = tags)
        isUpdated = true

        binding.tags.setText(tags)
        updateUI()
    }

    private fun onTagDeleteRequested(tag: XTag) {
        // Confirmation deletes the tag through `tagVm`. This path leaves `list.tags` unchanged.
        val builder = MaterialAlertDialogBuilder(requireContext())
        builder.setIcon(R.drawable.ic_twotone_warning_round)
        builder.setTitle(R.string.et_delete_tag)
        builder.setNegativeButton(R.string.au_no_cancel) { dialog, _ -> dismissDialog(dialog) }
        builder.setPositiveButton(R.string.au_yes_delete) { dialog, _ -> onTagDeleteConfirmed(tag, dialog) }
        builder.show()
    }

    private fun onTagSearchChanged(s: String?) {
        // A null query is stored as "". The value is written only when it differs, so the flow is
        // not re-emitted for an unchanged query.
        if (tagVm.nameFlow.value != (s ?: "")) {
            tagVm.nameFlow.value = s ?: ""
        }
    }

    private fun onTagDeleteConfirmed(tag: XTag, dialog: DialogInterface) {
        dialog.dismiss()
        lifecycleScope.launch { tagVm.deleteTag(tag) }
    }
    // endregion

    // region ICON_PICKER
    private fun showIconPicker() {
        // The icon picker has no search field (icons are browsed by category), so nothing takes focus.
        iconPickerView.setSelected(list.icon)
        // The picker is always anchored on the icon view, whichever control opened it.
        iconPickerView.show(binding.icon, false)
    }

    private fun createIconPicker(): IconPickerView {
        return IconPickerView(requireContext())
            .also { picker ->
                picker.setOnIconSelectedListener { icon -> onIconSelected(picker, icon) }
                // The picker is bound to `iconVm` and the fragment's scope, and its categories
                // load on the main dispatcher.
                picker.bind(iconVm, lifecycleScope)
                lifecycleScope.launch(Dispatchers.Main) { picker.loadCategories() }
            }
    }

    private fun onIconSelected(p: IconPickerView, icon: XIcon) {
        vibratorService.vibrate()
        p.dismiss()
        // Icons are compared by `uid`, which is the value the list stores.
        if (list.icon != icon.uid) {
            list = list.copy(icon = icon.uid)
            isUpdated = true
            updateUI()
        }
    }
    // endregion

    // region DATE_PICKER
    private fun showDoDatePicker(v: View) {
        // Unlike deadlines and tags, the do-date picker has no feature gate and no user check.
        doDatePickerView.setSelection(list.doDate)
        doDatePickerView.show(v, false)
    }

    private fun createDoDatePicker(): DateTimeCalendarView {
        return DateTimeCalendarView(requireContext())
            .also { picker ->
                picker.onDateTimeSelectedListener = { _, range ->
                    onDoDateSelected(picker, range.time)
                }

                picker.onDateChangedListener = { _, range ->
                    eventVm.setDate((range.time?.date ?: LocalDate.now()).plusMonths(1))
                }
                picker.onVisibleRangeChanged = { _, end -> eventVm.setDate(end.plusMonths(1)) }

                lifecycleScope.launchWhenCreated {
                    eventVm.flow.collect { doDatePickerView.setEvents(it) }
                }
            }
    }

    private fun onDoDateSelected(p: DateTimeCalendarView, time: XDateTime?) {
        vibratorService.vibrate()
        val deadline = list.deadline
        when {
            // The do-date must fall strictly before the deadline's day. With a deadline of 20
            // April, a 20 April do-date is rejected and 19 April is accepted.
            time != null && deadline != null && time.date >= deadline.date -> {
                val date = DateFormats.formatMediumDate(deadline.date)
                val msg = getString(R.string.error_do_date_check_failed, date)
                IconRenderer.showToast(context, msg)
                return
            }

            list.doDate != time -> {
                val showAnim = list.doDate == null && time != null
                list = list.copy(doDate = time)
                isUpdated = true
                updateUI()
                if (showAnim)
                    p.show(binding.doDate, false)
            }
        }
    }

    private fun deleteDoDate() {
        list = list.copy(doDate = null)
        isUpdated = true

        updateUI()
    }
    // endregion

    // region GROUP_PICKER
    private fun showGroupPicker(v: View) {
        groupPickerView.setSelected(list.groupId)
        groupPickerView.show(v, false)
    }

    private fun createGroupPicker(): GroupPickerView {
        return GroupPickerView(requireContext())
            .also { picker ->
                picker.onGroupSelected = { group -> onGroupSelected(picker, group) }
                picker.onCreateNew = { group -> onNewGroupCreated(picker, group) }
                picker.onSearchChangedListener = ::onGroupSearchChanged

                lifecycleScope.launch {
                    groupVm.allFlow.collect { groups -> picker.setData(groups) }
                }
            }
    }

    private fun onGroupSelected(p: GroupPickerView, group: XGroup?) {
        p.dismiss()
        vibratorService.vibrate()

        // Choosing the group the list already has is a no-op, and so is a null choice when the
        // list has no group. A null choice otherwise clears the group.
        if (list.groupId == group?.id) {
            return
        }

        // The id and the name are copied together so the displayed group name matches `groupId`.
        list = list.copy(groupId = group?.id, groupName = group?.name)
        isUpdated = true

        updateUI()
    }

    private fun onGroupSearchChanged(name: String?) {
        if (groupVm.query.value != name) {
            groupVm.query.value = name
        }
    }

    private fun onNewGroupCreated(p: GroupPickerView, group: XGroup) {
        lifecycleScope.launch {
            // Only persists the group. It reaches the picker through the `allFlow` collector, and
            // the list's own group is left unchanged.
            groupVm.saveGroup(group)
        }
    }

    private fun deleteGroup() {
        // Clears the id and the name together, mirroring `onGroupSelected`.
        list = list.copy(groupId = null, groupName = null)
        isUpdated = true

        updateUI()
    }
    // endregion

    // region NOTES
    private fun showNotesEditor() {
        // Acts only while the notes field is hidden. Setting null text fires the watcher, so null
        // notes become "" and the list is marked dirty.
        if (binding.notes.visibility == View.GONE) {
            binding.notes.setText(null)
            binding.notes.visibility = View.VISIBLE
            binding.notes.focus()
            requireContext().showKeyboard(binding.notes)
        }
    }
    // endregion

    // region DISCARD
    fun discard() {
        // Unchanged drafts leave at once. Changed drafts ask first, and only the positive button
        // navigates back.
        if (isUpdated) {
            val builder = MaterialAlertDialogBuilder(requireContext())
            builder.setIcon(R.drawable.ic_twotone_warning_round)
            builder.setTitle(R.string.b_discard_changes)
            builder.setNegativeButton(R.string.au_no_keep) { dialog, _ -> dismissDialog(dialog) }
            builder.setPositiveButton(R.string.au_discard) { dialog, _ -> discardConfirmed(dialog) }
            builder.show()
        } else {
            events.post(NavigateBackEvent())
        }
    }

    private fun discardConfirmed(dialog: DialogInterface) {
        events.post(NavigateBackEvent())
        dialog.dismiss()
    }

    private fun dismissDialog(dialog: DialogInterface) {
        dialog.dismiss()
    }
    // endregion

    // region ACTIONS
    suspend fun save() {
        // The `||` short-circuits, so when no user has arrived the `isSaving` flag is left
        // untouched.
        if (!this::currentUser.isInitialized || isSaving.getAndSet(true)) {
            return
        }

        // With nothing changed or a blank name, the editor just closes without writing anything.
        if (!isUpdated || list.name.isBlank()) {
            events.post(NavigateBackEvent())
            return
        }

        if (isNew) {
            // The limit checks below apply only when creating a list.
            val limits = currentUser.membership.limits
            val listCount = vm.count()
            val count = vm.countInGroup(list.groupId)

            // Total lists are checked before the per-group count. With `maxLists` 10 and 10
            // existing lists, the `error_max_lists` toast shows even if the group still has room.
            if (listCount >= limits.maxLists) {
                vibratorService.vibrate()
                IconRenderer.showToast(requireContext(), getString(R.string.error_max_lists, limits.maxLists))
            } else if (count >= config.maxListsPerGroup) {
                vibratorService.vibrate()
                IconRenderer.showToast(requireContext(), getString(R.string.error_max_list_items, config.maxListsPerGroup))
            } else {
                // Only a constraint failure from the insert is caught here.
                try {
                    vm.saveList(list)
                    IconRenderer.toastResource(context, R.string.message_list_created)
                    analytics.logEvent("list_created")
                    events.post(ListSavedEvent())
                    events.post(NavigateBackEvent())
                } catch (e: SQLiteConstraintException) {
                    Logger.error(e)
                    vibratorService.vibrate()
                    IconRenderer.showToast(requireContext(), getString(R.string.float_errorGeneric))
                    // The flag is cleared so the user can retry. This path returns before the sync
                    // and the widget refresh below.
                    isSaving.set(false)
                    return
                }
            }

            // Cleared after a limit toast or a successful create.
            isSaving.set(false)
        } else {
            // Updates run without limit checks, and any exception from the update is not caught
            // here.
            vm.update(list)
            IconRenderer.toastResource(context, R.string.message_list_updated)
            analytics.logEvent("list_updated")
            events.post(ListSavedEvent())
            events.post(NavigateBackEvent())
        }

        // Sync and the widget refresh run on every path past the early returns, including when a
        // limit blocked the create.
        SyncWorker.enqueue(requireContext())

        val context = requireContext()
        // Gets the ids of every placed `ViewItemsWidgetProvider` widget and sends them in an
        // explicit broadcast to that provider with the custom REFRESH action. The broadcast is
        // sent even when no widgets are placed.
        val appWidgetIds = AppWidgetManager.getInstance(context)
            .getAppWidgetIds(ComponentName(context, ViewItemsWidgetProvider::class.java))
        val intent = Intent(context, ViewItemsWidgetProvider::class.java)
        intent.action = "com.prilera.intent.REFRESH"
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)
        context.sendBroadcast(intent)
    }
    // endregion
}
