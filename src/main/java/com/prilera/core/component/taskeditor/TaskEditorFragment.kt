/*
 * Runs the task editor screen: onCreate takes the task from saved state or from the arguments, and
 * onCreateView binds it to the views and attaches click, key and text listeners that lead into the
 * companion's static handlers. Most handlers follow one pattern: assign task a changed copy, set
 * isUpdated, then call updateUI, which rebinds the views from task. Leaving goes through save or
 * discard, and both post a NavigateBackEvent on the injected bus; save writes through the search
 * view model's task service, records local attachments for upload and enqueues a sync. Pickers are
 * built lazily by companion factories, and the event and tag pickers keep collecting their view
 * model flows in the fragment's lifecycle scope.
 */
package com.prilera.core.component.taskeditor

import android.Manifest
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.provider.OpenableColumns
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.PopupMenu
import android.widget.PopupWindow
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.agenda.items.DateTimeFormats
import app.agenda.items.TagItem
import app.analytics.AuthAnalytics
import app.calendar.DateTimeCalendarView
import app.core.AppConfig
import app.datetime.ColorUtils
import app.datetime.DateFormats
import app.datetime.IconRenderer
import app.di3.ContentFragment
import app.dialogs.OptionsDialog
import app.dialogs.SheetStatePair
import app.feature.Feature
import app.home.PopService
import app.home.VibratorService
import app.icon.IconPickerView
import app.list.ListContentViewModel
import app.provider.SearchViewModel
import app.picker.adapter.BindingFunction
import app.picker2.ColorPickerPopup
import app.search.SearchView
import app.session.SessionState
import app.sync.TaskCommands
import app.sync.createTask
import app.tagpicker.TagSearchView
import app.task.AttachmentsContinuation
import app.task.SaveContinuation
import app.task.TaskEditorBackCallback
import app.task.TaskEditorClickListener
import app.task.TaskEditorCoroutine
import app.task.TaskEditorFactory
import app.task.TaskEditorKeyListener
import app.task.TaskEditorListCallback
import app.task.TaskEditorLongClickListener
import app.task.TaskEditorResultCallback
import app.task.TaskEditorTextWatcher
import app.ui.binding.AttachmentItemBinding
import app.ui.repeat.RepeatPickerPopup
import app.util.DateRange
import app.viewmodel.CategoryViewModel
import app.viewmodel.DateViewModel
import app.viewmodel.NoteViewModel
import app.viewmodel.TagViewModel
import com.prilera.R
import com.prilera.core.data.c503.CurrentUser
import app.sync.addPendingAttachment
import app.worker.AttachmentUploadScheduler
import com.prilera.model.XPendingAttachment
import com.prilera.core.worker.SyncWorker
import com.prilera.model.XAttachment
import com.prilera.model.XDateTime
import com.prilera.model.XHeading
import com.prilera.model.XIcon
import com.prilera.model.XList
import com.prilera.model.XRepeat
import com.prilera.model.XSubtask
import com.prilera.model.XTag
import com.prilera.model.XTask
import com.prilera.model.type.FlexibleTimeType
import databinding.TaskEditorFragmentBinding
import events.NavigateBackEvent
import graphics.colorToHex
import java.io.File
import java.time.Duration
import java.time.LocalDate
import java.util.Locale
import java.util.UUID
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlinx.coroutines.launch
import logging.Logger
import org.greenrobot.eventbus.EventBus
import tracking.logEvent

/**
 * Creates or edits one task. The task is built from the arguments (see [TaskEditorFactory]) and
 * every change made here is kept in [task] until it is saved. Each picker is built on first use
 * and reports its choice back through the static handlers below, which the listener classes of
 * app.task call.
 */
@Keep
class TaskEditorFragment : Fragment(), ContentFragment {

    // region INJECT
    @Inject
    lateinit var factory: ViewModelProvider.Factory

    /**
     * Vibrates on each picker choice (list, dates, repeat, tags, color, icon) before the choice is
     * checked or applied.
     */
    @Inject
    lateinit var vibratorService: VibratorService

    @Inject
    lateinit var popService: PopService

    /**
     * Receives task_editor_enter, task_editor_exit, task_created and task_updated.
     */
    @Inject
    lateinit var analytics: AuthAnalytics

    @Inject
    lateinit var config: AppConfig

    /**
     * Each exit path shown here posts NavigateBackEvent on this bus rather than popping the back
     * stack itself.
     */
    @Inject
    lateinit var events: EventBus

    @Inject
    lateinit var showcase: SheetStatePair

    /**
     * Its user flow is what fills currentUser, in the collector started from init.
     */
    @Inject
    lateinit var currentState: SessionState
    // endregion

    lateinit var currentUser: CurrentUser
    /**
     * The working copy. It is never changed in place: each edit assigns a copy made with copy(),
     * and updateUI reads it back into the views. It is written to the instance state under "task"
     * and read back from there in onCreate.
     */
    lateinit var task: XTask

    /**
     * Becomes true once any edit is applied. It decides whether save writes and whether discard
     * asks first, and survives recreation under "is-updated".
     */
    var isUpdated = false
    /**
     * Claimed with getAndSet(true) by save, check and uncheck; save clears it again on both of its
     * exits.
     */
    val isSaving = AtomicBoolean()

    /**
     * Read from "is-new", defaulting to true. When it is set and getById finds no task with the
     * same id, save creates rather than upserts.
     */
    private var isNew = true
    /**
     * Read from "show-keyboard", defaulting to true; only onViewCreated uses it.
     */
    private var isShowKeyboard = true
    private var origin: String? = null

    /**
     * Uri the camera writes its photo to; cleared once the result arrives.
     */
    private var cameraUri: Uri? = null

    /**
     * Null outside the view's lifetime; updateUI reads this field directly so it can return
     * instead of throwing through binding.
     */
    private var _binding: TaskEditorFragmentBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView.
     */
    val binding: TaskEditorFragmentBinding get() = _binding!!

    /**
     * Built with this fragment; its collectState, saveTask, refreshAfterSave and loadTaskById
     * calls are all launched from lifecycleScope in this class.
     */
    private val coroutine = TaskEditorCoroutine(this)

    // region VIEW_MODEL
    val vm: SearchViewModel by viewModels { vmFactory(this) }
    /**
     * These view models, like vm above, get the one injected factory through the companion's
     * factory functions. viewModels runs the lambda only on first access, so factory has to be
     * injected before any of them is first read.
     */
    val listVm: ListContentViewModel by viewModels { listVmFactory(this) }
    val tagVm: TagViewModel by viewModels { tagVmFactory(this) }
    val eventVm: DateViewModel by viewModels { eventVmFactory(this) }
    val attachmentVm: NoteViewModel by viewModels { attachmentVmFactory(this) }
    val iconVm: CategoryViewModel by viewModels { iconVmFactory(this) }
    /**
     * Uses the same factory directly instead of going through a companion function.
     */
    val listHeadingVm: viewmodel.ListHeadingPickerViewModel by viewModels { factory }
    // endregion

