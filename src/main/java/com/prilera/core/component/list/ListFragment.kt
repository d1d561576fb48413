/*
 * Shows one XList as a content screen: a header, a row of list fields (info, do date, deadline)
 * and the list's tasks as rows or a board. The list lives in the fragment's arguments under
 * LIST_ARG, and every getter reads it fresh through `list`. User actions call ListContentViewModel
 * methods, most of them through the inherited `execute`. The fragment only redraws when the view
 * model emits a list. The collector in `init` stores that list and calls `updateUI`, so
 * `fieldsBinding` must already exist by the time the fragment is started.
 */
package com.prilera.core.component.list

import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.lifecycleScope
import androidx.fragment.app.viewModels
import app.calendar.DateTimeCalendarView
import com.prilera.R
import com.prilera.core.component.content.ContentFragment
import com.prilera.core.component.listeditor.ListEditorActivity
import com.prilera.model.XList
import com.prilera.model.type.SortByType
import com.prilera.model.type.ViewAsType
import com.prilera.model.type.ViewType
import app.ui.binding.ConfirmDialogBinding
import app.ui.binding.ListFieldsBinding
import dialog.DialogBuilder
import common.ActivityHelper as AlertDialogs
import app.dialogs.AlertParams as DialogConfig
import app.viewmodel.DateViewModel
import extensions.isEditable
import lists.isCanceled
import lists.isCompleted
import app.datetime.DateFormats
import utils.ToastUtils as Toasts
import headings.DateHeadings
import app.agenda.items.HeadingItem
import app.agenda.items.ViewItem
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch
import app.list.ListContentViewModel
import app.listeditor.ListItemState
import logging.Logger
import app.feature.Feature
import app.core.CollapsedStateKeys
import app.coroutines.VibratorServiceImpl
import tracking.logEvent
import java.time.LocalDate

/**
 * The fragment must be given an arguments bundle holding an XList under LIST_ARG. `list` throws
 * when it is missing, and nearly every member here reads it.
 */
@Keep
class ListFragment : ContentFragment() {

    /**
     * The load starts once the fragment reaches CREATED; the list's collector once it is started,
     * after onCreateView has made the binding (after a recreation the view model already holds the
     * list). Each list emitted by the view model is written back into the arguments under LIST_ARG,
     * so every later read of `list` sees the newest copy, then the header is redrawn and the rows
     * follow the list's view-as and sort.
     */
    init {
        lifecycleScope.launchWhenStarted {
            vm.list.filterNotNull().collect { updated ->
                requireArguments().putParcelable(LIST_ARG, updated)
                updateUI()
                vm.setViewAs(viewAs)
                vm.setSortBy(sortBy)
            }
        }
        lifecycleScope.launchWhenCreated {
            // `list` is read from the arguments here, so the load uses whatever copy the bundle
            // holds at CREATED: either the one the fragment was opened with or the last one
            // written back by the collector.
            vm.load(list)
        }
    }

    /**
     * Supplies calendar events to both date pickers. Each picker moves its date to one month after
     * the shown date or visible range end, and each picker collects `events` for as long as the
     * fragment's lifecycle scope lives.
     */
    val eventVm: DateViewModel by viewModels { factory }
    override val vm: ListContentViewModel by viewModels { factory }

    private lateinit var fieldsBinding: ListFieldsBinding

    override val sorts: Array<SortByType> = arrayOf(SortByType.DEFAULT, SortByType.DATE_ASC, SortByType.NAME_ASC)

    override val canSwitchView: Boolean = true

    override val canSortItems: Boolean = true

    override val canShowLoggedItems: Boolean = true

    /**
     * These getters are evaluated on every read, so they follow the newest list written back by
     * the collector rather than the one passed in at creation.
     */
    override val canCreateTasks: Boolean
        get() = list.isEditable

    override val canCreateHeadings: Boolean
        get() = list.isEditable

    override val isShowLoggedItemsActive: Boolean
        get() = list.isShowLoggedItems

    override val isShowParent: Boolean = false

    override val viewId: String
        get() = CollapsedStateKeys.viewKey(ViewType.TASKS, list)

    override val viewItem: ViewItem
        get() = ViewItem(ViewType.TASKS, list.id)

    override val title: String
        get() = list.name

    /**
     * The `!!` makes a missing or unloadable drawable throw here instead of returning null.
     */
    override val icon: Drawable
        get() = ContextCompat.getDrawable(requireContext(), R.drawable.ic_edit)!!

    override val group: String?
        get() = list.groupName

    override val sortBy: SortByType
        get() = list.sortBy

    override val viewAs: ViewAsType
        get() = list.viewAs

    override val currentList: XList
        get() = list

