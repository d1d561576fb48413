/*
 * Shows a screen of items either as one scrolling list or as a paged board, with multi-select,
 * swipe actions, bulk actions, pickers and a user menu popup. Subclasses supply the view identity
 * and feature switches through the abstract and open members, and feed items in through
 * updateItems. User gestures come back through the ItemAdapterListener callbacks, which either
 * change the selection read from vm.selection and vm.selected or start work through execute.
 * Selection changes end in updateSelectedState, which drives the selection toolbar, the FAB, zoom
 * and the back callback. Pickers open as dialogs tagged with numeric event ids (4001 to 4004) and
 * answer through EventBus handlers that match those ids, so results arrive only while the bus is
 * registered between onStart and onStop.
 */
package com.prilera.core.component.content

import action.CompleteListListener
import action.DeleteConfirmListener
import app.selection.BaseListAdapter as ItemAdapter
import app.selection.AdapterListener as ItemAdapterListener
import app.analytics.AuthAnalytics
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.AnimatedVectorDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.ActionMenuView
import androidx.appcompat.widget.AppCompatTextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.ui.setTextAnimated
import com.bumptech.glide.Glide
import app.feature.AccessChecks
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.getkeepsafe.taptargetview.TapTarget
import com.getkeepsafe.taptargetview.TapTargetSequence
import com.getkeepsafe.taptargetview.TapTargetView
import com.prilera.core.component.headingeditor.HeadingEditorActivity
import com.prilera.core.component.listeditor.ListEditorActivity
import com.prilera.core.component.main.MainFragment
import com.prilera.core.component.settings.Setting
import com.prilera.core.component.settings.SettingChangedEvent
import com.prilera.core.component.taskeditor.TaskEditorActivity
import com.prilera.core.component.taskeditor.start
import com.prilera.core.data.c503.CurrentUser
import com.prilera.core.ui.component.fab.Fab
import com.prilera.model.XDateTime
import com.prilera.model.XGroup
import com.prilera.model.XHeading
import com.prilera.model.XList
import com.prilera.model.XTask
import com.prilera.model.type.FlexibleTimeType
import com.prilera.model.type.SortByType
import com.prilera.model.type.ViewAsType
import com.prilera.model.type.ViewType
import app.dashboard.AxisLabelFormatter as ChartValueFormatter
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import common.ExecuteBlock
import common.FabLongClickListener
import common.HeadingBlock
import app.core.AppConfig
import app.feature.Feature
import databinding.BoardBinding
import databinding.ContentFragmentBinding
import databinding.LogListDialogBinding
import databinding.TagChipBinding
import databinding.UserMenuBinding
import app.datetimepicker.DateTimePickerDialogFactory
import app.datetimepicker.PickerResultEvent as DateTimePickerEvent
import device.isTablet
import dialog.DialogBuilder
import app.di3.ContentFragment
import grouppicker.DismissOnEventFragment as GroupPickerDialogFragment
import grouppicker.GroupSelectedEvent as GroupPickerEvent
import types.HeadingType
import jobs.ReorderJob
import jobs.SelectionJob
import kotlinx.coroutines.launch
import layout.RootLayout
import app.listpicker.EventDismissDialog as ListHeadingPickerDialogFragment
import picker.ListHeadingPicked as ListHeadingPickerEvent
import app.list.ListContentViewModel as ListViewModel
import menu.MenuItemClickListener
import model.XCount
import app.agenda.items.EventItem as XEventItem
import app.agenda.items.HeadingItem as XHeadingItem
import app.agenda.items.ListItem as XItem
import app.agenda.items.XListItem
import app.agenda.items.StatCompletionByDate as XStat
import app.agenda.items.TaskItem as XTaskItem
import app.agenda.items.YearMonthItem as XToggleItem
import app.agenda.items.ViewItem as XViewItem
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import scroll.ScrollListener
import selection.ClearSelectionEvent
import main.FabEvent as HideFabEvent
import main.SelectionEvent as SelectionChangedEvent
import service.LaunchBlock
import app.home.PopService
import app.home.VibratorService
import app.events.OnboardingDismissedEvent as ShowcaseEvent
import app.session.SessionState
import app.session.CurrentView
import app.charts.DateBarChartFiller as StatsEntries
import com.prilera.core.worker.SyncEvent
import task.isLogged
import task.isOpen
import task.isTrackable
import ui.MoveAction
import common.ActivityHelper
import app.dialogs.ShowcasePrefs
import app.dialogs.SheetStatePair
import ui.TagChipClickListener
import undo.UndoMove
import usermenu.UserMenuEvent
import util.BoardPageTransformer
import app.datetime.DateFormats
import app.datetime.SortMenuState as MenuState
import app.datetime.ColorUtils as TagColors
import utils.ToastUtils as Toasts
import app.viewmodel.GroupViewModel
import app.viewmodel.AreaViewModel as HeadingViewModel
import sync.SyncViewModel
import app.viewmodel.TagViewModel
import app.viewmodel.TagQueryViewModel as TaskViewModel
import zoom.ZoomEvent
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.Collections
import java.util.LinkedList
import com.prilera.R

abstract class ContentListFragment : Fragment(), ItemAdapterListener, ContentFragment {

    /**
     * Lateinit and assigned in updateUser; newHeading, newList, newTask, showUserMenu and the
     * deadline action read it and throw UninitializedPropertyAccessException until then, which is
     * why updateView checks currentUserIsInitialized first.
     */
    lateinit var currentUser: CurrentUser

    /**
     * Gives haptic feedback on every create attempt, whether a limit blocks it or the editor
     * opens, and when the user menu opens.
     */
    lateinit var vibratorService: VibratorService

    lateinit var popService: PopService

    lateinit var events: EventBus

    lateinit var showcase: SheetStatePair

    /**
     * Supplies the per-group and per-list caps and the remote config value that the create methods
     * compare against.
     */
    lateinit var config: AppConfig

    lateinit var factory: ViewModelProvider.Factory

    lateinit var analytics: AuthAnalytics

    /**
     * Written by item clicks (current view, current task, selected event); lateinit, so a click
     * before it is assigned throws.
     */
    lateinit var currentState: SessionState

    /**
     * Holds the last list passed to updateItems; lateinit until the first call.
     */
    lateinit var board: List<XItem>

    var _binding: ContentFragmentBinding? = null

    /**
     * Non-null access to the view binding, valid only between onCreateView and onDestroyView;
     * outside that window the !! throws NullPointerException.
     */
    val binding: ContentFragmentBinding get() = _binding!!

    val currentStateIsInitialized: Boolean get() = this::currentState.isInitialized

    val currentUserIsInitialized: Boolean get() = this::currentUser.isInitialized

    abstract val vm: ContentViewModel

    var firstVisibleHeading: XHeading? = null

    /**
     * The view last passed to updateView; null until the first call, so that first call never
     * clears the selection.
     */
    private var currentView: CurrentView? = null

    override val hasSelected: Boolean get() = vm.hasSelected()

    override val isShowCheckbox: Boolean get() = true

    override val isShowTimeOnly: Boolean get() = false

    override val isShowDate: Boolean get() = true

    override val isShowParent: Boolean get() = true

    override val isForToday: Boolean get() = false

    /**
     * Swiping is off while anything is selected and in board mode, so a swipe never starts on top
     * of a multi-select.
     */
    override val canSwipe: Boolean get() = !hasSelected && !isBoardMode

    override val isBoardMode: Boolean get() = viewAs == ViewAsType.BOARD

    /**
     * Added to the activity's dispatcher in onAttach; updateSelectedState sets its enabled flag
     * from vm.hasSelected(), so Back is intercepted only while a selection exists.
     */
    private val onBackPressedCallback = ContentBackPressedCallback(this)

    /**
     * Built on first access by ContentSupplier and cast, so a supplier result of another type
     * fails here with ClassCastException. The list and board adapters are separate instances;
     * updateViewAs picks which one the adapter field points at.
     */
    val asListAdapter: ItemAdapter by lazy { ContentSupplier(this, 2)() as ItemAdapter }

    val asBoardAdapter: ItemAdapter by lazy { ContentSupplier(this, 0)() as ItemAdapter }

    var selectedBoardPosition: Int = -1

    /**
     * Created on first access, which can come from the sync handler, updateStats, updateSyncedOn,
     * updateUser or showUserMenu; its menu view is detached and placed in a new popup each time
     * the menu opens.
     */
    val userMenuBinding: UserMenuBinding by lazy { ContentSupplier(this, 3)() as UserMenuBinding }

    /**
     * Reached through updateZoomEnabled, updateSelectedState and setScrollableView to control the
     * zoom layout.
     */
    private val mainView: MainFragment by lazy { ContentSupplier(this, 4)() as MainFragment }

    val menu: ContentPopupWindow by lazy { ContentSupplier(this, 5)() as ContentPopupWindow }

    /**
     * Activity-scoped: every fragment of the host activity that asks gets the same instance, and
     * factory must be assigned before the first read of any of these.
     */
    val syncVM: SyncViewModel by activityViewModels { factory }

    val tagVm: TagViewModel by activityViewModels { factory }

    private val groupVm: GroupViewModel by activityViewModels { factory }

    val listVm: ListViewModel by activityViewModels { factory }

    private val headingVm: HeadingViewModel by activityViewModels { factory }

    private val taskVm: TaskViewModel by activityViewModels { factory }

    /**
     * Adapter position of the row left in a swiped state while a picker is open; -1 means none.
     * resetSwipedItem redraws that row and puts this back to -1.
     */
    private var swipedItemPosition = -1

    /**
     * Defaults for subclasses to override; updateView passes sortBy on, and updateMenuUI builds
     * the menu state from these values, texts and icons.
     */
    open val sortBy: SortByType = SortByType.DEFAULT

    open val sorts: Array<SortByType> = SortByType.values()

    open val canCreateTasks = true

    open val canCreateHeadings = true

    open val canFilterItems = true

    open val needsBoardIndicator: Boolean = true

    open val viewAsListText = R.string.view_as_list

    open val viewAsListIcon = R.drawable.ic_twotone_view_stream_24

    open val viewAsBoardText = R.string.view_as_board

    open val viewAsBoardIcon = R.drawable.ic_twotone_view_week_24

    /**
     * Menu switches that stay off unless a subclass overrides them to offer view switching,
     * sorting or logged items.
     */
    open val canSwitchView = false

    open val canSortItems = false

    open val canShowLoggedItems = false

    open val isShowLoggedItemsActive = false

    abstract val viewId: String

    /**
     * Decides isBoardMode and is handed on by updateView and updateMenuUI.
     */
    abstract val viewAs: ViewAsType

    /**
     * Its viewType chooses the header layout in onCreateView, the add rules in canAdd and which
     * selection actions appear.
     */
    abstract val viewItem: XViewItem

    abstract val title: String

    abstract val icon: Drawable

    /**
     * Null by default; a Tasks view needs it non-null, because onCreateView and canAdd dereference
     * it for that view type.
     */
    open val currentList: XList? = null

    open val currentDate: LocalDate? = null

