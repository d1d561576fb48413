/*
 * Runs a floating editor that creates a new task or edits an existing one, holding the working
 * copy in the task field and replacing it through copy() on every edit. Pickers, text watchers and
 * click handlers write into task and set isUpdated, and updateUI rebuilds
 * FloatingTaskEditorViewState from task for data binding. Saving, completing and uncompleting each
 * claim the isSaving flag first, so a second one started during a run returns at once. A save
 * either updates the task or, for a new one, checks membership limits, creates it and clears the
 * form for the next entry. After writes, SyncWorker is enqueued and ViewItemsWidgetProvider gets a
 * refresh broadcast, and attachments that have no download URL are queued for AttachmentWorker.
 */
package com.prilera.component.taskeditor

import analytics.AnalyticsTracker
import android.Manifest
import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.OpenableColumns
import android.text.Editable
import android.text.TextWatcher
import android.util.Size
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import android.widget.ViewSwitcher
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.isGone
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import attachmentpicker.AttachmentPickerView
import colorpicker.ColorPickerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.prilera.appwidgets.viewitems.ViewItemsWidgetProvider
import com.prilera.model.XAttachment
import com.prilera.model.XDateTime
import com.prilera.model.XHeading
import com.prilera.model.XList
import com.prilera.model.XMembershipLimits
import com.prilera.model.XPendingAttachment
import com.prilera.model.XSubtask
import com.prilera.model.XTask
import com.prilera.model.type.FlexibleTimeType
import com.prilera.state.CurrentUser
import com.prilera.ui.picker.repeatpickerview.RepeatPickerViewCustom
import com.prilera.ui.widget.likebutton.CircularCheckBox
import com.prilera.worker.AttachmentWorker
import com.prilera.worker.SyncWorker
import config.AttachmentIds
import config.Membership
import config.SubscriptionConfig
import databinding.FloatingTaskEditorFragmentAttachmentItemBinding
import databinding.FloatingTaskEditorFragmentBinding
import datepicker.DatePickerView
import di.SubscriptionHost
import dialog.AppDialogs.ConfirmDialog
import dialog.Showcase
import editor.FloatingTaskEditorViewState
import event.TaskCreatedEvent
import event.TaskDiscardedEvent
import ext.asName
import ext.isRepeating
import helper.ColorHelper
import helper.DATE_FORMATTER
import helper.toDateString
import iconpicker.IconPickerView
import io.dralatia.prilera.R
import java.time.Duration
import java.time.LocalDate
import java.time.LocalTime
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import listheadingpicker.AddListHeadingPickerView
import org.greenrobot.eventbus.EventBus
import repeatpicker.RepeatPickerView
import service.PopService
import service.VibratorService
import state.PremiumState
import tagpicker.TagPickerView
import timber.log.Timber
import ui.applyInsetsMargin
import ui.applyInsetsPadding
import ui.focus
import user.isPremium
import user.isPro
import util.AppContext
import util.ColorUtils
import util.DateFormats
import util.PermissionHelper
import util.QrFeedback
import viewmodel.AttachmentViewModel
import viewmodel.EventViewModel
import viewmodel.IconViewModel
import viewmodel.ListViewModel
import viewmodel.TagViewModel
import viewmodel.TaskViewModel

@Keep
class FloatingTaskEditorFragment : Fragment(), SubscriptionHost {

    @Inject
    lateinit var analytics: AnalyticsTracker

    @Inject
    lateinit var config: SubscriptionConfig

    @Inject
    lateinit var currentState: PremiumState

    @Inject
    lateinit var events: EventBus

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    @Inject
    lateinit var popService: PopService

    @Inject
    lateinit var showcase: Showcase

    @Inject
    lateinit var vibratorService: VibratorService

    /**
     * Assigned in onCreateView and read by nearly every handler, so handlers must only run while
     * the view exists.
     */
    private lateinit var binding: FloatingTaskEditorFragmentBinding

    /**
     * Only the flow collected in init assigns this; updateUI and save check isInitialized first,
     * while the membership gates in pinTask, showAttachment and the pickers read it directly.
     */
    private lateinit var currentUser: CurrentUser
    /**
     * Set once in onCreate from the arguments or the saved state, then replaced by a new copy on
     * each edit; onSaveInstanceState writes it back out so it survives recreation.
     */
    private lateinit var task: XTask

    /**
     * Starts false for a fresh editor, becomes true through showToolbar, and is restored from the
     * "toolbar-visible" key after recreation; it also decides whether the notes action reappears
     * after a create.
     */
    private var isToolbarVisible = false

    /**
     * Set by every edit path and read by save and discard together with a non-blank name; it is
     * not written to the saved state, so after recreation it begins false again, and only a
     * successful create resets it.
     */
    var isUpdated = false

    /**
     * Read once and then cleared in onCameraResult, whether or not the capture succeeded.
     */
    private var uri: Uri? = null

    /**
     * Enabled from the start, so once it is registered in onAttach a back press saves the task
     * instead of running the default back handling.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            lifecycleScope.launch { save() }
        }
    }

    /**
     * registerForActivityResult must be called before the fragment is created, which these field
     * initializers satisfy; the document contract returns a Uri or null that is handed to
     * onDocumentResult.
     */
    private val attachDocument =
        registerForActivityResult(ActivityResultContracts.OpenDocument(), ::onDocumentResult)

    /**
     * TakePicture reports only success or failure, so the target Uri is remembered in the uri
     * field.
     */
    private val attachFromCamera =
        registerForActivityResult(ActivityResultContracts.TakePicture(), ::onCameraResult)

    /**
     * The grant result goes to onStoragePermissionResult, which reopens the attachment picker when
     * permission is granted.
     */
    private val storagePermission =
        registerForActivityResult(ActivityResultContracts.RequestPermission(), ::onStoragePermissionResult)

    /**
     * getAndSet(true) returns the earlier value, so a caller that sees true knows another save,
     * check or uncheck is in progress and returns without doing anything.
     */
    private val isSaving = AtomicBoolean()

    /**
     * Each view model is scoped to this fragment and built by the injected factory, so the lazy
     * pickers below share these instances.
     */
    private val vm: TaskViewModel by viewModels { factory }
    private val listVm: ListViewModel by viewModels { factory }
    private val tagVm: TagViewModel by viewModels { factory }
    private val eventVm: EventViewModel by viewModels { factory }
    private val attachmentVm: AttachmentViewModel by viewModels { factory }
    private val iconVm: IconViewModel by viewModels { factory }

