/*
 * Shows a single task list as a content screen: it reads the list from the fragment arguments,
 * fills the app bar and an extra fields row from it, and turns menu actions into ListViewModel
 * calls. The base ContentFragment creates `binding` in super.onCreateView, so this class inflates
 * and attaches the fields row only after that call. updateUI must run after onCreateView, since it
 * touches the lateinit fieldsBinding. The workable state of the list decides which editing paths
 * stay open, and the date and deadline pickers are created lazily on first use.
 */
package com.prilera.component.list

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
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import binding.ListFragmentCancelBinding
import com.prilera.component.content.ContentFragment
import com.prilera.component.listeditor.ListEditorActivity
import com.prilera.model.XList
import com.prilera.model.type.SortByType
import com.prilera.model.type.ViewAsType
import com.prilera.model.type.ViewType
import databinding.ListFragmentFieldsViewBinding
import dates.DateConverter
import dialog.ConfirmDialogBuilder
import editor.ListEditorUiState
import events.DatePickerViewModel
import ids.ViewIds
import io.dralatia.prilera.R
import kotlinx.coroutines.launch
import lists.ListViewModel
import logging.AppLog
import navigation.emailTasks
import navigation.showDeadlinesUpgrade
import navigation.showEmailUpgrade
import picker.DatePickerView
import premium.canUseFeature
import tracking.trackEvent
import views.ViewItem
import java.time.LocalDate

@Keep
class ListFragment : ContentFragment() {
    /**
     * Both collectors are started from the constructor, but each runs only while the lifecycle is
     * at least STARTED, so neither runs before the view exists.
     */
    init {
        lifecycleScope.launchWhenStarted {
            subscribeUI()
        }

        lifecycleScope.launchWhenStarted {
            subscribeEventBus()
        }
    }

    /**
     * Set in onCreateView; reading it earlier, for example from updateUI, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var fieldsBinding: ListFragmentFieldsViewBinding

    val eventVm by viewModels<DatePickerViewModel> { vmFactory }
    override val vm by viewModels<ListViewModel> { vmFactory }

    /**
     * Only these three orders are offered here, although currentDate also handles DATE_DESC.
     */
    override val sorts = arrayOf(
        SortByType.DEFAULT,
        SortByType.DATE_ASC,
        SortByType.NAME_ASC,
    )

    override val isShowParent = false
    override val canSwitchView = true
    override val canSortItems = true
    override val canShowLoggedItems = true

    override fun getViewItem(): ViewItem = ViewItem(ViewType.TASKS, list.id)

    /**
     * Derived from the list on every read, so the id follows whatever list the arguments hold.
     */
    override val viewId: String
        get() {
            return ViewIds.create(ViewType.TASKS, list)
        }

    /**
     * Refreshes every list-derived part of the header; it must be called again after the list
     * changes, because nothing here observes the list.
     */
    fun updateUI() {
        binding.appBar.title.paintFlags =
            if (list.isCanceled || list.isCompleted) {
                Paint.STRIKE_THRU_TEXT_FLAG or Paint.SUBPIXEL_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            } else {
                Paint.SUBPIXEL_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG
            }

        binding.appBar.listIcon.ivIcon = list.icon
        binding.appBar.listIcon.ivColor = list.color

        binding.appBar.title.text = list.name

        binding.empty.iconView.ibvIcon = list.icon

        fieldsBinding.state = ListEditorUiState(requireContext(), list, false, null)
        // Forces the new state into the views now rather than on the next frame, so the listeners
        // set below act on current values.
        fieldsBinding.executePendingBindings()

        // A list that is not workable loses all three field click handlers and the app bar menu,
        // and its fields row is dimmed to 0.2 alpha. A workable list gets the handlers back, which
        // undoes an earlier disabled pass.
        if (list.isWorkable) {
            binding.appBar.fieldsContainer.alpha = 1f
            fieldsBinding.group.setOnClickListener {
                showEditor()
            }
            fieldsBinding.doDate.setOnClickListener {
                showDoDatePicker(it)
            }
            fieldsBinding.deadline.setOnClickListener {
                showDeadlinePicker(it)
            }
        } else {
            fieldsBinding.group.setOnClickListener(null)
            fieldsBinding.doDate.setOnClickListener(null)
            fieldsBinding.deadline.setOnClickListener(null)
            binding.appBar.fieldsContainer.alpha = 0.2f
        }
        binding.appBar.menu.visibility = if (!list.isWorkable) {
            View.GONE
        } else {
            View.VISIBLE
        }
    }