    /**
     * When non-null its text is shown in the header's group label; otherwise that label is hidden.
     */
    open val group: String? = null

    /**
     * Whichever of asListAdapter or asBoardAdapter updateViewAs chose last. updateItems,
     * longClick, resetSwipedItem and the zoom and settings handlers use it without an
     * initialization check, so updateViewAs must run before them; updateZoomEnabled and
     * updateSelectedState do check.
     */
    private lateinit var adapter: ItemAdapter

    /**
     * True only for the duration of swipe's call to vm.select, so an updateSelectedState that runs
     * inside that call skips adapter.rebind.
     */
    private var doNotRebind = false

    /**
     * The open user menu popup, if any; dismissed and cleared before a new one is built and again
     * in onDestroy.
     */
    private var userPopupWindow: PopupWindow? = null

    /**
     * The page indicator's observer currently registered on asBoardAdapter, kept so a later
     * viewAsBoard can unregister it before registering a new one.
     */
    private var boardIndicatorObserver: RecyclerView.AdapterDataObserver? = null

    /**
     * Both sheets are found in onCreateView; being lateinit, they make updateSelectedState (called
     * from onStart) depend on the view having been created first.
     */
    private lateinit var sheetActions: BottomSheetBehavior<FrameLayout>

    private lateinit var toolbarActions: BottomSheetBehavior<FrameLayout>

    /**
     * launchWhenStarted runs each block only while the lifecycle is at least started and suspends
     * it when stopped, so these collectors pause between onStop and the next onStart. A fragment's
     * lifecycleScope exists from construction, which lets them be launched in init.
     */
    init {
        // Collectors that keep the screen in sync with its state
        lifecycleScope.launchWhenStarted(ContentLaunchSuspendLambda(this, 1))
        lifecycleScope.launchWhenStarted(ContentLaunchSuspendLambda(this, 2))
        lifecycleScope.launchWhenStarted(ContentLaunchSuspendLambda(this, 3))
        lifecycleScope.launchWhenStarted(ContentLaunchSuspendLambda(this, 4))
        lifecycleScope.launchWhenStarted(ContentLaunchSuspendLambda(this, 5))
        lifecycleScope.launchWhenStarted(ContentLaunchSuspendLambda(this, 6))
        lifecycleScope.launchWhenStarted(ContentLaunchSuspendLambda(this, 7))
        lifecycleScope.launchWhenStarted(ContentLaunchSuspendLambda(this, 8))
        lifecycleScope.launchWhenStarted(ContentLaunchSuspendLambda(this, 9))
        lifecycleScope.launchWhenStarted(ContentLaunchSuspendLambda(this, 0))
        // Calls the selection handler directly for each value collected, not through the bus, so
        // only this fragment reacts, on lifecycleScope's main dispatcher.
        lifecycleScope.launchWhenStarted { vm.selection.collect { onEvent(SelectionChangedEvent()) } }
    }

    override fun isSelected(item: XItem): Boolean {
        // Membership is by item id, so a newly built item object with the same id as a selected
        // one still reports selected after the list is rebuilt.
        return vm.selection.value.containsKey(item.id)
    }

    override fun isActivated(item: XItem): Boolean {
        return false
    }

    /**
     * Two caps are checked in order: all headings against the membership limit, then headings in
     * currentList (a null id when there is no list) against the remote config value. Reaching a
     * cap (count >= limit) vibrates, shows the toast and returns without opening the editor; with
     * maxHeadings 10 and 10 headings already saved, the first check stops it. Passing both
     * vibrates and opens the heading editor with no heading and currentList.
     */
    suspend fun newHeading() {
        val limits = currentUser.membership.limits
        if (headingVm.count() >= limits.maxHeadings) {
            vibratorService.vibrate()
            Toasts.show(requireContext(), getString(2132030038, limits.maxHeadings))
            return
        }

        if (headingVm.countInList(currentList?.id) >= config.remoteConfig.getLong("maximum_headings_per_list")) {
            vibratorService.vibrate()
            Toasts.show(requireContext(), getString(2132030034, config.remoteConfig.getLong("maximum_headings_per_list")))
            return
        }

        vibratorService.vibrate()
        HeadingEditorActivity.start(requireContext(), null, currentList)
    }

    /**
     * Same pattern as newHeading: all lists against the membership limit, then lists in the given
     * group (a null id when group is null) against config.maxListsPerGroup; with a cap of 20, the
     * 21st list in one group is refused with the toast. Success opens the list editor with no list
     * and the group.
     */
    suspend fun newList(group: XGroup? = null) {
        val limits = currentUser.membership.limits
        if (listVm.count() >= limits.maxLists) {
            vibratorService.vibrate()
            Toasts.show(requireContext(), getString(2132030039, limits.maxLists))
            return
        }

        if (listVm.countInGroup(group?.id) >= config.maxListsPerGroup) {
            vibratorService.vibrate()
            Toasts.show(requireContext(), getString(2132030035, config.maxListsPerGroup))
            return
        }

        vibratorService.vibrate()
        ListEditorActivity.start(requireContext(), null, group)
    }

    /**
     * Checks all tasks against the membership limit, then tasks in list (a null id for no list)
     * against config.maxTasksPerList, refusing at count >= cap. The four optional arguments go
     * straight to TaskEditorActivity.start together with a null task.
     */
    suspend fun newTask(list: XList? = null, heading: XHeading? = null, date: LocalDate? = null, flexibleTime: FlexibleTimeType? = null) {
        val limits = currentUser.membership.limits
        if (taskVm.count() >= limits.maxTasks) {
            vibratorService.vibrate()
            Toasts.show(requireContext(), getString(2132030040, limits.maxTasks))
            return
        }

        if (taskVm.countInList(list?.id) >= config.maxTasksPerList) {
            vibratorService.vibrate()
            Toasts.show(requireContext(), getString(2132030036, config.maxTasksPerList))
            return
        }

        vibratorService.vibrate()
        TaskEditorActivity.start(requireContext(), null, list, heading, date, flexibleTime)
    }

    /**
     * Reuses the chip views in the menu's filter row instead of rebuilding it: first the child
     * count is brought to tags.size, then every child is rebound by index. With 2 chips and 5
     * tags, 3 are inflated and attached; with 5 chips and 2 tags, the child at index 0 is removed
     * three times. Afterwards child i always shows tags[i] in the color TagColors.pickTagColor
     * gives it.
     */
    fun updateFilterBy(tags: List<String>) {
        val childCount = menu.binding.actionFilterByTags.childCount
        if (childCount < tags.size) {
            repeat(tags.size - childCount) {
                TagChipBinding.inflate(layoutInflater, menu.binding.actionFilterByTags, true)
            }
        } else if (tags.size < childCount) {
            repeat(childCount - tags.size) {
                menu.binding.actionFilterByTags.removeViewAt(0)
            }
        }

        tags.forEachIndexed { i, tag ->
            val color = TagColors.pickTagColor(resources, tag)
            val chip = TagChipBinding.bind(menu.binding.actionFilterByTags.getChildAt(i))
            val tv = chip.root
            tv.compoundDrawableTintList = ColorStateList.valueOf(color)
            // The view tag is what updateFilterTags matches against the header's chips.
            tv.tag = tag
            tv.text = tag
            tv.setTextColor(color)
            tv.setOnClickListener(TagChipClickListener(this, chip, tag, 3))
        }
    }

    /**
     * Stores the list in board, hands it to the current adapter and toggles the empty placeholder.
     * With items the toolbar scrolls away and comes back on any upward scroll (enter-always plus
     * scroll); with an empty list the flags become 0 so the header stays fixed above the
     * placeholder.
     */
    fun updateItems(newItems: List<XItem>) {
        board = newItems

        adapter.setItems(newItems)

        val params = binding.header.toolbarLayout.layoutParams as AppBarLayout.LayoutParams
        if (newItems.isNotEmpty()) {
            binding.empty.layout.visibility = View.GONE
            // layoutParams are reassigned only when the flags actually change, because assigning
            // them requests a new layout pass.
            if (params.scrollFlags != AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS or AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL) {
                params.scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS or AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                binding.header.toolbarLayout.layoutParams = params
            }
        } else {
            binding.empty.layout.visibility = View.VISIBLE
            if (params.scrollFlags != 0) {
                params.scrollFlags = 0
                binding.header.toolbarLayout.layoutParams = params
            }
        }
    }

    /**
     * Every bulk action goes through here: the suspend call runs in lifecycleScope through
     * ExecuteBlock together with the optional success text, undo label, undo action and the
     * clearSelection flag. Being lifecycleScope work, it is cancelled when the fragment is
     * destroyed.
     */
    fun execute(call: suspend () -> Unit, onSuccess: String? = null, onAction: String? = null, action: (() -> Any)? = null, clearSelection: Boolean = true) {
        lifecycleScope.launch(block = ExecuteBlock(clearSelection, this, call, onSuccess, onAction, action, null, 1))
    }

    /**
     * Starts a selection from a long press. Items that are not selectable return false with no
     * side effect, events and year-month toggles return false too, and any other type throws
     * IllegalArgumentException. A heading that is not collapsed is selected as a copy built with
     * true as its final argument; if the adapter then reports shouldCollapse, HeadingBlock runs
     * with clearSelection false so the new selection survives it.
     */
    override fun longClick(item: XItem): Boolean {
        if (!item.isSelectable) return false

        return when (item) {
            is XListItem -> {
                vm.select(item)
                true
            }
            is XHeadingItem -> {
                vm.select(if (!item.isCollapsed) XHeadingItem(item.heading, item.isSelectable, item.isSwipeable, item.isDraggable, item.isDroppable, true) else item)
                if (adapter.shouldCollapse()) {
                    execute(HeadingBlock(this, null, 1), clearSelection = false)
                }
                true
            }
            is XTaskItem -> {
                vm.select(item)
                true
            }
            is XEventItem -> false
            is XToggleItem -> false
            else -> throw IllegalArgumentException("Invalid selected type -> $item")
        }
    }

    /**
     * While anything is selected a click only toggles selectable items and never navigates; items
     * that are not selectable are ignored. With no selection, a list opens its tasks view, a task
     * becomes the session's current task, a heading or year-month toggle runs its MoveItemsJob
     * step, and an event becomes the selected event.
     */
    override fun click(item: XItem) {
        if (vm.hasSelected()) {
            if (item.isSelectable) vm.toggle(item)
            return
        }

        when (item) {
            is XListItem -> {
                currentState.setCurrentView(ViewType.TASKS, item.list)
            }
            is XHeadingItem -> {
                execute(MoveItemsJob(this, item)::moveHeadingItems)
            }
            is XTaskItem -> {
                currentState.setTask(item.task)
            }
            is XEventItem -> {
                // The task source and the event are cleared first, so the event value passes
                // through null and observers see a change even when the same event is tapped twice
                // in a row.
                currentState.taskSource.value = null
                currentState.selectedEvent.value = null
                currentState.selectedEvent.value = item.event
            }
            is XToggleItem -> {
                execute(MoveItemsJob(this, item)::moveYearMonthItems)
            }
            else -> throw IllegalArgumentException("Invalid selected type -> $item")
        }
    }