    /**
     * The pickers are lazy because they need requireContext(); the first access must come after
     * onAttach. Choosing a list and heading copies id, icon, color and name of both into task, and
     * a null list or heading clears those fields.
     */
    private val listHeadingPickerView by lazy {
        AddListHeadingPickerView(requireContext()).apply {
            setOnListHeadingSelectedListener { list, heading ->
                task = task.copy(
                    listId = list?.id,
                    listIcon = list?.icon,
                    listColor = list?.color,
                    listName = list?.name,
                    headingId = heading?.id,
                    headingName = heading?.name,
                )
                isUpdated = true
                updateUI()
            }

            // Both coroutines start on first access to the picker and run on the fragment's
            // lifecycleScope, so they stop when the fragment is destroyed.
            lifecycleScope.launch { bind(listVm) }
            lifecycleScope.launch(Dispatchers.Main) { observe() }
        }
    }

    /**
     * A pick stores the date in doDate and closes the popup; onDismissed rebinds the view state
     * even when nothing was chosen.
     */
    private val doDatePickerView by lazy {
        DatePickerView(requireContext()).apply {
            onDateSelected = { dateTime ->
                task = task.copy(doDate = dateTime)
                isUpdated = true
                updateUI()
                dismiss()
            }
            onDismissed = { updateUI() }

            // Keeps passing every emission of eventVm.events to the picker for as long as the
            // fragment lifecycle lasts.
            lifecycleScope.launch { eventVm.events.collect { setEvents(it) } }
        }
    }

    /**
     * A chosen repeat rule replaces task.repeat and closes the popup; clearing is handled
     * separately by deleteRepeat.
     */
    private val repeatPickerView by lazy {
        RepeatPickerView(requireContext()).apply {
            onRepeatSelected = { repeat ->
                task = task.copy(repeat = repeat)
                isUpdated = true
                updateUI()
                dismiss()
            }
        }
    }

    /**
     * Writes the chosen tags both into the chip field and into task.tags, and leaves the popup
     * open so more tags can be chosen.
     */
    private val tagPickerView by lazy {
        TagPickerView(requireContext()).apply {
            onTagsSelected = { tags ->
                binding.tags.setText(tags)
                task = task.copy(tags = tags)
                isUpdated = true
                updateUI()
            }

            // The tag list is collected once the picker is first created and keeps updating it
            // from tagVm.
            lifecycleScope.launch { tagVm.tags.collect { setTags(it) } }
        }
    }

    /**
     * The selected color replaces task.color and the popup closes right after.
     */
    private val colorPickerView by lazy {
        ColorPickerView(requireContext()).apply {
            onColorSelected = { color ->
                task = task.copy(color = color)
                isUpdated = true
                updateUI()
                dismiss()
            }
        }
    }

    /**
     * The icon popup stays open after a pick; bind and observe tie it to iconVm and the fragment's
     * lifecycleScope.
     */
    private val iconPickerView by lazy {
        IconPickerView(requireContext()).apply {
            setOnIconSelectedListener { icon ->
                task = task.copy(icon = icon)
                isUpdated = true
                updateUI()
            }

            bind(iconVm, lifecycleScope)
            lifecycleScope.launch(Dispatchers.Main) { observe() }
        }
    }

    /**
     * A second DatePickerView with the same wiring as the do-date picker, but writing to
     * task.deadline.
     */
    private val deadlinePickerView by lazy {
        DatePickerView(requireContext()).apply {
            onDateSelected = { dateTime ->
                task = task.copy(deadline = dateTime)
                isUpdated = true
                updateUI()
                dismiss()
            }
            onDismissed = { updateUI() }

            lifecycleScope.launch { eventVm.events.collect { setEvents(it) } }
        }
    }

    private val attachmentPickerView by lazy {
        AttachmentPickerView(requireContext()).apply {
            onAttachClick = {
                dismiss()
                attachDocument.launch(arrayOf("*/*"))
            }
        }
    }

    /**
     * Lazy for the same reason as the pickers: requireContext() fails before attach.
     */
    private val resolver by lazy {
        requireContext().contentResolver
    }

    /**
     * True whenever no "task" argument was passed; save uses it to choose between create and
     * update, and it stays true after a create so the next entry is also new.
     */
    private var isNew = true
    /**
     * Stays true when the argument is missing from a bundle, but becomes false when the fragment
     * has no arguments at all.
     */
    private var isShowKeyboard = true

    /**
     * launchWhenCreated holds the collection until the lifecycle reaches CREATED, so currentUser
     * is filled some time after creation rather than at construction.
     */
    init {
        lifecycleScope.launchWhenCreated {
            currentState.user.collect {
                currentUser = it
            }
        }
    }