    // region PICKERS
    private val listHeadingPickerView: SearchView by lazy { createListHeadingPickerView(this) }
    /**
     * These pickers, the list picker above included, are built on first access and then reused.
     * The builders call requireContext, and the two PopupMenus anchor to binding views, so the
     * first access has to happen while the view exists.
     */
    val doDatePickerView: DateTimeCalendarView by lazy { createDoDatePickerView(this) }
    /**
     * createRepeatPickerView is declared to return PopupWindow, so the result is cast back to get
     * select and the repeat callbacks.
     */
    private val repeatPickerView: RepeatPickerPopup by lazy { createRepeatPickerView(this) as RepeatPickerPopup }
    private val tagPickerView: TagSearchView by lazy { createTagPickerView(this) }
    private val colorPickerView: ColorPickerPopup by lazy { createColorPickerView(this) }
    private val iconPickerView: IconPickerView by lazy { createIconPickerView(this) }
    val deadlinePickerView: DateTimeCalendarView by lazy { createDeadlinePickerView(this) }
    /**
     * Anchored to the newAttachment view that exists at the time of first access.
     */
    private val attachmentPickerView: PopupMenu by lazy { createAttachmentPickerView(this) }
    private val linkedRecurrencePickerView: PopupMenu by lazy { createLinkedRecurrencePickerView(this) }
    /**
     * Used by attach to take the read grant, query size and display name, and read the MIME type.
     */
    private val resolver: ContentResolver by lazy { resolveContentResolver(this) }
    // endregion

    private val attachDocument =
        registerForActivityResult(ActivityResultContracts.OpenDocument()) { TaskEditorResultCallback(this, 0).onActivityResult(it) }

    /**
     * Each launcher hands its result to TaskEditorResultCallback with its own index: 0 for the
     * document picker above, 1 here and 2 for permissions. They are field initializers because the
     * Activity Result API requires registration before the fragment is created.
     */
    private val attachFromCamera =
        registerForActivityResult(ActivityResultContracts.TakePicture()) { TaskEditorResultCallback(this, 1).onActivityResult(it) }

    /**
     * Launched from onOptionSelected when the camera permission has not been granted.
     */
    private val permissions =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { TaskEditorResultCallback(this, 2).onActivityResult(it) }

    /**
     * currentUser is set by this collector only; code that can run before the first value checks
     * isInitialized.
     */
    init {
        // Starts once the lifecycle reaches CREATED and runs until the fragment is destroyed, so
        // each later non-null user rebinds the views again.
        lifecycleScope.launchWhenCreated {
            currentState.user.collect { user ->
                if (user != null) {
                    currentUser = user
                    // Before onCreateView, updateUI returns at once, so a user that arrives early
                    // only sets the field.
                    updateUI()
                }
            }
        }
    }

    // region INIT
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Because it is registered with this fragment as owner, the callback is enabled only while
        // the fragment is started and is removed when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, TaskEditorBackCallback(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val args = arguments
        // Arguments are read before the restore check, so origin, isNew and isShowKeyboard come
        // from the arguments even after recreation. With no arguments at all, isNew and
        // isShowKeyboard are both true.
        origin = args?.getString("origin")
        isNew = args?.getBoolean("is-new", true) ?: true
        isShowKeyboard = args?.getBoolean("show-keyboard", true) ?: true

        // A restore returns early, so the saved task with its unsaved edits wins over any task in
        // the arguments.
        if (savedInstanceState != null) {
            // onSaveInstanceState always writes the task before a restore.
            task = savedInstanceState.parcelable<XTask>("task")!!
            isUpdated = savedInstanceState.getBoolean("is-updated", false)
            // Restores the pending camera target, so a photo whose result arrives after recreation
            // can still be attached.
            cameraUri = savedInstanceState.parcelable<Uri>("camera-uri")
            return
        }

        // list, heading and date are only used when no task argument is present.
        val list = args?.parcelable<XList>("list")
        val heading = args?.parcelable<XHeading>("heading")
        // The factory stores the date as an ISO string, so it is parsed with the same format.
        val date = args?.getString("date")?.let { LocalDate.parse(it, DateTimeFormats.localDateFormatter) }
        // valueOf throws IllegalArgumentException for a string that does not name a
        // FlexibleTimeType constant.
        val flexibleTime = args?.getString("flexible-time")?.let { FlexibleTimeType.valueOf(it) }

        // A passed task is edited as it is. Otherwise a blank task is built from list, heading and
        // date, and it has no do date when there is no "date" argument.
        task = args?.parcelable<XTask>("task") ?: run {
            // A date given without "flexible-time" yields a do date whose flexibleTime is null.
            val doDate = date?.let { XDateTime(date = it, flexibleTime = flexibleTime) }
            // A new task takes the list's color, else the inbox color.
            XTask(
                color = list?.color ?: colorToHex(ContextCompat.getColor(requireContext(), R.color.inbox)),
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
        // A task passed in with content (a share) counts as edited, so it is saved on close.
        if (isNew && !task.notes.isNullOrBlank()) {
            isUpdated = true
        }
    }
    // endregion

    private inline fun <reified T : Parcelable> Bundle.parcelable(key: String): T? =
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
            // Above TIRAMISU the typed getParcelable is tried first; if it throws
            // NullPointerException, the error is logged and the untyped lookup is used instead. On
            // older levels the untyped lookup is the only path.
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

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Logged on each view creation, so a recreated view logs the enter event again, while
        // task_editor_exit is logged only once, in onDestroy.
        analytics.logEvent("task_editor_enter")

        _binding = TaskEditorFragmentBinding.inflate(layoutInflater, container, false)

        // A tap on the background acts as a save request: a blank name discards, and any other
        // name launches save.
        binding.root.setOnClickListener { v -> onSaveClick(v) }

        // The click, long-click, key and text listeners are instances of a few shared classes
        // bound to this fragment. Only the number passed with each one tells them apart, so
        // changing or reusing a number changes which handler runs.
        binding.close.setOnClickListener(TaskEditorClickListener(this, 0))
        binding.tags.setOnClickListener(TaskEditorClickListener(this, 1))
        binding.list.setOnClickListener(TaskEditorClickListener(this, 2))
        binding.list.setOnLongClickListener(TaskEditorLongClickListener(this, 0))
        binding.doDate.setOnClickListener(TaskEditorClickListener(this, 3))
        binding.doDate.setOnLongClickListener(TaskEditorLongClickListener(this, 1))
        binding.repeat.setOnClickListener(TaskEditorClickListener(this, 4))
        binding.repeat.setOnLongClickListener(TaskEditorLongClickListener(this, 2))
        binding.newAttachment.setOnClickListener(TaskEditorClickListener(this, 5))
        binding.linkedRecurrence.setOnClickListener(TaskEditorClickListener(this, 6))
        binding.clear.setOnClickListener(TaskEditorClickListener(this, 7))
        binding.icon.setOnClickListener(TaskEditorClickListener(this, 8))
        binding.icon.setOnLongClickListener(TaskEditorLongClickListener(this, 3))
        binding.deadline.setOnClickListener(TaskEditorClickListener(this, 9))
        binding.deadline.setOnLongClickListener(TaskEditorLongClickListener(this, 4))

        // Wraps up to five lines because horizontal scrolling is off. The saved name is set before
        // the watcher is added, so filling the field does not reach TaskEditorTextWatcher.
        binding.n4me.run {
            maxLines = 5
            setHorizontallyScrolling(false)
            setText(task.name)
            setOnEditorActionListener { v, actionId, event -> onTitleEditorAction(this@TaskEditorFragment, v, actionId, event) }
            addTextChangedListener(TaskEditorTextWatcher(this@TaskEditorFragment, 0))
        }

        // Notes allow twenty lines, and as with the name, the watcher is added only after setText.
        binding.notes.run {
            maxLines = 20
            setHorizontallyScrolling(false)
            setText(task.notes)
            setOnKeyListener(TaskEditorKeyListener(this@TaskEditorFragment, 1))
            addTextChangedListener(TaskEditorTextWatcher(this@TaskEditorFragment, 1))
        }

        binding.tags.setOnKeyListener(TaskEditorKeyListener(this, 0))

        // Later subtask edits come back through onSubtasksChanged, which stores them in task
        // without rebinding.
        binding.subtasks.setSubtasks(task.subtasks)
        binding.subtasks.onSubtaskChangedListener = { subtasks -> onSubtasksChanged(this, subtasks) }

        // One row for each existing attachment. New ones are added by attach, and updateUI never
        // rebuilds the rows from task.
        task.attachments.forEach { addAttachmentToView(it) }

        // The toolbar passes untyped arguments, so they are cast to Menu, Int and View before they
        // reach the companion handlers.
        binding.toolbar.setOnPrepareActionsListener { menu: Any? -> onMenuPrepared(this, menu as Menu) }
        binding.toolbar.setOnActionClickListener { itemId: Any?, anchor: Any? -> onActionSelected(this, itemId as Int, anchor as View) }

        updateUI()

        // Set after the first bind, so showing the saved state does not complete the task.
        binding.check.setOnCheckedChangeListener { _, isChecked -> if (isChecked) check() else uncheck() }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The keyboard opens on the name once the first layout is done.
        if (isShowKeyboard) {
            binding.n4me.post { binding.n4me.requestFocus() }
        }
        // The coroutine's state collection runs while the fragment is at least STARTED and is
        // suspended while it is stopped.
        lifecycleScope.launchWhenStarted { coroutine.collectState() }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Only the working state is saved. origin and the other argument values need no saving
        // because fragment arguments survive recreation.
        outState.putParcelable("task", task)
        outState.putBoolean("is-updated", isUpdated)
        outState.putParcelable("camera-uri", cameraUri)
        super.onSaveInstanceState(outState)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so the views can be released; any later updateUI finds null and
        // returns.
        _binding = null
    }