    /**
     * A list with pending tasks asks first in a dialog whose positive button is
     * CompleteListListener; pendingTasks 3 gives the plural title for 3. A list with none is
     * completed at once with the one-list message and an undo. A task always runs updateTaskItems
     * with an undo; other types throw.
     */
    override fun check(item: XItem) {
        when (item) {
            is XListItem -> {
                val pendingTasks = item.list.pendingTasks
                if (pendingTasks > 0) {
                    val dialogBinding = LogListDialogBinding.inflate(layoutInflater)
                    val builder = DialogBuilder(requireContext(), 5)
                    builder.params.view = dialogBinding.options
                    builder.params.iconRes = R.drawable.ic_complete
                    builder.setMessage(resources.getQuantityString(R.plurals.pending_tasks_title, pendingTasks, pendingTasks))
                    builder.setNegativeButton(R.string.cancel_action, ContentDialogAction(this, 0))
                    builder.setPositiveButton(R.string.complete_action, CompleteListListener(dialogBinding, this, item, 4))
                    builder.show(childFragmentManager)
                } else {
                    execute(MoveItemsJob(this, item)::moveListItems, resources.getQuantityString(R.plurals.lists_completed_count, 1, 1), getString(R.string.undo_action), ContentSupplier(this, 17))
                }
            }
            is XTaskItem -> {
                execute(MoveItemsJob(this, item)::updateTaskItems, getString(R.string.task_updated), getString(R.string.undo_action), ContentSupplier(this, 21))
            }
            else -> throw IllegalArgumentException("Invalid selected type -> $item")
        }
    }

    /**
     * A list runs moveTaskItems with no message. A task that is not logged runs moveTaskToList; a
     * logged one runs resetTaskItems and reports task_reset. Other types throw.
     */
    override fun uncheck(item: XItem) {
        when (item) {
            is XListItem -> {
                execute(MoveItemsJob(this, item)::moveTaskItems)
            }
            is XTaskItem -> {
                if (!item.task.isLogged()) {
                    execute(MoveItemsJob(this, item)::moveTaskToList)
                } else {
                    execute(MoveItemsJob(this, item)::resetTaskItems, getString(R.string.task_reset))
                }
            }
            else -> throw IllegalArgumentException("Invalid selected type -> $item")
        }
    }

    /**
     * Only heading items are accepted; the cast throws ClassCastException otherwise. Direct
     * children are turned into model objects, keeping tasks and lists and skipping anything else,
     * so a heading with no task or list children passes an empty list on to moveToToday.
     */
    override fun addToToday(item: XItem) {
        item as XHeadingItem

        val items = ArrayList<Any>()
        for (child in item.children) {
            if (child is XTaskItem) {
                items.add(child.task)
            } else if (child is XListItem) {
                items.add(child.list)
            }
        }
        moveToToday(items)
    }

    override fun add(item: XItem) {
        lifecycleScope.launch(block = LaunchBlock(17, null, item, this))
    }

    /**
     * Inbox, Today and Upcoming skip the list check. A Tasks view needs a current list (the !!
     * throws without one) that is open. Every other view returns false. After that, only the
     * heading types listed here allow adding.
     */
    override fun canAdd(item: XHeadingItem): Boolean {
        if (viewItem.viewType != ViewType.INBOX
            && viewItem.viewType != ViewType.TODAY
            && viewItem.viewType != ViewType.UPCOMING) {
            if (viewItem.viewType != ViewType.TASKS) {
                return false
            }
            if (!currentList!!.isOpen()) {
                return false
            }
        }

        return item.heading.let {
            it.type == HeadingType.CUSTOM
                    || it.type == HeadingType.DATE
                    || it.type == HeadingType.FLEXIBLE_TIME
                    || it.type == HeadingType.GROUP
                    || it.type == HeadingType.LIST
                    || it.type == HeadingType.TODAY
        }
    }

    override fun canAddToToday(item: XHeadingItem): Boolean {
        return item.heading.type == HeadingType.OVERDUE
    }

    override fun reorder(items: List<XItem>) {
        // A copy: the adapter's own list is replaced while the order is saved.
        execute(ReorderJob(10, null, this, ArrayList(items)))
    }

    /**
     * The swiped row's position is kept so resetSwipedItem can redraw it when a picker answers or
     * the selection changes. The item is selected before a picker opens because showMovePicker and
     * showDatePicker read vm.selected and return when it is empty. Direction 16 opens the move
     * picker, 32 the date picker; any other value only leaves the item selected.
     */
    override fun swipe(item: XItem, swipedItemPosition: Int, direction: Int) {
        this.swipedItemPosition = swipedItemPosition
        doNotRebind = true
        vm.select(item)
        doNotRebind = false
        when (direction) {
            16 -> showMovePicker()
            32 -> showDatePicker()
        }
    }

    /**
     * Adding the callback with this fragment as lifecycle owner makes the dispatcher use it only
     * while the fragment is started and drop it when the fragment is destroyed.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    /**
     * Builds the header for the view type, wires the header, toolbar, sheet and FAB listeners,
     * finds both bottom sheets and inflates the selection menu. It has to run before onStart,
     * since updateSelectedState there reads the sheets and the toolbar menu.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = ContentFragmentBinding.inflate(inflater, container, false)

        binding.rootLayout = RootLayout(binding.root)

        when (viewItem.viewType) {
            ViewType.INBOX -> {
            }
            // A Tasks view shows the list's own icon and color in place of the logo; checkNotNull
            // throws IllegalStateException when currentList is null.
            ViewType.TASKS -> {
                binding.header.logo.visibility = View.GONE
                binding.header.iconLogo.visibility = View.VISIBLE
                binding.header.iconLogo.setIvIcon(checkNotNull(currentList).icon)
                binding.header.iconLogo.setIvColor(checkNotNull(currentList).color)
            }
            else -> {
                binding.header.logo.setImageDrawable(icon)
            }
        }

        binding.header.logo.setOnClickListener(ContentMenuClickListener(this, 13))
        binding.header.iconLogo.setOnClickListener(ContentMenuClickListener(this, 14))

        if (group != null) {
            binding.header.group.text = group
            binding.header.group.visibility = View.VISIBLE
        } else {
            binding.header.group.visibility = View.GONE
        }

        binding.header.title.text = title

        binding.header.appBar.addOnOffsetChangedListener(ContentOffsetChangedListener(this))
        binding.header.menuButton.setOnClickListener(ContentMenuClickListener(this, 0))
        binding.header.navigation?.setOnClickListener(ContentMenuClickListener(this, 1))
        binding.header.user?.setOnClickListener(ContentMenuClickListener(this, 2))

        // The selection toolbar sheet; the visibility of its inflated menu items is set in
        // updateSelectedState.
        toolbarActions = BottomSheetBehavior.from(binding.selectionToolbar.sheet as FrameLayout)
        requireActivity().menuInflater.inflate(R.menu.menu_content_selection, (binding.selectionToolbar.menu as ActionMenuView).menu)
        (binding.selectionToolbar.menu as ActionMenuView).setOnMenuItemClickListener(MenuItemClickListener(this, 14))

        // All twelve sheet actions share one listener instance, so any handling that tells them
        // apart has to look at the clicked view, as onSheetActionClick does with view.id.
        sheetActions = BottomSheetBehavior.from(binding.actionsSheet.sheet)
        val listener = ContentMenuClickListener(this, 3)
        binding.actionsSheet.run {
            content.clipToOutline = true

            actionMoveToInbox.setOnClickListener(listener)
            actionAddToToday.setOnClickListener(listener)
            actionDate.setOnClickListener(listener)
            actionDeadline.setOnClickListener(listener)
            actionStart.setOnClickListener(listener)
            actionStop.setOnClickListener(listener)
            actionComplete.setOnClickListener(listener)
            actionCancel.setOnClickListener(listener)
            actionDuplicate.setOnClickListener(listener)
            actionMove.setOnClickListener(listener)
            actionEdit.setOnClickListener(listener)
            actionDelete.setOnClickListener(listener)
        }

        // A tap on the FAB is wired only when tasks can be created while the long press is always
        // wired; with neither tasks nor headings creatable the FAB is hidden outright.
        if (canCreateTasks) {
            (binding.fabLayout.fab as Fab).setOnClickListener(ContentMenuClickListener(this, 4))
        }

        (binding.fabLayout.fab as Fab).setOnLongClickListener(FabLongClickListener(this, 1))

        if (!canCreateTasks && !canCreateHeadings) {
            (binding.fabLayout.fab as Fab).hide(true)
        }

        binding.empty.icon.setImageDrawable(icon)

        // Only Today replaces the empty-state message; every other view keeps the layout's own
        // text.
        if (viewItem.viewType == ViewType.TODAY) {
            binding.empty.message.setText(R.string.empty_list_message)
        }

        return binding.root
    }

    /**
     * Registering and then calling updateSelectedState re-syncs the toolbar, sheets, FAB, zoom and
     * back callback with the selection every time the fragment is started again.
     */
    override fun onStart() {
        super.onStart()
        events.register(this)
        updateSelectedState()
    }

    /**
     * Hook run at the end of every updateUser call; empty in this class.
     */
    open fun onUserUpdated() {
    }