    /**
     * Registering with the fragment as lifecycle owner removes the callback automatically when the
     * fragment is destroyed.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        requireActivity().onBackPressedDispatcher
            .addCallback(this, onBackPressedCallback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = arguments
        // A task argument means editing, so isNew is false.
        isNew = args?.getParcelable<XTask>("task") == null
        isShowKeyboard = args?.getBoolean("show-keyboard", true) ?: false

        // Only a first creation reads the arguments; a recreated fragment uses the task it saved,
        // which keeps edits made before a configuration change.
        if (savedInstanceState == null) {
            val list = args?.getParcelable<XList>("list")
            val heading = args?.getParcelable<XHeading>("heading")
            // The date string is parsed with DATE_FORMATTER, the same format newInstance writes
            // through toDateString.
            val date = args?.getString("date")
                ?.let { LocalDate.parse(it, DATE_FORMATTER) }
            val flexibleTime = args?.getString("flexible-time")
                ?.let { FlexibleTimeType.valueOf(it) }

            task = args?.getParcelable<XTask>("task")
                ?: run {
                    val context = requireContext()
                    // A date argument becomes doDate; the reminder is Duration.ZERO when
                    // "pref_reminders_enabled" is true or missing, and null when the preference is
                    // off.
                    val doDate = date?.let {
                        XDateTime(
                            date = it,
                            type = flexibleTime,
                            reminder =
                            if (PreferenceManager.getDefaultSharedPreferences(AppContext.context)
                                    .getBoolean("pref_reminders_enabled", true)
                            ) Duration.ZERO else null,
                        )
                    }
                    // Color order: the list's color first, then the date color when a doDate
                    // exists, else the inbox color as hex; for example, no list with date argument
                    // yields ColorUtils.dateColor.
                    XTask(
                        color = list?.color
                            ?: if (doDate != null) {
                                ColorUtils.dateColor(context.resources)
                            } else {
                                ColorHelper.toHex(ContextCompat.getColor(context, R.color.inbox))
                            },
                        listId = list?.id,
                        headingId = heading?.id,
                        name = "",
                        doDate = doDate,
                        listIcon = list?.icon,
                        listColor = list?.color,
                        listName = list?.name,
                        headingName = heading?.name,
                    )
                }

            // A fresh editor always starts with the toolbar hidden, whatever the earlier instance
            // showed.
            isToolbarVisible = false
        } else {
            // Relies on onSaveInstanceState having stored the task under "task"; the !! throws if
            // that key is missing.
            task = savedInstanceState.getParcelable<XTask>("task")!!
            isToolbarVisible = savedInstanceState.getBoolean("toolbar-visible", false)
        }
    }

    /**
     * Builds the first view state with do-date time and deadline hidden because currentUser may
     * not be known yet; updateUI recomputes both once it is set.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = FloatingTaskEditorFragmentBinding.inflate(layoutInflater, container, false)

        val viewState = FloatingTaskEditorViewState(
            context = requireContext(),
            task = task,
            isToolbarVisible = isToolbarVisible,
            isNew = isNew,
            isDoDateTimeVisible = false,
            isDeadlineVisible = false,
        )

        binding.state = viewState

        // A one-shot listener: it removes itself on the first layout so the showcase and focus
        // request run once per view.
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
                // The activity and binding are captured before the 400 ms delay so the posted call
                // uses the instances that were current at layout time.
                currentBinding.root.postDelayed({ showcase.show(activity, currentBinding) }, 400L)
                // Show the keyboard if requested.
                if (isShowKeyboard) {
                    binding.n4me.requestFocus()
                }
            }
        })

        // Setup events.
        binding.root.setOnClickListener(::onSaveClick)

        // Checking completes the task and unchecking reverts it; both go through isSaving, so a
        // toggle during a running save is ignored.
        binding.check
            .setOnCheckedChangeListener(object : CircularCheckBox.OnCheckedChangeListener {
                override fun onCheckedChanged(
                    buttonView: CircularCheckBox,
                    isChecked: Boolean,
                ) {
                    if (isChecked)
                        check()
                    else
                        uncheck()
                }
            })

        binding.pin.setOnClickListener(::onUnpinClick)

        binding.deadline.setOnClickListener(::onDeadlineClick)
        binding.deadline.setOnLongClickListener(::onDeadlineLongClick)

        // maxLines with horizontal scrolling off makes long names wrap over up to five lines
        // instead of scrolling sideways.
        binding.n4me.maxLines = 5
        binding.n4me.setHorizontallyScrolling(false)
        binding.n4me.setOnEditorActionListener(::onNameEditorAction)
        binding.n4me.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
            }

            // Compares the trimmed text, so "Buy milk " after "Buy milk" is no change and leaves
            // isUpdated as it was.
            override fun afterTextChanged(s: Editable?) {
                val name = s.toString().trim()
                if (task.name != name) {
                    task = task.copy(name = name)
                    isUpdated = true
                }
            }
        })

        binding.notes.maxLines = 20
        binding.notes.setHorizontallyScrolling(false)
        binding.notes.setOnKeyListener(::onNotesKeyDown)
        binding.notes.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int,
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int,
            ) {
            }

            // The first real change to the notes text shows the notes field and hides its action
            // button.
            override fun afterTextChanged(s: Editable?) {
                val notes = s.toString().trim()
                if (task.notes != notes) {
                    task = task.copy(notes = notes)
                    isUpdated = true
                    binding.actionNotes.visibility = View.GONE
                    binding.notes.visibility = View.VISIBLE
                }
            }
        })

        // Seeds the subtasks view with the task's current subtasks before its listener is
        // attached.
        binding.subtasks
            .setSubtasks(task.subtasks)
        binding.subtasks
            .setOnSubtaskChangedListener { subtasks ->
                task = task.copy(subtasks = subtasks)
                isUpdated = true

                // Visibility switches only at the edges: the first subtask shows the list and
                // hides its action, and removing the last one reverses that.
                if (subtasks.isNotEmpty()) {
                    if (binding.subtasks.visibility == View.GONE) {
                        binding.subtasks.visibility = View.VISIBLE
                        binding.actionSubtasks.visibility = View.GONE
                    }
                } else {
                    if (binding.subtasks.visibility == View.VISIBLE) {
                        binding.subtasks.visibility = View.GONE
                        binding.actionSubtasks.visibility = View.VISIBLE
                    }
                }
            }

        binding.tags.maxLines = 5
        // Tags are displayed capitalized in the default locale but stored lowercase by
        // onTagsChanged, so "work" shows as "Work".
        binding.tags.setText(task.tags.map { it.capitalize(Locale.getDefault()) })
        // A space or newline typed in the field ends the current chip.
        binding.tags.setChipTerminators(mapOf(' ' to 0, '\n' to 0))
        binding.tags.setOnKeyListener(::onTagsKeyDown)
        binding.tags.setOnChipsChangedListener {
            onTagsChanged()
        }
        binding.tags.setOnClickListener(::onTagsClick)

        binding.doDate.setOnClickListener(::onDoDateClick)
        binding.doDate.setOnLongClickListener(::onDoDateLongClick)

        binding.repeat.setOnClickListener(::onRepeatClick)
        binding.repeat.setOnLongClickListener(::onRepeatLongClick)
        // Existing attachments get their rows before the view is returned, using the same row
        // builder as newly attached files.
        task.attachments.forEach { addAttachmentToView(it) }

        binding.newAttachment.setOnClickListener(::onAttachmentsClick)

        // One shared handler serves every action button and chooses by view id in onActionClick.
        val onActionClickListener: (View) -> Unit = ::onActionClick
        binding.actionDoDate.setOnClickListener(onActionClickListener)
        binding.actionRepeat.setOnClickListener(onActionClickListener)
        binding.actionTags.setOnClickListener(onActionClickListener)
        binding.actionSubtasks.setOnClickListener(onActionClickListener)
        binding.actionNotes.setOnClickListener(onActionClickListener)
        binding.actionPin.setOnClickListener(onActionClickListener)
        binding.actionDeadline.setOnClickListener(onActionClickListener)
        binding.actionAttachments.setOnClickListener(onActionClickListener)
        binding.actionColor.setOnClickListener(onActionClickListener)
        binding.actionIcon.setOnClickListener(onActionClickListener)
        binding.actionIcon.setOnLongClickListener(::onDeleteIconLongClick)

        // Clicking more only flips isToolbarVisible; it is never set back to false after that.
        binding.more.setOnClickListener(::showToolbar)

        binding.list.setOnClickListener { showListHeadingPicker() }

        return binding.root
    }

    /**
     * Only task and the toolbar flag are saved; isNew and isShowKeyboard are recomputed from the
     * arguments in onCreate.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable("task", task)
        outState.putBoolean("toolbar-visible", isToolbarVisible)
        super.onSaveInstanceState(outState)
    }

    /**
     * The root takes inset padding and the card inset margin, so the card stays clear of system
     * bars.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.root.applyInsetsPadding()
        binding.card.applyInsetsMargin()
    }

    /**
     * Rebuilds the whole view state from task on every call, so any edit to task shows up only
     * after this runs.
     */
    fun updateUI() {
        // Pickers and coroutines can call back after the fragment has left its activity; this
        // guard skips binding then.
        if (!isAdded || isDetached) return
        val viewState = FloatingTaskEditorViewState(
            context = requireContext(),
            task = task,
            isToolbarVisible = isToolbarVisible,
            isNew = isNew,
            isDoDateTimeVisible = ::currentUser.isInitialized && currentUser.isPremium(),
            isDeadlineVisible = ::currentUser.isInitialized && currentUser.isPro(),
        )
        binding.state = viewState
        // Applies the new state at once rather than on the next frame, so code right after the
        // call sees updated views.
        binding.executePendingBindings()
    }

