/*
 * Edits one list in a floating card, either an existing list passed in the fragment arguments or a
 * new one built from resources, and lets the user change its name, notes, tags, icon, group,
 * color, do date and deadline. Each edit replaces the immutable `list` with a copy and sets
 * `isUpdated`, and most edits call updateUI to rebuild the binding model from it. The pickers are
 * lazy popups created on first use, and each one reports back through a callback that writes into
 * `list`. A back press, a click on the root view or the name field's done action all run save().
 * save() checks the user's limits for new lists, creates or updates the list through the view
 * model's service, posts app events, queues a sync and broadcasts a refresh to the list widgets.
 */
package com.prilera.component.listeditor

import com.prilera.component.listeditor.DismissDialogAction
import actions.ListCreatedAction
import analytics.Analytics
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import appstate.PremiumState
import colorpicker.ColorPickerView
import com.prilera.appwidgets.viewitems.ViewItemsWidgetProvider
import com.prilera.model.XDateTime
import com.prilera.model.XGroup
import com.prilera.model.XList
import com.prilera.state.CurrentUser
import com.prilera.worker.SyncWorker
import databinding.FloatingListEditorBinding
import datepicker.DatePickerView
import editormodel.FloatingListEditorModel
import events.AppEvents
import extensions.applyInsetsMargin
import extensions.applyInsetsPadding
import extensions.showKeyboard
import grouppicker.GroupPickerView
import iconpicker.IconPickerView
import injection.SubscriptionHost
import io.dralatia.prilera.R
import java.time.LocalTime
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import membership.SubscriptionConfig
import membership.UserPremiumCheck
import service.VibratorService
import tagpicker.TagPickerView
import ui.Dialogs.AppDialog.DialogBuilder
import ui.Showcase
import util.DateFormatter
import util.ResourceHelper
import util.Toasts
import viewmodel.EventVm
import viewmodel.GroupVm
import viewmodel.IconVm
import viewmodel.ListEditorVm
import viewmodel.TagVm

/**
 * The fragment hosts the editor, and its injected fields must be filled before any picker,
 * showcase or save code runs.
 */