    /**
     * Clearing the binding drops the view references. Bus handlers that read binding cannot run
     * past this point, since onStop, which unregisters them, comes before onDestroyView.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStop() {
        super.onStop()
        events.unregister(this)
    }

    /**
     * Dismisses a user popup that is still open so it does not outlive the fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        userPopupWindow?.let {
            it.dismiss()
            userPopupWindow = null
        }
    }

    /**
     * Only a first-day-of-week change while showing Upcoming redraws every row; other settings and
     * views are ignored. No thread mode is set, so it runs on whichever thread posted the event.
     */
    @Subscribe
    @SuppressLint("NotifyDataSetChanged")
    fun onEvent(event: SettingChangedEvent) {
        if (event.setting == Setting.SETTING_FIRST_DAY_OF_WEEK && viewItem.viewType == ViewType.UPCOMING) {
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Runs on the main thread and only when the header has a user view. The state's ordinal picks
     * the animation: 0 starts the sync icon animation, 1 and 2 stop it, any other ordinal throws
     * NoWhenBranchMatchedException. Reading userMenuBinding here creates it if the menu was never
     * opened.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: SyncEvent) {
        if (binding.header.user != null) {
            when (event.state.ordinal) {
                0 -> (userMenuBinding.syncIcon.background as AnimatedVectorDrawable).start()
                1, 2 -> (userMenuBinding.syncIcon.background as AnimatedVectorDrawable).stop()
                else -> throw NoWhenBranchMatchedException()
            }
        }
    }

    /**
     * Shows the first-run tap targets at most once: the preference is marked before anything is
     * displayed, so an interrupted tour is not shown again. Phones get a two-step sequence, FAB
     * then logo; tablets get the FAB target alone. Each target takes colorPrimary from the theme
     * through a styled-attributes array that is recycled right after, with 0 as the fallback.
     */
    @Subscribe
    fun onEvent(event: ShowcaseEvent) {
        val activity = requireActivity()
        // binding is read before the preference check and mark, so with no view present this
        // throws before the showcase is recorded as shown.
        val binding = binding
        val fabLayout = binding.fabLayout
        if (ShowcasePrefs.isShowcaseShown(activity, "sc_tap_to_add_a_task")) {
            return
        }
        ShowcasePrefs.markShowcaseShown(activity, "sc_tap_to_add_a_task")

        if (!activity.isTablet) {
            val sequence = TapTargetSequence(activity)

            val fabTarget = TapTarget.forView(fabLayout.fab as Fab, activity.getString(R.string.target_fab_title), activity.getString(R.string.target_fab_description))
            val fabArray = activity.obtainStyledAttributes(intArrayOf(R.attr.colorPrimary))
            val fabColor = fabArray.getInt(0, 0)
            fabArray.recycle()
            fabTarget.outerCircleColorInt(fabColor)
            fabTarget.targetCircleColor(android.R.color.black)
            fabTarget.drawShadow(true)
            fabTarget.textTypeface(ResourcesCompat.getFont(activity, R.font.semibold))
            fabTarget.titleTextSize(25)
            fabTarget.descriptionTextColor(R.color.target_dim)
            fabTarget.descriptionTextSize(14)
            fabTarget.cancelable(false)

            val logoTarget = TapTarget.forView(binding.header.logo, activity.getString(R.string.target_tap_here), activity.getString(R.string.target_logo_description))
            val logoArray = activity.obtainStyledAttributes(intArrayOf(R.attr.colorPrimary))
            val logoColor = logoArray.getInt(0, 0)
            logoArray.recycle()
            logoTarget.outerCircleColorInt(logoColor)
            logoTarget.targetCircleColor(android.R.color.black)
            logoTarget.drawShadow(true)
            logoTarget.textTypeface(ResourcesCompat.getFont(activity, R.font.semibold))
            logoTarget.titleTextSize(25)
            logoTarget.descriptionTextColor(R.color.target_dim)
            logoTarget.descriptionTextSize(14)
            logoTarget.cancelable(false)

            sequence.targets(fabTarget, logoTarget)
            sequence.start()
        } else {
            val fabTarget = TapTarget.forView(fabLayout.fab as Fab, activity.getString(R.string.target_fab_title), activity.getString(R.string.target_fab_description))
            val array = activity.obtainStyledAttributes(intArrayOf(R.attr.colorPrimary))
            val color = array.getInt(0, 0)
            array.recycle()
            fabTarget.outerCircleColorInt(color)
            fabTarget.targetCircleColor(android.R.color.black)
            fabTarget.drawShadow(true)
            fabTarget.textTypeface(ResourcesCompat.getFont(activity, R.font.semibold))
            fabTarget.titleTextSize(25)
            fabTarget.descriptionTextColor(R.color.target_dim)
            fabTarget.descriptionTextSize(14)
            fabTarget.cancelable(false)
            TapTargetView.showFor(activity, fabTarget, null)
        }
    }

    @Subscribe
    fun onEvent(event: HideFabEvent) {
        (binding.fabLayout.fab as Fab).hide(true)
    }

    @Subscribe
    fun onEvent(event: ClearSelectionEvent) {
        vm.clearSelection()
    }

    /**
     * Reached both from the selection collector in init and from the bus; it returns any swiped
     * row to normal before refreshing the toolbar, FAB and back state.
     */
    @Subscribe
    fun onEvent(event: SelectionChangedEvent) {
        resetSwipedItem()
        updateSelectedState()
    }

    /**
     * Answers only id 4001, the id showMovePicker gives the group picker, and only with something
     * selected. Every selected item is cast to a list item, so a selection holding tasks throws
     * ClassCastException. If every list already has the chosen group's id (a null group matches a
     * null groupId) the selection is just cleared; two lists in group A picked into A do nothing,
     * picked into B both move with the items_moved plural for 2.
     */
    @Subscribe
    fun onEvent(event: GroupPickerEvent) {
        if (event.id == 4001 && vm.selected.value.isNotEmpty()) {
            val items = vm.selected.value.values.map { it as XListItem }.map { it.list }

            resetSwipedItem()

            val diff = items.firstOrNull { it.groupId != event.group?.id }

            if (diff != null) {
                execute(MoveAction(this, items, event, null, 3), resources.getQuantityString(R.plurals.items_moved, items.size, items.size))
            } else {
                vm.clearSelection()
            }
        }
    }

    /**
     * Answers only id 4002 from showMovePicker's task branch. A task needs moving when its list id
     * or heading id differs from the pick; two nulls count as equal, so picking no heading for
     * tasks without one is no change. If none differ the selection is cleared, otherwise all tasks
     * move with a plural message and UndoMove as the undo action.
     */
    @Subscribe
    fun onEvent(event: ListHeadingPickerEvent) {
        if (event.id == 4002 && vm.selected.value.isNotEmpty()) {
            val tasks = vm.selected.value.values.map { it as XTaskItem }.map { it.task }

            resetSwipedItem()

            val diff = tasks.firstOrNull { it.listId != event.list?.id || it.headingId != event.heading?.id }

            if (diff != null) {
                execute(MoveAction(this, tasks, event, null, 4), resources.getQuantityString(R.plurals.tasks_moved, tasks.size, tasks.size), getString(R.string.undo_action), UndoMove(3, event, this))
            } else {
                vm.clearSelection()
            }
        }
    }

    /**
     * Below 1.0 the adapter switches to compact rows, at 1.0 or above back to default; a scale of
     * 0.8 gives compact, 1.0 gives default.
     */
    @Subscribe
    fun onEvent(event: ZoomEvent) {
        if (event.scale < 1.0f) {
            adapter.showCompact()
        } else {
            adapter.showDefault()
        }
    }

    /**
     * Serves both date pickers by id: 4003 from showDatePicker sets the do date, 4004 from the
     * deadline action sets the deadline, and any other id does nothing. Selected items are first
     * mapped to their tasks and lists, and any other selected type throws
     * IllegalArgumentException.
     */
    @Subscribe
    fun onEvent(event: DateTimePickerEvent) {
        val timestamp: XDateTime? = event.dateTime

        if (vm.selected.value.isNotEmpty()) {
            val items = vm.selected.value.values.map {
                when (it) {
                    is XListItem -> it.list
                    is XTaskItem -> it.task
                    else -> throw IllegalArgumentException("Invalid selected type -> $it")
                }
            }

            val tasks = items.filterIsInstance<XTask>()
            val lists = items.filterIsInstance<XList>()

            if (event.id == 4003) {
                resetSwipedItem()

                // If every item already has exactly this do date nothing is changed and the
                // selection is simply cleared.
                val hasTaskDate = tasks.firstOrNull { it.doDate != timestamp } != null
                val hasListDate = lists.firstOrNull { it.doDate != timestamp } != null
                if (!hasTaskDate && !hasListDate) {
                    vm.clearSelection()
                    return
                }

                // A new do date may not fall after any task's deadline; only the dates are
                // compared and the test is strict, so the same day passes. With a deadline on day
                // 10 and a new date on day 12, a toast names day 10 and the method returns with
                // the selection kept. A null timestamp, which clears the date, skips this check.
                val invalidTask = if (timestamp != null) tasks.filter { it.deadline != null }.firstOrNull { timestamp.date > it.deadline!!.date } else null
                if (invalidTask != null) {
                    Toasts.show(context, getString(R.string.conflict_deadline, DateFormats.formatDate(invalidTask.deadline!!.date)))
                    return
                }

                val invalidList = if (timestamp != null) lists.filter { it.deadline != null }.firstOrNull { timestamp.date > it.deadline!!.date } else null
                if (invalidList != null) {
                    Toasts.show(context, getString(R.string.conflict_deadline, DateFormats.formatDate(invalidList.deadline!!.date)))
                    return
                }

                // The plural follows the mix: only tasks, only lists, or both; clearing the date
                // passes no success message at all.
                execute(ApplyFilterJob(this, ArrayList(items), event)::updateDate, if (timestamp != null) {
                    resources.getQuantityString(when {
                        tasks.isNotEmpty() && lists.isEmpty() -> R.plurals.tasks_rescheduled
                        lists.isNotEmpty() && tasks.isEmpty() -> R.plurals.lists_rescheduled
                        else -> R.plurals.items_rescheduled
                    }, items.size, items.size)
                } else {
                    null
                })

                return
            }

            if (event.id == 4004) {
                // For deadlines the rule is reversed: the new deadline may not fall before any
                // item's do date, and the toast names that do date.
                val hasTaskDate = tasks.firstOrNull { it.deadline != timestamp } != null
                val hasListDate = lists.firstOrNull { it.deadline != timestamp } != null
                if (!hasTaskDate && !hasListDate) {
                    vm.clearSelection()
                    return
                }

                val invalidTask = if (timestamp != null) tasks.filter { it.doDate != null }.firstOrNull { timestamp.date < it.doDate!!.date } else null
                if (invalidTask != null) {
                    Toasts.show(context, getString(R.string.conflict_deadline, DateFormats.formatDate(invalidTask.doDate!!.date)))
                    return
                }

                val invalidList = if (timestamp != null) lists.filter { it.doDate != null }.firstOrNull { timestamp.date < it.doDate!!.date } else null
                if (invalidList != null) {
                    Toasts.show(context, getString(R.string.conflict_deadline, DateFormats.formatDate(invalidList.doDate!!.date)))
                    return
                }

                execute(ApplyFilterJob(this, ArrayList(items), event)::rescheduleItems, if (timestamp != null) {
                    resources.getQuantityString(when {
                        tasks.isNotEmpty() && lists.isEmpty() -> R.plurals.tasks_rescheduled
                        lists.isNotEmpty() && tasks.isEmpty() -> R.plurals.lists_rescheduled
                        else -> R.plurals.items_rescheduled
                    }, items.size, items.size)
                } else {
                    null
                })

                return
            }
        }
    }

    /**
     * The subtitle counts due today plus overdue: 2 due today and 3 overdue shows the plural for
     * 5, while 0 shows nothing_due. Open so subclasses can show something else.
     */
    open fun updateCount(count: XCount) {
        val dueCount = count.dueToday + count.overdue
        val description = if (dueCount > 0) {
            resources.getQuantityString(R.plurals.tasks_due, dueCount, dueCount)
        } else {
            getString(R.string.nothing_due)
        }
        binding.header.subtitle.setTextAnimated(description)
    }

    /**
     * Also stops the sync icon animation that the SyncEvent handler starts on ordinal 0.
     */
    fun updateSyncedOn(dateTime: LocalDateTime) {
        userMenuBinding.syncedOn.text = getString(R.string.synced_on, DateFormats.formatDateTime(dateTime))
        (userMenuBinding.syncIcon.background as AnimatedVectorDrawable).stop()
    }

    /**
     * vm.tags is written only when the list differs from its current value. The header chips are
     * then rebuilt from scratch, one per tag in order, and updateFilterTags re-marks the menu
     * chips against them.
     */
    fun updateSelectedTags(selectedTags: List<String>) {
        if (vm.tags.value != selectedTags) {
            vm.tags.value = selectedTags
        }

        binding.header.tags.removeAllViews()

        selectedTags.forEach { tag ->
            val color = TagColors.pickTagColor(resources, tag)
            val tv = TagChipBinding.inflate(layoutInflater).root
            tv.compoundDrawableTintList = ColorStateList.valueOf(color)
            tv.tag = tag
            tv.text = tag
            tv.setTextColor(color)
            tv.setOnClickListener(ContentMenuClickListener(this, 5))
            binding.header.tags.addView(tv)
        }

        updateFilterTags()
    }

    /**
     * Builds the seven-day chart in the user menu: the range runs from six days before today
     * through today, seven days to match the seven axis labels. Stats are keyed by date, so a
     * later entry for the same date replaces an earlier one. StatsEntries fills a total line plus
     * completed and pending bars and area lines, and the pair it returns gives the two counts
     * under the chart, cut to whole numbers by toInt.
     */
    fun updateStats(statsData: List<XStat>) {
        val stats = statsData.associate { it.date to Pair(it.completed, it.canceled) }

        val endDate = LocalDate.now()
        val startDate = endDate.minusDays(6)

        val totalEntries = ArrayList<Entry>()
        StatsEntries.fillLineEntries(startDate, endDate, stats, totalEntries)

        val completedBarEntries = ArrayList<BarEntry>()
        val completedLineEntries = ArrayList<Entry>()
        val pendingBarEntries = ArrayList<BarEntry>()
        val pendingLineEntries = ArrayList<Entry>()

        val result = StatsEntries.fillBarEntries(startDate, endDate, stats, completedBarEntries, completedLineEntries, pendingBarEntries, pendingLineEntries)

        val completedBars = BarDataSet(completedBarEntries, "")
        completedBars.color = ContextCompat.getColor(requireContext(), R.color.chart_completed_bars)

        val pendingBars = BarDataSet(pendingBarEntries, "")
        pendingBars.color = ContextCompat.getColor(requireContext(), R.color.chart_pending_bars)

        val barData = BarData(completedBars, pendingBars)
        // Two bar sets share each day, so each bar is 0.3 of one x unit wide.
        barData.barWidth = 0.3f
        barData.setValueTypeface(ResourcesCompat.getFont(requireContext(), R.font.semibold))
        val typedArray = requireContext().obtainStyledAttributes(intArrayOf(R.attr.app_colorSecondaryText))
        val textColor = typedArray.getInt(0, 0)
        typedArray.recycle()
        barData.setValueTextColor(textColor)
        barData.setValueFormatter(ChartValueFormatter(3))

        val totalLine = LineDataSet(totalEntries, "")
        totalLine.color = ContextCompat.getColor(requireContext(), R.color.chart_total_line)
        totalLine.setDrawCircles(false)
        totalLine.setDrawValues(false)
        totalLine.mode = LineDataSet.Mode.HORIZONTAL_BEZIER

        // The completed and pending lines have transparent, zero-width strokes and are drawn only
        // as fills at alpha 40 of 255 in their bar color, giving a soft area behind each bar
        // series.
        val completedLine = LineDataSet(completedLineEntries, "")
        completedLine.color = Color.TRANSPARENT
        completedLine.setDrawCircles(false)
        completedLine.setDrawValues(false)
        completedLine.setDrawFilled(true)
        completedLine.fillAlpha = 40
        completedLine.fillColor = completedBars.color
        completedLine.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        completedLine.lineWidth = 0f

        val pendingLine = LineDataSet(pendingLineEntries, "")
        pendingLine.color = Color.TRANSPARENT
        pendingLine.setDrawCircles(false)
        pendingLine.setDrawValues(false)
        pendingLine.setDrawFilled(true)
        pendingLine.fillAlpha = 40
        pendingLine.fillColor = pendingBars.color
        pendingLine.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        pendingLine.lineWidth = 0f

        // Listed last, the total line is drawn over the two filled areas.
        val lineData = LineData(completedLine, pendingLine, totalLine)

        val data = CombinedData()
        data.setData(barData)
        data.setData(lineData)

        userMenuBinding.chart.data = data
        userMenuBinding.chart.invalidate()

        userMenuBinding.completedCount.text = result.first.toInt().toString()
        userMenuBinding.pendingCount.text = result.second.toInt().toString()
    }

    /**
     * Stores the user, then refreshes the header avatar and both membership displays only when the
     * header has a user view; onUserUpdated runs in every case. The tier checks go premium, pro,
     * basic, plus, then a default, and the first one that is true wins.
     */
    fun updateUser(user: CurrentUser) {
        currentUser = user

        if (binding.header.user != null) {
            var avatarUrl = currentUser.photoUrl
            if (avatarUrl != null) {
                // A URL containing /s96-c has that part replaced by /s256-c, one ending in
                // /picture gets ?type=large appended, and any other URL is loaded unchanged.
                if (avatarUrl.contains("/s96-c")) {
                    avatarUrl = avatarUrl.replace("/s96-c", "/s256-c")
                } else if (avatarUrl.endsWith("/picture")) {
                    avatarUrl += "?type=large"
                }

                Glide.with(requireContext())
                    .load(avatarUrl)
                    .placeholder(R.drawable.ic_user_placeholder)
                    .into(binding.header.avatar!!)
            }

            binding.header.avatar!!.borderColor = ContextCompat.getColor(requireContext(), when {
                AccessChecks.isPremium(currentUser) -> 2131100579
                AccessChecks.isPro(currentUser) -> 2131100589
                AccessChecks.isBasic(currentUser) -> 2131099684
                AccessChecks.isPlus(currentUser) -> 2131100577
                else -> 2131099847
            })

            // The upgrade entry and its divider show for every tier except premium.
            userMenuBinding.upgrade.visibility = if (!AccessChecks.isPremium(currentUser)) View.VISIBLE else View.GONE
            userMenuBinding.upgradeDivider.visibility = if (!AccessChecks.isPremium(currentUser)) View.VISIBLE else View.GONE

            when {
                AccessChecks.isPremium(currentUser) -> {
                    userMenuBinding.membership.text = getString(2132029746)
                    userMenuBinding.avatar.borderColor = ContextCompat.getColor(requireContext(), 2131100579)
                    userMenuBinding.membershipIcon.setImageResource(2131231268)
                    userMenuBinding.membershipIcon.visibility = View.VISIBLE

                    binding.header.badge!!.setImageResource(2131231268)
                    binding.header.badge!!.visibility = View.VISIBLE
                }
                AccessChecks.isPro(currentUser) -> {
                    userMenuBinding.membership.text = getString(2132029752)
                    userMenuBinding.avatar.borderColor = ContextCompat.getColor(requireContext(), 2131100589)
                    userMenuBinding.membershipIcon.setImageResource(2131231275)
                    userMenuBinding.membershipIcon.visibility = View.VISIBLE

                    binding.header.badge!!.setImageResource(2131231275)
                    binding.header.badge!!.visibility = View.VISIBLE
                }
                AccessChecks.isBasic(currentUser) -> {
                    userMenuBinding.membership.text = getString(2132017213)
                    userMenuBinding.avatar.borderColor = ContextCompat.getColor(requireContext(), 2131099684)
                    userMenuBinding.membershipIcon.setImageResource(2131231051)
                    userMenuBinding.membershipIcon.visibility = View.VISIBLE

                    binding.header.badge!!.setImageResource(2131231051)
                    binding.header.badge!!.visibility = View.VISIBLE
                }
                // Plus and the default tier show no membership icon and no header badge; both
                // images are cleared with resource 0 as well as hidden.
                AccessChecks.isPlus(currentUser) -> {
                    userMenuBinding.membership.text = getString(2132029736)
                    userMenuBinding.avatar.borderColor = ContextCompat.getColor(requireContext(), 2131100577)
                    userMenuBinding.membershipIcon.setImageResource(0)
                    userMenuBinding.membershipIcon.visibility = View.GONE

                    binding.header.badge!!.setImageResource(0)
                    binding.header.badge!!.visibility = View.GONE
                }
                else -> {
                    userMenuBinding.membership.text = getString(2132029479)
                    userMenuBinding.avatar.borderColor = ContextCompat.getColor(requireContext(), 2131099847)
                    userMenuBinding.membershipIcon.setImageResource(0)
                    userMenuBinding.membershipIcon.visibility = View.GONE

                    binding.header.badge!!.setImageResource(0)
                    binding.header.badge!!.visibility = View.GONE
                }
            }
        }

        onUserUpdated()
    }

    /**
     * The selection is cleared only when moving from one known view to a different one; the first
     * call, and a repeat with an equal view, keep it. View mode and sort order go to vm only once
     * currentUser has been set.
     */
    fun updateView(view: CurrentView) {
        val current = currentView
        if (current != null && current != view) {
            vm.clearSelection()
        }

        currentView = view

        if (currentUserIsInitialized) {
            vm.setViewAs(viewAs)
            vm.setSortBy(sortBy)
        }
    }

    /**
     * The adapter field is switched before the content is rebuilt, since later calls such as
     * updateItems and resetSwipedItem act on whatever the field holds.
     */
    fun updateViewAs(viewAs: ViewAsType) {
        when (viewAs) {
            ViewAsType.LIST -> {
                adapter = asListAdapter
                viewAsList()
            }
            ViewAsType.BOARD -> {
                adapter = asBoardAdapter
                viewAsBoard()
            }
        }
    }

    /**
     * Opens the account popup next to the avatar: clears any selection, expands the header, fills
     * in name, email, avatar and membership, configures the stats chart and wires every entry,
     * then shows a new PopupWindow. Any earlier popup is dismissed first, so at most one is open.
     */
    fun showUserMenu() {
        vm.clearSelection()
        binding.header.appBar.setExpanded(true, true)

        // hasOnClickListeners makes these two a one-time setup, while the entry listeners further
        // down are set again on every show because they hold the new window.
        if (!userMenuBinding.header.hasOnClickListeners()) {
            userMenuBinding.menu.clipToOutline = true
            userMenuBinding.header.setOnClickListener(ContentMenuClickListener(this, 6))
        }

        if (!userMenuBinding.upgrade.hasOnClickListeners()) {
            userMenuBinding.upgrade.setOnClickListener(ContentMenuClickListener(this, 12))
        }

        // A null or blank name falls back to default_user_name.
        var name = currentUser.name
        if (name == null || name.isBlank()) {
            name = getString(R.string.default_user_name)
        }
        userMenuBinding.name.text = name
        userMenuBinding.email.text = currentUser.email
        // Reuses the drawable already loaded into the header avatar, so header.avatar must exist
        // (the !! throws otherwise) whenever this menu opens.
        userMenuBinding.avatar.setImageDrawable(binding.header.avatar!!.drawable)

        userMenuBinding.upgrade.visibility = if (!AccessChecks.isPremium(currentUser)) View.VISIBLE else View.GONE
        userMenuBinding.upgradeDivider.visibility = if (!AccessChecks.isPremium(currentUser)) View.VISIBLE else View.GONE

        when {
            AccessChecks.isPremium(currentUser) -> {
                userMenuBinding.membership.text = getString(2132029746)
                userMenuBinding.avatar.borderColor = ContextCompat.getColor(requireContext(), 2131100579)
                userMenuBinding.membershipIcon.setImageResource(2131231268)
                userMenuBinding.membershipIcon.visibility = View.VISIBLE
            }
            AccessChecks.isPro(currentUser) -> {
                userMenuBinding.membership.text = getString(2132029752)
                userMenuBinding.avatar.borderColor = ContextCompat.getColor(requireContext(), 2131100589)
                userMenuBinding.membershipIcon.setImageResource(2131231275)
                userMenuBinding.membershipIcon.visibility = View.VISIBLE
            }
            AccessChecks.isBasic(currentUser) -> {
                userMenuBinding.membership.text = getString(2132017213)
                userMenuBinding.avatar.borderColor = ContextCompat.getColor(requireContext(), 2131099684)
                userMenuBinding.membershipIcon.setImageResource(2131231051)
                userMenuBinding.membershipIcon.visibility = View.VISIBLE
            }
            AccessChecks.isPlus(currentUser) -> {
                userMenuBinding.membership.text = getString(2132029736)
                userMenuBinding.avatar.borderColor = ContextCompat.getColor(requireContext(), 2131100577)
                userMenuBinding.membershipIcon.setImageResource(0)
                userMenuBinding.membershipIcon.visibility = View.GONE
            }
            else -> {
                userMenuBinding.membership.text = getString(2132029479)
                userMenuBinding.avatar.borderColor = ContextCompat.getColor(requireContext(), 2131099847)
                userMenuBinding.membershipIcon.setImageResource(0)
                userMenuBinding.membershipIcon.visibility = View.GONE
            }
        }

        // The old window is dismissed and the menu detached from its current parent before the new
        // window is built, because Android throws IllegalStateException when a view that already
        // has a parent is added to another.
        userPopupWindow?.let {
            it.dismiss()
            userPopupWindow = null
        }
        // On the first show the menu still sits in the binding's root.
        (userMenuBinding.menu.parent as? ViewGroup)?.removeView(userMenuBinding.menu)

        val context = requireContext()
        // Focusable and touchable outside, so a tap outside the popup or Back dismisses it;
        // INPUT_METHOD_NOT_NEEDED keeps the keyboard out of it.
        val window = PopupWindow(context)
        window.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.popup_background))
        window.contentView = userMenuBinding.menu
        window.width = ViewGroup.LayoutParams.WRAP_CONTENT
        window.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.elevation = context.resources.getDimension(R.dimen.popup_elevation)
        window.isOutsideTouchable = true
        window.animationStyle = R.style.PopupAnimation
        window.isFocusable = true
        window.inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
        userPopupWindow = window
        // The final width is the popup_menu_width dimension, replacing the WRAP_CONTENT set above.
        window.width = resources.getDimensionPixelSize(R.dimen.popup_menu_width)