    override fun onDestroy() {
        analytics.logEvent("task_editor_exit")
        super.onDestroy()
    }

    /**
     * Binds the task onto the views. Skipped once the view is gone, since picker callbacks can
     * still fire then.
     */
    fun updateUI() {
        // The local binding shadows the throwing getter, so a missing view ends the call quietly.
        val binding = _binding ?: return
        if (!isAdded || isDetached) return
        val context = requireContext()

        // Shown as checked whenever loggedOn has any value.
        binding.check.isChecked = task.loggedOn != null
        // The card gets the task color at 0.08 alpha; Color.parseColor throws
        // IllegalArgumentException if task.color is not a color string it can parse.
        binding.card.setBackgroundColor(ColorUtils.withAlpha(Color.parseColor(task.color), 0.08f))
        // Example: listName "Work" with headingName "Q3" shows "Work / Q3", with no heading it
        // shows "Work", and with no listId it shows the inbox label even if a name is still set.
        binding.list.text = when {
            task.listId == null -> getString(R.string.label_inbox)
            task.headingName != null -> "${task.listName} / ${task.headingName}"
            else -> task.listName
        }
        // As the task rows show them (TaskItemState): the date in the date format setting, and its time.
        binding.doDate.text = app.datetime.dateTimeText(context, task.doDate, hideDate = false, hideFlexibleTime = false)
        binding.doDate.visibility = if (task.doDate != null) View.VISIBLE else View.GONE
        binding.deadline.text = app.datetime.relativeDayText(context, task.deadline)
        binding.deadline.visibility = if (task.deadline != null) View.VISIBLE else View.GONE
        binding.repeat.text = app.datetime.repeatText(context, task.repeat)
        binding.repeat.visibility = if (task.repeat != null) View.VISIBLE else View.GONE
        // An id that contains a colon, such as "abc:3", is the only case in which the button to
        // open the original task is shown.
        binding.linkedRecurrence.visibility = if (task.id.contains(":")) View.VISIBLE else View.GONE
        // Example: tags [home, work] show as "#home #work".
        binding.tags.text = task.tags.joinToString(" ") { "#$it" }
        binding.tags.visibility = if (task.tags.isNotEmpty()) View.VISIBLE else View.GONE
        // Empty notes stay visible while the field has focus, so a field opened from the toolbar
        // is not hidden by the next rebind.
        binding.notes.visibility =
            if (!task.notes.isNullOrEmpty() || binding.notes.hasFocus()) View.VISIBLE else View.GONE
        binding.subtasks.visibility = if (task.subtasks.isNotEmpty()) View.VISIBLE else View.GONE
        binding.attachments.visibility = if (task.attachments.isNotEmpty()) View.VISIBLE else View.GONE
        val icon = task.icon
        if (icon != null) {
            binding.icon.setImageBitmap(IconRenderer.createIconBitmap(context, icon, Color.parseColor(task.color), 24, 0.15f))
        } else {
            binding.icon.setImageResource(R.drawable.ic_icon_check_square)
        }
        binding.toolbar.refreshActions()
    }

    // region EVENT_HANDLERS
    private fun onSaveClick(v: View) {
        // Checks the field's current text here, not task.name.
        if (binding.n4me.text.isNullOrBlank()) {
            discard()
            return
        }
        lifecycleScope.launch { save() }
    }

    /**
     * Closes the editor; unsaved edits of a named task need a confirmation first.
     */
    fun discard() {
        if (isUpdated && task.name.isNotBlank()) {
            com.google.android.material.dialog.MaterialAlertDialogBuilder(requireContext())
                .setIcon(R.drawable.ic_sharp_warning_24)
                .setTitle(R.string.discard_changes)
                .setNegativeButton(R.string.keep_editing) { dialog, _ -> dialog.dismiss() }
                .setPositiveButton(R.string.discard) { dialog, _ ->
                    events.post(NavigateBackEvent())
                    // Only the positive button posts the back event, before it dismisses; the
                    // negative button just closes the dialog and editing goes on.
                    dialog.dismiss()
                }
                .show()
            return
        }
        events.post(NavigateBackEvent())
    }

    fun check() {
        // Shared with uncheck and save: whichever caller sets the flag first runs.
        if (isSaving.getAndSet(true)) return
        // Runs in lifecycleScope, so it is cancelled if the fragment is destroyed first.
        lifecycleScope.launch { coroutine.refreshAfterSave() }
    }

    fun uncheck() {
        if (isSaving.getAndSet(true)) return
        // Launched the same way as in check, with saveTask in place of refreshAfterSave.
        lifecycleScope.launch { coroutine.saveTask() }
    }