    /**
     * A date is returned only when the list is sorted by date, shown as a board, and a board
     * column is selected. For example, DATE_ASC with viewAs LIST gives null, BOARD with
     * selectedBoardPosition -1 gives null, and NAME_ASC always gives null. The selected board
     * entry is cast to HeadingItem, and the heading with id "no-heading" yields null.
     */
    override val currentDate: LocalDate?
        get() {
            return when (sortBy) {
                SortByType.DATE_ASC, SortByType.DATE_DESC -> {
                    if (viewAs == ViewAsType.BOARD && selectedBoardPosition != -1 && board.isNotEmpty()) {
                        val item = board[selectedBoardPosition] as HeadingItem?
                        if (item != null) {
                            val heading = item.heading
                            // date headings carry their date in the id
                            if (heading.id != "no-heading") return DateHeadings.toDate(heading.id)
                        }
                    }
                    null
                }
                else -> {
                    null
                }
            }
        }

    /**
     * On API levels above TIRAMISU the typed lookup is used; otherwise the deprecated untyped
     * getParcelable is used, which is what the suppression covers.
     */
    @Suppress("DEPRECATION")
    val list: XList
        get() {
            val bundle = requireArguments()
            val parcelable: Parcelable? = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
                try {
                    bundle.getParcelable(LIST_ARG, XList::class.java)
                } catch (err: NullPointerException) {
                    // The NullPointerException is logged through the shared Logger, with `prepare`
                    // called before `error`, and then the untyped lookup is tried.
                    val log = Logger.instance
                    log.prepare()
                    log.error(err, "Error extracting parcelable")
                    // fall back to the untyped lookup when the typed one fails
                    bundle.getParcelable(LIST_ARG)
                }
            } else {
                bundle.getParcelable(LIST_ARG)
            }
            // Throws if nothing is stored under LIST_ARG, or if the stored Parcelable is not an
            // XList.
            return parcelable!! as XList
        }

    /**
     * Built on the first call to `showDoDatePicker` and reused afterwards, so its listeners and
     * its event collector are set up exactly once. A chosen do date must fall strictly before the
     * deadline's date. For example, with a deadline on the 10th, picking the 10th or later only
     * shows a toast. A null date skips that check, which clears the do date.
     */
    val doDatePickerView by lazy {
        val context = requireContext()
        val picker = DateTimeCalendarView(context)
        picker.setOnDateTimeSelectedListener { date, _ ->
            (vibratorService as VibratorServiceImpl).vibrate()
            val deadline = list.deadline
            if (date != null && deadline != null && date.date >= deadline.date) {
                val formatted = DateFormats.formatDate(deadline.date)
                Toasts.show(requireContext(), getString(R.string.date_should_be_before, formatted))
                return@setOnDateTimeSelectedListener
            }
            // Picking the value the list already has saves nothing.
            if (list.doDate == date) return@setOnDateTimeSelectedListener
            val updated = list.copy(doDate = date)
            // The update is sent as a copy with only doDate changed. Its result reaches the screen
            // only through the `vm.list` collector.
            execute({ vm.update(updated) }, null, null, null, false)
        }
        picker.setOnDateChangedListener { _, date -> eventVm.setDate(date.plusMonths(1)) }
        picker.onVisibleRangeChanged = { _, end -> eventVm.setDate(end.plusMonths(1)) }
        lifecycleScope.launch { eventVm.events.collect { picker.setEvents(it) } }
        picker
    }

    /**
     * Mirrors the do-date picker, but the rule is reversed: a deadline must fall strictly after
     * the do date's date. With a do date on the 5th, picking the 5th is rejected and the 6th is
     * saved. The picker is only reachable when the DEADLINES feature is enabled.
     */
    val deadlinePickerView by lazy {
        val context = requireContext()
        val picker = DateTimeCalendarView(context)
        picker.setOnDateTimeSelectedListener { date, _ ->
            (vibratorService as VibratorServiceImpl).vibrate()
            val doDate = list.doDate
            if (date != null && doDate != null && date.date <= doDate.date) {
                val formatted = DateFormats.formatDate(doDate.date)
                Toasts.show(requireContext(), getString(R.string.date_should_be_after, formatted))
                return@setOnDateTimeSelectedListener
            }
            if (list.deadline == date) return@setOnDateTimeSelectedListener
            val updated = list.copy(deadline = date)
            execute({ vm.update(updated) }, null, null, null, false)
        }
        picker.setOnDateChangedListener { _, date -> eventVm.setDate(date.plusMonths(1)) }
        picker.onVisibleRangeChanged = { _, end -> eventVm.setDate(end.plusMonths(1)) }
        lifecycleScope.launch { eventVm.events.collect { picker.setEvents(it) } }
        picker
    }

    /**
     * `super.onCreateView` creates `binding`, so nothing below may run before it. The field
     * listeners are attached here regardless of editability; `updateUI` later removes them for
     * lists that cannot be edited.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        analytics.logEvent("list_enter")

        val view = super.onCreateView(inflater, container, savedInstanceState)

        binding.header.title.setOnClickListener { showEditor() }
        binding.header.subtitle.setOnClickListener { showEditor() }

        binding.header.logo.visibility = View.GONE
        binding.header.iconLogo.visibility = View.VISIBLE
        binding.header.iconLogo.setIvIcon(list.icon)

        // The fields row is inflated against the container without attaching, then added to the
        // header's app bar. It is kept in `fieldsBinding` so `updateUI` can rebind it.
        fieldsBinding = ListFieldsBinding.inflate(inflater, container, false)
        fieldsBinding.item = ListItemState(requireContext(), list, false, null)
        fieldsBinding.info.setOnClickListener { showEditor() }
        fieldsBinding.doDate.setOnClickListener { v: View -> showDoDatePicker(v) }
        fieldsBinding.deadline.setOnClickListener { v: View -> showDeadlinePicker(v) }
        binding.header.appBar.addView(fieldsBinding.root)

        return view
    }

    override fun onDestroy() {
        analytics.logEvent("list_exit")
        super.onDestroy()
    }

    /**
     * These three actions only ask the view model to change the list. The header and rows change
     * once the view model emits the updated list to the collector in `init`.
     */
    override fun actionSortBy(sortBy: SortByType) {
        lifecycleScope.launch { vm.updateSortBy(list, sortBy) }
    }

    override fun actionViewLoggedItems() {
        lifecycleScope.launch { vm.toggleShowLoggedItems(list) }
    }

    override fun actionViewAs() {
        lifecycleScope.launch { vm.toggleViewAs(list) }
    }

    override fun actionEmailTasks() {
        // Email is gated behind the INTEGRATIONS feature for the current user. The `activity` cast
        // throws if the host is not an AppCompatActivity.
        if (!Feature.INTEGRATIONS.isEnabled(currentUser)) {
            AlertDialogs.showIntegrationsUpgrade(activity as AppCompatActivity)
            return
        }
        AlertDialogs.emailTasks(activity as AppCompatActivity, list.name, list.recipientId, currentUser)
    }

    override fun actionEdit() {
        showEditor()
    }

    override fun actionAddToToday() {
        // The confirmation text uses the plural form for one list. The extra label and callback
        // let the user jump to the Today view.
        execute(
            { vm.addToToday(list) },
            resources.getQuantityString(R.plurals.lists_added_to_today, 1, 1),
            getString(R.string.view),
            { currentState.setCurrentView(ViewType.TODAY, null) }
        )
    }

    /**
     * Nothing is deleted until the positive button is pressed; the negative button only closes the
     * dialog.
     */
    override fun actionDelete() {
        val builder = DialogBuilder(requireContext(), 5)
        (builder.config as DialogConfig).iconRes = R.drawable.ic_delete
        builder.setMessageRes(R.string.delete_list_question)
        builder.setNegativeButton(R.string.dont_delete) { dialog -> dialog.dismiss() }
        builder.setPositiveButton(R.string.delete) { dialog ->
            execute({ vm.delete(list) }, getString(R.string.list_deleted))
            dialog.dismiss()
        }
        DialogBuilder.show(builder, childFragmentManager)
    }

    /**
     * When tasks are pending, a confirmation dialog asks first. Its checkbox starts checked, and
     * its state is passed to `vm.cancel`. For example, with pendingTasks 3, the message uses the
     * plural form for 3. With no pending tasks, the list is cancelled immediately and `false` is
     * passed.
     */
    override fun actionCancel() {
        if (list.pendingTasks > 0) {
            val w = ConfirmDialogBinding.inflate(layoutInflater)
            w.option.isChecked = true
            val builder = DialogBuilder(requireContext(), 5)
            val config = builder.config as DialogConfig
            config.view = w.options
            config.iconRes = R.drawable.ic_cancel
            builder.setMessage(resources.getQuantityString(R.plurals.cancel_list_question, list.pendingTasks, list.pendingTasks))
            builder.setNegativeButton(R.string.dont_cancel) { dialog -> dialog.dismiss() }
            builder.setPositiveButton(R.string.cancel) { dialog ->
                val checked = w.option.isChecked
                execute(
                    { vm.cancel(list, checked) },
                    resources.getQuantityString(R.plurals.lists_canceled, 1, 1),
                    getString(R.string.view),
                    { currentState.setCurrentView(ViewType.LOGBOOK, null) }
                )
                dialog.dismiss()
            }
            DialogBuilder.show(builder, childFragmentManager)
            return
        }
        execute(
            { vm.cancel(list, false) },
            resources.getQuantityString(R.plurals.lists_canceled, 1, 1),
            getString(R.string.view),
            { currentState.setCurrentView(ViewType.LOGBOOK, null) }
        )
    }

    /**
     * Same flow as `actionCancel`, but the checkbox is not preset, so it starts in the layout's
     * own state.
     */
    override fun actionComplete() {
        if (list.pendingTasks > 0) {
            val w = ConfirmDialogBinding.inflate(layoutInflater)
            val builder = DialogBuilder(requireContext(), 5)
            val config = builder.config as DialogConfig
            config.view = w.options
            config.iconRes = R.drawable.ic_complete
            builder.setMessage(resources.getQuantityString(R.plurals.complete_list_question, list.pendingTasks, list.pendingTasks))
            builder.setNegativeButton(R.string.dont_complete) { dialog -> dialog.dismiss() }
            builder.setPositiveButton(R.string.complete) { dialog ->
                val checked = w.option.isChecked
                execute(
                    { vm.complete(list, checked) },
                    resources.getQuantityString(R.plurals.lists_completed, 1, 1),
                    getString(R.string.view),
                    { currentState.setCurrentView(ViewType.LOGBOOK, null) }
                )
                dialog.dismiss()
            }
            DialogBuilder.show(builder, childFragmentManager)
            return
        }
        execute(
            { vm.complete(list, false) },
            resources.getQuantityString(R.plurals.lists_completed, 1, 1),
            getString(R.string.view),
            { currentState.setCurrentView(ViewType.LOGBOOK, null) }
        )
    }

    /**
     * The selection is cleared before a picker opens. The deadline picker is shown only when the
     * DEADLINES feature is enabled; otherwise the upgrade prompt is shown.
     */
    private fun showDeadlinePicker(v: View) {
        vm.clearSelection()
        if (Feature.DEADLINES.isEnabled(currentUser)) {
            deadlinePickerView.setSelection(list.deadline)
            deadlinePickerView.show(v, true)
        } else {
            AlertDialogs.showDeadlinesUpgrade(requireActivity() as AppCompatActivity)
        }
    }

    /**
     * The do-date picker has no feature gate. It opens with the list's current do date selected,
     * or none if it is null.
     */
    private fun showDoDatePicker(v: View) {
        vm.clearSelection()
        doDatePickerView.setSelection(list.doDate)
        doDatePickerView.show(v, true)
    }

    private fun showEditor() {
        vm.clearSelection()
        ListEditorActivity.start(requireContext(), list)
    }

    /**
     * Runs on every list emission. The title is struck through for completed or cancelled lists.
     * The fields row gets a fresh ListItemState and `executePendingBindings`, so it shows the new
     * values at once instead of on the next frame.
     */
    fun updateUI() {
        binding.header.title.paintFlags = when {
            list.isCompleted() || list.isCanceled() -> {
                Paint.ANTI_ALIAS_FLAG or Paint.SUBPIXEL_TEXT_FLAG or Paint.STRIKE_THRU_TEXT_FLAG
            }
            else -> {
                Paint.ANTI_ALIAS_FLAG or Paint.SUBPIXEL_TEXT_FLAG
            }
        }
        binding.header.iconLogo.setIvIcon(list.icon)
        binding.header.iconLogo.setIvColor(list.color)
        binding.header.title.text = list.name
        binding.header.iconLogo.setIvIcon(list.icon)

        fieldsBinding.item = ListItemState(requireContext(), list, false, null)
        fieldsBinding.executePendingBindings()

        // An editable list gets full opacity and working field listeners. A read-only list has its
        // listeners removed, its fields dimmed to 0.2 alpha, and its header menu button hidden.
        if (list.isEditable) {
            fieldsBinding.root.alpha = 1.0f
            fieldsBinding.info.setOnClickListener { showEditor() }
            fieldsBinding.doDate.setOnClickListener { v: View -> showDoDatePicker(v) }
            fieldsBinding.deadline.setOnClickListener { v: View -> showDeadlinePicker(v) }
        } else {
            fieldsBinding.info.setOnClickListener(null)
            fieldsBinding.doDate.setOnClickListener(null)
            fieldsBinding.deadline.setOnClickListener(null)
            fieldsBinding.root.alpha = 0.2f
        }

        binding.header.menuButton.visibility = if (!list.isEditable) View.GONE else View.VISIBLE
    }

    companion object {
        /**
         * This key is used both by `list` to read the list and by the `init` collector to write
         * each emitted copy back.
         */
        private const val LIST_ARG = "list"
    }
}