        userMenuBinding.profile.setOnClickListener(ContentPopupClickListener(window, this))
        userMenuBinding.avatar.setOnClickListener({ window.dismiss() })

        // The chart is set up again on every show: no legend, description, touch or scaling, a
        // thin border in the theme's border color, one x label per day with granularity 1, and on
        // the left axis only a zero line, with 20 percent space above and below.
        val borderArray = requireContext().obtainStyledAttributes(intArrayOf(R.attr.app_colorBorder))
        val borderColor = borderArray.getInt(0, 0)
        borderArray.recycle()

        userMenuBinding.chart.legend.isEnabled = false
        userMenuBinding.chart.description.isEnabled = false
        userMenuBinding.chart.setDrawGridBackground(false)
        userMenuBinding.chart.setTouchEnabled(false)
        userMenuBinding.chart.setScaleEnabled(false)
        userMenuBinding.chart.setDrawBorders(true)
        userMenuBinding.chart.setBorderColor(borderColor)
        userMenuBinding.chart.setBorderWidth(0.5f)
        userMenuBinding.chart.xAxis.setLabelCount(7)
        userMenuBinding.chart.xAxis.gridColor = borderColor
        userMenuBinding.chart.xAxis.typeface = ResourcesCompat.getFont(requireContext(), R.font.semibold)
        val labelArray = requireContext().obtainStyledAttributes(intArrayOf(R.attr.app_colorSecondaryText))
        val labelColor = labelArray.getInt(0, 0)
        labelArray.recycle()
        userMenuBinding.chart.xAxis.textColor = labelColor
        val xAxis = userMenuBinding.chart.xAxis
        xAxis.granularity = 1.0f
        xAxis.isGranularityEnabled = true
        userMenuBinding.chart.xAxis.valueFormatter = ChartValueFormatter(2)
        userMenuBinding.chart.xAxis.setDrawGridLines(false)
        userMenuBinding.chart.xAxis.setDrawAxisLine(false)
        userMenuBinding.chart.axisLeft.setDrawZeroLine(true)
        userMenuBinding.chart.axisLeft.setDrawLabels(false)
        userMenuBinding.chart.axisLeft.setDrawGridLines(false)
        userMenuBinding.chart.axisLeft.setDrawAxisLine(false)
        userMenuBinding.chart.axisLeft.spaceTop = 20.0f
        userMenuBinding.chart.axisLeft.spaceBottom = 20.0f
        userMenuBinding.chart.axisLeft.zeroLineColor = borderColor
        userMenuBinding.chart.axisLeft.zeroLineWidth = 0.8f
        userMenuBinding.chart.axisRight.isEnabled = false