    /**
     * Writes the task and closes the editor. A blank or unchanged task closes without writing.
     */
    suspend fun save(): Any? {
        // A second call while save, check or uncheck holds the flag returns null at once, without
        // closing the editor.
        if (isSaving.getAndSet(true)) return null

        // This tests task.name, while onSaveClick tests the text in the field.
        if (!isUpdated || task.name.isBlank()) {
            isSaving.set(false)
            events.post(NavigateBackEvent())
            return null
        }

        // A stored task opened without "is-new" (a content screen's tap) is updated, not created again.
        if (isNew && (vm.taskService as TaskCommands).getById(task.id) == null) {
            (vm.taskService as TaskCommands).createTask(task)
            // Example: if getById already finds the id of a new task, the update branch runs
            // instead, so saving the same new task again does not create it twice.
            analytics.logEvent("task_created")
            IconRenderer.toastResource(context, R.string.task_created)
        } else {
            vm.taskService.upsertTask(task) // saves the edits and queues TASK_UPDATE (as TaskEditorCoroutine does)
            analytics.logEvent("task_updated")
            IconRenderer.toastResource(context, R.string.task_updated)
        }
        // The uploader reads the saved task, so it starts only after the write.
        processAttachments()
        // The sync is enqueued after the write and the pending attachment records; the flag is
        // cleared before leaving.
        SyncWorker.enqueueSync(requireContext())
        isSaving.set(false)
        events.post(NavigateBackEvent())
        return null
    }

    /**
     * Java entry point of [save]: the save runs in the fragment's scope and its result resumes the
     * caller that [continuation] was created for.
     */
    fun save(continuation: SaveContinuation): Any? {
        // With no completion the call returns null and nothing is saved.
        val completion = continuation.completion ?: return null
        // The result of save, which is null on every path, later resumes the completion from the
        // fragment's scope.
        lifecycleScope.launch { completion.resumeWith(Result.success(save())) }
        // Returns the coroutine marker for a suspended call, so the caller waits for the
        // completion instead of using this return value.
        return kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
    }

    /**
     * Attachments picked here still point at local content. When there is any, the uploader is
     * started once the device is online; it uploads every pending attachment.
     */
    suspend fun processAttachments(): Any? {
        // Example: of three attachments, if one has a local uri and no downloadUrl, one pending
        // record is written and the uploader is enqueued once; if none qualify, nothing is
        // enqueued.
        var hasPending = false
        for (attachment in task.attachments) {
            if (attachment.uri != null && attachment.downloadUrl == null) {
                // Each record holds the attachment id, the task id and the uri as a string.
                Logger.debug("Attachment queued for upload -> ${attachment.id}")
                (vm.taskService as TaskCommands).addPendingAttachment(XPendingAttachment(attachment.id, task.id, attachment.uri.toString()))
                hasPending = true
            }
        }
        if (hasPending) {
            AttachmentUploadScheduler.enqueue(requireContext())
        }
        return null
    }

    /**
     * Java entry point of [processAttachments], resuming the caller [continuation] was created for.
     */
    fun processAttachments(continuation: AttachmentsContinuation): Any? {
        // Same pattern as save(continuation): with no completion it returns null, otherwise it
        // returns the suspended marker.
        val completion = continuation.completion ?: return null
        lifecycleScope.launch { completion.resumeWith(Result.success(processAttachments())) }
        return kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
    }