    override val currentList: XList get() = list
    override val title get() = list.name
    override val group: String? get() = list.groupName
    override val sortBy get() = list.sortBy
    override val viewAs get() = list.viewAs
    override val icon: Drawable get() = ContextCompat.getDrawable(requireContext(), R.drawable.ic_list_24px)!!

    /**
     * Headings and tasks can be created only while the list is workable, matching the click
     * handlers that updateUI enables.
     */
    override val canCreateHeadings get() = list.isWorkable
    override val canCreateTasks get() = list.isWorkable
    override val isShowLoggedItemsActive get() = list.isShowLoggedItems

    /**
     * Gives a date only when sorting by date in board view with a selected column. Example: sortBy
     * DATE_ASC, viewAs BOARD, selectedBoardPosition 1, and column 1 has heading id "X". The result
     * is DateConverter.toLocalDate("X"). A heading id of "no-heading", a null column, position -1
     * or an empty board all give null.
     */
    override val currentDate: LocalDate?
        get() {
            return when (sortBy) {
                SortByType.DATE_ASC, SortByType.DATE_DESC -> {
                    if (viewAs == ViewAsType.BOARD && selectedBoardPosition != -1 && !board.isEmpty()) {
                        // Destructures the first component of the board entry; a null entry ends
                        // the getter with null.
                        val (heading) = board[selectedBoardPosition] ?: return null
                        if (heading.id != "no-heading") {
                            DateConverter.toLocalDate(heading.id)
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                }
                else -> {
                    null
                }
            }
        }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        analytics.trackEvent("list_enter")

        // The base implementation creates `binding`, so every binding access below has to come
        // after this call.
        val view = super.onCreateView(inflater, container, savedInstanceState)

        binding.appBar.title.setOnClickListener { showEditor() }
        binding.appBar.description.setOnClickListener { showEditor() }

        binding.empty.icon.visibility = View.GONE
        binding.empty.iconView.visibility = View.VISIBLE
        binding.empty.iconView.ibvIcon = list.icon

        // Inflated without attaching, then added to fieldsContainer by hand, so the row sits
        // inside the app bar container rather than the fragment root.
        fieldsBinding =
                ListFragmentFieldsViewBinding.inflate(inflater, container, false)
        fieldsBinding.state = ListEditorUiState(requireContext(), list, false, null)

        // These handlers are set no matter what state the list is in; updateUI later clears them
        // for a list that is not workable.
        fieldsBinding.group.setOnClickListener { showEditor() }
        fieldsBinding.doDate.setOnClickListener { showDoDatePicker(it) }
        fieldsBinding.deadline.setOnClickListener { showDeadlinePicker(it) }
        binding.appBar.fieldsContainer.addView(fieldsBinding.root)

        return view
    }

    override fun onDestroy() {
        analytics.trackEvent("list_exit")
        super.onDestroy()
    }

    override fun actionViewAs() {
        lifecycleScope.launch {
            vm.switchViewAs(list)
        }
    }

    override fun actionSortBy(sortBy: SortByType) {
        lifecycleScope.launch {
            vm.updateSortBy(list, sortBy)
        }
    }

    override fun actionViewLoggedItems() {
        lifecycleScope.launch {
            vm.updateShowLoggedItems(list, !list.isShowLoggedItems)
        }
    }

    /**
     * With pending tasks the user confirms through a dialog whose first option is left unchecked.
     * Its value is read only when Complete is pressed. Without pending tasks the list is completed
     * directly with withPendingTasks false.
     */
    override fun actionComplete() {
        if (list.pendingTasks > 0) {
            val view = ListFragmentCancelBinding.inflate(layoutInflater)
            ConfirmDialogBuilder(requireContext())
                .setCustomView(view.root)
                .setIcon(R.drawable.ic_duo_complete_24px)
                .setTitle(
                    resources.getQuantityString(
                        R.plurals.there_are_still_x_pending_tasks_in_this_list_are_you_sure_you_want_to_complete_it,
                        list.pendingTasks,
                        list.pendingTasks
                    )
                )
                .setNegativeButton(R.string.dont_complete) { it.dismiss() }
                .setPositiveButton(R.string.complete) {
                    val withPendingTasks = view.firstOption.isChecked
                    // The success message is the plural string for a count of 1, and its Show
                    // action opens the editor.
                    execute(
                        { vm.completeList(list, withPendingTasks) },
                        resources.getQuantityString(R.plurals.x_lists_completed, 1, 1),
                        getString(R.string.show),
                        { showEditor() }
                    )
                }
                .show(childFragmentManager)
        } else {
            execute(
                { vm.completeList(list, false) },
                resources.getQuantityString(R.plurals.x_lists_completed, 1, 1),
                getString(R.string.show),
                { showEditor() }
            )
        }
    }

    override fun actionCancel() {
        if (list.pendingTasks > 0) {
            val view = ListFragmentCancelBinding.inflate(layoutInflater)
            // Unlike actionComplete, cancelling pre-checks the first option, so pending tasks are
            // included unless the user unchecks it.
            view.firstOption.isChecked = true
            ConfirmDialogBuilder(requireContext())
                .setCustomView(view.root)
                .setIcon(R.drawable.ic_duo_cancel_24px)
                .setTitle(
                    resources.getQuantityString(
                        R.plurals.there_are_still_x_pending_tasks_in_this_list_are_you_sure_you_want_to_cancel_it,
                        list.pendingTasks,
                        list.pendingTasks
                    )
                )
                .setNegativeButton(R.string.dont_cancel) { it.dismiss() }
                .setPositiveButton(R.string.cancel) {
                    val withPendingTasks = view.firstOption.isChecked
                    execute(
                        { vm.cancelList(list, withPendingTasks) },
                        resources.getQuantityString(R.plurals.x_lists_canceled, 1, 1),
                        getString(R.string.show),
                        { showEditor() }
                    )
                }
                .show(childFragmentManager)
        } else {
            execute(
                { vm.cancelList(list, false) },
                resources.getQuantityString(R.plurals.x_lists_canceled, 1, 1),
                getString(R.string.show),
                { showEditor() }
            )
        }
    }

    override fun actionAddToToday() {
        execute(
            { vm.addToToday(list) },
            resources.getQuantityString(R.plurals.x_lists_added_to_today, 1, 1),
            getString(R.string.show),
            { showEditor() }
        )
    }

    override fun actionEdit() {
        showEditor()
    }

    override fun actionDelete() {
        ConfirmDialogBuilder(requireContext())
            .setIcon(R.drawable.ic_duo_trash_24px)
            .setTitle(R.string.this_operation_cannot_be_undone_are_you_sure_you_want_to_delete_this_list)
            .setNegativeButton(R.string.dont_delete) { it.dismiss() }
            .setPositiveButton(R.string.delete) {
                // Deletion passes no message, label or follow-up action, since the deleted list
                // has nothing left to show.
                execute(
                    { vm.deleteList(list) },
                    null,
                    null,
                    null
                )
            }
            .show(childFragmentManager)
    }

    override fun actionEmailTasks() {
        // Feature gate: without access, the upgrade screen is shown and no email is composed. Both
        // paths need the host activity to be an AppCompatActivity for the cast to succeed.
        if (!canUseFeature(2, currentUser)) {
            showEmailUpgrade(activity as AppCompatActivity)
            return
        }

        emailTasks(activity as AppCompatActivity, list.name, list.recipientId, currentUser)
    }

    private fun showDoDatePicker(view: View) {
        // Clears any item selection before the popup opens, so the picker is not shown over a
        // selection.
        vm.clearSelection()
        // Seeds the picker with the stored date, which may be null, and anchors it to the tapped
        // field.
        doDatePickerView.setDate(list.doDate)
        doDatePickerView.show(view, true)
    }

    private fun showDeadlinePicker(view: View) {
        vm.clearSelection()
        // Deadlines are gated separately from do dates; the selection is cleared even when only
        // the upgrade screen follows.
        if (canUseFeature(5, currentUser)) {
            deadlinePickerView.setDate(list.deadline)
            deadlinePickerView.show(view, true)
        } else {
            showDeadlinesUpgrade(
                requireActivity() as AppCompatActivity
            )
        }
    }

    private fun showEditor() {
        vm.clearSelection()
        ListEditorActivity.start(requireContext(), list)
    }

    /**
     * Each access reads the arguments again; nothing is cached in the fragment, so every caller
     * sees the list passed in "list".
     */
    val list: XList
        get() {
            val bundle = requireArguments()
            // Reading with the typed API can throw on some Android 13 builds, so fall back to the untyped one
            val parcelable: Parcelable? = if (Build.VERSION.SDK_INT >= 33) {
                try {
                    bundle.getParcelable("list", XList::class.java)
                } catch (e: NullPointerException) {
                    val log = AppLog.logger
                    log.prepare()
                    log.e(e, "Error extracting parcelable")
                    bundle.getParcelable<Parcelable>("list")
                }
            } else {
                bundle.getParcelable<Parcelable>("list")
            }
            // A missing "list" argument throws here, so every list-based getter and action needs
            // it to be present.
            return parcelable!! as XList
        }

    /**
     * Each picker is built on first access and is then reused for the life of the fragment.
     */
    val doDatePickerView by lazy { DatePickerView(this) }
    val deadlinePickerView by lazy { DatePickerView(this) }

    companion object
}