        userMenuBinding.sync.setOnClickListener(ContentPopupClickListener(this, window, 1))
        userMenuBinding.tags?.setOnClickListener(ContentPopupClickListener(this, window, 2))
        userMenuBinding.logbook?.setOnClickListener(ContentPopupClickListener(this, window, 3))
        userMenuBinding.trash?.setOnClickListener(ContentPopupClickListener(this, window, 4))
        userMenuBinding.calendar?.setOnClickListener(ContentPopupClickListener(this, window, 5))
        userMenuBinding.integrations?.setOnClickListener(ContentPopupClickListener(this, window, 6))
        userMenuBinding.settings.setOnClickListener(ContentMenuClickListener(this, 7))
        userMenuBinding.help.setOnClickListener(ContentMenuClickListener(this, 8))
        userMenuBinding.feedback.setOnClickListener(ContentMenuClickListener(this, 9))
        userMenuBinding.share.setOnClickListener(ContentMenuClickListener(this, 10))
        userMenuBinding.about.setOnClickListener(ContentMenuClickListener(this, 11))

        // The popup's y is the user view's top on screen, moved up by user_menu_offset_y and down
        // one pixel; x is user_menu_offset_x measured from the end edge.
        val location = IntArray(2)
        binding.header.user!!.getLocationOnScreen(location)
        // Top | end gravity, aligned just under the user avatar
        window.showAtLocation(binding.header.user, 8388661, resources.getDimensionPixelSize(R.dimen.user_menu_offset_x),
            location[1] - resources.getDimension(R.dimen.user_menu_offset_y).toInt() + 1)
        vibratorService.vibrate()
    }

    /**
     * Handles the selection toolbar, hiding the toolbar sheet first for every item. Info launches
     * SelectionJob only when exactly one item is selected. More works out which actions the bottom
     * sheet offers for the current selection and expands it.
     */
    fun onToolbarActionClick(item: MenuItem) {
        toolbarActions.state = BottomSheetBehavior.STATE_HIDDEN

        when (item.itemId) {
            R.id.action_item_move_to_inbox -> moveSelectedToInbox()
            R.id.action_item_add_to_today -> addSelectedToToday()
            R.id.action_item_info -> {
                val selected = vm.selected.value
                if (selected.size == 1) {
                    lifecycleScope.launch(block = SelectionJob(25, null, selected, this))
                }
            }
            R.id.action_item_move_to -> showMovePicker()
            R.id.action_item_edit -> editSelected()
            R.id.action_item_delete -> deleteSelected()
            R.id.action_item_more -> {
                val selected = vm.selected.value

                // One open task plus one open list gives allOpenTasks false, allLists false and
                // allSchedulable true, so the sheet shows add to today, date and deadline and
                // hides move to inbox, start, stop, complete, cancel, move, duplicate and edit.
                val allOpenTasks = selected.values.all { it is XTaskItem && it.task.isOpen() }
                val allLists = selected.values.all { it is XListItem && it.list.isOpen() }
                val allSchedulable = selected.values.all {
                    (it is XTaskItem && it.task.isOpen())
                            || (it is XListItem && it.list.isOpen())
                }
                // Start and stop split open trackable tasks by isLogged: start needs none logged
                // and stop needs all logged, so a mixed selection shows neither.
                val allStartable = selected.values.all { it is XTaskItem && it.task.isOpen() && it.task.isTrackable() && !it.task.isLogged() }
                val allStoppable = selected.values.all { it is XTaskItem && it.task.isOpen() && it.task.isTrackable() && it.task.isLogged() }

                val isInbox = viewItem.viewType == ViewType.INBOX

                binding.actionsSheet.run {
                    actionMoveToInbox.visibility = if (!isInbox && allOpenTasks) View.VISIBLE else View.GONE
                    actionAddToToday.visibility = if (allSchedulable) View.VISIBLE else View.GONE
                    // Each group container is visible only when at least one of its actions is
                    // visible.
                    groupSchedule.visibility = if (actionMoveToInbox.visibility == View.VISIBLE || actionAddToToday.visibility == View.VISIBLE) View.VISIBLE else View.GONE
                    actionDate.visibility = View.VISIBLE
                    actionDeadline.visibility = View.VISIBLE
                    actionStart.visibility = if (allStartable) View.VISIBLE else View.GONE
                    actionStop.visibility = if (allStoppable) View.VISIBLE else View.GONE
                    groupTimer.visibility = if (actionStart.visibility == View.VISIBLE || actionStop.visibility == View.VISIBLE) View.VISIBLE else View.GONE
                    actionComplete.visibility = if (!allOpenTasks && !allLists) View.GONE else View.VISIBLE
                    actionCancel.visibility = if (!allOpenTasks && !allLists) View.GONE else View.VISIBLE
                    groupStatus.visibility = if (actionComplete.visibility == View.VISIBLE || actionCancel.visibility == View.VISIBLE) View.VISIBLE else View.GONE
                    actionDuplicate.visibility = if (selected.size == 1 && allOpenTasks) View.VISIBLE else View.GONE
                    actionMove.visibility = if (!allOpenTasks && !allLists) View.GONE else View.VISIBLE
                    actionEdit.visibility = if (selected.size != 1) View.GONE else View.VISIBLE
                }

                sheetActions.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
    }

    /**
     * Handles the bottom sheet after hiding it. The branches that act on the selection return when
     * it is empty, and those that cast everything to task items throw ClassCastException if lists
     * are selected.
     */
    fun onSheetActionClick(view: View) {
        sheetActions.state = BottomSheetBehavior.STATE_HIDDEN

        when (view.id) {
            R.id.action_item_move_to_inbox -> moveSelectedToInbox()
            R.id.action_item_add_to_today -> addSelectedToToday()
            R.id.action_item_do_date -> showDatePicker()
            R.id.action_item_deadline -> {
                val selected = vm.selected.value
                if (selected.isEmpty()) return

                val items = selected.values.map {
                    when (it) {
                        is XListItem -> it.list
                        is XTaskItem -> it.task
                        else -> throw IllegalArgumentException("Invalid selected type -> $it")
                    }
                }

                // Deadlines are gated by a feature check, and without it the upgrade screen opens
                // instead. With exactly one item its current deadline prefills the picker,
                // otherwise it starts empty; the answer comes back as id 4004.
                if (Feature.DEADLINES.isEnabled(currentUser)) {
                    var deadline: XDateTime? = null
                    if (items.size == 1) {
                        deadline = when (val head = items.first()) {
                            is XList -> head.deadline
                            is XTask -> head.deadline
                            else -> throw IllegalArgumentException("Invalid selected type -> $head")
                        }
                    }
                    DateTimePickerDialogFactory.newInstanceWithZeroDuration(4004, deadline).show(parentFragmentManager, "DateTimePickerDialogFragment")
                    return
                }

                ActivityHelper.showDeadlinesUpgrade(requireActivity() as AppCompatActivity)
            }
            R.id.action_item_pause -> {
                val selected = vm.selected.value
                if (selected.isEmpty()) return

                val tasks = selected.values.map { it as XTaskItem }.map { it.task }
                execute(BulkActionSuspendLambda(this, tasks, 7), resources.getQuantityString(R.plurals.tasks_paused, tasks.size, tasks.size))
            }
            R.id.action_item_waiting -> {
                val selected = vm.selected.value
                if (selected.isEmpty()) return

                val tasks = selected.values.map { it as XTaskItem }.map { it.task }
                execute(BulkActionSuspendLambda(this, tasks, 8), resources.getQuantityString(R.plurals.tasks_waiting, tasks.size, tasks.size))
            }
            R.id.action_item_complete -> {
                val selected = vm.selected.value
                if (selected.isEmpty()) return

                val items = selected.values.map {
                    when (it) {
                        is XListItem -> it.list
                        is XTaskItem -> it.task
                        else -> throw IllegalArgumentException("Invalid selected type -> $it")
                    }
                }

                val tasks = items.filterIsInstance<XTask>()
                val lists = items.filterIsInstance<XList>()

                // Tasks take precedence: if the selection holds any tasks, only they are completed
                // and the method returns, so lists are handled only in a selection with no tasks.
                if (tasks.isNotEmpty()) {
                    execute(BulkActionSuspendLambda(tasks, this, 3), resources.getQuantityString(R.plurals.tasks_completed_count, tasks.size, tasks.size), getString(R.string.undo_action), ContentSupplier(this, 14))
                    return
                }

                if (lists.isNotEmpty()) {
                    // If any list has pending tasks, all selected lists go through a confirmation
                    // dialog; one list shows its own pending count, several share a generic
                    // message. Without pending tasks the lists complete at once with an undo.
                    if (lists.firstOrNull { it.pendingTasks > 0 } != null) {
                        val dialogBinding = LogListDialogBinding.inflate(layoutInflater)
                        val builder = DialogBuilder(requireContext(), 5)
                        builder.params.view = dialogBinding.options
                        builder.params.iconRes = R.drawable.ic_complete
                        val message = if (lists.size == 1) {
                            val list = lists.first()
                            resources.getQuantityString(R.plurals.pending_tasks_title, list.pendingTasks, list.pendingTasks)
                        } else {
                            getString(R.string.complete_lists_message)
                        }
                        builder.setMessage(message)
                        builder.setNegativeButton(R.string.cancel_action, ContentDialogAction(this, 1))
                        builder.setPositiveButton(R.string.complete_action, ContentDeleteDialogAction(dialogBinding, this, lists, 0))
                        builder.show(childFragmentManager)
                        return
                    }

                    execute(BulkActionSuspendLambda(lists, this, 4), resources.getQuantityString(R.plurals.lists_completed_count, lists.size, lists.size), getString(R.string.undo_action), ContentSupplier(this, 15))
                }
            }
            R.id.action_item_cancel -> {
                val selected = vm.selected.value
                if (selected.isEmpty()) return

                val items = selected.values.map {
                    when (it) {
                        is XListItem -> it.list
                        is XTaskItem -> it.task
                        else -> throw IllegalArgumentException("Invalid selected type -> $it")
                    }
                }

                val tasks = items.filterIsInstance<XTask>()
                val lists = items.filterIsInstance<XList>()

                // Same order as complete: any tasks are canceled alone and the method returns.
                if (tasks.isNotEmpty()) {
                    execute(BulkActionSuspendLambda(this, tasks, 1), resources.getQuantityString(R.plurals.tasks_canceled, tasks.size, tasks.size), getString(R.string.undo_action), ContentSupplier(this, 16))
                    return
                }

                if (lists.isNotEmpty()) {
                    if (lists.firstOrNull { it.pendingTasks > 0 } != null) {
                        val dialogBinding = LogListDialogBinding.inflate(layoutInflater)
                        // Here the first option starts checked, unlike the complete dialog.
                        dialogBinding.firstOption.isChecked = true
                        val builder = DialogBuilder(requireContext(), 5)
                        builder.params.view = dialogBinding.options
                        builder.params.iconRes = R.drawable.ic_delete
                        val message = if (lists.size == 1) {
                            val list = lists.first()
                            resources.getQuantityString(R.plurals.pending_tasks_in_list, list.pendingTasks, list.pendingTasks)
                        } else {
                            getString(R.string.cancel_lists_message)
                        }
                        builder.setMessage(message)
                        builder.setNegativeButton(R.string.keep_action, ContentDialogAction(this, 4))
                        builder.setPositiveButton(R.string.cancel_button, ContentDeleteDialogAction(dialogBinding, this, lists, 1))
                        builder.show(childFragmentManager)
                        return
                    }

                    execute(BulkActionSuspendLambda(this, lists, 2), resources.getQuantityString(R.plurals.lists_canceled, lists.size, lists.size), getString(R.string.undo_action), ContentSupplier(this, 18))
                }
            }
            R.id.action_item_duplicate -> lifecycleScope.launch(block = LaunchBlock(this, null, 18))
            R.id.action_item_move_to -> showMovePicker()
            R.id.action_item_edit -> editSelected()
            R.id.action_item_delete -> deleteSelected()
        }
    }

    // Zooming is only allowed while the header is fully expanded and nothing is selected or dragged
    fun updateZoomEnabled() {
        // An offset of 0 means the app bar is fully expanded; an adapter not yet set counts as not
        // dragging.
        val params = binding.header.appBar.layoutParams as CoordinatorLayout.LayoutParams
        val behavior = params.behavior as AppBarLayout.Behavior
        if (behavior.topAndBottomOffset == 0 && !vm.hasSelected()) {
            if (!::adapter.isInitialized || !adapter.isDragging) {
                mainView.binding.zoomLayout.setTouchEnabled(true)
                return
            }
        }
        mainView.binding.zoomLayout.setTouchEnabled(false)
    }

    /**
     * Needs the popup made by showUserMenu; the !! throws if it was never shown or has been
     * cleared.
     */
    fun onUserMenuItemClick() {
        userPopupWindow!!.dismiss()
        events.post(UserMenuEvent())
    }

    /**
     * Clears the selection, re-marks the filter chips and closes the sort section before showing.
     * The x offset centers the menu under the button: a 300 px menu under a 48 px button gives
     * -(300 - 48) / 2 = -126.
     */
    fun showMenu(showFilterByOptions: Boolean = false) {
        vm.clearSelection()
        updateFilterTags()
        updateMenuUI(false, showFilterByOptions)
        menu.showAsDropDown(binding.header.menuButton, -(menu.width - binding.header.menuButton.width) / 2, 0)
    }

    /**
     * The defaults read each options section's current visibility, so a call with no arguments
     * keeps both sections as they are. executePendingBindings applies the new state at once rather
     * than on the next frame.
     */
    fun updateMenuUI(
        showSortByOptions: Boolean = menu.binding.actionSortByOptions.visibility == View.VISIBLE,
        showFilterByOptions: Boolean = menu.binding.actionFilterByOptions.visibility == View.VISIBLE
    ) {
        menu.binding.state = MenuState(
            requireContext(),
            viewAsListText,
            viewAsListIcon,
            viewAsBoardText,
            viewAsBoardIcon,
            canSwitchView,
            viewAs,
            canSortItems,
            sortBy,
            showSortByOptions,
            sorts,
            canFilterItems,
            showFilterByOptions,
            canShowLoggedItems,
            isShowLoggedItemsActive,
            currentList,
            viewItem.viewType == ViewType.INBOX,
            viewItem.viewType == ViewType.TASKS
        )
        menu.binding.executePendingBindings()
    }

    /**
     * Maps the selection to tasks and lists, with any other type throwing, and passes them to
     * moveToToday.
     */
    fun addSelectedToToday() {
        val selected = vm.selected.value
        if (selected.isEmpty()) {
            return
        }

        val items = selected.values.map {
            when (it) {
                is XTaskItem -> it.task
                is XListItem -> it.list
                else -> throw IllegalArgumentException("Invalid selected type -> $it")
            }
        }

        moveToToday(items)
    }

    /**
     * The message depends on whether the items are all open tasks, all open lists, or a
     * mix. Inside the Today view no undo text is passed.
     */
    fun moveToToday(items: List<Any>) {
        // Both flags need every item open; on an empty list both are true, so the task plural is
        // used with a count of 0.
        val allTasks = items.all { it is XTask && it.isOpen() }
        val allLists = items.all { it is XList && it.isOpen() }

        execute(
            BulkActionSuspendLambda(this, items, 0),
            resources.getQuantityString(when {
                allTasks -> R.plurals.tasks_deleted_count
                allLists -> R.plurals.lists_deleted_count
                else -> R.plurals.items_deleted_count
            }, items.size, items.size),
            if (viewItem.viewType != ViewType.TODAY) getString(R.string.undo_action) else null,
            ContentSupplier(this, 11)
        )
    }

    /**
     * Unlike the other bulk actions, headings can be deleted here too. The confirmation text names
     * the type for a single item and is generic for several; DeleteConfirmListener receives the
     * mapped items.
     */
    fun deleteSelected() {
        val selected = vm.selected.value
        if (selected.isEmpty()) {
            return
        }

        val items = selected.values.map {
            when (it) {
                is XListItem -> it.list
                is XHeadingItem -> it.heading
                is XTaskItem -> it.task
                else -> throw IllegalArgumentException("Invalid selected type -> $it")
            }
        }

        val builder = DialogBuilder(requireContext(), 5)
        builder.params.iconRes = R.drawable.ic_delete_group
        val message = if (items.size == 1) {
            when (val head = items.first()) {
                is XTask -> R.string.delete_task_confirm
                is XList -> R.string.delete_list_confirm
                is XHeading -> R.string.delete_heading_confirm
                else -> throw IllegalArgumentException("Invalid selected type -> $head")
            }
        } else {
            R.string.delete_items_confirm
        }
        builder.setMessage(message)
        builder.setNegativeButton(R.string.no_action, ContentDialogAction(this, 3))
        builder.setPositiveButton(R.string.delete_confirm_action, DeleteConfirmListener(10, items, this))
        builder.show(childFragmentManager)
    }

    /**
     * A single task opens the picker at its do date and duration, a single list at its do date
     * with zero duration, and several items with no date and zero duration. The choice returns as
     * id 4003 to the DateTimePickerEvent handler.
     */
    fun showDatePicker() {
        val selected = vm.selected.value
        if (selected.isEmpty()) {
            return
        }

        val items = selected.values.map {
            when (it) {
                is XTaskItem -> it.task
                is XListItem -> it.list
                else -> throw IllegalArgumentException("Invalid selected type -> $it")
            }
        }

        val duration: Duration
        val doDate: XDateTime?
        if (items.size == 1) {
            when (val head = items.first()) {
                is XList -> {
                    duration = Duration.ZERO
                    doDate = head.doDate
                }
                is XTask -> {
                    duration = head.duration
                    doDate = head.doDate
                }
                else -> throw IllegalArgumentException("Invalid selected type -> $head")
            }
        } else {
            duration = Duration.ZERO
            doDate = null
        }

        DateTimePickerDialogFactory.newInstance(4003, doDate, duration).show(parentFragmentManager, "DateTimePickerDialogFragment")
    }

    /**
     * Acts only with exactly one selected item; a type without an editor is ignored, as the when
     * has no else.
     */
    fun editSelected() {
        val selected = vm.selected.value
        if (selected.size == 1) {
            when (val item = selected.values.first()) {
                is XListItem -> ListEditorActivity.start(requireContext(), item.list)
                is XHeadingItem -> HeadingEditorActivity.start(requireContext(), item.heading)
                is XTaskItem -> TaskEditorActivity.start(requireContext(), item.task)
            }
        }
    }

    /**
     * The first selected item chooses the picker: a task opens the list and heading picker (id
     * 4002), a list opens the group picker (id 4001), any other type throws. With one item its
     * current list, heading or group is passed as the preselection; with several an empty string
     * is passed.
     */
    fun showMovePicker() {
        val selected = vm.selected.value
        if (selected.isEmpty()) {
            return
        }

        val items = selected.values.map {
            when (it) {
                is XListItem -> it.list
                is XTaskItem -> it.task
                else -> throw IllegalArgumentException("Invalid selected type -> $it")
            }
        }

        val head = items.first()
        if (head is XTask) {
            val listId = if (items.size == 1) head.listId else ""
            val headingId = if (items.size == 1) head.headingId else ""
            val dialog = ListHeadingPickerDialogFragment()
            val bundle = Bundle()
            bundle.putInt("event-id", 4002)
            bundle.putString("list-id", listId)
            bundle.putString("heading-id", headingId)
            dialog.arguments = bundle
            dialog.show(parentFragmentManager, "ListHeadingPickerDialogFragment")
            return
        }

        if (head !is XList) {
            throw IllegalArgumentException("Invalid selected type -> $head")
        }

        val groupId = if (items.size == 1) head.groupId else ""
        val dialog = GroupPickerDialogFragment()
        val bundle = Bundle()
        bundle.putInt("event-id", 4001)
        bundle.putString("selected", groupId)
        dialog.arguments = bundle
        dialog.show(parentFragmentManager, "GroupPickerDialogFragment")
    }

    /**
     * Every selected item must be a task item, since the cast throws otherwise.
     */
    fun moveSelectedToInbox() {
        val selected = vm.selected.value
        if (selected.isEmpty()) {
            return
        }

        val tasks = selected.values.map { it as XTaskItem }.map { it.task }
        execute(BulkActionSuspendLambda(this, tasks, 6), resources.getQuantityString(R.plurals.tasks_reopened, tasks.size, tasks.size), getString(R.string.undo_action), ContentSupplier(this, 13))
    }

    /**
     * Redraws the remembered swiped row so the adapter rebinds it, then forgets it; with -1 it
     * only resets the field.
     */
    fun resetSwipedItem() {
        if (swipedItemPosition != -1) {
            adapter.notifyItemChanged(swipedItemPosition)
        }
        swipedItemPosition = -1
    }

    /**
     * Brings the screen in line with the selection. The back callback follows hasSelected and the
     * actions sheet is always hidden. With a selection the toolbar items are filtered for the view
     * and selection, the toolbar sheet expands, the FAB hides and zoom touch is turned off;
     * without one the toolbar hides, the FAB returns if anything can be created and zoom touch is
     * turned back on.
     */
    fun updateSelectedState() {
        onBackPressedCallback.isEnabled = vm.hasSelected()

        sheetActions.state = BottomSheetBehavior.STATE_HIDDEN

        // Selection mode needs both hasSelected and a non-empty selection value.
        if (vm.hasSelected() && vm.selection.value.size > 0) {
            val selected = vm.selected.value
            val item = selected.values.firstOrNull()

            val allOpenTasks = selected.values.all { it is XTaskItem && it.task.isOpen() }
            val allLists = selected.values.all { it is XListItem && it.list.isOpen() }
            val allSchedulable = selected.values.all {
                (it is XTaskItem && it.task.isOpen())
                        || (it is XListItem && it.list.isOpen())
            }

            val isInbox = viewItem.viewType == ViewType.INBOX
            val isToday = viewItem.viewType == ViewType.TODAY
            val isTasks = viewItem.viewType == ViewType.TASKS

            (binding.selectionToolbar.menu as ActionMenuView).menu.apply {
                // In Inbox, move to inbox stays hidden even for open tasks; info needs one task
                // that belongs to a list and a view other than Tasks; edit in the toolbar is
                // offered only for a single heading.
                findItem(R.id.action_item_move_to_inbox).isVisible = !isInbox && allOpenTasks
                findItem(R.id.action_item_add_to_today).isVisible = !isToday && allSchedulable
                findItem(R.id.action_item_info).isVisible = !isTasks && selected.size == 1 && item is XTaskItem && item.task.listId != null
                findItem(R.id.action_item_move_to).isVisible = allOpenTasks || allLists
                findItem(R.id.action_item_edit).isVisible = selected.size == 1 && item is XHeadingItem
                findItem(R.id.action_item_more).isVisible = allSchedulable
            }

            toolbarActions.state = BottomSheetBehavior.STATE_EXPANDED

            (binding.fabLayout.fab as Fab).hide(true)

            mainView.binding.zoomLayout.setTouchEnabled(false)
        } else {
            toolbarActions.state = BottomSheetBehavior.STATE_HIDDEN

            if (canCreateTasks || canCreateHeadings) {
                (binding.fabLayout.fab as Fab).show()
            }

            mainView.binding.zoomLayout.setTouchEnabled(true)
        }

        // Rebinding is skipped during swipe's select call and while no adapter has been set.
        if (!doNotRebind && ::adapter.isInitialized) {
            adapter.rebind()
        }
    }

    /**
     * Marks each menu chip active when the header holds a chip with the same view tag. Active
     * chips take their tag color and inactive ones the theme's primary text color, for both text
     * and icon tint.
     */
    fun updateFilterTags() {
        val tags = menu.binding.actionFilterByTags
        val childCount = tags.childCount
        for (i in 0 until childCount) {
            val view = tags.getChildAt(i) as AppCompatTextView
            view.isActivated = binding.header.tags.findViewWithTag<View>(view.tag) != null
            val color = if (view.isActivated) {
                TagColors.pickTagColor(resources, view.tag.toString())
            } else {
                val typedArray = requireContext().obtainStyledAttributes(intArrayOf(R.attr.app_colorPrimaryText))
                val attrColor = typedArray.getInt(0, 0)
                typedArray.recycle()
                attrColor
            }
            view.setTextColor(color)
            view.compoundDrawableTintList = ColorStateList.valueOf(color)
        }
    }

    /**
     * Empty in this class; subclasses override the ones they support.
     */
    open fun actionAddToToday() {
    }

    open fun actionCancel() {
    }

    open fun actionComplete() {
    }

    open fun actionDelete() {
    }

    open fun actionEdit() {
    }

    open fun actionEmailTasks() {
    }

    open fun actionSortBy(sortBy: SortByType) {
    }

    open fun actionViewAs() {
    }

    open fun actionViewLoggedItems() {
    }

    /**
     * Replaces whatever is in the content frame with a new recycler view bound to the list
     * adapter, adds the scroll listener and hands the view to the zoom layout. Removing the old
     * views first keeps repeated calls from stacking views.
     */
    open fun viewAsList() {
        binding.content.removeAllViews()

        val view = layoutInflater.inflate(R.layout.content_list, binding.content, false)
        binding.content.addView(view)

        val recyclerView = view as com.prilera.core.ui.component.recyclerview.RecyclerView
        recyclerView.addOnScrollListener(ScrollListener(this, 3))
        recyclerView.adapter = asListAdapter
        setScrollableView(recyclerView)
    }

    /**
     * Replaces the content with a pager bound to the board adapter, keeping one page on each side
     * alive off screen.
     */
    open fun viewAsBoard() {
        binding.content.removeAllViews()

        val root = layoutInflater.inflate(R.layout.board, binding.content, false)
        binding.content.addView(root)

        val boardBinding = BoardBinding.bind(root)
        val indicator = boardBinding.indicator
        val pager = boardBinding.pager

        pager.registerOnPageChangeCallback(BoardPageChangeListener(boardBinding, this))
        pager.offscreenPageLimit = 1

        val padding = pager.resources.getDimensionPixelSize(R.dimen.board_page_padding)
        // Child 0 of a ViewPager2 is its internal RecyclerView; padding on it with clipping off
        // lets neighbouring pages show at the edges, with twice the padding on the end side.
        val recyclerView = pager.getChildAt(0) as RecyclerView
        recyclerView.setHasFixedSize(true)
        recyclerView.setPadding(padding, 0, padding * 2, 0)
        recyclerView.clipToPadding = false
        recyclerView.clipChildren = false

        pager.setPageTransformer(BoardPageTransformer())
        pager.adapter = asBoardAdapter

        // The indicator follows the pager only when needsBoardIndicator is true and is hidden
        // otherwise.
        if (needsBoardIndicator) {
            indicator.setViewPager(pager)
        } else {
            indicator.visibility = View.GONE
        }

        // The previous indicator's observer is unregistered first, since asBoardAdapter lives
        // across calls and would otherwise keep notifying indicators from removed layouts. The new
        // observer is registered even when the indicator is hidden.
        boardIndicatorObserver?.let { asBoardAdapter.unregisterAdapterDataObserver(it) }
        boardIndicatorObserver = indicator.adapterDataObserver
        asBoardAdapter.registerAdapterDataObserver(indicator.adapterDataObserver)
    }

    fun setScrollableView(view: View) {
        mainView.binding.zoomLayout.setScrollableView(view)
    }
}