    private fun showToolbar(v: View) {
        isToolbarVisible = true
        updateUI()
    }

    private fun onTagsClick(v: View) {
        showTagsPicker(v)
    }

    /**
     * Returning false for blank text lets the IME do its default action, so an empty name never
     * triggers a save.
     */
    private fun onNameEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (binding.n4me.text.isNullOrBlank()) return false

        // Either the Done action or a hardware Enter key-down saves; returning true consumes the
        // event.
        if (actionId == EditorInfo.IME_ACTION_DONE ||
            event?.action == KeyEvent.ACTION_DOWN &&
            (event.keyCode == KeyEvent.KEYCODE_ENTER || event.keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)
        ) {
            lifecycleScope.launch { save() }
            return true
        }

        return false
    }

    /**
     * Delete pressed at the start of an empty notes field is consumed and only rebinds the view
     * state from task.
     */
    private fun onNotesKeyDown(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
            if (binding.notes.selectionStart == 0 && binding.notes.text?.isBlank() == true) {
                updateUI()
                return true
            }
        }

        return false
    }

    /**
     * Same rule as the notes field: delete at position 0 on blank tag text rebinds the view and
     * consumes the key.
     */
    private fun onTagsKeyDown(v: View, keyCode: Int, event: KeyEvent): Boolean {
        if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL) {
            if (binding.tags.selectionStart == 0 && binding.tags.text?.isBlank() == true) {
                updateUI()
                return true
            }
        }

        return false
    }

    /**
     * On a grant the picker reopens anchored to actionAttachments; a denial leaves the editor
     * unchanged.
     */
    private fun onStoragePermissionResult(granted: Boolean) {
        if (granted) {
            showAttachmentsPicker(binding.actionAttachments)
            return
        }
    }

    /**
     * The photo Uri needs no persistable permission, so attach is called with shouldTakePermission
     * set to false.
     */
    private fun onCameraResult(isSuccessful: Boolean) {
        if (isSuccessful) {
            uri?.let { attach(it, false) }
        }
        uri = null
    }

    /**
     * A cancelled document pick returns null and is ignored.
     */
    private fun onDocumentResult(result: Uri?) {
        result?.let { attach(it) }
    }

    private fun onAttachmentClick(attachment: XAttachment) {
        showAttachment(attachment)
    }

    /**
     * Cancels the running upload for this id in AttachmentWorker.uploads and removes its entry,
     * deletes the pending record, then removes the row and the attachment from task.
     */
    private fun onAttachmentRemoveClick(
        attachment: XAttachment,
        attachmentBinding: FloatingTaskEditorFragmentAttachmentItemBinding,
    ) {
        // Cancel a running upload of this attachment, if any.
        val uploads = AttachmentWorker.uploads
        val upload = uploads[attachment.id]
        if (upload != null) {
            upload.cancel()
            uploads.remove(attachment.id)
        }
        lifecycleScope.launch { attachmentVm.repository.deletePending(attachment.id) }

        binding.attachments
            .removeView(attachmentBinding.root)

        // Removal compares by equality on XAttachment, so the same object stored in
        // task.attachments is taken out.
        task = task.copy(attachments = task.attachments - attachment)

        isUpdated = true

        updateUI()
    }

    /**
     * Completes the task: saves pending edits first, plays the pop sound, waits, then calls
     * complete and posts TaskDiscardedEvent.
     */
    private fun check() {
        if (isSaving.getAndSet(true)) return

        lifecycleScope.launch {
            if (isUpdated) {
                vm.update(task)
            }

            popService.play()
            // The 350 ms pause runs between the pop sound and the completion call.
            delay(350)
            vm.repository.complete(task)

            events.post(TaskDiscardedEvent())
            QrFeedback.show(context, R.string.task_completed)

            val context = requireContext()
            SyncWorker.enqueue(context)

            // Collects every widget id of ViewItemsWidgetProvider and sends them with the custom
            // REFRESH action so each widget redraws.
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val appWidgetIds = appWidgetManager
                .getAppWidgetIds(ComponentName(context, ViewItemsWidgetProvider::class.java))
            val updateIntent = Intent(context, ViewItemsWidgetProvider::class.java).apply {
                action = "com.prilera.intent.REFRESH"
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)
            }
            context.sendBroadcast(updateIntent)

            isSaving.set(false)
        }
    }

    /**
     * A non-repeating task is simply uncompleted; a repeating one is resumed and keeps the editor
     * open with its repeat rule copied locally.
     */
    private fun uncheck() {
        if (isSaving.getAndSet(true)) return

        lifecycleScope.launch {
            if (!task.isRepeating()) {
                vm.repository.uncomplete(task)
                isSaving.set(false)
                return@launch
            }

            vm.repository.resume(task)

            // Only the local copy of task changes here; isLegacy becomes false on its repeat and
            // the view is rebound below.
            task = task.copy(
                repeat = task.repeat!!.copy(
                    isLegacy = false,
                )
            )

            QrFeedback.show(context, R.string.task_resumed)

            updateUI()
            isSaving.set(false)
        }
    }

    /**
     * Asks for confirmation only when there are edits and a non-blank name; otherwise
     * TaskDiscardedEvent is posted at once.
     */
    private fun discard() {
        if (isUpdated && task.name.isNotBlank()) {
            ConfirmDialog.Builder(requireContext()).apply {
                options.iconResId = R.drawable.ic_duo_trash_24px
                setMessage(R.string.are_you_sure_you_want_to_discard_the_changes_you_made)
                setNegativeButton(R.string.keep_editing) { dialog -> dialog.dismiss() }
                setPositiveButton(R.string.discard) { dialog ->
                    events.post(TaskDiscardedEvent())
                    dialog.dismiss()
                }
                show(childFragmentManager)
            }
            return
        }

        events.post(TaskDiscardedEvent())
    }

    /**
     * These delete helpers clear one field, mark the task as edited and rebind; the long-click
     * handlers below call them and return true to consume the click.
     */
    private fun deleteRepeat() {
        task = task.copy(repeat = null)
        isUpdated = true

        updateUI()
    }

    private fun deleteDoDate() {
        task = task.copy(doDate = null)
        isUpdated = true

        updateUI()
    }

    private fun deleteDeadline() {
        task = task.copy(deadline = null)
        isUpdated = true

        updateUI()
    }

    private fun deleteIcon() {
        task = task.copy(icon = null)
        isUpdated = true

        updateUI()
    }

    private fun onRepeatClick(v: View) {
        showRepeatPicker(v)
    }

    private fun onRepeatLongClick(v: View): Boolean {
        deleteRepeat()
        return true
    }

    private fun onDoDateClick(v: View) {
        showDoDatePicker(v)
    }

    private fun onDoDateLongClick(v: View): Boolean {
        deleteDoDate()
        return true
    }

    private fun onAttachmentsClick(v: View) {
        showAttachmentsPicker(v)
    }

    private fun onDeadlineClick(v: View) {
        showDeadlinePicker(v)
    }

    private fun onDeadlineLongClick(v: View): Boolean {
        deleteDeadline()
        return true
    }

    private fun onDeleteIconLongClick(v: View): Boolean {
        deleteIcon()
        return true
    }

    /**
     * Routes by view id; ids not listed are ignored, and only the notes, pin, subtasks, color and
     * icon actions skip the anchor view.
     */
    private fun onActionClick(v: View) {
        when (v.id) {
            R.id.action_attachments -> showAttachmentsPicker(v)
            R.id.action_color -> showColorPicker()
            R.id.action_deadline -> showDeadlinePicker(v)
            R.id.action_do_date -> showDoDatePicker(v)
            R.id.action_icon -> showIconPicker()
            R.id.action_notes -> showNotesEditor()
            R.id.action_pin -> pinTask()
            R.id.action_repeat -> showRepeatPicker(v)
            R.id.action_subtasks -> showSubtaskEditor()
            R.id.action_tags -> showTagsPicker(v)
        }
    }

    /**
     * Reads the chip and token values of the tags field, stores them lowercase, and refocuses the
     * field while tags remain.
     */
    private fun onTagsChanged() {
        val tags = binding.tags.chipAndTokenValues.map { it.lowercase(Locale.getDefault()) }
        task = task.copy(tags = tags)
        isUpdated = true

        updateUI()

        if (tags.isNotEmpty()) {
            binding.tags.focus()
        }
    }

    /**
     * The root view uses this too, so a tap outside the card saves the task.
     */
    private fun onSaveClick(v: View) {
        lifecycleScope.launch { save() }
    }

    /**
     * Unpinning needs no membership check and always clears isPinned.
     */
    private fun onUnpinClick(v: View) {
        task = task.copy(isPinned = false)
        isUpdated = true

        updateUI()
    }

    /**
     * When Membership.hasFeature(9, currentUser) fails, a premium dialog about pinned tasks is
     * shown and both of its buttons only dismiss it.
     */
    private fun pinTask() {
        if (!Membership.hasFeature(9, currentUser)) {
            val activity = requireActivity() as AppCompatActivity
            ConfirmDialog.Builder(activity).apply {
                options.isPremium = true
                options.iconResId = R.drawable.ic_pin_24px
                setTitle(R.string.pinned_tasks)
                setMessage(R.string.premium_feature_pinned_tasks_description)
                setNegativeButton(R.string.not_now) { dialog -> dialog.dismiss() }
                setPositiveButton(R.string.learn_more) { dialog -> dialog.dismiss() }
                show(activity.supportFragmentManager)
            }
            return
        }

        // Pins only while the pin view is hidden, so a second tap on an already pinned task
        // changes nothing.
        if (binding.pin.isGone) {
            task = task.copy(isPinned = true)
            isUpdated = true

            updateUI()
        }
    }

    /**
     * Attachments without a download URL are pending; those that have a local uri are stored as
     * XPendingAttachment records tied to this task's id.
     */
    private suspend fun processAttachments() {
        if (task.attachments.isEmpty()) return

        val pending = task.attachments
            .filter { it.downloadUrl.isNullOrBlank() }

        pending.forEach { attachment ->
            val uri = attachment.uri ?: return@forEach
            attachmentVm.repository.addPending(
                XPendingAttachment(
                    id = attachment.id,
                    taskId = task.id,
                    uri = uri.toString(),
                )
            )
        }

        // One pending attachment is enough to enqueue the worker, even if it had no uri and so no
        // record was written.
        if (pending.isNotEmpty()) {
            val context = requireContext()
            val constraints = Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresBatteryNotLow(true)
                .build()
            val request = OneTimeWorkRequest.Builder(AttachmentWorker::class.java)
                .setConstraints(constraints)
                .build()
            // Unique work named "attachment-worker" with APPEND chains this request after any
            // queued run instead of replacing it.
            WorkManager.getInstance(context)
                .enqueueUniqueWork("attachment-worker", ExistingWorkPolicy.APPEND, request)
        }
    }

    /**
     * Back press, the root click and the name editor action all end here; a task is stored only
     * when it has edits and a non-blank name, otherwise TaskDiscardedEvent is posted.
     */
    private suspend fun save() {
        // Until the user flow has delivered a value, save does nothing; the flag claimed here is
        // released inside checkLimits on the create path.
        if (!::currentUser.isInitialized || isSaving.getAndSet(true)) return

        if (isUpdated && task.name.isNotBlank()) {
            if (isNew) {
                // New tasks go through checkLimits, which may refuse creation; existing tasks are
                // updated without any limit check.
                val limits = currentUser.membership.limits
                checkLimits(limits)
            } else {
                vm.update(task)

                QrFeedback.show(context, R.string.task_updated)

                processAttachments()

                // Both events are posted after an update, TaskCreatedEvent first and
                // TaskDiscardedEvent second.
                events.post(TaskCreatedEvent())
                events.post(TaskDiscardedEvent())
            }

            // Runs after either branch, so sync and the widget refresh follow both updates and
            // create attempts.
            val context = requireContext()
            SyncWorker.enqueue(context)

            val appWidgetManager = AppWidgetManager.getInstance(context)
            val appWidgetIds = appWidgetManager
                .getAppWidgetIds(ComponentName(context, ViewItemsWidgetProvider::class.java))
            val updateIntent = Intent(context, ViewItemsWidgetProvider::class.java).apply {
                action = "com.prilera.intent.REFRESH"
                putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds)
            }
            context.sendBroadcast(updateIntent)
            return
        }

        events.post(TaskDiscardedEvent())
    }

    /**
     * Counts active tasks overall and on the task's list, refuses creation when either limit is
     * reached, and otherwise creates the task and resets the form.
     */
    private suspend fun checkLimits(limits: XMembershipLimits) {
        val totalActive = vm.repository.countTotalActive()
        // listId may be null here; countActiveOn receives it as given.
        val activeOnList = vm.repository.countActiveOn(task.listId)
        Timber.d("CountTotalActive -> $totalActive")
        Timber.d("CountActiveOn -> $activeOnList")

        // Check if the maximum number of active (incomplete) tasks
        // has been reached for the current membership plan.
        if (totalActive >= limits.maxTasks) {
            vibratorService.vibrate()
            QrFeedback.show(
                requireContext(),
                getString(R.string.you_have_reached_the_maximum_number_of_active_tasks_x, limits.maxTasks)
            )
            // Both refusals release isSaving, leaving task and isUpdated untouched so the user can
            // edit and retry.
            isSaving.set(false)
            return
        }

        // Check if the maximum number of active (incomplete) tasks
        // has been reached for a single list.
        if (activeOnList >= config.maxTasksPerList()) {
            vibratorService.vibrate()
            QrFeedback.show(
                requireContext(),
                getString(R.string.you_can_only_add_up_to_x_tasks_per_list, config.maxTasksPerList()),
            )
            isSaving.set(false)
            return
        }

        // Create runs before processAttachments, so pending attachment records refer to a task
        // that already exists.
        vm.repository.create(task)

        QrFeedback.show(context, R.string.task_created)

        processAttachments()

        // The analytics event carries only the current local time, formatted through
        // DateFormats.formatTime.
        val params = Bundle().apply {
            putString("time", DateFormats.formatTime(LocalTime.now()))
        }
        analytics.firebase.logEvent("task_created", params)

        events.post(TaskCreatedEvent())

        // Start a new task that keeps the list, heading, date and look of the previous one.
        val previous = task
        // The inbox color given to XTask is then overridden by previous.color through copy, so the
        // new task keeps the last color; fields not listed take XTask's own defaults.
        task = XTask(
            color = ColorHelper.toHex(ContextCompat.getColor(requireContext(), R.color.inbox)),
            name = "",
            notes = null,
        ).copy(
            icon = previous.icon,
            color = previous.color,
            listId = previous.listId,
            headingId = previous.headingId,
            doDate = previous.doDate,
            listIcon = previous.listIcon,
            listColor = previous.listColor,
            listName = previous.listName,
            headingName = previous.headingName,
        )
        // Rebinding first shows the emptied name and reset fields before the attachment rows are
        // removed.
        updateUI()
        // The attachment rows of the created task are cleared; the last child stays in place.
        binding.attachments.removeViews(0, binding.attachments.childCount - 1)
        // With three attachment rows the container has four children, so removeViews(0, 3) removes
        // the rows and keeps the last child.
        binding.actionNotes.visibility = if (isToolbarVisible) View.VISIBLE else View.GONE
        binding.notes.visibility = View.GONE

        // Clearing isUpdated and isSaving last makes the editor ready for the next new task.
        isUpdated = false
        isSaving.set(false)
    }

    /**
     * With the feature, a remote download URL is preferred over the local uri; without it, a
     * premium dialog about attachments is shown.
     */
    private fun showAttachment(attachment: XAttachment) {
        if (Membership.hasFeature(1, currentUser)) {
            if (attachment.downloadUrl != null) {
                val uri = Uri.parse(attachment.downloadUrl)
                openAttachment(uri, attachment.contentType)
            } else if (attachment.uri != null) {
                openAttachment(attachment.uri!!, attachment.contentType)
            } else {
                QrFeedback.show(context, R.string.file_not_found)
            }
            return
        }

        val activity = requireActivity() as AppCompatActivity
        ConfirmDialog.Builder(activity).apply {
            options.isPremium = true
            options.iconResId = R.drawable.ic_attachments_24px
            setTitle(R.string.attachments)
            setMessage(R.string.premium_feature_attachments_description)
            setNegativeButton(R.string.not_now) { dialog -> dialog.dismiss() }
            setPositiveButton(R.string.learn_more) { dialog -> dialog.dismiss() }
            show(activity.supportFragmentManager)
        }
    }

    /**
     * FLAG_GRANT_READ_URI_PERMISSION lets the viewer read a content Uri; without a matching
     * activity only a message is shown.
     */
    private fun openAttachment(uri: Uri, type: String?) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, type)
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
        }

        if (intent.resolveActivity(requireContext().packageManager) != null) {
            QrFeedback.show(context, R.string.opening_3dot)
            startActivity(intent)
            return
        }

        QrFeedback.show(context, R.string.no_suitable_file_manager_was_found)
    }

    /**
     * Builds one attachment row and inserts it before the container's last child, so that child
     * stays at the end.
     */
    private fun addAttachmentToView(attachment: XAttachment) {
        val attachmentBinding =
            FloatingTaskEditorFragmentAttachmentItemBinding.inflate(
                layoutInflater,
                null,
                false,
            )

        attachmentBinding.content.clipToOutline = true
        attachmentBinding.image.clipToOutline = true

        attachmentBinding.name.text = attachment.name

        val contentUri = attachment.uri
        val contentUrl = attachment.thumbnailUrl

        try {
            // On Android Q and later a local uri gets a thumbnail from the ContentResolver;
            // otherwise a thumbnail URL is loaded with Glide at half resolution, with the
            // attachment icon as placeholder and error image.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && contentUri != null) {
                val size = resources.getDimensionPixelSize(R.dimen.attachment_item_image_size)
                val thumbnail = resolver.loadThumbnail(contentUri, Size(size, size), null)
                attachmentBinding.image.setImageBitmap(thumbnail)
            } else if (contentUrl != null) {
                Glide
                    .with(requireContext())
                    .load(contentUrl)
                    .apply(
                        RequestOptions()
                            .placeholder(R.drawable.ic_attachments_24px)
                            .error(R.drawable.ic_attachments_24px)
                    )
                    .thumbnail(0.5f)
                    .into(attachmentBinding.image)
            }
        } catch (e: Exception) {
            Timber.e(e, "Thumbnail error -> $e")
        }

        attachmentBinding.content.setOnClickListener { onAttachmentClick(attachment) }
        attachmentBinding.remove.setOnClickListener { onAttachmentRemoveClick(attachment, attachmentBinding) }

        binding.attachments.addView(attachmentBinding.root, binding.attachments.childCount - 1)
    }

    /**
     * Builds an attachment from a content Uri, rejecting files over 10 MB, and adds it to the view
     * and to task; any exception shows its message instead.
     */
    private fun attach(uri: Uri, shouldTakePermission: Boolean = true) {
        try {
            // Request a persistent read permission for the content URI.
            if (shouldTakePermission) {
                // Documents opened through OpenDocument need a persistable grant to stay readable
                // after this session; camera results skip it.
                resolver.takePersistableUriPermission(
                    uri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION,
                )
            }
            // Query some information about the content to display in the UI.
            val cursor = resolver.query(uri, null, null, null, null) ?: return
            // cursor.use closes the cursor even when reading a column throws.
            val attachment = cursor.use {
                it.moveToFirst()
                // The limit is 10 * 1024 * 1024 = 10,485,760 bytes; a 10,485,761-byte file is
                // rejected with a message and attach returns.
                val size = it.getLong(it.getColumnIndex(OpenableColumns.SIZE))
                // Check whether the file is not bigger than 10 MB.
                if (size <= 10 * 1024 * 1024) {
                    XAttachment(
                        id = AttachmentIds.next(),
                        name = it.getString(it.getColumnIndex(OpenableColumns.DISPLAY_NAME)),
                        contentType = resolver.getType(uri),
                        size = it.getLong(it.getColumnIndex(OpenableColumns.SIZE)),
                        uri = uri,
                    )
                } else {
                    QrFeedback.show(context, getString(R.string.error_file_is_too_large_max_is_x, 10))
                    null
                }
            } ?: return

            // The row is added before task is changed, and both happen only after the size check
            // passes.
            addAttachmentToView(attachment)
            task = task.copy(attachments = task.attachments + attachment)
            isUpdated = true
            updateUI()
        } catch (e: Exception) {
            QrFeedback.show(context, e.message)
        }
    }

    /**
     * Without read permission, the picker is not shown now; a rationale goes through
     * PermissionHelper, otherwise the system request runs and its grant reopens the picker.
     */
    private fun showAttachmentsPicker(v: View) {
        if (Membership.hasFeature(1, currentUser)) {
            val context = requireContext()
            val activity = context as AppCompatActivity
            val canRead =
                if (PermissionHelper.has(activity, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    true
                } else {
                    if (activity.shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        PermissionHelper.request(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    } else {
                        storagePermission.launch(Manifest.permission.READ_EXTERNAL_STORAGE)
                    }
                    false
                }

            if (canRead) {
                // For a 48 px anchor and a 200 px popup the x offset is -(200 - 48) / 2 = -76,
                // centering it; the y offset moves it from below the anchor to just above it.
                attachmentPickerView.showAsDropDown(
                    v, -(attachmentPickerView.width - v.width) / 2,
                    -(v.height + attachmentPickerView.height)
                )
            }
            return
        }

        val activity = requireActivity() as AppCompatActivity
        ConfirmDialog.Builder(activity).apply {
            options.isPremium = true
            options.iconResId = R.drawable.ic_attachments_24px
            setTitle(R.string.attachments)
            setMessage(R.string.premium_feature_attachments_description)
            setNegativeButton(R.string.not_now) { dialog -> dialog.dismiss() }
            setPositiveButton(R.string.learn_more) { dialog -> dialog.dismiss() }
            show(activity.supportFragmentManager)
        }
    }

    /**
     * The picker is preset with task.tags before opening; without the tags feature a premium
     * dialog is shown instead.
     */
    private fun showTagsPicker(v: View) {
        if (Membership.hasFeature(4, currentUser)) {
            tagPickerView.select(task.tags)
            tagPickerView.showAsDropDown(
                v, -(tagPickerView.width - v.width) / 2,
                -(v.height + tagPickerView.height)
            )
            return
        }

        val activity = requireActivity() as AppCompatActivity
        ConfirmDialog.Builder(activity).apply {
            options.isPremium = true
            options.iconResId = R.drawable.ic_tag_24px
            setTitle(R.string.tags)
            setMessage(R.string.feature_tags_description)
            setNegativeButton(R.string.not_now) { dialog -> dialog.dismiss() }
            setPositiveButton(R.string.learn_more) { dialog -> dialog.dismiss() }
            show(activity.supportFragmentManager)
        }
    }

    private fun showDeadlinePicker(v: View) {
        if (Membership.hasFeature(5, currentUser)) {
            deadlinePickerView.select(task.deadline)
            // The content is measured with unspecified specs first so measuredHeight holds the
            // real popup height used for the upward offset.
            deadlinePickerView.contentView
                .measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
            deadlinePickerView.showAsDropDown(
                v, -(deadlinePickerView.width - v.width) / 2,
                -(v.height + deadlinePickerView.contentView.measuredHeight)
            )
            return
        }

        val activity = requireActivity() as AppCompatActivity
        ConfirmDialog.Builder(activity).apply {
            options.isPremium = true
            options.iconResId = R.drawable.ic_deadline_24px
            setTitle(R.string.deadlines)
            setMessage(R.string.premium_feature_deadline_description)
            setNegativeButton(R.string.not_now) { dialog -> dialog.dismiss() }
            setPositiveButton(R.string.learn_more) { dialog -> dialog.dismiss() }
            show(activity.supportFragmentManager)
        }
    }

    /**
     * The color popup is always anchored to actionColor, whatever view triggered it, and is preset
     * to task.color.
     */
    private fun showColorPicker() {
        colorPickerView.select(task.color)
        colorPickerView.showAsDropDown(
            binding.actionColor,
            -(colorPickerView.width - binding.actionColor.width) / 2,
            -(binding.actionColor.height + colorPickerView.height)
        )
    }

    /**
     * The search field is focused and the current icon selected before the popup opens at
     * actionIcon.
     */
    private fun showIconPicker() {
        iconPickerView.binding.search.focus()
        iconPickerView.setSelected(task.icon)
        iconPickerView.show(binding.actionIcon)
    }

    /**
     * A task with no list but a do date or deadline preselects "no-list"; otherwise the current
     * listId, possibly null, is passed with headingId.
     */
    private fun showListHeadingPicker() {
        listHeadingPickerView.binding.search.searchText.focus()
        val dialogListId =
            when {
                task.listId == null && task.doDate != null ->
                    "no-list"
                task.listId == null && task.deadline != null ->
                    "no-list"
                else ->
                    task.listId
            }
        listHeadingPickerView.setSelected(dialogListId to task.headingId)
        listHeadingPickerView.show(binding.list)
    }

    /**
     * Same measure-then-offset placement as the deadline picker, preset to task.doDate.
     */
    private fun showDoDatePicker(v: View) {
        doDatePickerView.select(task.doDate)
        doDatePickerView.contentView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        doDatePickerView.showAsDropDown(
            v, -(doDatePickerView.width - v.width) / 2,
            -(v.height + doDatePickerView.contentView.measuredHeight)
        )
    }

    /**
     * The options list is rebuilt from DEFAULT_OPTIONS on each opening, and the feature flag is
     * refreshed from the current membership.
     */
    private fun showRepeatPicker(v: View) {
        repeatPickerView.isFeatureEnabled = Membership.hasFeature(11, currentUser)
        val repeat = task.repeat
        repeatPickerView.options.clear()
        repeatPickerView.options.addAll(RepeatPickerView.DEFAULT_OPTIONS)
        repeatPickerView.select(repeat, false, false)
        // When the switcher was left on the RepeatPickerViewCustom page, reset and showNext move
        // it to the other page before the popup opens.
        val switcher = repeatPickerView.binding.switcher as ViewSwitcher
        if (switcher.currentView is RepeatPickerViewCustom) {
            switcher.reset()
            switcher.showNext()
        }
        repeatPickerView.contentView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        repeatPickerView.showAsDropDown(
            v, -(repeatPickerView.width - v.width) / 2,
            -(v.height + repeatPickerView.contentView.measuredHeight)
        )
    }

    /**
     * Acts only when the notes field is hidden; it clears the field, shows it, focuses it and
     * raises the keyboard.
     */
    private fun showNotesEditor() {
        // Hide the notes action and show the notes editor.
        if (binding.notes.isGone) {
            binding.notes.setText(null)
            binding.notes.visibility = View.VISIBLE
            binding.actionNotes.visibility = View.GONE

            binding.notes.focus()

            val context = requireContext()
            val notesView = binding.notes
            // From Android R the IME is shown through the view's insets controller; older versions
            // fall back to toggleSoftInput with SHOW_FORCED.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && notesView.windowInsetsController != null) {
                WindowInsetsControllerCompat.toWindowInsetsControllerCompat(notesView.windowInsetsController!!)
                    .show(WindowInsetsCompat.Type.ime())
            } else {
                (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
            }
        }
    }

    /**
     * Opens the subtasks view with one empty subtask only when it is hidden; without the feature a
     * premium dialog appears instead.
     */
    private fun showSubtaskEditor() {
        if (Membership.hasFeature(10, currentUser)) {
            if (binding.subtasks.isGone) {
                binding.subtasks.setSubtasks(listOf(XSubtask(name = "")))
                binding.subtasks.visibility = View.VISIBLE

                binding.subtasks.focus()
            }
            return
        }

        val activity = requireActivity() as AppCompatActivity
        ConfirmDialog.Builder(activity).apply {
            options.isPremium = true
            options.iconResId = R.drawable.ic_subtasks_24px
            setTitle(R.string.subtasks)
            setMessage(R.string.feature_subtasks_description)
            setNegativeButton(R.string.not_now) { dialog -> dialog.dismiss() }
            setPositiveButton(R.string.learn_more) { dialog -> dialog.dismiss() }
            show(activity.supportFragmentManager)
        }
    }

    companion object {
        /**
         * Keys written here must match those read in onCreate; date uses toDateString and
         * flexibleTime uses asName, which onCreate turns back through DATE_FORMATTER and valueOf.
         */
        fun newInstance(
            task: XTask?,
            list: XList?,
            heading: XHeading?,
            date: LocalDate?,
            flexibleTime: FlexibleTimeType?,
            showKeyboard: Boolean,
        ): FloatingTaskEditorFragment {
            val fragment = FloatingTaskEditorFragment()
            val bundle = Bundle()
            bundle.putParcelable("task", task)
            bundle.putParcelable("list", list)
            bundle.putParcelable("heading", heading)
            bundle.putString("date", date?.toDateString())
            bundle.putString("flexible-time", flexibleTime?.asName())
            bundle.putBoolean("show-keyboard", showKeyboard)
            fragment.arguments = bundle
            return fragment
        }
    }
}
