/*
 * Drives the dashboard screen: a grid or list of lists and groups that the user can open, select
 * and act on in bulk, plus a popup user menu with membership details and a seven-day chart.
 * Activity-scoped view models feed state through flows that are collected from init, and each
 * update function writes that state into the binding, the adapter or the shared user-menu binding.
 * The selection lives in DashboardViewModel, and updateSelectedState turns it into visible toolbar
 * actions, a hidden FAB and an enabled back callback. Picker dialogs report back through EventBus
 * events that carry the id the fragment passed to them, and they are only received between onStart
 * and onStop. Every change to data goes through execute, which runs a suspend action, clears the
 * selection and shows an optional message.
 */
package com.prilera.component.dashboard

import access.AccessChecks
import actions.AlarmPicker
import analytics.Analytics
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.AnimatedVectorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import appevents.ShowUpgradeEvent
import appevents.ViewChangedEvent
import bindings.PendingTasksDialogBinding
import bindingutils.BindingRoot
import chart.StatsCollector
import com.bumptech.glide.Glide
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetView
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.prilera.c503.CurrentUser
import com.prilera.component.content.DayOfWeekMapping
import com.prilera.component.groupeditor.GroupEditorActivity
import com.prilera.component.listeditor.ListEditorActivity
import com.prilera.component.search.SearchActivity
import com.prilera.component.settings.SettingsFragment
import com.prilera.model.GroupItem
import com.prilera.model.ItemHeader
import com.prilera.model.ItemModel
import com.prilera.model.StatsEntry
import com.prilera.model.XGroup
import com.prilera.model.XList
import com.prilera.model.XListItem
import com.prilera.model.type.ViewType
import com.prilera.worker.SyncWorker
import config.AppConfig
import dashboard.DashboardAdapter
import dashboard.DashboardViewModel
import datetimepicker.DateEvent
import datetimepicker.DateTimePickerDialogFragment
import device.BaseContext
import dialogs.ConfirmDialog
import grouppicker.GroupChangedEvent
import grouppicker.GroupPickerDialogFragment
import io.dralatia.prilera.R
import io.dralatia.prilera.databinding.DashboardFragmentBinding
import io.dralatia.prilera.databinding.UserMenuBinding
import items.ItemActions
import items.ItemUtils
import kotlinx.coroutines.launch
import lists.ListViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import panel.AppBarEvent
import panel.ShowcaseEvent
import panelstate.CollapsingState
import selection.FabEvent
import selection.RefreshEvent
import selection.SelectionEvent
import services.PopService
import services.VibratorService
import showcase.Showcase
import state.CurrentState
import state.CurrentView
import stats.StatsFragment
import sync.AnimationEvent
import themes.AttrResolver
import timber.log.Timber
import upgrade.EmailDialogs
import upgrade.UpgradeDialogs
import utils.DateFormats
import utils.ErrorDialogs
import viewmodels.GroupEditorViewModel
import viewmodels.SyncViewModel
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.FormatStyle
import javax.inject.Inject

/**
 * Acts as the ItemActions callback for its own DashboardAdapter, since the adapter is built with
 * this fragment. Rows read the display flags below and send clicks and long clicks back here.
 * Several ItemActions operations have no meaning on the dashboard, and those methods throw instead
 * of doing anything.
 */
@Keep
class DashboardFragment : Fragment(), ItemActions, AlarmPicker {
    /**
     * Grid span counts used by createLayoutManager on non-tablets. A GroupItem spans every column,
     * so in portrait a group takes all 3 cells of its row while each list takes 1.
     */
    companion object {
        private const val PORTRAIT_SPAN_COUNT = 3
        private const val LANDSCAPE_SPAN_COUNT = 5
    }

    // ------------------------------------------------------
    // Injected properties.
    // ------------------------------------------------------

    @Inject lateinit var analytics: Analytics
    @Inject lateinit var config: AppConfig
    /**
     * Starts as the injected user but is replaced by updateUser on every vm.user emission, so
     * later access checks, the user menu and emailTasks all read the latest user.
     */
    @Inject lateinit var currentUser: CurrentUser
    /**
     * Holds the current view type and list. Callers update it with updateValues before posting
     * ViewChangedEvent, and its view flow drives updateView.
     */
    @Inject lateinit var currentState: CurrentState
    @Inject lateinit var events: EventBus
    @Inject lateinit var factory: ViewModelProvider.Factory
    @Inject lateinit var popService: PopService
    @Inject lateinit var showcase: Showcase
    @Inject lateinit var vibratorService: VibratorService

    // ------------------------------------------------------
    // Local properties.
    // ------------------------------------------------------

    private var _binding: DashboardFragmentBinding? = null
    /**
     * Non-null access to _binding. It is valid only between onCreateView and onDestroyView;
     * outside that window the !! throws NullPointerException.
     */
    val binding: DashboardFragmentBinding
        get() = _binding!!

    /**
     * These four view models are scoped to the activity and created through the injected factory,
     * so any other fragment of the same activity that asks for the same class gets the same
     * instance. vm owns the items, the selection and the stats.
     */
    val vm: DashboardViewModel by activityViewModels { factory }
    val syncVM: SyncViewModel by activityViewModels { factory }
    val groupVm: GroupEditorViewModel by activityViewModels { factory }
    val listVm: ListViewModel by activityViewModels { factory }

    /**
     * Set by updateView. isActivated checks isInitialized first, so rows bound before the first
     * view emission do not throw.
     */
    private lateinit var currentView: CurrentView
    /**
     * Both sheets are created in onCreateView and must exist before updateSelectedState touches
     * them. toolbarActions holds the compact action menu shown during selection; sheetActions is
     * the fuller sheet opened through More.
     */
    private lateinit var sheetActions: BottomSheetBehavior<FrameLayout>
    private lateinit var toolbarActions: BottomSheetBehavior<FrameLayout>