    private fun showAsDropDown(popup: PopupWindow, v: View) {
        // Measured with UNSPECIFIED specs so the measured size is the content's natural size
        // before it is shown. Example: content 300×200 over a 100×48 anchor gives offsets of -100
        // and -248, which puts the popup's bottom edge on the anchor's top.
        popup.contentView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        )
        // Centers the popup over the anchor and places it above.
        popup.showAsDropDown(
            v,
            -(popup.contentView.measuredWidth - v.width) / 2,
            -(v.height + popup.contentView.measuredHeight),
        )
    }

    private fun showProFeature() {
        // Called when a Feature check fails for currentUser; the action itself does not run.
        IconRenderer.toastResource(context, R.string.premium_feature)
    }

    private fun addAttachmentToView(attachment: XAttachment) {
        // Inflated into binding.attachments without attaching and then added at the end, so rows
        // keep the order in which attachments were added.
        val attachmentBinding = AttachmentItemBinding.inflate(layoutInflater, binding.attachments, false)
        attachmentBinding.name.text = attachment.name
        // A tap opens the file; a long press removes it through the four-argument
        // onAttachmentClick.
        attachmentBinding.root.setOnClickListener { v -> onAttachmentClick(this, attachment, v) }
        attachmentBinding.root.setOnLongClickListener { v ->
            onAttachmentClick(attachment, this, attachmentBinding, v)
            true
        }
        binding.attachments.addView(attachmentBinding.root)
    }

    private fun attach(uri: Uri, shouldTakePermission: Boolean) {
        // Any exception in these steps, such as a missing column or a refused grant, is shown as a
        // toast with its message and nothing is attached.
        try {
            if (shouldTakePermission) {
                // Only the document picker asks for a persistable read grant so the file stays
                // readable later; the camera file comes from this app's own FileProvider.
                resolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            // A null cursor ends the call silently, with no toast.
            val cursor = resolver.query(uri, null, null, null, null) ?: return
            val attachment = cursor.use {
                it.moveToFirst()
                // The result of moveToFirst is not checked, so a cursor with no rows makes getLong
                // throw into the catch.
                val size = it.getLong(it.getColumnIndexOrThrow(OpenableColumns.SIZE))
                // Files up to 10 MB are accepted.
                if (size <= 10 * 1024 * 1024) {
                    // Example: a size of 12,000,000 bytes exceeds 10,485,760 and gets the
                    // too-large toast; 5,000,000 becomes an attachment with a random UUID id.
                    XAttachment(
                        id = UUID.randomUUID().toString(),
                        name = it.getString(it.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)),
                        contentType = resolver.getType(uri),
                        size = size,
                        uri = uri,
                    )
                } else {
                    IconRenderer.showToast(context, getString(R.string.error_file_is_too_large_max_is_x, 10))
                    null
                }
            } ?: return

            addAttachmentToView(attachment)
            // The row is added before the task copy. isUpdated makes save write it, and because it
            // has a uri and no downloadUrl, processAttachments then queues it.
            task = task.copy(attachments = task.attachments + attachment)
            isUpdated = true
            updateUI()
        } catch (e: Exception) {
            IconRenderer.showToast(context, e.message)
        }
    }
    // endregion

    companion object {
        fun newInstance(
            origin: String?,
            task: XTask?,
            list: XList?,
            heading: XHeading?,
            forDate: LocalDate?,
            flexibleTime: FlexibleTimeType?,
            showKeyboard: Boolean,
            isNew: Boolean,
        ): TaskEditorFragment =
            TaskEditorFactory.newInstance(origin, task, list, heading, forDate, flexibleTime, showKeyboard, isNew)

        // region FACTORIES
        @JvmStatic
        fun vmFactory(fragment: TaskEditorFragment): ViewModelProvider.Factory = fragment.factory

        /**
         * This function and the other view model factory functions all return the same injected
         * factory.
         */
        @JvmStatic
        fun listVmFactory(fragment: TaskEditorFragment): ViewModelProvider.Factory = fragment.factory

        @JvmStatic
        fun tagVmFactory(fragment: TaskEditorFragment): ViewModelProvider.Factory = fragment.factory

        @JvmStatic
        fun eventVmFactory(fragment: TaskEditorFragment): ViewModelProvider.Factory = fragment.factory

        @JvmStatic
        fun attachmentVmFactory(fragment: TaskEditorFragment): ViewModelProvider.Factory = fragment.factory

        @JvmStatic
        fun iconVmFactory(fragment: TaskEditorFragment): ViewModelProvider.Factory = fragment.factory

        /**
         * Calls requireContext, so it throws if the fragment is not attached at the resolver's
         * first use.
         */
        @JvmStatic
        fun resolveContentResolver(fragment: TaskEditorFragment): ContentResolver =
            fragment.requireContext().contentResolver

        /**
         * A chosen item and a request for a new list go to two TaskEditorListCallback instances
         * told apart by argument order. The picker keeps receiving listHeadingVm items, filtered
         * to BaseItem, for as long as the lifecycle runs.
         */
        @JvmStatic
        fun createListHeadingPickerView(fragment: TaskEditorFragment): SearchView =
            SearchView(fragment.requireContext()).also { picker ->
                picker.onItemSelected = TaskEditorListCallback(picker, fragment)
                picker.onCreateNew = TaskEditorListCallback(fragment, picker)
                // Each query change is logged and passed to listHeadingVm.search in
                // onListHeadingSearch.
                picker.onSearchChangedListener = { query -> onListHeadingSearch(fragment, query) }
                fragment.lifecycleScope.launchWhenCreated {
                    fragment.listHeadingVm.items.collect { items -> picker.setData(items.filterIsInstance<app.agenda.items.BaseItem>()) }
                }
            }

        /**
         * A selection goes to onDoDateSelected with the range's time and value; moving the chosen
         * date or the visible span asks eventVm for events up to a month past its end.
         */
        @JvmStatic
        fun createDoDatePickerView(fragment: TaskEditorFragment): DateTimeCalendarView =
            DateTimeCalendarView(fragment.requireContext()).also { picker ->
                picker.onDateTimeSelectedListener = { p, range -> onDoDateSelected(fragment, p, range.time, range.value) }
                // A date change with no time yet uses today, passed as both the start and the end.
                picker.onDateChangedListener = { _, range ->
                    val date = range.time?.date ?: LocalDate.now()
                    onDoDateRangeChanged(fragment, date, date)
                }
                picker.onVisibleRangeChanged = { start, end -> onDoDateRangeChanged(fragment, start, end) }
                fragment.lifecycleScope.launchWhenCreated {
                    fragment.eventVm.flow.collect { fragment.doDatePickerView.setEvents(it) }
                }
            }

        /**
         * Wired the same way as the do date picker, except that selections go to
         * onDeadlineSelected; both pickers collect the same eventVm flow.
         */
        @JvmStatic
        fun createDeadlinePickerView(fragment: TaskEditorFragment): DateTimeCalendarView =
            DateTimeCalendarView(fragment.requireContext()).also { picker ->
                picker.onDateTimeSelectedListener = { p, range -> onDeadlineSelected(fragment, p, range.time, range.value) }
                picker.onDateChangedListener = { _, range ->
                    val date = range.time?.date ?: LocalDate.now()
                    onDeadlineRangeChanged(fragment, date, date)
                }
                picker.onVisibleRangeChanged = { start, end -> onDeadlineRangeChanged(fragment, start, end) }
                fragment.lifecycleScope.launchWhenCreated {
                    fragment.eventVm.flow.collect { fragment.deadlinePickerView.setEvents(it) }
                }
            }

        @JvmStatic
        fun createRepeatPickerView(fragment: TaskEditorFragment): PopupWindow =
            RepeatPickerPopup(fragment.requireContext()).also { picker ->
                picker.onRepeatSelected = BindingFunction(2, fragment, picker)
            }

        /**
         * Selecting an existing tag toggles it, creating one appends it, and clicking an item asks
         * to delete that tag through tagVm.
         */
        @JvmStatic
        fun createTagPickerView(fragment: TaskEditorFragment): TagSearchView =
            TagSearchView(fragment.requireContext()).also { picker ->
                picker.onItemSelected = { tag -> onTagToggled(picker, fragment, tag) }
                picker.onNewTagCreated = { tag -> onTagPicked(picker, fragment, tag) }
                picker.onItemClicked = { tag -> confirmTagDelete(fragment, tag) }
                picker.onSearchChangedListener = { query -> onTagSearchChanged(fragment, query) }
                fragment.lifecycleScope.launchWhenCreated {
                    // Each value from allFlow is cast to List<String>, and any other type throws
                    // ClassCastException.
                    fragment.tagVm.allFlow.collect { names -> picker.setData((names as List<String>).map { TagItem(XTag("", it)) }) }
                }
            }

        @JvmStatic
        fun createColorPickerView(fragment: TaskEditorFragment): ColorPickerPopup =
            ColorPickerPopup(fragment.requireContext()).also { picker ->
                picker.onColorSelected = { color -> onValueSelected(fragment, picker, color) }
            }

        @JvmStatic
        fun createIconPickerView(fragment: TaskEditorFragment): IconPickerView =
            IconPickerView(fragment.requireContext()).also { picker ->
                picker.setOnIconSelectedListener { icon -> onIconSelected(fragment, picker, icon) }
                // bind attaches iconVm before loadCategories is launched.
                picker.bind(fragment.iconVm, fragment.lifecycleScope)
                fragment.lifecycleScope.launch { picker.loadCategories() }
            }

        /**
         * The item ids 0 and 1 are passed on as the option number to onOptionSelected.
         */
        @JvmStatic
        fun createAttachmentPickerView(fragment: TaskEditorFragment): PopupMenu =
            PopupMenu(fragment.requireContext(), fragment.binding.newAttachment).also { picker ->
                picker.menu.add(Menu.NONE, 0, 0, R.string.attach_file)
                picker.menu.add(Menu.NONE, 1, 1, R.string.take_photo)
                picker.setOnMenuItemClickListener { item ->
                    onOptionSelected(fragment, picker, item.itemId)
                    true
                }
            }

        /**
         * Only one entry exists; the clicked item is not checked, and any click opens the original
         * task.
         */
        @JvmStatic
        fun createLinkedRecurrencePickerView(fragment: TaskEditorFragment): PopupMenu =
            PopupMenu(fragment.requireContext(), fragment.binding.linkedRecurrence).also { picker ->
                picker.menu.add(Menu.NONE, 0, 0, R.string.show_original_task)
                picker.setOnMenuItemClickListener {
                    onShowOriginalTask(fragment)
                    true
                }
            }
        // endregion

        // region CLICKS
        @JvmStatic
        fun onCloseClick(fragment: TaskEditorFragment, v: View) {
            fragment.discard()
        }

        @JvmStatic
        fun onTagsClick(fragment: TaskEditorFragment, v: View) {
            // Tags, deadlines, attachments, subtasks and recurring tasks are checked against
            // currentUser. A failed check shows the toast and returns before the picker is ever
            // built.
            if (!Feature.TAGS.isEnabled(fragment.currentUser)) {
                fragment.showProFeature()
                return
            }
            // The picker is given the task's current tags each time it opens.
            fragment.tagPickerView.setSelected(fragment.task.tags)
            fragment.tagPickerView.show(v, true)
        }

        @JvmStatic
        fun onListHeadingClick(fragment: TaskEditorFragment, v: View) {
            // The current selection is passed as a pair of ids, with listId first.
            fragment.listHeadingPickerView.setSelected(fragment.task.listId to fragment.task.headingId)
            fragment.listHeadingPickerView.show(v, true)
        }

        @JvmStatic
        fun onDoDateClick(fragment: TaskEditorFragment, v: View) {
            // The do date picker also gets the duration, while the deadline picker gets only the
            // date.
            fragment.doDatePickerView.setSelection(fragment.task.doDate, fragment.task.duration)
            fragment.doDatePickerView.show(v, true)
        }

        @JvmStatic
        fun onDeadlineClick(fragment: TaskEditorFragment, v: View) {
            if (!Feature.DEADLINES.isEnabled(fragment.currentUser)) {
                fragment.showProFeature()
                return
            }
            fragment.deadlinePickerView.setSelection(fragment.task.deadline)
            fragment.deadlinePickerView.show(v, true)
        }

        @JvmStatic
        fun onRepeatClick(fragment: TaskEditorFragment, v: View) {
            // select gets both flags as false, then the popup is placed above the button.
            fragment.repeatPickerView.select(fragment.task.repeat, false, false)
            fragment.showAsDropDown(fragment.repeatPickerView, v)
        }

        @JvmStatic
        fun onAttachmentsClick(fragment: TaskEditorFragment, v: View) {
            if (!Feature.ATTACHMENTS.isEnabled(fragment.currentUser)) {
                fragment.showProFeature()
                return
            }
            fragment.attachmentPickerView.show()
        }

        @JvmStatic
        fun onLinkedRecurrenceClick(fragment: TaskEditorFragment, v: View) {
            fragment.linkedRecurrencePickerView.show()
        }

        /**
         * Empties the notes and hides their field.
         */
        @JvmStatic
        fun onClearClick(fragment: TaskEditorFragment, v: View) {
            // Focus is cleared before updateUI because the field stays visible while it is
            // focused; once it is empty and unfocused, it hides.
            fragment.binding.notes.setText(null)
            fragment.binding.notes.clearFocus()
            fragment.updateUI()
        }

        @JvmStatic
        fun onIconClick(fragment: TaskEditorFragment, v: View) {
            fragment.iconPickerView.setSelected(fragment.task.icon)
            fragment.iconPickerView.show(v, true)
        }

        @JvmStatic
        fun onListLongClick(fragment: TaskEditorFragment, v: View): Boolean {
            // Moves the task back to the inbox.
            fragment.task = fragment.task.copy(
                listId = null,
                headingId = null,
                listIcon = null,
                listColor = null,
                listName = null,
                headingName = null,
            )
            // All six list and heading fields are cleared together, so updateUI falls back to the
            // inbox label.
            fragment.isUpdated = true
            fragment.updateUI()
            return true
        }

        @JvmStatic
        fun onDoDateLongClick(fragment: TaskEditorFragment, v: View): Boolean {
            // Each long-press handler clears one field, marks the task as edited and returns true,
            // which consumes the press so no click follows it.
            fragment.task = fragment.task.copy(doDate = null)
            fragment.isUpdated = true
            fragment.updateUI()
            return true
        }

        @JvmStatic
        fun onDeadlineLongClick(fragment: TaskEditorFragment, v: View): Boolean {
            fragment.task = fragment.task.copy(deadline = null)
            fragment.isUpdated = true
            fragment.updateUI()
            return true
        }

        @JvmStatic
        fun onRepeatLongClick(fragment: TaskEditorFragment, v: View): Boolean {
            fragment.task = fragment.task.copy(repeat = null)
            fragment.isUpdated = true
            fragment.updateUI()
            return true
        }

        @JvmStatic
        fun onIconLongClick(fragment: TaskEditorFragment, v: View): Boolean {
            fragment.task = fragment.task.copy(icon = null)
            fragment.isUpdated = true
            fragment.updateUI()
            return true
        }

        @JvmStatic
        fun onTitleEditorAction(fragment: TaskEditorFragment, v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
            // Enter on a blank name is not consumed, so nothing is saved.
            if (fragment.binding.n4me.text.isNullOrBlank()) return false
            // Either the IME done action or a key-down Enter, main or numpad, saves; other actions
            // and key-up events return false.
            if (actionId == EditorInfo.IME_ACTION_DONE ||
                event?.action == KeyEvent.ACTION_DOWN &&
                (event.keyCode == KeyEvent.KEYCODE_ENTER || event.keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER)
            ) {
                fragment.lifecycleScope.launch { fragment.save() }
                return true
            }
            return false
        }

        /**
         * Backspace at the start of an empty field is consumed and the views are rebound.
         */
        @JvmStatic
        fun onNotesKey(fragment: TaskEditorFragment, v: View, keyCode: Int, event: KeyEvent): Boolean {
            // Example: with empty notes, the cursor at 0 and a key-down Delete, focus is cleared
            // and updateUI hides the field; text that is not blank falls through to normal
            // deletion.
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL &&
                fragment.binding.notes.selectionStart == 0 && fragment.binding.notes.text.isNullOrBlank()
            ) {
                fragment.binding.notes.clearFocus()
                fragment.updateUI()
                return true
            }
            return false
        }

        @JvmStatic
        fun onTagsKey(fragment: TaskEditorFragment, v: View, keyCode: Int, event: KeyEvent): Boolean {
            // Example: tags [home, work] become [home]; with no tags, Delete is not consumed.
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DEL &&
                fragment.task.tags.isNotEmpty()
            ) {
                // Backspace on the tags removes the last one.
                fragment.task = fragment.task.copy(tags = fragment.task.tags.dropLast(1))
                onTagsChanged(fragment)
                return true
            }
            return false
        }
        // endregion

        // region TOOLBAR
        /**
         * Each action is offered only while its field is empty; color is always offered and tinted
         * with the current color.
         */
        @JvmStatic
        fun onMenuPrepared(fragment: TaskEditorFragment, menu: Menu): Any {
            // Returns Unit as Any for the untyped toolbar listener; findItem can return null, so
            // items that are missing are skipped.
            val task = fragment.task
            menu.findItem(R.id.action_scheduled_at)?.isVisible = task.doDate == null
            menu.findItem(R.id.action_deadline)?.isVisible = task.deadline == null
            menu.findItem(R.id.action_repeat)?.isVisible = task.repeat == null
            menu.findItem(R.id.action_tags)?.isVisible = task.tags.isEmpty()
            menu.findItem(R.id.showNotes)?.isVisible = task.notes.isNullOrBlank()
            menu.findItem(R.id.action_subtasks)?.isVisible = task.subtasks.isEmpty()
            // Attachments are offered whatever the task already has.
            menu.findItem(R.id.action_attachments)?.isVisible = true
            menu.findItem(R.id.action_color)?.icon?.setTint(Color.parseColor(task.color))
            return Unit
        }

        @JvmStatic
        fun onActionSelected(fragment: TaskEditorFragment, itemId: Int, anchor: View): Any {
            // Ids not listed here fall through and do nothing.
            when (itemId) {
                R.id.action_scheduled_at -> onDoDateClick(fragment, anchor)
                R.id.action_deadline -> onDeadlineClick(fragment, anchor)
                R.id.action_repeat -> onRepeatClick(fragment, anchor)
                R.id.action_tags -> onTagsClick(fragment, anchor)
                R.id.action_attachments -> onAttachmentsClick(fragment, anchor)
                R.id.action_color -> {
                    // The color picker is preselected with the current color string and placed
                    // above the anchor the same way as the repeat popup.
                    fragment.colorPickerView.selectColor(fragment.task.color)
                    fragment.showAsDropDown(fragment.colorPickerView, anchor)
                }
                R.id.showNotes -> {
                    // The field is made visible before requestFocus, and that focus then keeps it
                    // visible across rebinds while it is still empty.
                    fragment.binding.notes.visibility = View.VISIBLE
                    fragment.binding.notes.requestFocus()
                }
                R.id.action_subtasks -> {
                    if (!Feature.SUBTASKS.isEnabled(fragment.currentUser)) {
                        fragment.showProFeature()
                    } else {
                        // One empty row to type into.
                        fragment.binding.subtasks.setSubtasks(listOf(XSubtask(name = "")))
                        // This replaces the rows in the subtasks view; task.subtasks changes only
                        // when onSubtasksChanged reports back.
                        fragment.binding.subtasks.visibility = View.VISIBLE
                    }
                }
            }
            return Unit
        }
        // endregion

        // region PICKER_RESULTS
        @JvmStatic
        fun onListHeadingChosen(model: SearchView, fragment: TaskEditorFragment, selection: Pair<*, *>): Any {
            // The picker closes before the task changes; the pair's parts are cast to XList and
            // XHeading, and null means none.
            model.dismiss()
            fragment.vibratorService.vibrate()
            // Example: (list, null) sets the list fields and clears the heading, and (null, null)
            // returns the task to the inbox.
            val list = selection.first as XList?
            val heading = selection.second as XHeading?
            fragment.task = fragment.task.copy(
                listId = list?.id,
                headingId = heading?.id,
                listIcon = list?.icon,
                listColor = list?.color,
                listName = list?.name,
                headingName = heading?.name,
            )
            fragment.isUpdated = true
            fragment.updateUI()
            return Unit
        }

        /**
         * A list typed into the picker that does not exist yet is created, within the limits.
         */
        @JvmStatic
        fun onListSelected(fragment: TaskEditorFragment, model: SearchView, list: XList): Any {
            // The limit check runs in lifecycleScope and receives a lambda that closes the picker;
            // the task is not changed here.
            fragment.lifecycleScope.launch {
                app.task.ListLimitCheckCoroutine(fragment, list) { model.dismiss() }.check()
            }
            return Unit
        }

        @JvmStatic
        fun onListHeadingSearch(fragment: TaskEditorFragment, query: String?): Any {
            Logger.debug("List search -> $query")
            fragment.listHeadingVm.search(query)
            return Unit
        }

        @JvmStatic
        fun onDoDateSelected(fragment: TaskEditorFragment, picker: DateTimeCalendarView, time: XDateTime?, duration: Duration?): Any {
            // Vibrates before the check, so a refused date also vibrates.
            fragment.vibratorService.vibrate()
            val deadline = fragment.task.deadline
            // The do date must fall on an earlier day than the deadline.
            if (time != null && deadline != null && time.date >= deadline.date) {
                // Example: with a deadline on the 10th, a do date on the 10th or later is refused
                // with a toast naming the deadline, and the picker stays open; a null time always
                // passes.
                IconRenderer.showToast(
                    fragment.context,
                    fragment.getString(R.string.error_do_date_check_failed, DateFormats.formatMediumDate(deadline.date)),
                )
                return Unit
            }
            picker.dismiss()
            // A null duration is stored as Duration.ZERO.
            fragment.task = fragment.task.copy(doDate = time, duration = duration ?: Duration.ZERO)
            fragment.isUpdated = true
            fragment.updateUI()
            return Unit
        }

        @JvmStatic
        fun onDeadlineSelected(fragment: TaskEditorFragment, picker: DateTimeCalendarView, time: XDateTime?, duration: Duration?): Any {
            fragment.vibratorService.vibrate()
            val doDate = fragment.task.doDate
            // The deadline must fall on a later day than the do date.
            if (time != null && doDate != null && time.date <= doDate.date) {
                // Example: with a do date on the 10th, a deadline on the 10th or earlier is
                // refused; clearing it to null always passes. The duration argument is not stored
                // for deadlines.
                IconRenderer.showToast(
                    fragment.context,
                    fragment.getString(R.string.error_deadline_check_failed, DateFormats.formatMediumDate(doDate.date)),
                )
                return Unit
            }
            picker.dismiss()
            fragment.task = fragment.task.copy(deadline = time)
            fragment.isUpdated = true
            fragment.updateUI()
            return Unit
        }

        /**
         * Events are loaded up to one month past the last day shown.
         */
        @JvmStatic
        fun onDoDateRangeChanged(fragment: TaskEditorFragment, startDate: LocalDate, endDate: LocalDate): Any {
            // Example: a view ending on 31 January asks for events up to the last day of February,
            // because plusMonths clamps to the end of the month.
            fragment.eventVm.setDate(endDate.plusMonths(1))
            return Unit
        }

        @JvmStatic
        fun onDeadlineRangeChanged(fragment: TaskEditorFragment, startDate: LocalDate, endDate: LocalDate): Any {
            // Same span as for the do date picker; both write to the one eventVm.
            fragment.eventVm.setDate(endDate.plusMonths(1))
            return Unit
        }

        @JvmStatic
        internal fun onRepeatSelected(fragment: TaskEditorFragment, picker: RepeatPickerPopup, repeat: XRepeat?, byUser: Boolean) {
            // The feature check comes first, so a user without recurring tasks gets the toast and
            // no vibration.
            if (!Feature.RECURRING_TASKS.isEnabled(fragment.currentUser)) {
                fragment.showProFeature()
                return
            }
            fragment.vibratorService.vibrate()
            // Only a choice made by the user closes the popup; other calls still update the task
            // but leave the popup open.
            if (byUser) {
                picker.dismiss()
            }
            fragment.task = fragment.task.copy(repeat = repeat)
            fragment.isUpdated = true
            fragment.updateUI()
        }

        /**
         * Adds the tag, or removes it when the task has it already; case is ignored.
         */
        @JvmStatic
        fun onTagToggled(model: TagSearchView, fragment: TaskEditorFragment, tag: XTag): Any {
            model.dismiss()
            fragment.vibratorService.vibrate()
            // Example: with tags [Work], toggling work removes it and toggling Home gives [work,
            // home]; after any toggle, every existing tag is stored lowercased.
            val tagName = tag.name.lowercase(Locale.getDefault())
            val tags = fragment.task.tags.map { it.lowercase(Locale.getDefault()) }.toMutableList()
            if (tagName !in tags) tags.add(tagName) else tags.remove(tagName)
            fragment.task = fragment.task.copy(tags = tags)
            onTagsChanged(fragment)
            return Unit
        }

        @JvmStatic
        fun onTagPicked(model: TagSearchView, fragment: TaskEditorFragment, tag: XTag): Any {
            model.dismiss()
            fragment.vibratorService.vibrate()
            // Existing tags are lowercased as in onTagToggled, and the new name is added at the
            // end.
            val tags = fragment.task.tags.map { it.lowercase(Locale.getDefault()) }.toMutableList()
            tags.add(tag.name.lowercase(Locale.getDefault()))
            fragment.task = fragment.task.copy(tags = tags)
            onTagsChanged(fragment)
            return Unit
        }

        @JvmStatic
        fun onTagsChanged(fragment: TaskEditorFragment) {
            // Shared by the tag handlers and by backspace on the tags: marks the task as edited
            // and rebinds.
            fragment.isUpdated = true
            fragment.updateUI()
        }

        @JvmStatic
        fun onTagSearchChanged(fragment: TaskEditorFragment, query: String?): Any {
            // A null query counts as empty, and nameFlow is written only when the value differs.
            if (fragment.tagVm.nameFlow.value != (query ?: "")) {
                fragment.tagVm.nameFlow.value = query ?: ""
            }
            return Unit
        }

        @JvmStatic
        fun confirmTagDelete(fragment: TaskEditorFragment, tag: XTag): Any {
            // The delete runs through tagVm after the dialog closes; this task's own tags are not
            // changed by it.
            com.google.android.material.dialog.MaterialAlertDialogBuilder(fragment.requireContext())
                .setIcon(R.drawable.ic_sharp_warning_24)
                .setTitle(R.string.et_delete_tag)
                .setNegativeButton(R.string.cancel) { dialog, _ -> dialog.dismiss() }
                .setPositiveButton(R.string.delete) { dialog, _ ->
                    dialog.dismiss()
                    fragment.lifecycleScope.launch { fragment.tagVm.deleteTag(tag) }
                }
                .show()
            return Unit
        }

        @JvmStatic
        fun onTagDialogResult(fragment: TaskEditorFragment, tag: XTag, dialog: OptionsDialog) {
            // The OptionsDialog form of the same delete.
            dialog.dismiss()
            fragment.lifecycleScope.launch { fragment.tagVm.deleteTag(tag) }
        }

        @JvmStatic
        fun dismissTagDialog(dialog: OptionsDialog) {
            dialog.dismiss()
        }

        @JvmStatic
        fun dismissDialog(dialog: OptionsDialog) {
            dialog.dismiss()
        }

        @JvmStatic
        fun onDiscardConfirmed(fragment: TaskEditorFragment, dialog: OptionsDialog): Any {
            // Posts the back event before it dismisses, in the same order as the confirmation in
            // discard.
            fragment.events.post(NavigateBackEvent())
            dialog.dismiss()
            return Unit
        }

        @JvmStatic
        fun onSubtasksChanged(fragment: TaskEditorFragment, subtasks: List<*>): Any {
            // Entries that are not XSubtask are dropped. No rebind follows, since the subtasks
            // view already shows the change.
            fragment.task = fragment.task.copy(subtasks = subtasks.filterIsInstance<XSubtask>())
            fragment.isUpdated = true
            return Unit
        }

        @JvmStatic
        fun onValueSelected(fragment: TaskEditorFragment, picker: ColorPickerPopup, color: String) {
            fragment.vibratorService.vibrate()
            picker.dismiss()
            // Picking the current color closes the picker without marking the task as edited.
            if (fragment.task.color != color) {
                fragment.task = fragment.task.copy(color = color)
                fragment.isUpdated = true
                fragment.updateUI()
            }
        }

        @JvmStatic
        fun onIconSelected(fragment: TaskEditorFragment, picker: IconPickerView, icon: XIcon) {
            fragment.vibratorService.vibrate()
            picker.dismiss()
            // Compared by uid, which is the value task.icon stores.
            if (fragment.task.icon != icon.uid) {
                fragment.task = fragment.task.copy(icon = icon.uid)
                fragment.isUpdated = true
                fragment.updateUI()
            }
        }

        /**
         * Option 0 picks a file, any other option takes a photo. Both need storage access first.
         */
        @JvmStatic
        fun onOptionSelected(fragment: TaskEditorFragment, picker: PopupMenu, option: Int) {
            picker.dismiss()
            val context = fragment.requireContext()
            // Option 0 opens the document picker for any MIME type, with no permission check.
            if (option == 0) {
                fragment.attachDocument.launch(arrayOf("*/*"))
                return
            }
            // Only the photo path checks the CAMERA permission. When it is missing, the request is
            // launched and nothing more happens until the result comes back.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                fragment.permissions.launch(arrayOf(Manifest.permission.CAMERA))
                return
            }
            // The photo goes to a new timestamped file in the cache directory, shared through this
            // app's FileProvider with the authority packageName plus ".provider"; cameraUri keeps
            // it until onCameraResult.
            val file = File(context.cacheDir, "attachment-${System.currentTimeMillis()}.jpg")
            val uri = FileProvider.getUriForFile(context, context.packageName + ".provider", file)
            fragment.cameraUri = uri
            fragment.attachFromCamera.launch(uri)
        }

        @JvmStatic
        fun onDocumentPicked(fragment: TaskEditorFragment, uri: Uri?) {
            // A cancelled pick gives null, which is ignored.
            if (uri != null) fragment.attach(uri, true)
        }

        @JvmStatic
        fun onCameraResult(fragment: TaskEditorFragment, isSuccessful: Boolean?) {
            val uri = fragment.cameraUri
            // A null result counts as failure, the same as false.
            if (isSuccessful == true && uri != null) {
                fragment.attach(uri, false)
            }
            // Cleared either way, so a later result cannot attach it again.
            fragment.cameraUri = null
        }

        @JvmStatic
        fun onPermissionsResult(fragment: TaskEditorFragment, results: Map<*, *>) {
            // Once the camera is allowed the photo is taken.
            if (results.values.all { it == true }) {
                // The retry passes option 1 back through onOptionSelected, which checks the
                // permission again before it takes the photo.
                onOptionSelected(fragment, fragment.attachmentPickerView, 1)
            }
        }

        @JvmStatic
        fun onAttachmentClick(fragment: TaskEditorFragment, attachment: XAttachment, v: View) {
            // The local uri is preferred over the download URL; with neither, nothing happens.
            val uri = attachment.uri ?: attachment.downloadUrl?.let { Uri.parse(it) } ?: return
            val intent = Intent(Intent.ACTION_VIEW).apply {
                setDataAndType(uri, attachment.contentType)
                // The viewer is granted read access so content uris can be opened, and NEW_TASK
                // starts it in its own task.
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION
            }
            // When no app handles the type, a toast is shown in place of starting an activity.
            if (intent.resolveActivity(fragment.requireContext().packageManager) != null) {
                fragment.startActivity(intent)
            } else {
                IconRenderer.toastResource(fragment.context, R.string.no_suitable_file_manager_was_found)
            }
        }

        /**
         * Removes the attachment from the task and its row from the list.
         */
        @JvmStatic
        fun onAttachmentClick(attachment: XAttachment, fragment: TaskEditorFragment, holder: AttachmentItemBinding, v: View) {
            // The minus operator matches by equality and removes the first equal attachment from
            // the list.
            fragment.binding.attachments.removeView(holder.root)
            fragment.task = fragment.task.copy(attachments = fragment.task.attachments - attachment)
            fragment.isUpdated = true
            fragment.updateUI()
        }

        /**
         * A repeating task's occurrence ("id:n") opens the original task instead.
         */
        @JvmStatic
        fun onShowOriginalTask(fragment: TaskEditorFragment): Any {
            // loadTaskById runs in lifecycleScope and is cancelled along with the fragment.
            fragment.lifecycleScope.launch { fragment.coroutine.loadTaskById() }
            return Unit
        }
        // endregion
    }
}