@Keep
class FloatingListEditorFragment
    : Fragment(),
        SubscriptionHost {
    companion object

    // Assigned in onCreateView, and every handler and updateUI read it afterwards.
    private lateinit var binding: FloatingListEditorBinding

    // Derived in onCreate from whether a "list" argument exists, and it chooses create or update
    // in save. It stays true after a create, so the next save of the same editor creates again.
    private var isNew = true

    // getAndSet(true) in save turns away a second call while one is running. Only the new-list
    // branch of save clears it again.
    private val isSaving = AtomicBoolean()

    // Working copy of the list being edited. It is only ever replaced by copy(), and
    // onSaveInstanceState stores it.
    private lateinit var list: XList

    // Set by every edit. save treats false as nothing to store and only dismisses, and a
    // successful create resets it.
    private var isUpdated = false

    // False on a fresh start and restored after recreation. Only onToolbarShown sets it to true,
    // and it feeds both the model and the notes button visibility after a create.
    private var isToolbarVisible = false

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    // All five view models come from the same injected factory. Only this one's service is used
    // for counting, creating and updating lists.
    private val vm: ListEditorVm by viewModels { factory }

    private val groupVm: GroupVm by viewModels { factory }

    private val iconVm: IconVm by viewModels { factory }

    private val tagVm: TagVm by viewModels { factory }

    private val eventVm: EventVm by viewModels { factory }

    @Inject
    lateinit var showcase: Showcase

    @Inject
    lateinit var config: SubscriptionConfig

    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var vibratorService: VibratorService

    @Inject
    lateinit var events: AppEvents

    // Filled by the collector started in init. save returns early while it is uninitialized, but
    // the tag and deadline pickers read it directly.
    private lateinit var currentUser: CurrentUser

    @Inject
    lateinit var currentState: PremiumState

    // Built on first access. It starts loading groups into itself, then marks the list's current
    // group from a separate coroutine.
    private val groupPickerView by lazy {
        GroupPickerView(requireContext()).apply {
            setOnGroupSelectedListener(this@FloatingListEditorFragment::onGroupSelected)
            lifecycleScope.launch {
                groupVm.loadGroups(this@apply)
            }
            lifecycleScope.launch(Dispatchers.Main) {
                // Reads `list` when the coroutine runs rather than when the view is built, so a
                // group changed in between is still marked.
                setSelected(this@FloatingListEditorFragment.list.groupId)
            }
        }
    }

    // Binds to the icon view model on first access and marks the current icon from a coroutine, in
    // the same way as the group picker.
    private val iconPickerView by lazy {
        IconPickerView(requireContext()).apply {
            setOnIconSelectedListener(this@FloatingListEditorFragment::onIconSelected)
            bind(iconVm, lifecycleScope)
            lifecycleScope.launch(Dispatchers.Main) {
                setSelected(this@FloatingListEditorFragment.list.icon)
            }
        }
    }

    // Collects calendar events only while the fragment is at least started, because
    // launchWhenStarted suspends the collector below that state.
    private val doDatePickerView by lazy {
        DatePickerView(requireContext()).apply {
            onDateSelected = this@FloatingListEditorFragment::onDoDatePicked
            onDateCleared = this@FloatingListEditorFragment::onDoDateCleared
            lifecycleScope.launchWhenStarted {
                eventVm.events.collect { setEvents(it) }
            }
        }
    }

    // Unlike the date pickers, this collector uses plain launch, so it keeps receiving tags even
    // when the fragment is stopped.
    private val tagPickerView by lazy {
        TagPickerView(requireContext()).apply {
            onTagsSelected = this@FloatingListEditorFragment::onTagsSelected
            lifecycleScope.launch {
                tagVm.tags.collect { setTags(it) }
            }
        }
    }

    private val colorPickerView by lazy {
        ColorPickerView(requireContext()).apply {
            onColorSelected = this@FloatingListEditorFragment::onColorPicked
        }
    }

    // A second DatePickerView instance whose callbacks write the deadline instead of the do date.
    private val deadlinePickerView by lazy {
        DatePickerView(requireContext()).apply {
            onDateSelected = this@FloatingListEditorFragment::onDeadlinePicked
            onDateCleared = this@FloatingListEditorFragment::onDeadlineCleared
            lifecycleScope.launchWhenStarted {
                eventVm.events.collect { setEvents(it) }
            }
        }
    }

    // Registered at construction, but the body waits until the fragment is started, so currentUser
    // stays uninitialized until the first start.
    init {
        lifecycleScope.launchWhenStarted {
            currentState.user.collect { currentUser = it }
        }
    }

    // Enabled from the start, so a back press never pops the fragment directly and goes through
    // save instead.
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            lifecycleScope.launch {
                save()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The fragment is passed as the lifecycle owner, so the callback is removed when the
        // fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Computed on every creation, including after recreation, from the arguments rather than
        // the saved state.
        isNew = (arguments?.getParcelable<XList>("list") == null)
        // On a first creation the argument list is used, or a new list is built with the optional
        // group. After recreation the saved copy wins, so edits survive.
        if (savedInstanceState == null) {
            val group = arguments?.getParcelable<XGroup>("group")
            list = arguments?.getParcelable<XList>("list") ?: ResourceHelper
                .createList(
                    resources,
                    group = group
                )
            isToolbarVisible = false
        } else {
            // The !! relies on onSaveInstanceState always writing "list".
            list = savedInstanceState.getParcelable("list")!!
            isToolbarVisible = savedInstanceState.getBoolean("toolbar-visible", false)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FloatingListEditorBinding.inflate(layoutInflater, container, false)
        binding.model = FloatingListEditorModel(requireContext(), list, isToolbarVisible)

        // This is a one-shot listener. It removes itself on the first layout, then starts the
        // showcase 400 ms later with the activity and binding captured at that moment.
        binding.root.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                binding.root.removeOnLayoutChangeListener(this)
                val activity = requireActivity()
                val currentBinding = binding
                currentBinding.root.postDelayed({ showcase.start(activity, currentBinding) }, 400)
            }
        })

        with(binding.root) {
            // Any click that reaches the root view, and is not consumed by a child, saves.
            setOnClickListener(this@FloatingListEditorFragment::onSaveClick)
        }

        with(binding.deadline) {
            setOnClickListener(this@FloatingListEditorFragment::onDeadlineClick)
            setOnLongClickListener(this@FloatingListEditorFragment::onDeadlineLongClick)
        }

        with(binding.icon) {
            setOnClickListener(this@FloatingListEditorFragment::onIconClick)
        }

        // The name wraps over up to three lines instead of scrolling sideways.
        with(binding.n4me) {
            maxLines = 3
            setHorizontallyScrolling(false)
            setOnEditorActionListener(this@FloatingListEditorFragment::onNameEditorAction)
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // The text is trimmed before it is compared, so typing "Milk " after "Milk" does
                // not count as an edit. No updateUI call is made, so the model keeps the earlier
                // list until another edit rebuilds it.
                override fun afterTextChanged(s: Editable?) {
                    val name = s.toString().trim()
                    if (list.name != name) {
                        list = list.copy(name = name)
                        isUpdated = true
                    }
                }
            })
        }

        with(binding.notes) {
            maxLines = 20
            setHorizontallyScrolling(false)
            setOnKeyListener(this@FloatingListEditorFragment::onNotesKey)
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                // Once the notes change, the notes field is forced visible and its toolbar button
                // is hidden.
                override fun afterTextChanged(s: Editable?) {
                    val notes = s.toString().trim()
                    if (list.notes != notes) {
                        list = list.copy(notes = notes)
                        isUpdated = true
                        binding.actionNotes.visibility = View.GONE
                        binding.notes.visibility = View.VISIBLE
                    }
                }
            })
        }

        with(binding.tags) {
            maxLines = 5
            // Tags are stored in lowercase by onTagsChanged, and only their display is title-cased
            // here, for example "milk" is shown as "Milk".
            setText(list.tags.map { t -> t.replaceFirstChar { it.titlecase(Locale.getDefault()) } })
            // A space or a newline closes the current chip.
            setChipTerminators(mapOf(' ' to 0, '\n' to 0))
            setOnKeyListener(this@FloatingListEditorFragment::onTagsKey)
            setOnChipsChangedListener { onTagsChanged() }
            setOnClickListener(this@FloatingListEditorFragment::onTagsClick)
        }

        with(binding.doDate) {
            setOnClickListener(this@FloatingListEditorFragment::onDoDateClick)
            setOnLongClickListener(this@FloatingListEditorFragment::onDoDateLongClick)
        }

        // All five toolbar buttons share one handler that dispatches on the view id.
        listOf(binding.actionDoDate, binding.actionTags, binding.actionNotes, binding.actionDeadline, binding.actionColor).forEach {
            with(it) {
                setOnClickListener(this@FloatingListEditorFragment::onToolbarClick)
            }
        }

        with(binding.more) {
            setOnClickListener(this@FloatingListEditorFragment::onToolbarShown)
        }

        with(binding.group) {
            setOnClickListener(this@FloatingListEditorFragment::onGroupClick)
        }

        return binding.root
    }

    // Writes the same keys that onCreate reads back after recreation.
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable("list", list)
        outState.putBoolean("toolbar-visible", isToolbarVisible)
        super.onSaveInstanceState(outState)
    }

    // Insets go to the root as padding and to the card as margin.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.root.applyInsetsPadding()
        binding.card.applyInsetsMargin()
    }

    // Builds a fresh model from the current `list` and toolbar flag. A change to either of them
    // reaches the screen only through this call.
    private fun updateUI() {
        binding.model = FloatingListEditorModel(requireContext(), list, isToolbarVisible)
        binding.h()
    }

    // Asks for confirmation only when something changed and the name is not blank. Otherwise it
    // posts DismissDialogAction at once, and the dialog's positive button posts the same event.
    private fun discard() {
        if (isUpdated && list.name.isNotBlank()) {
            val builder = DialogBuilder(requireContext())
            builder.params.icon = R.drawable.ic_duo_trash_24px
            builder.setMessage(R.string.are_you_sure_you_want_to_discard_the_changes_you_made)
            builder.setNegativeButton(R.string.keep_editing) { dialog -> dialog.dismiss() }
            builder.setPositiveButton(R.string.discard) { dialog ->
                events.post(DismissDialogAction())
                dialog.dismiss()
            }
            builder.show(childFragmentManager)
        } else {
            events.post(DismissDialogAction())
        }
    }

    private suspend fun save() {
        // Returns while the user is not yet loaded or another save is running.
        if (!this::currentUser.isInitialized || isSaving.getAndSet(true)) {
            return
        }

        // A list that is unchanged or has a blank name is never stored, and the editor is just
        // dismissed.
        if (!isUpdated || list.name.isBlank()) {
            events.post(DismissDialogAction())
            return
        }

        // New lists must pass two limits: the active-list count against the user's limit, then the
        // count in the list's group against the configured per-group maximum.
        if (isNew) {
            val limits = currentUser.user.limits
            val activeLists = vm.service.countActive()
            val groupLists = vm.service.countInGroup(list.groupId)
            // The check uses >=, so with maxLists 10, nine active lists still allow a create and
            // ten block it with a vibration and a toast.
            if (activeLists >= limits.maxLists) {
                vibratorService.vibrate()
                Toasts.show(
                    requireContext(),
                    getString(R.string.you_have_reached_the_maximum_number_of_active_lists_x, limits.maxLists)
                )
            } else if (groupLists >= config.maxListsPerGroup()) {
                vibratorService.vibrate()
                Toasts.show(
                    requireContext(),
                    getString(R.string.you_can_only_add_up_to_x_lists_per_group, config.maxListsPerGroup())
                )
            } else {
                // After a create the editor stays open for the next list instead of dismissing.
                vm.service.create(list)

                Toasts.show(context, R.string.list_created)
                // The analytics event carries only the formatted local time of the create.
                analytics.firebase
                    .logEvent(
                        "list_created",
                        Bundle()
                            .apply {
                                putString(
                                    "time",
                                    DateFormatter.formatTime(LocalTime.now())
                                )
                            }
                    )

                events.post(ListCreatedAction())
                // start a fresh list that keeps the icon, color, group and do date of the one just created
                list = ResourceHelper.createList(resources)
                    .copy(
                        icon = list.icon,
                        color = list.color,
                        groupId = list.groupId,
                        groupName = list.groupName,
                        doDate = list.doDate
                    )
                // The model is refreshed first, then the notes field is hidden and its button is
                // shown only if the toolbar is open. isUpdated is reset so that a back press on
                // the empty new list does not store it.
                updateUI()
                binding.actionNotes.visibility = if (isToolbarVisible) View.VISIBLE else View.GONE
                binding.notes.visibility = View.GONE
                isUpdated = false
            }
            // Reached after a create and after either limit rejection, so the editor can save
            // again.
            isSaving.set(false)
        } else {
            // Existing lists are updated in place, and the same ListCreatedAction is posted before
            // the editor is dismissed.
            vm.service.update(list)
            Toasts.show(context, R.string.list_updated)
            events.post(ListCreatedAction())
            events.post(DismissDialogAction())
        }

        // Every path that gets past the early returns ends here, including a create rejected by a
        // limit, so a sync is queued and the widgets refresh either way.
        SyncWorker.enqueue(requireContext())

        val context = requireContext()
        // Collects the ids of all ViewItemsWidgetProvider widgets and sends them with the custom
        // refresh action in an explicit broadcast to that provider.
        val appWidgetIds = AppWidgetManager.getInstance(context)
            .getAppWidgetIds(ComponentName(context, ViewItemsWidgetProvider::class.java))
        val intent = Intent(context, ViewItemsWidgetProvider::class.java)
        intent.action = "com.prilera.intent.REFRESH"
        intent.putExtra("appWidgetIds", appWidgetIds)
        context.sendBroadcast(intent)
    }

    private fun onIconClick(v: View) {
        showIconPicker()
    }

    private fun onGroupClick(v: View) {
        showGroupPicker()
    }

    // Buttons not matched here do nothing.
    private fun onToolbarClick(v: View) {
        when (v.id) {
            R.id.action_deadline -> showDeadlinePicker(v)
            R.id.action_do_date -> showDoDatePicker(v)
            R.id.action_tags -> showTagsPicker(v)
            R.id.action_notes -> showNotesEditor()
            R.id.action_color -> showColorPicker()
        }
    }

    // Returns true to consume the long click, so the normal click does not also open the picker.
    private fun onDeadlineLongClick(v: View): Boolean {
        deleteDeadline()
        return true
    }

    private fun onDoDateLongClick(v: View): Boolean {
        deleteDoDate()
        return true
    }

    private fun onDeadlineClick(v: View) {
        showDeadlinePicker(v)
    }

    private fun onDoDateClick(v: View) {
        showDoDatePicker(v)
    }

    private fun onTagsClick(v: View) {
        showTagsPicker(v)
    }

    // Clears the do date without opening the picker, which is the same result as the picker's
    // clear callback.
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

    // Puts the keyboard on the search field, marks the current icon, then anchors the popup to the
    // icon view.
    private fun showIconPicker() {
        with(iconPickerView.binding.search) {
            showKeyboard()
        }

        iconPickerView.setSelected(list.icon)
        iconPickerView.show(binding.icon)
    }

    // The group search text field is cast to AppCompatEditText before the keyboard is shown on it.
    private fun showGroupPicker() {
        with(groupPickerView.binding.search.searchText as AppCompatEditText) {
            showKeyboard()
        }

        groupPickerView.setSelected(list.groupId)
        groupPickerView.show(binding.group)
    }

    // The offsets centre the popup over the button and place it above it: x = -(popupWidth -
    // buttonWidth) / 2 and y = -(buttonHeight + popupHeight). For example, a 300 px popup over a
    // 48 px button gets x = -126.
    private fun showColorPicker() {
        colorPickerView.setSelectedColor(list.color)
        colorPickerView
            .showAsDropDown(
                binding.actionColor,
                -(colorPickerView.width - binding.actionColor.width) / 2,
                -(binding.actionColor.height + colorPickerView.height)
            )
    }

    // When UserPremiumCheck passes, it opens the tag popup centred above the clicked view.
    // Otherwise it shows a premium dialog on the activity's fragment manager.
    private fun showTagsPicker(v: View) {
        if (UserPremiumCheck.hasFeature(4, currentUser)) {
            tagPickerView.setSelectedTags(list.tags)
            tagPickerView.showAsDropDown(v, -(tagPickerView.width - v.width) / 2, -(v.height + tagPickerView.height))
        } else {
            val activity = requireActivity() as AppCompatActivity
            val builder = DialogBuilder(activity)
            builder.params.isPremium = true
            builder.params.icon = R.drawable.ic_tag_24px
            builder.setTitle(R.string.tags)
            builder.setMessage(R.string.feature_tags_description)
            builder.setNegativeButton(R.string.not_now) { dialog -> dialog.dismiss() }
            builder.setPositiveButton(R.string.learn_more) { dialog -> dialog.dismiss() }
            builder.show(activity.supportFragmentManager)
        }
    }

    // The content is measured first so that measuredHeight exists for the upward offset before the
    // popup is shown.
    private fun showDoDatePicker(v: View) {
        doDatePickerView.setDateTime(list.doDate)
        doDatePickerView.contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        doDatePickerView.showAsDropDown(
            v,
            -(doDatePickerView.width - v.width) / 2,
            -(v.height + doDatePickerView.contentView.measuredHeight)
        )
    }

    // Acts only while the notes field is hidden. It clears the field, swaps it in for its button,
    // then asks for the keyboard through the insets controller on Android R and later when one is
    // attached, and through InputMethodManager otherwise.
    private fun showNotesEditor() {
        if (binding.notes.visibility == View.GONE) {
            binding.notes.setText(null)
            binding.notes.visibility = View.VISIBLE
            binding.actionNotes.visibility = View.GONE
            binding.notes.showKeyboard()

            val context = requireContext()
            val view = binding.notes
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && view.windowInsetsController != null) {
                WindowInsetsControllerCompat.toWindowInsetsControllerCompat(view.windowInsetsController!!)
                    .show(WindowInsetsCompat.Type.ime())
            } else {
                val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
            }
        }
    }

    // Same placement as the do-date picker, but behind a UserPremiumCheck. A failed check shows
    // the deadline premium dialog instead.
    private fun showDeadlinePicker(v: View) {
        if (UserPremiumCheck.hasFeature(5, currentUser)) {
            deadlinePickerView.setDateTime(list.deadline)
            deadlinePickerView.contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            deadlinePickerView.showAsDropDown(
                v,
                -(deadlinePickerView.width - v.width) / 2,
                -(v.height + deadlinePickerView.contentView.measuredHeight)
            )
        } else {
            val activity = requireActivity() as AppCompatActivity
            val builder = DialogBuilder(activity)
            builder.params.isPremium = true
            builder.params.icon = R.drawable.ic_deadline_24px
            builder.setTitle(R.string.deadlines)
            builder.setMessage(R.string.premium_feature_deadline_description)
            builder.setNegativeButton(R.string.not_now) { dialog -> dialog.dismiss() }
            builder.setPositiveButton(R.string.learn_more) { dialog -> dialog.dismiss() }
            builder.show(activity.supportFragmentManager)
        }
    }

    // A null icon is stored as it comes.
    private fun onIconSelected(icon: String?) {
        isUpdated = true
        list = list.copy(icon = icon)
        updateUI()
    }

    private fun onColorPicked(color: String) {
        isUpdated = true
        list = list.copy(color = color)
        updateUI()
    }

    // The picker can hand back null, which clears the do date just like onDoDateCleared.
    private fun onDoDatePicked(v: XDateTime?) {
        isUpdated = true
        list = list.copy(doDate = v)
        updateUI()
    }

    private fun onDeadlinePicked(v: XDateTime?) {
        isUpdated = true
        list = list.copy(deadline = v)
        updateUI()
    }

    private fun onDoDateCleared() {
        isUpdated = true
        list = list.copy(doDate = null)
        updateUI()
    }

    private fun onDeadlineCleared() {
        isUpdated = true
        list = list.copy(deadline = null)
        updateUI()
    }

    // A null group clears both the id and the name together. After a group is chosen, the icon
    // picker opens right away.
    private fun onGroupSelected(v: XGroup?) {
        isUpdated = true
        list = list.copy(groupId = v?.id, groupName = v?.name)
        updateUI()
        showIconPicker()
    }

    private fun onTagsSelected(tags: List<String>) {
        isUpdated = true
        list = list.copy(tags = tags)
        updateUI()
    }

    // Reads both the finished chips and the pending tokens, and lowercases them before storing.
    // The keyboard is kept up only while at least one tag remains.
    private fun onTagsChanged() {
        val tags = binding.tags.chipAndTokenValues.map { t -> t.lowercase(Locale.getDefault()) }
        list = list.copy(tags = tags)
        isUpdated = true
        updateUI()

        if (tags.isNotEmpty()) {
            binding.tags.showKeyboard()
        }
    }

    // Only opens the toolbar. Nothing in this fragment closes it again.
    private fun onToolbarShown(v: View) {
        isToolbarVisible = true
        updateUI()
    }

    // Saves only when the name is not blank and the event is either the IME done action or an
    // Enter or numpad Enter key-down. It returns true so the key is not handled further.
    private fun onNameEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (binding.n4me.text?.isNotBlank() == true &&
            (actionId == EditorInfo.IME_ACTION_DONE || (event != null && event.action == KeyEvent.ACTION_DOWN && (event.keyCode == KeyEvent.KEYCODE_ENTER || event.keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)))
        ) {
            lifecycleScope.launch {
                save()
            }
            return true
        }
        return false
    }

    // Delete pressed at the start of empty notes is consumed and only rebuilds the UI. Any other
    // key falls through.
    private fun onNotesKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
            with(binding.notes) {
                if (selectionStart == 0 && text?.isBlank() == true) {
                    updateUI()
                    return true
                }
            }
        }
        return false
    }

    // Same rule as onNotesKey, applied to the tag chip field.
    private fun onTagsKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
            with(binding.tags) {
                if (selectionStart == 0 && text?.isBlank() == true) {
                    updateUI()
                    return true
                }
            }
        }
        return false
    }

    // Launched in lifecycleScope so that the suspend save runs from a click listener.
    private fun onSaveClick(v: View) {
        lifecycleScope.launch {
            save()
        }
    }
}