    /**
     * Starts disabled. updateSelectedState enables it only while something is selected, so Back
     * clears the selection instead of leaving the screen.
     */
    private val onBackPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            vm.deselectAll()
        }
    }

    /**
     * Inflated once on first use and reused for every popup from showUserMenu. Listeners and chart
     * data set on it therefore carry over between openings, and updateUser, updateStats and
     * updateSyncedOn write into it even while no popup is showing.
     */
    private val userMenuBinding by lazy { UserMenuBinding.inflate(layoutInflater) }
    /**
     * The popup currently holding userMenuBinding.menu. It is replaced on each showUserMenu call
     * and dismissed in onDestroy.
     */
    private var userPopupWindow: PopupWindow? = null

    val adapter: DashboardAdapter by lazy { DashboardAdapter(this) }

    /**
     * Last list received from vm.items, kept so the span lookup in createLayoutManager can tell
     * groups from lists by position.
     */
    private var items: List<ItemModel> = emptyList()

    /**
     * The collectors are launched in init, before any view exists, but launchWhenStarted suspends
     * them until the fragment reaches STARTED, which comes after onCreateView, so the update
     * functions can use binding. They pause whenever the fragment is stopped and resume on the
     * next start.
     */
    init {
        lifecycleScope.launchWhenStarted {
            vm.user.collect { updateUser(it) }
        }
        lifecycleScope.launchWhenStarted {
            vm.items.collect { updateItems(it) }
        }
        lifecycleScope.launchWhenStarted {
            // The emitted map is ignored; updateSelectedState reads the selection back from vm
            // itself.
            vm.selectedItems.collect { updateSelectedState() }
        }
        lifecycleScope.launchWhenStarted {
            vm.stats.collect { updateStats(it) }
        }
        lifecycleScope.launchWhenStarted {
            syncVM.syncedOn.collect { updateSyncedOn(it) }
        }
        lifecycleScope.launchWhenStarted {
            currentState.view.collect { updateView(it) }
        }
    }

    // ------------------------------------------------------
    // Overriding public functions from ItemActions.
    // ------------------------------------------------------

    override val isShowCheckbox: Boolean
        get() = true

    /**
     * Fixed flags the adapter reads: the dashboard shows checkboxes, parents and dates, and turns
     * off today mode, time-only dates, swiping and board mode.
     */
    override val isForToday: Boolean
        get() = false

    override val isShowParent: Boolean
        get() = true

    override val isShowDate: Boolean
        get() = true

    override val isShowTimeOnly: Boolean
        get() = false

    override val canSwipe: Boolean
        get() = false

    override val isBoardMode: Boolean
        get() = false

    override val hasSelected: Boolean
        get() = vm.hasSelected()

    /**
     * Matches by id in the selection map, so a copy of an item with the same id also counts as
     * selected.
     */
    override fun isSelected(item: ItemModel): Boolean {
        return vm.selectedItems.value.containsKey(item.id)
    }

    /**
     * Only the list row whose XList equals the list of the current view is highlighted; groups are
     * never activated.
     */
    override fun isActivated(item: ItemModel): Boolean {
        return item is XListItem && this::currentView.isInitialized && currentView.list == item.value
    }

    /**
     * Adding, add-to-today, checking, unchecking and swiping are not offered from this fragment.
     * Each of these overrides throws UnsupportedOperationException, so the adapter must not
     * trigger them here.
     */
    override fun canAdd(item: ItemHeader): Boolean {
        throw UnsupportedOperationException("canAdd() is not supported")
    }

    override fun add(item: ItemModel) {
        throw UnsupportedOperationException("add() is not supported")
    }

    override fun canAddToToday(item: ItemHeader): Boolean {
        throw UnsupportedOperationException("canAddToToday() is not supported")
    }

    override fun addToToday(item: ItemModel) {
        throw UnsupportedOperationException("addToToday() is not supported")
    }

    override fun check(item: ItemModel) {
        throw UnsupportedOperationException("check() is not supported")
    }

    override fun uncheck(item: ItemModel) {
        throw UnsupportedOperationException("uncheck() is not supported")
    }

    /**
     * Runs through execute with the default deselect, so the selection is cleared once vm.reorder
     * completes.
     */
    override fun reorder(items: List<ItemModel>) {
        execute(
            action = { vm.reorder(items) }
        )
    }

    override fun swipe(item: ItemModel, fromPosition: Int, toPosition: Int) {
        throw UnsupportedOperationException("swipe() is not supported")
    }

    /**
     * While a selection exists, a tap only toggles the item in or out of it. Otherwise a list
     * opens its tasks view through currentState and ViewChangedEvent, and a group expands or
     * collapses with deselect set to false.
     */
    override fun click(item: ItemModel) {
        if (vm.hasSelected()) {
            vm.toggle(item)
        } else {
            if (item is XListItem) {
                currentState.updateValues(ViewType.TASKS, item.value)
                events.post(ViewChangedEvent())
            } else if (item is GroupItem) {
                execute(
                    action = { groupVm.toggleExpanded(item.group) },
                    deselect = false
                )
            } else {
                // Only list and group rows are handled; any other ItemModel reaching a click
                // throws.
                throw IllegalArgumentException("Invalid selected type -> $item")
            }
        }
    }

    /**
     * A long press always adds the item to the selection and returns true so the press is
     * consumed.
     */
    override fun longClick(item: ItemModel): Boolean {
        if (item is XListItem) {
            vm.select(item)
        } else if (item is GroupItem) {
            // A group is selected as a copy flagged isSelected, or as is when the flag is already
            // set, so the stored entry always carries the flag.
            @Suppress("NAME_SHADOWING") val item = if (!item.isSelected) item.copy(isSelected = true) else item
            vm.select(item)

            // Selecting a group collapses every expanded group, with deselect false so the
            // selection just made is kept.
            if (adapter.hasExpandedGroups()) {
                execute(
                    action = { groupVm.collapseAll() },
                    deselect = false
                )
            }
        } else {
            throw IllegalArgumentException("Invalid selected type -> $item")
        }

        return true
    }

    // ------------------------------------------------------
    // Overriding public functions from Fragment.
    // ------------------------------------------------------

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Registered with the fragment as lifecycle owner, so the dispatcher drops the callback
        // when the fragment is destroyed. It stays disabled until updateSelectedState finds a
        // selection.
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        analytics.log("dashboard_enter")

        _binding = DashboardFragmentBinding.inflate(inflater, container, false)

        binding.bindingRoot = BindingRoot(binding.root)

        // Search, profile, settings, the FAB, the new-item menu and other views are nullable in
        // the binding because not every layout has them; the ?. calls skip whichever are absent.
        binding.search?.setOnClickListener { handleSearchClick(it) }
        binding.profile?.setOnClickListener { handleProfileClick(it) }
        binding.settings?.setOnClickListener { handleSettingsClick(it) }
        binding.dashboardInbox.setOnClickListener { handleInboxClick(it) }
        binding.dashboardToday.setOnClickListener { handleTodayClick(it) }
        binding.dashboardUpcoming.setOnClickListener { handleUpcomingClick(it) }
        binding.dashboardLogbook.setOnClickListener { handleLogbookClick(it) }
        // The layout manager is chosen from device type and orientation at creation; see
        // createLayoutManager.
        binding.recyclerView.layoutManager = createLayoutManager()
        binding.recyclerView.adapter = adapter

        binding.fab?.fab?.setOnClickListener { handleNewListClick(it) }
        binding.fab?.fab?.setOnLongClickListener { handleNewGroupLongClick(it) }
        binding.newMenu?.setOnClickListener { handleNewMenuClick(it) }

        // init toolbar
        toolbarActions = BottomSheetBehavior.from(binding.dashboardToolbarActions.options)

        // Inflates the selection action menu into the ActionMenuView. prepareToolbarActions later
        // shows or hides these items by id.
        requireActivity().menuInflater.inflate(
            R.menu.dashboard_toolbar_actions_menu,
            (binding.dashboardToolbarActions.actions as ActionMenuView).menu
        )

        (binding.dashboardToolbarActions.actions as ActionMenuView).setOnMenuItemClickListener { handleToolbarMenuItemSelected(it) }

        // init sheet actions
        sheetActions = BottomSheetBehavior.from(binding.dashboardSheetActions.root)

        // One listener is shared by every sheet button, and handleSheetActionClick dispatches on
        // the clicked view's id.
        val listener = View.OnClickListener { handleSheetActionClick(it) }
        binding.dashboardSheetActions.apply {
            // Clips the container's children to its outline, so their content stays inside the
            // container's background shape.
            container.clipToOutline = true

            actionAddToToday.setOnClickListener(listener)
            actionDoDate.setOnClickListener(listener)
            actionDeadline.setOnClickListener(listener)
            actionComplete.setOnClickListener(listener)
            actionCancel.setOnClickListener(listener)
            actionMoveTo.setOnClickListener(listener)
            actionEmailTasks.setOnClickListener(listener)
            actionEdit.setOnClickListener(listener)
            actionDelete.setOnClickListener(listener)
        }

        return binding.root
    }

    /**
     * Registers for events, then syncs the sheets, FAB and back callback with a selection that may
     * have changed while the fragment was stopped.
     */
    override fun onStart() {
        super.onStart()

        events.register(this)
        updateSelectedState()
    }

    override fun onStop() {
        super.onStop()

        // After this call, events posted while the fragment is stopped are not delivered to it.
        events.unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // From here until the next onCreateView, reading binding throws.
        _binding = null
    }

    override fun onDestroy() {
        analytics.log("dashboard_exit")
        super.onDestroy()

        // Dismisses the user popup so its window does not stay open after the fragment is gone.
        userPopupWindow?.dismiss()
        userPopupWindow = null
    }

    // ------------------------------------------------------
    // Subscribing to events.
    // ------------------------------------------------------

    @Subscribe
    fun onEvent(event: ShowcaseEvent) {
        // Acts only on a COLLAPSED state in layouts that have a FAB. The activity and binding are
        // captured now, and the FAB showcase runs 200 ms later from the root view's message queue.
        if (event.state == CollapsingState.COLLAPSED) {
            val activity = requireActivity()
            val currentBinding = binding
            if (currentBinding.fab != null) {
                currentBinding.root.postDelayed(
                    { showcase.showFab(activity, currentBinding) },
                    200L
                )
            }
        }
    }

    @Subscribe
    fun onEvent(event: RefreshEvent) {
        // A refresh drops any current selection, which in turn hides the selection actions.
        vm.deselectAll()
    }

    @Subscribe
    fun onEvent(event: FabEvent) {
        // Closes the FAB if the layout has one.
        binding.fab?.fab?.close()
    }

    @Subscribe
    fun onEvent(event: SelectionEvent) {
        // Some other code changed the selection, so the selection UI is rebuilt.
        updateSelectedState()
    }

    /**
     * Runs on the main thread because it starts or stops the sync icon animation. Ordinal 0 starts
     * it, ordinals 1 and 2 stop it, and any other ordinal changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AnimationEvent) {
        when (event.state.ordinal) {
            0 -> (userMenuBinding.syncIcon.background as AnimatedVectorDrawable).start()
            1, 2 -> (userMenuBinding.syncIcon.background as AnimatedVectorDrawable).stop()
        }
    }

    @Subscribe
    fun onEvent(event: GroupChangedEvent) {
        // Handles only events whose id equals the 4001 that moveTo puts into the group picker's
        // arguments; results with other ids are ignored.
        if (event.id == 4001) {
            if (vm.selectedMap.value.isEmpty()) return

            // Requires a selection made only of lists, which prepareToolbarActions ensures by
            // hiding Move to otherwise. The cast throws for any other row.
            val lists = vm.selectedMap.value.values.map { it as XListItem }.map { it.value }
            // Moves the lists only if at least one would change group. For example, three lists
            // already in the picked group, or all ungrouped with no group picked, just clear the
            // selection.
            if (lists.any { it.groupId != event.group?.id }) {
                // The plural is chosen from the list count, so two lists produce the two-lists
                // form of the moved message.
                val m = resources.getQuantityString(R.plurals.x_lists_moved, lists.size, lists.size)

                execute(
                    action = { listVm.moveTo(lists, event.group) },
                    msg = m
                )
            } else {
                vm.deselectAll()
            }
        }
    }

    @Subscribe
    fun onEvent(event: DateEvent) {
        // Handles date picker results for the ids used by doDate and deadline. Nothing happens
        // when the selection is empty.
        if (vm.selectedMap.value.isEmpty()) return

        // Same lists-only precondition as the group handler; the action sheet that leads here is
        // reachable only when every selected item is a list.
        val lists = vm.selectedMap.value.values.map { it as XListItem }.map { it.value }
        val date = event.dateTime

        if (event.id == 4003) {
            // The update is skipped when every list already has this do date; in that case only
            // the selection is cleared.
            if (lists.any { it.doDate != date }) {
                // A new do date may not fall after any existing deadline, and the first list that
                // breaks this is reported. For example, with a deadline on the 10th, a do date on
                // the 12th is rejected, while the 10th itself passes because the comparison is
                // strict. A cleared (null) date never conflicts.
                val conflict = if (date != null)
                    lists.filter { it.deadline != null }.firstOrNull { date.date > it.deadline!!.date }
                else
                    null

                if (conflict != null) {
                    // Shows the blocking list's deadline and returns without changing data or
                    // clearing the selection.
                    ErrorDialogs.show(context, getString(R.string.date_must_be_lower_than_x, DateFormats.formatDate(conflict.deadline!!.date, FormatStyle.MEDIUM)))
                    return
                }

                execute(
                    action = { listVm.updateDoDate(lists, event.dateTime) },
                    msg = resources.getQuantityString(R.plurals.x_lists_scheduled, lists.size, lists.size)
                )
            } else {
                vm.deselectAll()
            }
        } else if (event.id == 4004) {
            // Mirrors the do-date branch: a deadline may not come before any existing do date. A
            // do date on the 10th rejects a deadline on the 8th, while a deadline on the same day
            // passes.
            if (lists.any { it.deadline != date }) {
                val conflict = if (date != null)
                    lists.filter { it.doDate != null }.firstOrNull { date.date < it.doDate!!.date }
                else
                    null

                if (conflict != null) {
                    ErrorDialogs.show(context, getString(R.string.date_must_be_greater_than_x, DateFormats.formatDate(conflict.doDate!!.date, FormatStyle.MEDIUM)))
                    return
                }

                // Clearing a deadline shows no message, but execute still clears the selection.
                execute(
                    action = { listVm.updateDeadline(lists, event.dateTime) },
                    msg = if (date != null) resources.getQuantityString(R.plurals.x_lists_scheduled, lists.size, lists.size) else null
                )
            } else {
                vm.deselectAll()
            }
        }
    }

    @Subscribe
    fun onEvent(event: AppBarEvent) {
        // Only an offset of exactly 1f expands the app bar and scrolls the list to its first
        // position; every other offset is ignored.
        if (event.offset == 1f) {
            binding.appbar?.setExpanded(true)
            binding.recyclerView.scrollToPosition(0)
        }
    }

    // ------------------------------------------------------
    // Handling internal events.
    // ------------------------------------------------------

    private fun handleInboxClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // The four view tiles each route to showView with their own type, which may first show the
        // one-time showcase.
        showInbox()
    }

    private fun handleTodayClick(@Suppress("UNUSED_PARAMETER") view: View) {
        showToday()
    }

    private fun handleUpcomingClick(@Suppress("UNUSED_PARAMETER") view: View) {
        showUpcoming()
    }

    private fun handleLogbookClick(@Suppress("UNUSED_PARAMETER") view: View) {
        showLogbook()
    }

    private fun handleNewListClick(@Suppress("UNUSED_PARAMETER") view: View) {
        showNewListEditor()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun handleNewGroupLongClick(view: View): Boolean {
        showNewGroupEditor()
        return true
    }

    @Suppress("UNUSED_PARAMETER")
    private fun handleSearchClick(view: View) {
        showSearch()
    }

    private fun handleProfileClick(@Suppress("UNUSED_PARAMETER") view: View) {
        showProfile()
    }

    private fun handleSettingsClick(@Suppress("UNUSED_PARAMETER") view: View) {
        showSettings()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun handleSyncClick(view: View) {
        // Starts a sync through SyncWorker with the fragment's context.
        SyncWorker.run(requireContext())
    }

    private fun handleGetPremiumClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // The button that triggers this belongs to the popup that showUserMenu creates and stores,
        // so userPopupWindow is set whenever the button can be clicked.
        userPopupWindow!!.dismiss()
        events.post(ShowUpgradeEvent())
    }

    @Suppress("UNUSED_PARAMETER")
    private fun handleAccountClick(popup: PopupWindow, view: View) {
        // Dismisses the menu first, then opens settings as a modal with navigate-to set to
        // account.
        popup.dismiss()

        val activity = requireActivity()
        val args = Bundle().apply {
            putString("navigate-to", "account")
        }
        val fragment = SettingsFragment().apply {
            arguments = args
        }
        val t = activity.supportFragmentManager.beginTransaction()

        // The pop animations repeat the enter and exit ones, so closing the modal with Back
        // animates the same way as a normal exit.
        t.setCustomAnimations(R.anim.slide_up_fade_in, R.anim.slide_down_fade_out, R.anim.slide_up_fade_in, R.anim.slide_down_fade_out)
        // Replaces whatever is in main_modal and is added to the back stack under the same tag, so
        // Back removes the modal again.
        t.replace(R.id.main_modal, fragment, "ModalFragment")
        t.addToBackStack("ModalFragment")
        t.commit()
    }

    @Suppress("UNUSED_PARAMETER")
    private fun handleStatsClick(popup: PopupWindow, view: View) {
        // Opens the stats modal only when AccessChecks.hasAccess with 6 passes for the current
        // user; otherwise the stats upgrade dialog appears. The popup is dismissed in both cases.
        if (AccessChecks.hasAccess(6, currentUser)) {
            val activity = requireActivity()
            val fragment = StatsFragment()
            val t = activity.supportFragmentManager.beginTransaction()

            t.setCustomAnimations(R.anim.slide_up_fade_in, R.anim.slide_down_fade_out, R.anim.slide_up_fade_in, R.anim.slide_down_fade_out)
            t.replace(R.id.main_modal, fragment, "ModalFragment")
            t.addToBackStack("ModalFragment")
            t.commit()
        } else {
            UpgradeDialogs.showStats(requireActivity() as AppCompatActivity)
        }

        popup.dismiss()
    }

    private fun handleNewMenuClick(view: View) {
        showNewMenu(view)
    }

    private fun handleToolbarMenuItemSelected(item: MenuItem): Boolean {
        // Hides the toolbar sheet before running the action. More instead prepares and expands the
        // full sheet. Every item returns true, including unknown ids.
        toolbarActions.state = BottomSheetBehavior.STATE_HIDDEN

        when (item.itemId) {
            R.id.action_add_to_today -> actionItemAddToToday()
            R.id.action_move_to -> actionItemMoveTo()
            R.id.action_edit -> actionItemEdit()
            R.id.action_delete -> actionItemDelete()
            R.id.action_more -> {
                prepareSheetActions()
                sheetActions.state = BottomSheetBehavior.STATE_EXPANDED
            }
            else -> {}
        }

        return true
    }

    private fun handleSheetActionClick(item: View) {
        // Hides the sheet before dispatching. Unknown ids fall through with no effect.
        sheetActions.state = BottomSheetBehavior.STATE_HIDDEN

        when (item.id) {
            R.id.action_add_to_today -> actionItemAddToToday()
            R.id.action_do_date -> actionItemDoDate()
            R.id.action_deadline -> actionItemDeadline()
            R.id.action_complete -> actionItemComplete()
            R.id.action_cancel -> actionItemCancel()
            R.id.action_move_to -> actionItemMoveTo()
            R.id.action_email_tasks -> actionItemEmailTasks()
            R.id.action_edit -> actionItemEdit()
            R.id.action_delete -> actionItemDelete()
            else -> {}
        }
    }

    private fun handleNewMenuItemSelected(item: MenuItem): Boolean {
        // Only the two items from dashboard_new_menu are expected; any other id throws.
        when (item.itemId) {
            R.id.action_new_list -> showNewListEditor()
            R.id.action_new_group -> showNewGroupEditor()
            else -> throw IllegalArgumentException("Invalid menu ID -> ${item.itemId}")
        }
        return true
    }

    // ------------------------------------------------------
    // Show functionality.
    // ------------------------------------------------------

    override fun showInbox() {
        showView(ViewType.INBOX)
    }

    override fun showToday() {
        showView(ViewType.TODAY)
    }

    override fun showUpcoming() {
        showView(ViewType.UPCOMING)
    }

    override fun showLogbook() {
        showView(ViewType.LOGBOOK)
    }

    override fun showNewListEditor() {
        lifecycleScope.launch {
            // Starts the list editor with null instead of an existing list; edit(list) uses the
            // same entry with a list.
            ListEditorActivity.start(requireContext(), null)
        }
    }

    override fun showNewGroupEditor() {
        lifecycleScope.launch {
            // Starts the group editor with null; edit(group) passes an existing group.
            GroupEditorActivity.start(requireContext(), null)
        }
    }

    override fun showSearch() {
        // Clears the selection before leaving for search, and again before opening the user menu
        // or settings below.
        vm.deselectAll()

        val context = requireContext()
        val intent = Intent(context, SearchActivity::class.java)
        context.startActivity(intent)
    }

    override fun showProfile() {
        vm.deselectAll()
        showUserMenu()
    }

    override fun showSettings() {
        // Uses the same modal transaction as handleAccountClick, but navigate-to is null.
        vm.deselectAll()

        val activity = requireActivity()
        val args = Bundle().apply {
            putString("navigate-to", null)
        }
        val fragment = SettingsFragment().apply {
            arguments = args
        }
        val t = activity.supportFragmentManager.beginTransaction()

        t.setCustomAnimations(R.anim.slide_up_fade_in, R.anim.slide_down_fade_out, R.anim.slide_up_fade_in, R.anim.slide_down_fade_out)
        t.replace(R.id.main_modal, fragment, "ModalFragment")
        t.addToBackStack("ModalFragment")
        t.commit()
    }

    // Shows the onboarding showcase for the view once, then switches to it
    fun showView(type: ViewType, showShowcase: Boolean = true) {
        // Runs on both passes, so the selection is cleared before any showcase and again before
        // the view switch.
        vm.deselectAll()

        if (showShowcase) {
            val activity = requireActivity()
            val currentBinding = binding
            val callback = { showView(type, false) }
            // The key includes the enum's name, so each view's showcase is recorded separately.
            val key = "navigation:sc_view_onboarding:$type"
            if (type != ViewType.TASKS && !Showcase.hasShown(activity, key)) {
                // Marked as shown before it appears, so it will not appear again even if it is
                // never dismissed.
                Showcase.setShown(activity, key)

                // Non-tablets point at the dashboard tile; tablets point at the icon view, which
                // must exist there because of the !!. DASHBOARD shares the Inbox target, and the
                // TASKS branch cannot be reached because the check above excludes it.
                val tapTarget = when (type) {
                    ViewType.DASHBOARD, ViewType.INBOX -> TapTarget.forView(
                        if (!BaseContext.isTablet(activity)) currentBinding.dashboardInbox else currentBinding.inboxIcon!!,
                        activity.getString(R.string.inbox),
                        activity.getString(R.string.inbox_description)
                    ).outerCircleColorInt(ContextCompat.getColor(activity, R.color.inbox))
                    ViewType.TODAY -> TapTarget.forView(
                        if (!BaseContext.isTablet(activity)) currentBinding.dashboardToday else currentBinding.todayIcon!!,
                        activity.getString(R.string.today),
                        activity.getString(R.string.today_description)
                    ).outerCircleColorInt(ContextCompat.getColor(activity, R.color.today))
                    ViewType.UPCOMING -> TapTarget.forView(
                        if (!BaseContext.isTablet(activity)) currentBinding.dashboardUpcoming else currentBinding.upcomingIcon!!,
                        activity.getString(R.string.upcoming),
                        activity.getString(R.string.upcoming_description)
                    ).outerCircleColorInt(ContextCompat.getColor(activity, R.color.upcoming))
                    ViewType.LOGBOOK -> TapTarget.forView(
                        if (!BaseContext.isTablet(activity)) currentBinding.dashboardLogbook else currentBinding.logbookIcon!!,
                        activity.getString(R.string.logbook),
                        activity.getString(R.string.logbook_description)
                    ).outerCircleColorInt(ContextCompat.getColor(activity, R.color.logbook))
                    ViewType.TASKS -> throw IllegalArgumentException("Invalid showcase -> $type")
                }

                // These calls configure tapTarget itself, and their return value is discarded.
                tapTarget
                    .targetCircleColor(android.R.color.black)
                    .drawShadow(true)
                    .textTypeface(ResourcesCompat.getFont(activity, R.font.msc_500_regular))
                    .titleTextSize(25)
                    .textColor(R.color.showcase_text_color)
                    .descriptionTextSize(14)
                    .cancelable(false)

                // The view switches only after the target is dismissed, and cancelable(false)
                // stops a tap outside the target from dismissing it.
                TapTargetView.showFor(activity, tapTarget, object : TapTargetView.Listener() {
                    override fun onTargetDismissed(view: TapTargetView?, userInitiated: Boolean) {
                        super.onTargetDismissed(view, userInitiated)
                        callback()
                    }
                })
                // Returns so that the view change waits for the dismiss callback.
                return
            }

            // The showcase was already shown, or the type is TASKS, so the view switches right
            // away through the second pass.
            callback()
        } else {
            // Passes null as the list, unlike the list click in click(), so top-level views do not
            // keep a previously opened list.
            currentState.updateValues(type, null)
            events.post(ViewChangedEvent())
        }
    }

    // ------------------------------------------------------
    // Updating local cached fields.
    // ------------------------------------------------------

    @SuppressLint("NotifyDataSetChanged")
    fun updateView(currentView: CurrentView) {
        // Stores the view for isActivated and marks the matching tile as selected, with DASHBOARD
        // counting as Inbox. It then rebinds every row so the highlight on the activated list
        // moves with the view.
        this.currentView = currentView

        binding.apply {
            dashboardInbox.isSelected = currentView.viewType == ViewType.INBOX || currentView.viewType == ViewType.DASHBOARD
            dashboardToday.isSelected = currentView.viewType == ViewType.TODAY
            dashboardUpcoming.isSelected = currentView.viewType == ViewType.UPCOMING
            dashboardLogbook.isSelected = currentView.viewType == ViewType.LOGBOOK
        }

        adapter.notifyDataSetChanged()
    }

    fun updateUser(currentUser: CurrentUser) {
        // Replaces the injected user, so every later use in this fragment reads the new one.
        this.currentUser = currentUser

        // Layouts without a picture view return here, which also skips the seal and the user-menu
        // updates below until showUserMenu refreshes the menu.
        if (binding.picture == null) return

        val photoUrl = currentUser.photoUrl
        if (photoUrl != null) {
            var url: String = photoUrl

            // Only the first matching rule applies. A URL containing /s96-c has it replaced with
            // /s256-c; otherwise a URL containing /picture gets ?type=large appended; otherwise
            // _normal is removed. For example, a URL ending in /photo_normal.jpg becomes
            // /photo.jpg.
            if (url.indexOf("/s96-c") != -1)
                url = url.replace("/s96-c", "/s256-c")
            else if (url.contains("/picture"))
                url += "?type=large"
            else if (url.indexOf("_normal") != -1)
                url = url.replace("_normal", "")

            // Shows the placeholder while loading. When photoUrl is null nothing is loaded, and
            // the picture keeps whatever it already shows.
            Glide.with(requireContext())
                .load(url)
                .placeholder(R.drawable.ic_user_128px)
                .into(binding.picture!!)
        }

        // Tiers are checked in a fixed order, premium, pro, basic, plus, then free, and the first
        // match decides the border color.
        binding.picture!!.borderColor = ContextCompat.getColor(
            requireContext(),
            when {
                AccessChecks.isPremium(currentUser) -> R.color.premium_color
                AccessChecks.isPro(currentUser) -> R.color.pro_color
                AccessChecks.isBasic(currentUser) -> R.color.basic_color
                AccessChecks.isPlus(currentUser) -> R.color.plus_color
                else -> R.color.free_color
            }
        )

        // Uses !!, so any layout with a picture view must also have premiumSeal. The seal shows
        // for premium, pro and basic.
        binding.premiumSeal!!.visibility = if (AccessChecks.isPremium(currentUser) || AccessChecks.isPro(currentUser) || AccessChecks.isBasic(currentUser)) View.VISIBLE else View.GONE
        // Get premium and its separator are hidden only for premium users.
        userMenuBinding.getPremium.visibility = if (AccessChecks.isPremium(currentUser).not()) View.VISIBLE else View.GONE
        userMenuBinding.getPremiumSeparator.visibility = if (AccessChecks.isPremium(currentUser).not()) View.VISIBLE else View.GONE

        // ms holds a string resource, av a drawable resource, bc a color resource and log the
        // seal's visibility. For plus and free, av stays 0.
        var ms = 0
        var av = 0
        var bc = 0
        var log = false

        when {
            AccessChecks.isPremium(currentUser) -> {
                ms = R.string.premium_membership
                av = R.drawable.ic_premium_seal_no_padding_16px
                bc = R.color.premium_color
                log = true
            }
            AccessChecks.isPro(currentUser) -> {
                ms = R.string.pro_membership
                av = R.drawable.ic_pro_seal_no_padding_16px
                bc = R.color.pro_color
                log = true
            }
            AccessChecks.isBasic(currentUser) -> {
                ms = R.string.basic_membership
                av = R.drawable.ic_basic_seal_no_padding_16px
                bc = R.color.basic_color
                log = true
            }
            AccessChecks.isPlus(currentUser) -> {
                ms = R.string.plus_membership
                av = 0
                bc = R.color.plus_color
                log = false
            }
            else -> {
                ms = R.string.free_membership
                av = 0
                bc = R.color.free_color
                log = false
            }
        }

        userMenuBinding.membership.text = getString(ms)
        userMenuBinding.picture.borderColor = ContextCompat.getColor(
            requireContext(),
            bc
        )

        userMenuBinding.seal.visibility = if (log) View.VISIBLE else View.GONE

        // The seal images change only when av is non-zero. For plus and free the menu seal is
        // hidden instead and keeps its previous image.
        if (av != 0) {
            userMenuBinding.seal.setImageResource(av)
            binding.premiumSeal?.setImageResource(av)
        }
    }

    fun updateSelectedState() {
        // Back clears the selection only while one exists.
        onBackPressedCallback.isEnabled = vm.hasSelected()

        // The full sheet is always hidden first, so a More sheet opened for an earlier selection
        // does not stay open.
        sheetActions.state = BottomSheetBehavior.STATE_HIDDEN

        // The map must be non-empty as well as hasSelected being true. The toolbar items are then
        // filtered for this selection and the toolbar expands while the FAB hides.
        if (vm.hasSelected() && vm.selectedItems.value.size > 0) {
            prepareToolbarActions()
            toolbarActions.state = BottomSheetBehavior.STATE_EXPANDED
            binding.fab?.fab?.hide()
        } else {
            toolbarActions.state = BottomSheetBehavior.STATE_HIDDEN
            binding.fab?.fab?.show(true)
        }

        // Lets the rows redraw their checked state without a full rebind.
        adapter.refreshSelection()
    }

    fun updateItems(items: List<ItemModel>) {
        // Stored before the adapter update, so the span lookup reads the same list the adapter is
        // given.
        this.items = items

        ItemUtils.update(adapter, items)

        // An empty dashboard shows the empty view and fixes the toolbar in place; any items
        // restore scroll-away behaviour.
        if (items.isNotEmpty()) {
            binding.emptyState.emptyView.visibility = View.GONE
            enableAppbarScrolling()
        } else {
            binding.emptyState.emptyView.visibility = View.VISIBLE
            disableAppbarScrolling()
        }
    }

    fun updateSyncedOn(time: LocalDateTime) {
        // Writes to the shared menu binding, so the time is already current the next time the
        // popup opens.
        userMenuBinding.syncedOn.text = getString(R.string.synced_on_x, DateFormats.formatDateTime(time, FormatStyle.MEDIUM))
    }

    fun updateStats(list: List<StatsEntry>) {
        // Keys each entry by date with a (completed, canceled) pair. If two entries share a date,
        // the later one wins, because associate keeps the last pair.
        val stats = list.associate { it.date to Pair(it.completed, it.canceled) }

        // The chart covers seven days, today and the six before it. Run on a Friday, from is the
        // previous Saturday.
        val to = LocalDate.now()
        val from = to.minusDays(6)

        val dbAverage = ArrayList<Entry>()
        // The range and the per-day pairs go to StatsCollector.collect, and the points it leaves
        // in dbAverage become the average line.
        StatsCollector.collect(from, to, stats, dbAverage)

        val dbCompleted = ArrayList<BarEntry>()
        val dbCompletedBelow = ArrayList<Entry>()
        val dbCanceled = ArrayList<BarEntry>()
        val dbCanceledBelow = ArrayList<Entry>()
        // totals fills the two bar lists and the two fill-line lists and returns the two sums
        // shown under the chart.
        val (allCompleted, allCanceled) = StatsCollector.totals(from, to, stats, dbCompleted, dbCompletedBelow, dbCanceled, dbCanceledBelow)

        val completeSet = BarDataSet(dbCompleted, "").apply { setColor(ContextCompat.getColor(requireContext(), R.color.complete_color)) }
        val cancelSet = BarDataSet(dbCanceled, "").apply { setColor(ContextCompat.getColor(requireContext(), R.color.canceled_color)) }

        // Both bar sets share each day's x slot, each 0.3 wide.
        val bars = BarData(completeSet, cancelSet).apply {
            this.barWidth = 0.3f
            setValueTypeface(ResourcesCompat.getFont(requireContext(), R.font.msc_500_regular))

            // Reads the theme's secondary text color for the bar value labels; the TypedArray is
            // recycled right after the read.
            val ta = requireContext().obtainStyledAttributes(intArrayOf(R.attr.app_colorSecondaryText))
            val color = ta.getInt(0, 0)
            ta.recycle()
            setValueTextColor(color)

            // The bar value labels use DayOfWeekMapping(3), while the x axis set up in
            // showUserMenu uses DayOfWeekMapping(2).
            setValueFormatter(DayOfWeekMapping(3))
        }

        val databaseAverageSet = LineDataSet(dbAverage, "").apply {
            setColor(ContextCompat.getColor(requireContext(), R.color.average_color))
            setDrawCircles(false)
            setDrawValues(false)
            mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        }

        // The line is transparent and the area under it is filled at alpha 40 of 255 in the
        // completed bar color, drawing a soft shape behind the bars; the canceled set below does
        // the same in its own color.
        val dbCompletedBelowSet = LineDataSet(dbCompletedBelow, "").apply {
            setColor(Color.TRANSPARENT)
            setDrawCircles(false)
            setDrawValues(false)
            setDrawFilled(true)
            fillAlpha = 40
            fillColor = completeSet.color
            mode = LineDataSet.Mode.HORIZONTAL_BEZIER
            notifyDataSetChanged()
        }

        val dbCanceledBelowSet = LineDataSet(dbCanceledBelow, "").apply {
            setColor(Color.TRANSPARENT)
            setDrawCircles(false)
            setDrawValues(false)
            setDrawFilled(true)
            fillAlpha = 40
            fillColor = cancelSet.color
            mode = LineDataSet.Mode.HORIZONTAL_BEZIER
            notifyDataSetChanged()
        }

        // The two fills are added before the average line, so the average draws over them.
        val lines = LineData(dbCompletedBelowSet, dbCanceledBelowSet, databaseAverageSet)

        val data = CombinedData().apply {
            setData(bars)
            setData(lines)
        }

        userMenuBinding.chart.apply {
            // Setting data alone does not redraw, so invalidate is called to redraw the chart with
            // the new data.
            this.data = data
            this.invalidate()
        }

        // The sums are shown as integers, truncating any fraction: 12.0 shows as 12.
        userMenuBinding.allCompleted.text = allCompleted.toInt().toString()
        userMenuBinding.allCanceled.text = allCanceled.toInt().toString()
    }

    // ------------------------------------------------------
    // Creating and showing menu.
    // ------------------------------------------------------

    private fun enableAppbarScrolling() {
        // Makes the toolbar scroll away and come back on any upward scroll. It returns early when
        // the flags already match. With no toolbar, p is null and every step does nothing.
        val p = binding.toolbar?.layoutParams as AppBarLayout.LayoutParams?
        if (p?.scrollFlags == AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS) return

        p?.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
        // Reassigning layoutParams is what makes the new flags take effect.
        binding.toolbar?.layoutParams = p
    }

    /**
     * Pins the toolbar by setting NO_SCROLL, with the same early return and null handling as
     * enableAppbarScrolling.
     */
    private fun disableAppbarScrolling() {
        val p = binding.toolbar?.layoutParams as AppBarLayout.LayoutParams?
        if (p?.scrollFlags == AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL) return

        p?.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
        binding.toolbar?.layoutParams = p
    }

    private fun createLayoutManager(): RecyclerView.LayoutManager {
        val context = requireContext()
        return if (!BaseContext.isTablet(context)) {
            // Non-tablets get a grid with 3 spans in portrait and 5 in any other orientation;
            // tablets get a single-column list.
            val spanCount = if (requireContext().resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
                PORTRAIT_SPAN_COUNT else LANDSCAPE_SPAN_COUNT
            val lm = GridLayoutManager(this.context, spanCount)
            lm.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // A GroupItem fills a whole row, and every other item, or a position past the
                    // end, takes one cell. In portrait, [group, list, list, list, list] lays out
                    // as the group alone, then three lists, then one list on its own row.
                    return if (items.getOrNull(position) is GroupItem) lm.spanCount else 1
                }
            }
            lm
        } else {
            LinearLayoutManager(this.context)
        }
    }

    private fun prepareSheetActions() {
        val actions = vm.selectedMap.value
        // all returns true for an empty map, so an empty selection counts as lists only.
        val isOnlyLists = actions.values.all { it is XListItem }

        with(binding.dashboardSheetActions) {
            actionAddToToday.visibility = if (isOnlyLists) View.VISIBLE else View.GONE
            actionAddToTodaySeparator.visibility = if (isOnlyLists) View.VISIBLE else View.GONE
            // Edit and email tasks need exactly one selected item; add to today needs every
            // selected item to be a list.
            actionEdit.visibility = if (actions.size == 1) View.VISIBLE else View.GONE
            actionEmailTasks.visibility = if (actions.size == 1) View.VISIBLE else View.GONE
        }
    }

    private fun prepareToolbarActions() {
        val menu = (binding.dashboardToolbarActions.actions as ActionMenuView).menu
        val actions = vm.selectedMap.value

        // Edit appears only for a single selection. Add to today, Move to and More require every
        // selected item to be a list, which keeps group rows out of the casts in selectedLists and
        // the event handlers.
        menu.findItem(R.id.action_edit).isVisible = actions.size == 1

        val isOnlyLists = actions.values.all { it is XListItem }
        menu.findItem(R.id.action_add_to_today).isVisible = isOnlyLists
        menu.findItem(R.id.action_move_to).isVisible = isOnlyLists
        menu.findItem(R.id.action_more).isVisible = isOnlyLists
    }

    private fun showNewMenu(view: View) {
        val popup = PopupMenu(requireContext(), view, Gravity.TOP)
        popup.setOnMenuItemClickListener {
            handleNewMenuItemSelected(it)
        }

        // Uses reflection to read PopupMenu's private mPopup field and call setForceShowIcon(true)
        // on it, so the menu icons are drawn. Any exception is logged and the menu is shown
        // anyway.
        try {
            val fields = PopupMenu::class.java.declaredFields
            for (f in fields) {
                if ("mPopup" == f.name) {
                    f.isAccessible = true
                    val menuPopupHelper = f.get(popup)
                    // Looks the helper's class up again by its own runtime name, then finds the
                    // method on it.
                    val classPopupHelper = Class.forName(menuPopupHelper!!.javaClass.name)
                    val setForceIcons = classPopupHelper.getMethod("setForceShowIcon", Boolean::class.java)
                    setForceIcons.invoke(menuPopupHelper, true)
                    break
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "Error while forcing icons")
        }

        popup.inflate(R.menu.dashboard_new_menu)
        popup.show()
    }

    private fun showUserMenu() {
        // Expands the app bar first, so the profile view is on screen when the popup's position is
        // measured below.
        binding.appbar!!.setExpanded(true, true)

        // The sync and get premium listeners are attached only once, checked with
        // hasOnClickListeners, because they outlive each popup. The account, picture and stats
        // listeners are set anew further down because they capture this popup.
        if (!userMenuBinding.sync.hasOnClickListeners()) {
            userMenuBinding.menu.clipToOutline = true
            userMenuBinding.sync.setOnClickListener { handleSyncClick(it) }
        }

        if (!userMenuBinding.getPremium.hasOnClickListeners()) {
            userMenuBinding.getPremium.setOnClickListener { handleGetPremiumClick(it) }
        }

        val name = currentUser.name
        userMenuBinding.name.text = if (name.isNullOrBlank()) getString(R.string.me) else name
        userMenuBinding.email.text = currentUser.email
        // Copies the header picture's current drawable; this needs a layout with a picture view
        // because of the !!.
        userMenuBinding.picture.setImageDrawable(binding.picture!!.drawable)

        // Applies the same tier mapping as updateUser to the menu only, leaving the header seal
        // alone.
        userMenuBinding.getPremium.visibility = if (AccessChecks.isPremium(currentUser).not()) View.VISIBLE else View.GONE
        userMenuBinding.getPremiumSeparator.visibility = if (AccessChecks.isPremium(currentUser).not()) View.VISIBLE else View.GONE

        var ms = 0
        var av = 0
        var bc = 0
        var log = false

        when {
            AccessChecks.isPremium(currentUser) -> {
                ms = R.string.premium_membership
                av = R.drawable.ic_premium_seal_no_padding_16px
                bc = R.color.premium_color
                log = true
            }
            AccessChecks.isPro(currentUser) -> {
                ms = R.string.pro_membership
                av = R.drawable.ic_pro_seal_no_padding_16px
                bc = R.color.pro_color
                log = true
            }
            AccessChecks.isBasic(currentUser) -> {
                ms = R.string.basic_membership
                av = R.drawable.ic_basic_seal_no_padding_16px
                bc = R.color.basic_color
                log = true
            }
            AccessChecks.isPlus(currentUser) -> {
                ms = R.string.plus_membership
                av = 0
                bc = R.color.plus_color
                log = false
            }
            else -> {
                ms = R.string.free_membership
                av = 0
                bc = R.color.free_color
                log = false
            }
        }

        userMenuBinding.membership.text = getString(ms)
        userMenuBinding.picture.borderColor = ContextCompat.getColor(
            requireContext(),
            bc
        )

        userMenuBinding.seal.visibility = if (log) View.VISIBLE else View.GONE

        if (av != 0) {
            userMenuBinding.seal.setImageResource(av)
        }

        // Dismisses the previous popup before a new one takes the same menu view as its content.
        userPopupWindow?.dismiss()
        userPopupWindow = null

        val context = requireContext()
        val popup = PopupWindow(context).apply {
            setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.round_rectangle_color_primary_dark))
            contentView = userMenuBinding.menu
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            elevation = context.resources.getDimension(R.dimen.popup_elevation)
            // Focus and outside touches let the popup close on an outside tap or Back, and no
            // keyboard is requested.
            isOutsideTouchable = true
            animationStyle = R.style.Theme_Prilera_Animation_FadeInOut
            isFocusable = true
            inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
        }
        userPopupWindow = popup

        userMenuBinding.account.setOnClickListener { handleAccountClick(popup, it) }
        userMenuBinding.picture.setOnClickListener { popup.dismiss() }

        // Init chart.
        val lineColor = AttrResolver.resolveColor(requireContext(), R.attr.app_chartLine)
        // Fixed chart styling: no legend, description or touch. The left axis draws only its zero
        // line with 20 percent space above and below, and the x axis shows seven labels at step 1,
        // one for each day built in updateStats.
        with(userMenuBinding.chart) {
            this.legend.isEnabled = false
            this.description.isEnabled = false
            this.setDrawGridBackground(false)
            this.setTouchEnabled(false)
            this.setScaleEnabled(false)
            this.setDrawBorders(true)
            this.setBorderColor(lineColor)
            this.setBorderWidth(0.5f)
            this.xAxis.labelCount = 7
            this.xAxis.gridColor = lineColor
            this.xAxis.typeface = ResourcesCompat.getFont(requireContext(), R.font.msc_500_regular)
            this.xAxis.textColor = AttrResolver.resolveColor(requireContext(), R.attr.app_colorSecondaryText)
            this.xAxis.granularity = 1f
            this.xAxis.isGranularityEnabled = true
            this.xAxis.valueFormatter = DayOfWeekMapping(2)
            this.xAxis.setDrawAxisLine(false)
            this.xAxis.setDrawGridLines(false)
            this.axisLeft.setDrawZeroLine(true)
            this.axisLeft.setDrawLabels(false)
            this.axisLeft.setDrawAxisLine(false)
            this.axisLeft.setDrawGridLines(false)
            this.axisLeft.spaceTop = 20f
            this.axisLeft.spaceBottom = 20f
            this.axisLeft.zeroLineColor = lineColor
            this.axisLeft.zeroLineWidth = 0.8f
            this.axisRight.isEnabled = false
        }

        userMenuBinding.stats.setOnClickListener { handleStatsClick(popup, it) }

        val position = IntArray(2)
        binding.profile!!.getLocationOnScreen(position)
        // Puts the popup's top edge spacing_dp20 above the profile view's top on screen, centred
        // horizontally. For example, a profile top at 300 px with a 60 px spacing puts the popup
        // at 240 px.
        popup.showAtLocation(binding.profile, Gravity.TOP or Gravity.CENTER_HORIZONTAL, 0, position[1] - resources.getDimensionPixelSize(R.dimen.spacing_dp20))

        // The social buttons each open a fixed address through openLink.
        userMenuBinding.discord.setOnClickListener { openDiscord(it) }
        userMenuBinding.facebook.setOnClickListener { openFacebook(it) }
        userMenuBinding.instagram.setOnClickListener { openInstagram(it) }
        userMenuBinding.twitter.setOnClickListener { openTwitter(it) }
        userMenuBinding.reddit.setOnClickListener { openReddit(it) }

        // Vibrates as feedback once the menu is shown.
        vibratorService.vibrate()
    }

    private fun addToToday(lists: List<XList>) {
        // After adding, the message offers a Show action whose callback opens the Today view
        // through showView.
        execute(
            action = { listVm.addToToday(lists) },
            msg = resources.getQuantityString(R.plurals.x_lists_added_to_today, lists.size, lists.size),
            action_lbl = getString(R.string.show),
            action_cb = {
                showView(ViewType.TODAY)
            }
        )
    }

    private fun moveTo(lists: List<XList>) {
        // Preselects the current group only when one list is selected. The picker is given event
        // id 4001, which the GroupChangedEvent handler checks for.
        val selected = if (lists.size == 1) lists.first().groupId else null

        val dialog = GroupPickerDialogFragment().apply {
            arguments = Bundle().apply {
                putInt("event-id", 4001)
                putString("selected", selected)
            }
        }

        dialog.show(parentFragmentManager, "GroupPickerDialogFragment")
    }

    private fun doDate(lists: List<XList>) {
        // Presets the picker with the single list's do date; with several lists it opens with no
        // preset. Id 4003 routes the result to the do-date branch of the DateEvent handler.
        val doDate = if (lists.size == 1) lists.first().doDate else null

        val dialog = DateTimePickerDialogFragment.newInstance(4003, doDate)
        dialog.show(parentFragmentManager, "DateTimePickerDialogFragment")
    }

    private fun deadline(lists: List<XList>) {
        // Runs only when AccessChecks.hasAccess with 5 passes; otherwise the upgrade dialog shows.
        // Id 4004 routes the result to the deadline branch.
        if (AccessChecks.hasAccess(5, currentUser)) {
            val deadline = if (lists.size == 1) lists.first().deadline else null

            val dialog = DateTimePickerDialogFragment.newInstance(4004, deadline)
            dialog.show(parentFragmentManager, "DateTimePickerDialogFragment")
        } else {
            UpgradeDialogs.show(requireActivity() as AppCompatActivity)
        }
    }

    private fun complete(lists: List<XList>) {
        // If any list still has pending tasks, a confirmation opens with a cancel-tasks checkbox,
        // read only when the positive button is pressed, and that path shows no message. Otherwise
        // the lists complete at once, and the message's Show action opens Logbook.
        val pending = lists.find { it.pendingTasks > 0 }

        if (pending != null) {
            val dialogBinding = PendingTasksDialogBinding.inflate(layoutInflater)

            val dialog = ConfirmDialog(requireContext()).apply {
                setCustomView(dialogBinding.options)
                setIcon(R.drawable.ic_duo_complete_24px)

                setMessage(
                    if (lists.size == 1)
                        resources.getQuantityString(R.plurals.there_are_still_x_pending_tasks_in_this_list_are_you_sure_you_want_to_complete_it, lists.first().pendingTasks, lists.first().pendingTasks)
                    else
                        getString(R.string.there_are_still_pending_tasks_in_these_lists_are_you_sure_you_want_to_complete_them)
                )

                // The negative button does nothing, so the selection is kept.
                setNegativeButton(R.string.dont_complete) { _, _ -> }
                setPositiveButton(R.string.complete) { _, _ ->
                    execute(
                        action = { listVm.complete(lists, dialogBinding.cancelTasks.isChecked) }
                    )
                }
            }

            dialog.show(childFragmentManager)
        } else {
            execute(
                action = { listVm.complete(lists, false) },
                msg = resources.getQuantityString(R.plurals.x_lists_completed, lists.size, lists.size),
                action_lbl = getString(R.string.show),
                action_cb = {
                    showView(ViewType.LOGBOOK)
                }
            )
        }
    }

    private fun cancel(lists: List<XList>) {
        // Works like complete, except the cancel-tasks checkbox starts checked and the immediate
        // path uses the canceled message.
        val pending = lists.find { it.pendingTasks > 0 }

        if (pending != null) {
            val dialogBinding = PendingTasksDialogBinding.inflate(layoutInflater)
            dialogBinding.cancelTasks.isChecked = true

            val dialog = ConfirmDialog(requireContext()).apply {
                setCustomView(dialogBinding.options)
                setIcon(R.drawable.ic_duo_cancel_24px)

                setMessage(
                    if (lists.size == 1)
                        resources.getQuantityString(R.plurals.there_are_still_x_pending_tasks_in_this_list_are_you_sure_you_want_to_cancel_it, lists.first().pendingTasks, lists.first().pendingTasks)
                    else
                        getString(R.string.there_are_still_pending_tasks_in_these_lists_are_you_sure_you_want_to_cancel_them)
                )

                setNegativeButton(R.string.dont_cancel) { _, _ -> }
                setPositiveButton(R.string.cancel) { _, _ ->
                    execute(
                        action = { listVm.cancel(lists, dialogBinding.cancelTasks.isChecked) }
                    )
                }
            }

            dialog.show(childFragmentManager)
        } else {
            execute(
                action = { listVm.cancel(lists, false) },
                msg = resources.getQuantityString(R.plurals.x_lists_canceled, lists.size, lists.size),
                action_lbl = getString(R.string.show),
                action_cb = {
                    showView(ViewType.LOGBOOK)
                }
            )
        }
    }

    private fun edit(list: XList) {
        // Opens the editor with the existing list, which actionItemEdit passes only for a single
        // selected list.
        ListEditorActivity.start(requireContext(), list)
    }

    private fun emailTasks(list: XList) {
        // Runs only when AccessChecks.hasAccess with 2 passes; otherwise the email upgrade dialog
        // shows. The dialog receives the list's name and recipientId along with the user.
        if (!AccessChecks.hasAccess(2, currentUser))
            UpgradeDialogs.showEmail(activity as AppCompatActivity)
        else
            EmailDialogs.show(activity as AppCompatActivity, list.name, list.recipientId, currentUser)
    }

    private fun edit(group: XGroup) {
        GroupEditorActivity.start(requireContext(), group)
    }

    private fun delete(selected: List<Any>) {
        // Asks for confirmation first. One group or one list gets its own wording and several
        // items get a general one, while any other single type throws before the dialog is shown.
        val dialog = ConfirmDialog(requireContext()).apply {
            setIcon(R.drawable.ic_duo_trash_24px)
            setMessage(
                if (selected.size == 1)
                    when (selected.first()) {
                        is XGroup -> R.string.this_operation_cannot_be_undone_are_you_sure_you_want_to_delete_the_selected_group
                        is XList -> R.string.this_operation_cannot_be_undone_are_you_sure_you_want_to_delete_the_selected_list
                        else -> {
                            throw IllegalArgumentException("Invalid selected type -> ${selected.first()}")
                        }
                    }
                else
                    R.string.this_operation_cannot_be_undone_are_you_sure_you_want_to_delete_the_selected_items
            )
            setNegativeButton(R.string.dont_delete) { _, _ -> }
            // Deletion runs through execute, so the selection clears after vm.delete completes;
            // choosing not to delete keeps it.
            setPositiveButton(R.string.delete) { _, _ ->
                execute(
                    action = { vm.delete(selected) }
                )
            }
        }

        dialog.show(childFragmentManager)
    }

    // ------------------------------------------------------
    // Handle action items.
    // ------------------------------------------------------

    private fun selectedLists(): List<XList> {
        // Casts every selected row to a list. In this class it is reached only from actions that
        // prepareToolbarActions and prepareSheetActions show when every selected item is a list.
        val items = vm.selectedMap.value
        if (items.isEmpty()) return emptyList()

        return items.values.map { (it as XListItem).value }
    }

    override fun actionItemAddToToday() {
        val lists = selectedLists()
        if (lists.isEmpty()) return

        addToToday(lists)
    }

    override fun actionItemDoDate() {
        val lists = selectedLists()
        if (lists.isEmpty()) return

        doDate(lists)
    }

    override fun actionItemDeadline() {
        val lists = selectedLists()
        if (lists.isEmpty()) return

        deadline(lists)
    }

    override fun actionItemMoveTo() {
        val lists = selectedLists()
        if (lists.isEmpty()) return

        moveTo(lists)
    }

    override fun actionItemEmailTasks() {
        val lists = selectedLists()
        // Email tasks works on exactly one list; any other count returns.
        if (lists.size != 1) return

        emailTasks(lists.first())
    }

    override fun actionItemComplete() {
        val lists = selectedLists()
        if (lists.isEmpty()) return

        complete(lists)
    }

    override fun actionItemCancel() {
        val lists = selectedLists()
        if (lists.isEmpty()) return

        cancel(lists)
    }

    override fun actionItemEdit() {
        val items = vm.selectedMap.value
        // Edit works on exactly one item and opens the group editor or the list editor depending
        // on its type.
        if (items.size != 1) return

        when (val item = items.values.first()) {
            is GroupItem -> edit(item.group)
            is XListItem -> edit(item.value)
            else -> {}
        }
    }

    override fun actionItemDelete() {
        if (vm.selectedMap.value.isEmpty()) return
        // Maps the selected rows to their XGroup or XList, which delete uses to choose its
        // wording.
        val selected = vm.selectedMap.value.values.map {
            when (it) {
                is GroupItem -> it.group
                is XListItem -> it.value
                else -> throw IllegalArgumentException("Invalid selected type -> $it")
            }
        }

        delete(selected)
    }

    // ------------------------------------------------------
    // Handle click functionalities.
    // ------------------------------------------------------

    @Suppress("UNUSED_PARAMETER")
    private fun openReddit(view: View) {
        openLink(requireContext(), "https://www.reddit.com/r/exampleapp")
    }

    @Suppress("UNUSED_PARAMETER")
    private fun openTwitter(view: View) {
        openLink(requireContext(), "https://twitter.com/exampleapp")
    }

    @Suppress("UNUSED_PARAMETER")
    private fun openFacebook(view: View) {
        openLink(requireContext(), "https://www.facebook.com/exampleapp")
    }

    @Suppress("UNUSED_PARAMETER")
    private fun openInstagram(view: View) {
        openLink(requireContext(), "https://www.instagram.com/exampleapp")
    }

    @Suppress("UNUSED_PARAMETER")
    private fun openDiscord(view: View) {
        openLink(requireContext(), "https://discord.gg/exampleapp")
    }

    private fun openLink(context: Context, url: String) {
        // Opens the URL in any app that handles ACTION_VIEW; when none resolves, a long toast
        // shows the link instead.
        val link = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, link)
        if (intent.resolveActivity(context.packageManager) != null) {
            context.startActivity(intent)
        } else {
            Toast.makeText(context, context.getString(R.string.visit_x, link), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Every change to data funnels through here. The coroutine runs in the fragment's
     * lifecycleScope, so it is cancelled when the fragment is destroyed. The steps run in order:
     * the action, then clearing the selection unless deselect is false, then the message with its
     * optional label and callback. If the action throws, the later steps do not run.
     */
    private fun execute(action: suspend () -> Unit, msg: String? = null, action_lbl: String? = null, action_cb: (() -> Unit)? = null, deselect: Boolean = true) {
        lifecycleScope.launch {
            action()
            if (deselect) vm.deselectAll()
            if (msg != null) popService.show(msg, action_lbl, action_cb)
        }
    }
}
