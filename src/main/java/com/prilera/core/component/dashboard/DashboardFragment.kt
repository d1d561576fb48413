/*
 * Drives the dashboard screen: a grid or list of lists and groups, tabs for the fixed views, a
 * selection toolbar with a bottom sheet of bulk actions, and a user popup with a seven-day
 * completion chart. State comes in through flows from the view models and session, collected only
 * while the fragment is started, and each flow is pushed straight into the binding or the lazily
 * built user-menu binding. User actions act on the view model's selection map. Most of them run
 * through execute(), which does the work, clears the selection and shows a snackbar. Picker and
 * group-picker results come back as EventBus events, which are matched by the numeric id given
 * when the dialog was opened.
 */
package com.prilera.core.component.dashboard

import app.analytics.AuthAnalytics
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
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.Toast
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.charts.DateBarChartFiller
import com.bumptech.glide.Glide
import app.feature.AccessChecks
import com.github.mikephil.charting.data.BarData
import com.github.mikephil.charting.data.BarDataSet
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.CombinedData
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar
import com.prilera.R
import com.prilera.core.component.groupeditor.GroupEditorActivity
import com.prilera.core.component.listeditor.ListEditorActivity
import com.prilera.core.component.search.SearchActivity
import com.prilera.core.component.settings.SettingsFragment
import com.prilera.core.data.c503.CurrentUser
import com.prilera.core.worker.SyncWorker
import app.agenda.items.GroupItem
import app.agenda.items.HeadingItem
import app.agenda.items.ListItem
import app.agenda.items.StatCompletionByDate
import com.prilera.model.XGroup
import com.prilera.model.XList
import app.agenda.items.XListItem
import com.prilera.model.type.ViewType
import common.ActivityHelper
import app.dialogs.SheetStatePair
import common.showFabOnboarding
import common.showViewOnboarding
import app.core.AppConfig
import app.feature.Feature
import app.dashboard.BackCallback
import app.dashboard.LimitCheckAction
import app.dashboard.saveDashboardLists
import app.dashboard.AxisLabelFormatter
import app.dashboard.DashboardAdapter
import app.dashboard.DashboardSpanSizeLookup
import app.dashboard.ListBatchUpdater as DashboardViewModel
import databinding.DialogPendingTasksBinding
import databinding.FragmentDashboardBinding
import databinding.UserMenuBinding
import app.datetimepicker.DateTimePickerDialogFactory
import app.datetimepicker.PickerResultEvent
import app.di.Injectable
import dialog.DialogBuilder
import device.isTablet
import app.main.ItemHolder
import app.main.SizeHolder
import event.DrawerClosedEvent
import event.UpgradeEvent
import grouppicker.GroupSelectedEvent
import grouppicker.DismissOnEventFragment as GroupPickerDialogFragment
import java.time.LocalDate
import java.time.LocalDateTime
import kotlinx.coroutines.launch
import app.factory.MarginConfig
import app.selection.AdapterListener
import app.selection.BaseListAdapter
import main.FabEvent
import main.ListsEvent
import main.SelectionEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.adapter.PanelState
import app.home.PopService
import app.home.VibratorService
import app.session.CurrentView
import app.session.SessionState
import app.di2.StatsFragment
import com.prilera.core.worker.SyncEvent
import com.prilera.core.worker.SyncState
import app.list.ListContentViewModel
import timber.log.Timber
import app.agenda.items.DateTimeFormats
import app.datetime.DateFormats
import utils.ToastUtils
import app.viewmodel.GroupViewModel
import sync.SyncViewModel

/**
 * Kept by name for shrinking tools. It also serves as the adapter's listener, so the adapter's row
 * callbacks (click, long click, selection state, reorder) come back into this class.
 */
@Keep
class DashboardFragment : Fragment(), AdapterListener, Injectable {

    companion object {
        /**
         * Number of grid columns on a phone in landscape. A tablet gets a single-column linear
         * list instead, see createLayoutManager().
         */
        private const val LANDSCAPE_SPAN_COUNT = 5
        private const val PORTRAIT_SPAN_COUNT = 3
    }

    /**
     * The imported ListBatchUpdater under a local alias. It owns the items, the selection, the
     * stats and every bulk change applied to lists and groups.
     */
    val vm: DashboardViewModel by viewModels { factory }

    val syncVM: SyncViewModel by viewModels { factory }

    val groupVm: GroupViewModel by viewModels { factory }

    val listVm: ListContentViewModel by viewModels { factory }

    /**
     * Inflated on first use and reused for the fragment's whole life. updateStats, updateSyncedOn
     * and updateUser may fill it before the popup is ever shown, and showUserMenu moves its menu
     * view into a fresh PopupWindow each time.
     */
    private val userMenuBinding: UserMenuBinding by lazy {
        UserMenuBinding.inflate(
            LayoutInflater.from(requireContext())
        )
    }

    /**
     * Lazy because requireContext() fails before the fragment is attached.
     */
    val adapter: DashboardAdapter by lazy {
        DashboardAdapter(requireContext(), this)
    }

    /**
     * Enabled only while something is selected, see updateSelectedState(). The rest of the time,
     * back presses go to the activity's other handlers.
     */
    private val onBackPressedCallback = BackCallback(this)

    /**
     * These lateinit fields are set from outside before the fragment starts. The collectors in
     * init read currentState, and the view models read factory, so both must be set by then.
     */
    lateinit var analytics: AuthAnalytics
    lateinit var config: AppConfig
    lateinit var vibratorService: VibratorService
    lateinit var popService: PopService
    lateinit var events: EventBus
    lateinit var showcase: SheetStatePair
    lateinit var currentState: SessionState
    lateinit var currentUser: CurrentUser
    lateinit var factory: ViewModelProvider.Factory

    /**
     * Behavior of the "more" sheet of per-selection actions. It is expanded from the toolbar's
     * more item and hidden again whenever the selection changes.
     */
    private lateinit var sheetActions: BottomSheetBehavior<FrameLayout>
    /**
     * Behavior of the bottom toolbar of selection actions. It is expanded while the selection is
     * non-empty.
     */
    private lateinit var toolbarActions: BottomSheetBehavior<FrameLayout>
    /**
     * Non-null only while a user menu popup exists. showUserMenu dismisses the previous one before
     * making a new one.
     */
    private var userPopupWindow: PopupWindow? = null
    private var _binding: FragmentDashboardBinding? = null
    /**
     * Set by updateView. Until the session emits its first view it stays uninitialized, so
     * isActivated checks isInitialized before reading it.
     */
    private lateinit var currentView: CurrentView

    /**
     * Valid only between onCreateView and onDestroyView. Any access outside that window throws on
     * the !!.
     */
    val binding: FragmentDashboardBinding
        get() = _binding!!

    /**
     * The last list pushed by the view model. It is kept here so other code can read what the
     * adapter shows.
     */
    var items: List<ListItem> = emptyList()

    /**
     * launchWhenStarted pauses each collector while the fragment is below STARTED, so the binding
     * exists whenever a handler runs. Each flow feeds exactly one update method.
     */
    init {
        // Null views and users are skipped, so the last non-null value stays on screen.
        lifecycleScope.launchWhenStarted { currentState.view.collect { view -> view?.let { updateView(it) } } }
        lifecycleScope.launchWhenStarted { vm.items.collect { updateItems(it) } }
        lifecycleScope.launchWhenStarted { vm.selection.collect { updateSelectedState() } }
        lifecycleScope.launchWhenStarted { currentState.user.collect { user -> user?.let { updateUser(it) } } }
        lifecycleScope.launchWhenStarted { vm.stats.collect { updateStats(it) } }
        lifecycleScope.launchWhenStarted { syncVM.syncedOn.collect { updateSyncedOn(it) } }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedState: Bundle?,
    ): View {
        AuthAnalytics.logEvent(analytics, "dashboard_enter")

        _binding = FragmentDashboardBinding.inflate(inflater, container, false)
        // The margin config is built from the root view so that the layout's bindings can read it.
        binding.margins = MarginConfig(binding.root)

        // Search, user, settings, fab, add and appbar are nullable bindings because they exist
        // only in some layout variants. The ?. calls skip whatever is missing.
        binding.search?.setOnClickListener { showSearch() }
        binding.user?.setOnClickListener { showProfile() }
        binding.settings?.setOnClickListener { showSettings() }
        binding.dashboardInbox.setOnClickListener { showInbox() }
        binding.dashboardToday.setOnClickListener { showToday() }
        binding.dashboardUpcoming.setOnClickListener { showUpcoming() }
        binding.dashboardLogbook.setOnClickListener { showLogbook() }

        binding.content.layoutManager = createLayoutManager()
        binding.content.adapter = adapter

        // A tap creates a list and a long press creates a group. The add button offers both
        // through a popup menu.
        binding.fab?.fab?.setOnClickListener { showNewListEditor() }
        binding.fab?.fab?.setOnLongClickListener {
            showNewGroupEditor()
            true
        }
        binding.add?.setOnClickListener { showNewMenu(it) }

        // The toolbar's menu is inflated from the activity's inflater straight into the action
        // bar's menu. Every item hides the toolbar before it runs its action.
        toolbarActions = BottomSheetBehavior.from(binding.toolbar.container)
        requireActivity().menuInflater.inflate(R.menu.menu_dashboard_bottom_toolbar, binding.toolbar.actions.menu)
        binding.toolbar.actions.setOnMenuItemClickListener { item ->
            toolbarActions.state = BottomSheetBehavior.STATE_HIDDEN
            when (item.itemId) {
                R.id.action_item_add_to_today -> actionItemAddToToday()
                R.id.action_item_move_to -> actionItemMoveTo()
                R.id.action_item_edit -> actionItemEdit()
                R.id.action_item_delete -> actionItemDelete()
                // "More" swaps the toolbar for the sheet, after first setting which sheet rows are
                // visible for the current selection.
                R.id.action_item_more -> {
                    prepareSheetActions()
                    sheetActions.state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
            // Returning true marks every click as handled, including ids not listed above.
            return@setOnMenuItemClickListener true
        }

        // sheet_actions
        sheetActions = BottomSheetBehavior.from(binding.sheetActions.root)
        // One listener serves all sheet rows and dispatches on view id, so each row's id must
        // match one of these ids. The sheet hides before the action runs.
        val onSheetActionClick = View.OnClickListener { view ->
            sheetActions.state = BottomSheetBehavior.STATE_HIDDEN
            when (view.id) {
                R.id.action_item_add_to_today -> actionItemAddToToday()
                R.id.action_item_do_date -> actionItemDoDate()
                R.id.action_item_deadline -> actionItemDeadline()
                R.id.action_item_complete -> actionItemComplete()
                R.id.action_item_cancel -> actionItemCancel()
                R.id.action_item_move_to -> actionItemMoveTo()
                R.id.action_item_email_tasks -> actionItemEmailTasks()
                R.id.action_item_edit -> actionItemEdit()
                R.id.action_item_delete -> actionItemDelete()
            }
        }
        // Clips the rows to the container's outline, so their backgrounds follow its rounded
        // shape.
        binding.sheetActions.container.clipToOutline = true
        binding.sheetActions.actionItemAddToToday.setOnClickListener(onSheetActionClick)
        binding.sheetActions.actionItemDoDate.setOnClickListener(onSheetActionClick)
        binding.sheetActions.actionItemDeadline.setOnClickListener(onSheetActionClick)
        binding.sheetActions.actionItemComplete.setOnClickListener(onSheetActionClick)
        binding.sheetActions.actionItemCancel.setOnClickListener(onSheetActionClick)
        binding.sheetActions.actionItemMoveTo.setOnClickListener(onSheetActionClick)
        binding.sheetActions.actionItemEmailTasks.setOnClickListener(onSheetActionClick)
        binding.sheetActions.actionItemEdit.setOnClickListener(onSheetActionClick)
        binding.sheetActions.actionItemDelete.setOnClickListener(onSheetActionClick)

        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The fragment is given as the lifecycle owner, so the dispatcher drops the callback when
        // the fragment is destroyed.
        requireActivity()
            .onBackPressedDispatcher
            .addCallback(this, onBackPressedCallback)
    }

    override fun onStart() {
        super.onStart()

        // Events are received only between onStart and onStop. Picker and group-picker results
        // posted while the fragment is stopped never reach it.
        events.register(this)

        // Re-applies the toolbar and fab state for a selection that may have changed while the
        // fragment was stopped.
        updateSelectedState()
    }

    override fun onStop() {
        super.onStop()

        events.unregister(this)
    }

    /**
     * Analytics is logged before super. The popup is dismissed so its window does not outlive the
     * fragment.
     */
    override fun onDestroy() {
        AuthAnalytics.logEvent(analytics, "dashboard_exit")
        super.onDestroy()
        userPopupWindow?.dismiss()
        userPopupWindow = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the view hierarchy can be collected. The collectors are paused by then,
        // because STARTED ends before the view is destroyed.
        _binding = null
    }

    /**
     * A phone gets a grid with 3 columns in portrait and 5 in landscape. DashboardSpanSizeLookup
     * decides how many of those columns each row spans. A tablet gets a plain vertical list.
     */
    private fun createLayoutManager(): RecyclerView.LayoutManager {
        if (!requireContext().isTablet) {
            val spanCount =
                if (requireContext().resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    PORTRAIT_SPAN_COUNT
                } else {
                    LANDSCAPE_SPAN_COUNT
                }
            val manager = GridLayoutManager(context, spanCount)
            manager.spanSizeLookup = DashboardSpanSizeLookup(this, manager)
            return manager
        }
        return LinearLayoutManager(context)
    }

    /**
     * Highlights the tab for the session's current view and redraws every row, so isActivated is
     * asked again with the new currentView.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun updateView(m: CurrentView) {
        currentView = m

        val view = m.view
        // The DASHBOARD view also lights the inbox tab, so one tab is still highlighted when the
        // session shows the dashboard itself.
        binding.dashboardInbox.isSelected = (view == ViewType.INBOX || view == ViewType.DASHBOARD)
        binding.dashboardToday.isSelected = (view == ViewType.TODAY)
        binding.dashboardUpcoming.isSelected = (view == ViewType.UPCOMING)
        binding.dashboardLogbook.isSelected = (view == ViewType.LOGBOOK)

        adapter.notifyDataSetChanged()
    }

    /**
     * Swaps the adapter's rows. It also shows the empty-state view when there are no items, and
     * locks the appbar in place then, so an empty screen cannot be scrolled away.
     */
    fun updateItems(items: List<ListItem>) {
        this.items = items
        BaseListAdapter.replaceItems(adapter, items)

        if (items.isNotEmpty()) {
            binding.contentView.root.visibility = View.GONE
            enableAppbarScrolling()
        } else {
            binding.contentView.root.visibility = View.VISIBLE
            disableAppbarScrolling()
        }
    }

    /**
     * Syncs every piece of selection-dependent UI with the view model. It is called from onStart,
     * from the selection flow and on SelectionEvent.
     */
    fun updateSelectedState() {
        // Update back callback.
        onBackPressedCallback.isEnabled = vm.hasSelected()

        // Hide bottom sheets by default.
        sheetActions.state = BottomSheetBehavior.STATE_HIDDEN

        // A non-empty selection shows the toolbar and hides the fab. An empty one does the
        // reverse.
        if (vm.hasSelected() && vm.selection.value.size > 0) {
            prepareToolbarActions()
            toolbarActions.state = BottomSheetBehavior.STATE_EXPANDED
            binding.fab?.fab?.hide()
        } else {
            toolbarActions.state = BottomSheetBehavior.STATE_HIDDEN
            binding.fab?.fab?.show()
        }

        // Lets the adapter rebind so that checkbox and selected states follow the new selection.
        adapter.onItemsChanged()
    }

    /**
     * Builds the user menu's chart for a seven-day window ending today. Each date maps to a pair
     * of completed and canceled counts. Dates missing from data are left to DateBarChartFiller to
     * fill.
     */
    fun updateStats(data: List<StatCompletionByDate>) {
        val dataMap = data.associate { it.date to Pair(it.completed, it.canceled) }

        val today = LocalDate.now()
        // today minus 6 days through today is 7 dates, for example the 4th to the 10th. This
        // matches the seven x-axis labels set in showUserMenu.
        val start = today.minusDays(6L)
        val trendEntries = ArrayList<Entry>()
        DateBarChartFiller.fillLineEntries(start, today, dataMap, trendEntries)

        val completedBars = ArrayList<BarEntry>()
        val completedLine = ArrayList<Entry>()
        val pendingBars = ArrayList<BarEntry>()
        val pendingLine = ArrayList<Entry>()
        // Returns the two totals shown under the chart. It also fills the four lists passed in:
        // completed bars, completed shading, pending bars and pending shading.
        val totals = DateBarChartFiller.fillBarEntries(start, today, dataMap, completedBars, completedLine, pendingBars, pendingLine)

        val completedSet = BarDataSet(completedBars, "")
        completedSet.color = ContextCompat.getColor(requireContext(), R.color.chart_completed_bars)
        val pendingSet = BarDataSet(pendingBars, "")
        pendingSet.color = ContextCompat.getColor(requireContext(), R.color.chart_pending_bars)

        val barData = BarData(completedSet, pendingSet)
        // There are two bar sets side by side per date, so each bar gets 0.3 of the one-unit
        // spacing between dates.
        barData.barWidth = 0.3f
        barData.setValueTypeface(ResourcesCompat.getFont(requireContext(), R.font.semibold))
        // Reads the theme's secondary text colour for the value labels. If the attribute is
        // missing, it falls back to 0.
        val array = requireContext().obtainStyledAttributes(intArrayOf(R.attr.app_colorSecondaryText))
        val textColor = array.getInt(0, 0)
        array.recycle()
        barData.setValueTextColor(textColor)
        barData.setValueFormatter(AxisLabelFormatter(1))

        val trendSet = LineDataSet(trendEntries, "")
        trendSet.color = ContextCompat.getColor(requireContext(), R.color.chart_total_line)
        trendSet.setDrawCircles(false)
        trendSet.setDrawValues(false)
        trendSet.mode = LineDataSet.Mode.HORIZONTAL_BEZIER

        // Invisible lines that only shade the area below the bars
        val completedLineSet = LineDataSet(completedLine, "")
        // The colour is fully transparent and the width is 0, so only the fill shows, at alpha 40 of
        // 255 (about 16%).
        completedLineSet.color = Color.TRANSPARENT
        completedLineSet.setDrawCircles(false)
        completedLineSet.setDrawValues(false)
        completedLineSet.setDrawFilled(true)
        completedLineSet.fillAlpha = 40
        completedLineSet.fillColor = completedSet.color
        completedLineSet.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        completedLineSet.lineWidth = 0f

        // Same transparent, zero-width shading setup as the completed line above, but filled with
        // the pending bar colour.
        val pendingLineSet = LineDataSet(pendingLine, "")
        pendingLineSet.color = Color.TRANSPARENT
        pendingLineSet.setDrawCircles(false)
        pendingLineSet.setDrawValues(false)
        pendingLineSet.setDrawFilled(true)
        pendingLineSet.fillAlpha = 40
        pendingLineSet.fillColor = pendingSet.color
        pendingLineSet.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        pendingLineSet.lineWidth = 0f

        // The trend set is added last, after the two shading sets.
        val lineData = LineData(completedLineSet, pendingLineSet, trendSet)
        val combinedData = CombinedData()
        combinedData.setData(barData)
        combinedData.setData(lineData)

        // The chart lives in the user menu binding, so this runs even while the popup is closed,
        // and the next showing picks up the data.
        userMenuBinding.chart.data = combinedData
        userMenuBinding.chart.invalidate()
        // The totals are truncated to whole numbers for display.
        userMenuBinding.completedCount.text = totals.first.toInt().toString()
        userMenuBinding.pendingCount.text = totals.second.toInt().toString()
    }

    /**
     * Formats the last sync time into the user menu's label. It is fed by the sync view model's
     * flow.
     */
    fun updateSyncedOn(syncedOn: LocalDateTime) {
        userMenuBinding.syncedOn.text = getString(
            R.string.text_fmt_last_synced_on,
            DateFormats.formatDateTime(syncedOn)
        )
    }

    /**
     * Stores the user for the feature checks and the user menu, and styles the avatar and badge.
     * All of it is skipped when the layout has no userIcon.
     */
    fun updateUser(user: CurrentUser) {
        currentUser = user

        if (binding.userIcon != null) {
            var photoUrl = currentUser.photoUrl
            // With no photo URL, no image load is started.
            if (photoUrl != null) {
                // Ask the provider for a larger picture
                if (photoUrl.contains("/s96-c")) {
                    // Only the first matching rewrite is applied. For example
                    // ".../s96-c/photo.jpg" becomes ".../s256-c/photo.jpg", a URL ending in
                    // "/picture" gets "?type=large", and "pic_normal.jpg" becomes "pic.jpg".
                    photoUrl = photoUrl.replace("/s96-c", "/s256-c")
                } else if (photoUrl.endsWith("/picture")) {
                    photoUrl += "?type=large"
                } else if (photoUrl.contains("_normal")) {
                    photoUrl = photoUrl.replace("_normal", "")
                }
                Glide.with(requireContext())
                    .load(photoUrl)
                    .placeholder(R.drawable.ic_user_placeholder)
                    .into(binding.userIcon!!)
            }

            // The tiers are checked in the order premium, pro, basic, plus. A user who passes
            // several checks gets the first one, and anyone who passes none falls to else.
            val borderColor = when {
                AccessChecks.isPremium(currentUser) -> 2131100579
                AccessChecks.isPro(currentUser) -> 2131100589
                AccessChecks.isBasic(currentUser) -> 2131099684
                AccessChecks.isPlus(currentUser) -> 2131100577
                else -> 2131099847
            }
            binding.userIcon!!.borderColor = ContextCompat.getColor(requireContext(), borderColor)

            // The badge shows for the premium, pro and basic tiers only. It uses !!, so a layout
            // with userIcon must also have userBadge.
            binding.userBadge!!.visibility =
                if (AccessChecks.isPremium(currentUser) || AccessChecks.isPro(currentUser) || AccessChecks.isBasic(currentUser)) View.VISIBLE else View.GONE

            // The upgrade entry and its divider show for every tier except premium.
            userMenuBinding.upgrade.visibility = if (!AccessChecks.isPremium(currentUser)) View.VISIBLE else View.GONE
            userMenuBinding.upgradeDivider.visibility = if (!AccessChecks.isPremium(currentUser)) View.VISIBLE else View.GONE

            // These four values are assigned in each branch of the when below, and the same tier
            // order decides which branch runs.
            val planName: Int
            val planColor: Int
            val planIcon: Int
            val showPlanIcon: Boolean
            when {
                AccessChecks.isPremium(currentUser) -> {
                    planName = 2132029746
                    planColor = 2131100579
                    planIcon = 2131231268
                    showPlanIcon = true
                }
                AccessChecks.isPro(currentUser) -> {
                    planName = 2132029752
                    planColor = 2131100589
                    planIcon = 2131231275
                    showPlanIcon = true
                }
                AccessChecks.isBasic(currentUser) -> {
                    planName = 2132017213
                    planColor = 2131099684
                    planIcon = 2131231051
                    showPlanIcon = true
                }
                AccessChecks.isPlus(currentUser) -> {
                    planName = 2132029736
                    planColor = 2131100577
                    planIcon = 0
                    showPlanIcon = false
                }
                else -> {
                    planName = 2132029479
                    planColor = 2131099847
                    planIcon = 0
                    showPlanIcon = false
                }
            }
            userMenuBinding.plan.text = getString(planName)
            userMenuBinding.avatar.borderColor = ContextCompat.getColor(requireContext(), planColor)
            userMenuBinding.planIcon.visibility = if (showPlanIcon) View.VISIBLE else View.GONE
            // A plan icon of 0 means there is no icon. The image views are then left unchanged and
            // only hidden by the visibility line above.
            if (planIcon != 0) {
                userMenuBinding.planIcon.setImageResource(planIcon)
                binding.userBadge?.setImageResource(planIcon)
            }
        }
    }

    /**
     * Turns the appbar content's scroll flags off. It returns early when they are already 0, so
     * repeated calls from updateItems do not reassign the layout params.
     */
    private fun disableAppbarScrolling() {
        val params = binding.appbarContent?.layoutParams as AppBarLayout.LayoutParams?
        if (params != null && params.scrollFlags == 0) {
            return
        }

        // Reassigning the layout params is what makes the view apply the changed flags. Mutating
        // the object alone does not.
        params?.scrollFlags = 0
        binding.appbarContent?.layoutParams = params
    }

    /**
     * Makes the appbar content scroll off with the list and come back on any downward scroll. It
     * exits early when the flags already match.
     */
    private fun enableAppbarScrolling() {
        val scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or
            AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS
        val params = binding.appbarContent?.layoutParams as AppBarLayout.LayoutParams?
        if (params != null && params.scrollFlags == scrollFlags) {
            return
        }

        params?.scrollFlags = scrollFlags
        binding.appbarContent?.layoutParams = params
    }

    /**
     * Runs action in the fragment's lifecycle scope, then clears the selection unless told not to,
     * then shows an optional long snackbar. The snackbar's button appears only when actionLabel is
     * given.
     */
    private fun execute(
        action: suspend () -> Unit,
        message: String? = null,
        actionLabel: String? = null,
        onAction: (() -> Unit)? = null,
        clearSelection: Boolean = true,
    ) {
        lifecycleScope.launch {
            // Steps run in sequence, so if action throws, neither the selection clear nor the
            // snackbar happens.
            action()
            if (clearSelection) {
                vm.clearSelection()
            }
            if (message != null) {
                val snackbar = Snackbar.make(binding.root, message, Snackbar.LENGTH_LONG)
                if (actionLabel != null) {
                    snackbar.setAction(actionLabel) { onAction?.invoke() }
                }
                snackbar.show()
            }
        }
    }

    /**
     * Casts every selected value to a list item. A selected group would throw here, which is why
     * every caller is reachable only when prepareToolbarActions or prepareSheetActions has shown
     * it for an all-list selection.
     */
    private fun selectedLists(): List<XList> {
        val selected = vm.selected.value
        if (selected.isEmpty()) {
            return emptyList()
        }
        return selected.values.map { it as XListItem }.map { it.list }
    }

    /**
     * The actionItem* methods read the current selection and hand it to the private action of the
     * same name. An empty selection does nothing.
     */
    fun actionItemAddToToday() {
        val lists = selectedLists()
        if (lists.isNotEmpty()) {
            addToToday(lists)
        }
    }

    fun actionItemCancel() {
        val lists = selectedLists()
        if (lists.isNotEmpty()) {
            cancel(lists)
        }
    }

    fun actionItemComplete() {
        val lists = selectedLists()
        if (lists.isNotEmpty()) {
            complete(lists)
        }
    }

    fun actionItemDeadline() {
        val lists = selectedLists()
        if (lists.isNotEmpty()) {
            deadline(lists)
        }
    }

    /**
     * Delete is the one bulk action that accepts groups as well as lists. It passes the raw XGroup
     * or XList objects on to delete().
     */
    fun actionItemDelete() {
        val selected = vm.selected.value
        if (selected.isEmpty()) {
            return
        }
        delete(
            selected.values.map { item ->
                when (item) {
                    is GroupItem -> item.group
                    is XListItem -> item.list
                    else -> throw IllegalArgumentException("Invalid selected type -> $item")
                }
            }
        )
    }

    fun actionItemDoDate() {
        val lists = selectedLists()
        if (lists.isNotEmpty()) {
            doDate(lists)
        }
    }

    /**
     * Edit runs only for a single selected item. A group opens the group editor and a list opens
     * the list editor, and any other type is ignored.
     */
    fun actionItemEdit() {
        val selected = vm.selected.value
        if (selected.size == 1) {
            val item = selected.values.first()
            if (item is GroupItem) {
                edit(item.group)
                return
            }
            if (item is XListItem) {
                edit(item.list)
            }
        }
    }

    /**
     * Emailing needs exactly one selected list. With two or more lists, nothing happens.
     */
    fun actionItemEmailTasks() {
        val lists = selectedLists()
        if (lists.size == 1) {
            emailTasks(lists.first())
        }
    }

    fun actionItemMoveTo() {
        val lists = selectedLists()
        if (lists.isNotEmpty()) {
            moveTo(lists)
        }
    }

    /**
     * Hands the lists to vm.refreshLists. The snackbar's button then switches to the today view
     * without onboarding.
     */
    private fun addToToday(lists: List<XList>) {
        execute(
            { vm.refreshLists(lists) },
            resources.getQuantityString(R.plurals.lists_deleted_count, lists.size, lists.size),
            getString(R.string.undo_action),
            { showView(ViewType.TODAY, false) },
        )
    }

    /**
     * When any list still has pending tasks, a confirmation dialog asks whether to include them.
     * Otherwise the lists are saved straight away with includeTasks false.
     */
    private fun cancel(lists: List<XList>) {
        if (lists.any { it.pendingTasks > 0 }) {
            val dialogBinding = DialogPendingTasksBinding.inflate(layoutInflater)
            // Cancel starts with the include-tasks box checked. complete() leaves it at the
            // layout's default.
            dialogBinding.includeTasks.isChecked = true
            val builder = DialogBuilder(requireContext())
            builder.params.view = dialogBinding.root
            builder.params.iconRes = R.drawable.ic_delete
            // For one list, the message is pluralised on that list's own pending count, so 3
            // pending tasks picks the "3" form. Several lists share one fixed message.
            val message = if (lists.size == 1) {
                val list = lists.first()
                resources.getQuantityString(R.plurals.pending_tasks_in_list, list.pendingTasks, list.pendingTasks)
            } else {
                getString(R.string.cancel_lists_message)
            }
            builder.setMessage(message)
            // Declining clears the selection, so the toolbar closes without changing anything.
            builder.setNegativeButton(R.string.keep_action) { dialog ->
                vm.clearSelection()
                dialog.dismiss()
            }
            // The checkbox is read when the button is tapped, so the user's last choice is what
            // gets saved.
            builder.setPositiveButton(R.string.cancel_button) { dialog ->
                val includeTasks = dialogBinding.includeTasks.isChecked
                execute(
                    { saveDashboardLists(0, this, lists, includeTasks) },
                    resources.getQuantityString(R.plurals.lists_canceled, lists.size, lists.size),
                    getString(R.string.undo_action),
                    { showView(ViewType.LOGBOOK, false) },
                )
                dialog.dismiss()
            }
            builder.show(childFragmentManager)
            return
        }

        // Same as the dialog's positive path, used when no list has pending tasks, so there is
        // nothing to include.
        execute(
            { saveDashboardLists(0, this, lists, false) },
            resources.getQuantityString(R.plurals.lists_canceled, lists.size, lists.size),
            getString(R.string.undo_action),
            { showView(ViewType.LOGBOOK, false) },
        )
    }

    /**
     * Mirrors cancel(), with its own icon, messages and snackbar. The value passed to
     * saveDashboardLists is 1 instead of 0.
     */
    private fun complete(lists: List<XList>) {
        if (lists.any { it.pendingTasks > 0 }) {
            val dialogBinding = DialogPendingTasksBinding.inflate(layoutInflater)
            val builder = DialogBuilder(requireContext())
            builder.params.view = dialogBinding.root
            builder.params.iconRes = R.drawable.ic_complete
            val message = if (lists.size == 1) {
                val list = lists.first()
                resources.getQuantityString(R.plurals.pending_tasks_title, list.pendingTasks, list.pendingTasks)
            } else {
                getString(R.string.complete_lists_message)
            }
            builder.setMessage(message)
            builder.setNegativeButton(R.string.cancel_action) { dialog ->
                vm.clearSelection()
                dialog.dismiss()
            }
            builder.setPositiveButton(R.string.complete_action) { dialog ->
                val includeTasks = dialogBinding.includeTasks.isChecked
                execute(
                    { saveDashboardLists(1, this, lists, includeTasks) },
                    resources.getQuantityString(R.plurals.lists_completed_count, lists.size, lists.size),
                    getString(R.string.undo_action),
                    { showView(ViewType.LOGBOOK, false) },
                )
                dialog.dismiss()
            }
            builder.show(childFragmentManager)
            return
        }

        execute(
            { saveDashboardLists(1, this, lists, false) },
            resources.getQuantityString(R.plurals.lists_completed_count, lists.size, lists.size),
            getString(R.string.undo_action),
            { showView(ViewType.LOGBOOK, false) },
        )
    }

    /**
     * Opens the date picker with id 4004 when the user's plan allows deadlines, and an upgrade
     * prompt otherwise. The result arrives in onEvent(PickerResultEvent).
     */
    private fun deadline(lists: List<XList>) {
        if (Feature.DEADLINES.isEnabled(currentUser)) {
            // A single list pre-fills its current deadline. With several lists, the picker starts
            // empty.
            DateTimePickerDialogFactory.newInstanceWithZeroDuration(4004, if (lists.size == 1) lists.first().deadline else null)
                .show(parentFragmentManager, "DateTimePickerDialogFragment")
            return
        }
        ActivityHelper.showDeadlinesUpgrade(requireActivity() as AppCompatActivity)
    }

    /**
     * Asks for confirmation before deleting. The message names the kind of item when there is one
     * item, and uses a generic text for several.
     */
    private fun delete(items: List<Any>) {
        val builder = DialogBuilder(requireContext())
        builder.params.iconRes = R.drawable.ic_delete_group
        val message = if (items.size == 1) {
            when (val item = items.first()) {
                is XGroup -> R.string.delete_group_confirm
                is XList -> R.string.delete_list_confirm
                else -> throw IllegalArgumentException("Invalid selected type -> $item")
            }
        } else {
            R.string.delete_items_confirm
        }
        builder.setMessage(message)
        builder.setNegativeButton(R.string.no_action) { dialog ->
            vm.clearSelection()
            dialog.dismiss()
        }
        // The single-item branches call vm.delete with the same one-element list and differ only
        // in the snackbar text. The multi-item text is formatted with the item count.
        builder.setPositiveButton(R.string.delete_confirm_action) { dialog ->
            if (items.size == 1) {
                when (val item = items.first()) {
                    is XGroup -> execute({ vm.delete(listOf(item)) }, getString(R.string.group_deleted))
                    is XList -> execute({ vm.delete(listOf(item)) }, getString(R.string.list_deleted))
                    else -> throw IllegalArgumentException("Invalid selected type -> $item")
                }
            } else {
                execute({ vm.delete(items) }, getString(R.string.items_deleted, items.size))
            }
            dialog.dismiss()
        }
        builder.show(childFragmentManager)
    }

    /**
     * Opens the date picker with id 4003, which onEvent(PickerResultEvent) treats as a do date.
     * Unlike deadlines, this has no plan check.
     */
    private fun doDate(lists: List<XList>) {
        DateTimePickerDialogFactory.newInstanceWithZeroDuration(4003, if (lists.size == 1) lists.first().doDate else null)
            .show(parentFragmentManager, "DateTimePickerDialogFragment")
    }

    private fun edit(group: XGroup) {
        val context = requireContext()
        val intent = Intent(context, GroupEditorActivity::class.java)
        intent.putExtra("group", group)
        context.startActivity(intent)
    }

    private fun edit(list: XList) {
        ListEditorActivity.launch(requireContext(), list)
    }

    /**
     * Gated on the integrations feature. Users without it see the upgrade prompt instead.
     */
    private fun emailTasks(list: XList) {
        if (!Feature.INTEGRATIONS.isEnabled(currentUser)) {
            ActivityHelper.showIntegrationsUpgrade(activity as AppCompatActivity)
            return
        }
        ActivityHelper.emailTasks(activity as AppCompatActivity, list.name, list.recipientId, currentUser)
    }

    /**
     * Opens the group picker tagged with event id 4001, which onEvent(GroupSelectedEvent) checks
     * for. For a single list, its current group id is passed as "selected".
     */
    private fun moveTo(lists: List<XList>) {
        val selected = if (lists.size == 1) lists.first().groupId else null
        val dialog = GroupPickerDialogFragment()
        val args = Bundle()
        args.putInt("event-id", 4001)
        args.putString("selected", selected)
        dialog.arguments = args
        dialog.show(parentFragmentManager, "GroupPickerDialogFragment")
    }

    /**
     * The four tab handlers clear the selection and switch view with onboarding enabled.
     */
    fun showInbox() = showView(ViewType.INBOX)

    fun showToday() = showView(ViewType.TODAY)

    fun showUpcoming() = showView(ViewType.UPCOMING)

    fun showLogbook() = showView(ViewType.LOGBOOK)

    /**
     * Shows the add menu above the anchor. It offers a new list or a new group, and any other id
     * throws.
     */
    private fun showNewMenu(anchor: View) {
        val popup = PopupMenu(requireContext(), anchor, Gravity.TOP)
        popup.setOnMenuItemClickListener { item ->
            when (item.itemId) {
                R.id.action_new_list -> showNewListEditor()
                R.id.action_new_group -> showNewGroupEditor()
                else -> throw IllegalArgumentException("Invalid menu ID -> ${item.itemId}")
            }
            true
        }
        // PopupMenu hides item icons unless its helper is told otherwise
        try {
            // Reflection: looks for PopupMenu's private mPopup field and calls
            // setForceShowIcon(true) on the object it holds. If the field is absent, nothing
            // happens. Any other failure is logged, and the menu still shows without icons.
            val fields = PopupMenu::class.java.declaredFields
            for (field in fields) {
                if ("mPopup" == field.name) {
                    field.isAccessible = true
                    val menuPopupHelper = field.get(popup)
                    val setForceShowIcon = Class.forName(menuPopupHelper.javaClass.name)
                        .getMethod("setForceShowIcon", Boolean::class.javaPrimitiveType)
                    setForceShowIcon.invoke(menuPopupHelper, true)
                    break
                }
            }
        } catch (e: Exception) {
            Timber.e(e, "Error while forcing icons")
        }
        popup.inflate(R.menu.menu_dashboard_add)
        popup.show()
    }

    /**
     * Clears the selection, then invokes LimitCheckAction with the launched coroutine's scope. The
     * new-list variant below differs only in the value 1 instead of 0.
     */
    fun showNewGroupEditor() {
        lifecycleScope.launch {
            vm.clearSelection()
            LimitCheckAction(0, this@DashboardFragment)(this)
        }
    }

    fun showNewListEditor() {
        lifecycleScope.launch {
            vm.clearSelection()
            LimitCheckAction(1, this@DashboardFragment)(this)
        }
    }

    /**
     * Clears the selection before showing the user popup, so the toolbar does not stay open under
     * it.
     */
    fun showProfile() {
        vm.clearSelection()

        showUserMenu()
    }

    fun showSearch() {
        vm.clearSelection()

        val context = requireContext()
        context.startActivity(Intent(context, SearchActivity::class.java))
    }

    /**
     * Opens settings in the activity's modal container with a null "navigate-to". The user menu's
     * account entry uses the same transaction with "account".
     */
    fun showSettings() {
        vm.clearSelection()

        val args = Bundle()
        args.putString("navigate-to", null)

        // Replacing under the "ModalFragment" tag and adding to the back stack lets back close the
        // modal. The same four animations play on enter, exit and pop.
        requireActivity().supportFragmentManager.beginTransaction()
            .setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down)
            .replace(R.id.modal_container, SettingsFragment().apply { arguments = args }, "ModalFragment")
            .addToBackStack("ModalFragment")
            .commit()
    }

    /**
     * Edit is shown only for exactly one item. Add to today, move to and the more sheet are shown
     * only when every selected item is a list, because those actions cast to list items.
     */
    private fun prepareToolbarActions() {
        val menu = binding.toolbar.actions.menu
        val selectedItems = vm.selected.value

        menu.findItem(R.id.action_item_edit).isVisible = selectedItems.size == 1

        val allLists = selectedItems.values.all { it is XListItem }
        menu.findItem(R.id.action_item_add_to_today).isVisible = allLists
        menu.findItem(R.id.action_item_move_to).isVisible = allLists
        menu.findItem(R.id.action_item_more).isVisible = allLists
    }

    /**
     * Only reached through "more", which prepareToolbarActions already limits to all-list
     * selections. So allLists is true here, and only the single-item rows still vary.
     */
    private fun prepareSheetActions() {
        val selectedItems = vm.selected.value
        val allLists = selectedItems.values.all { it is XListItem }
        binding.sheetActions.actionItemAddToToday.visibility = if (allLists) View.VISIBLE else View.GONE
        binding.sheetActions.separator.visibility = if (allLists) View.VISIBLE else View.GONE
        binding.sheetActions.actionItemEdit.visibility = if (selectedItems.size == 1) View.VISIBLE else View.GONE
        binding.sheetActions.actionItemEmailTasks.visibility =
            if (selectedItems.size == 1) View.VISIBLE else View.GONE
    }

    /**
     * Builds and shows the user popup under the user button. It refreshes the user details and
     * plan, rebuilds the window, and configures the chart that updateStats fills.
     */
    private fun showUserMenu() {
        // The appbar is expanded first, because the popup is positioned from the user button's
        // screen location.
        binding.appbar!!.setExpanded(true, true)

        // The menu binding is reused across showings, so these two listeners are attached only
        // once, guarded by whether a listener already exists.
        if (!userMenuBinding.sync.hasOnClickListeners()) {
            userMenuBinding.menu.clipToOutline = true
            userMenuBinding.sync.setOnClickListener { SyncWorker.enqueue(requireContext()) }
        }
        if (!userMenuBinding.upgrade.hasOnClickListeners()) {
            userMenuBinding.upgrade.setOnClickListener {
                // By the time this can be clicked, userPopupWindow has been set further down in
                // this method.
                userPopupWindow!!.dismiss()
                events.post(UpgradeEvent())
            }
        }

        val username = currentUser.name
        // A null or blank name shows the default username string.
        userMenuBinding.name.text = if (username.isNullOrBlank()) getString(R.string.default_username) else username
        userMenuBinding.email.text = currentUser.email
        // Copies whatever drawable the toolbar avatar holds at this moment, which may still be the
        // placeholder if Glide has not finished.
        userMenuBinding.avatar.setImageDrawable(binding.userIcon!!.drawable)
        userMenuBinding.upgrade.visibility = if (!AccessChecks.isPremium(currentUser)) View.VISIBLE else View.GONE
        userMenuBinding.upgradeDivider.visibility = if (!AccessChecks.isPremium(currentUser)) View.VISIBLE else View.GONE

        val planName: Int
        val planColor: Int
        val planIcon: Int
        val showPlanIcon: Boolean
        // Same tier order as in updateUser, so the plan label here agrees with the badge set
        // there.
        when {
            AccessChecks.isPremium(currentUser) -> {
                planName = 2132029746
                planColor = 2131100579
                planIcon = 2131231268
                showPlanIcon = true
            }
            AccessChecks.isPro(currentUser) -> {
                planName = 2132029752
                planColor = 2131100589
                planIcon = 2131231275
                showPlanIcon = true
            }
            AccessChecks.isBasic(currentUser) -> {
                planName = 2132017213
                planColor = 2131099684
                planIcon = 2131231051
                showPlanIcon = true
            }
            AccessChecks.isPlus(currentUser) -> {
                planName = 2132029736
                planColor = 2131100577
                planIcon = 0
                showPlanIcon = false
            }
            else -> {
                planName = 2132029479
                planColor = 2131099847
                planIcon = 0
                showPlanIcon = false
            }
        }
        userMenuBinding.plan.text = getString(planName)
        userMenuBinding.avatar.borderColor = ContextCompat.getColor(requireContext(), planColor)
        userMenuBinding.planIcon.visibility = if (showPlanIcon) View.VISIBLE else View.GONE
        if (planIcon != 0) {
            userMenuBinding.planIcon.setImageResource(planIcon)
        }

        // Only one popup exists at a time. The old one is closed before the menu view is moved.
        userPopupWindow?.dismiss()
        userPopupWindow = null
        // On the first show the menu still sits in the binding's root.
        (userMenuBinding.menu.parent as? ViewGroup)?.removeView(userMenuBinding.menu)

        val context = requireContext()
        // A View can have only one parent, so the menu must be detached from its old parent before
        // it becomes this window's content.
        val window = PopupWindow(context)
        window.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.popup_background))
        window.contentView = userMenuBinding.menu
        window.width = ViewGroup.LayoutParams.WRAP_CONTENT
        window.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.elevation = context.resources.getDimension(R.dimen.popup_elevation)
        // Outside touches and focus let taps outside or the back key close the popup. Because no
        // input method is needed, no keyboard opens.
        window.isOutsideTouchable = true
        window.animationStyle = R.style.PopupAnimation
        window.isFocusable = true
        window.inputMethodMode = PopupWindow.INPUT_METHOD_NOT_NEEDED
        // Stored so onDestroy and the upgrade button can dismiss this window.
        userPopupWindow = window

        // The account, avatar and stats listeners are reattached on every showing, because each
        // captures this call's window.
        userMenuBinding.account.setOnClickListener {
            window.dismiss()
            val args = Bundle()
            args.putString("navigate-to", "account")
            requireActivity().supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down)
                .replace(R.id.modal_container, SettingsFragment().apply { arguments = args }, "ModalFragment")
                .addToBackStack("ModalFragment")
                .commit()
        }
        userMenuBinding.avatar.setOnClickListener { window.dismiss() }

        // Reads the theme's border colour, falling back to 0 when it is missing. It is used for
        // the chart border, the grid lines and the zero line.
        val borderAttrs = requireContext().obtainStyledAttributes(intArrayOf(R.attr.app_colorBorder))
        val borderColor = borderAttrs.getColor(0, 0)
        borderAttrs.recycle()

        val chart = userMenuBinding.chart
        chart.legend.isEnabled = false
        chart.description.isEnabled = false
        chart.setDrawGridBackground(false)
        chart.setTouchEnabled(false)
        chart.setScaleEnabled(false)
        chart.setDrawBorders(true)
        chart.setBorderColor(borderColor)
        chart.setBorderWidth(0.5f)
        // Seven labels at granularity 1 give one label per day of the window built in updateStats.
        chart.xAxis.setLabelCount(7)
        chart.xAxis.gridColor = borderColor
        chart.xAxis.typeface = ResourcesCompat.getFont(requireContext(), R.font.semibold)
        val textAttrs = requireContext().obtainStyledAttributes(intArrayOf(R.attr.app_colorSecondaryText))
        chart.xAxis.textColor = textAttrs.getColor(0, 0)
        textAttrs.recycle()
        chart.xAxis.granularity = 1f
        chart.xAxis.valueFormatter = AxisLabelFormatter(0)
        chart.xAxis.setDrawGridLines(false)
        chart.xAxis.setDrawAxisLine(false)
        chart.axisLeft.setDrawZeroLine(true)
        chart.axisLeft.setDrawLabels(false)
        chart.axisLeft.setDrawGridLines(false)
        chart.axisLeft.setDrawAxisLine(false)
        // The 20% padding above and below keeps bars and their value labels off the chart's edges.
        // Left-axis labels are hidden.
        chart.axisLeft.spaceTop = 20f
        chart.axisLeft.spaceBottom = 20f
        chart.axisLeft.zeroLineColor = borderColor
        chart.axisLeft.zeroLineWidth = 0.8f
        chart.axisRight.isEnabled = false

        // Stats open in the modal container when the feature is enabled, and the upgrade prompt
        // shows otherwise. The popup is closed in both cases.
        userMenuBinding.stats.setOnClickListener {
            if (Feature.STATS.isEnabled(currentUser)) {
                requireActivity().supportFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.slide_up, R.anim.slide_down, R.anim.slide_up, R.anim.slide_down)
                    .replace(R.id.modal_container, StatsFragment(), "ModalFragment")
                    .addToBackStack("ModalFragment")
                    .commit()
            } else {
                ActivityHelper.showStatsUpgrade(requireActivity() as AppCompatActivity)
            }
            window.dismiss()
        }

        // The window's y is the user button's top on screen minus the offset dimension. For
        // example, a top of 200px and an offset of 48px gives 152. The x of 0 with
        // CENTER_HORIZONTAL centres the popup.
        val location = IntArray(2)
        binding.user!!.getLocationOnScreen(location)
        window.showAtLocation(
            binding.user,
            Gravity.TOP or Gravity.CENTER_HORIZONTAL,
            0,
            location[1] - resources.getDimensionPixelSize(R.dimen.user_menu_offset_y)
        )

        // These setters replace the previous listeners, so reattaching them each time does not
        // stack handlers.
        userMenuBinding.discord.setOnClickListener { openDiscord() }
        userMenuBinding.facebook.setOnClickListener { openFacebook() }
        userMenuBinding.instagram.setOnClickListener { openInstagram() }
        userMenuBinding.twitter.setOnClickListener { openTwitter() }
        userMenuBinding.reddit.setOnClickListener { openReddit() }
        // Gives haptic feedback once the popup is shown.
        vibratorService.vibrate()
    }

    private fun openDiscord() {
        openUrl("https://discord.gg/example")
    }

    private fun openFacebook() {
        openUrl("https://www.facebook.com/exampleapp")
    }

    private fun openInstagram() {
        openUrl("https://www.instagram.com/exampleapp")
    }

    private fun openTwitter() {
        openUrl("https://twitter.com/exampleapp")
    }

    private fun openReddit() {
        openUrl("https://www.reddit.com/r/exampleapp")
    }

    /**
     * Opens the address in whichever app handles ACTION_VIEW. When no activity resolves, a toast
     * names the address and nothing is launched.
     */
    private fun openUrl(url: String) {
        val ctx = requireContext()
        val uri = Uri.parse(url)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        if (intent.resolveActivity(ctx.packageManager) != null) {
            ctx.startActivity(intent)
        } else {
            Toast.makeText(ctx, ctx.getString(R.string.err_no_app_found, uri), Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Switches the session's view after clearing the selection. With onboarding on, the switch and
     * the DrawerClosedEvent wait in the callback passed to showViewOnboarding. With it off, they
     * happen at once.
     */
    private fun showView(view: ViewType, onboarding: Boolean = true) {
        vm.clearSelection()

        if (onboarding) {
            showcase.showViewOnboarding(requireActivity(), binding, view) {
                currentState.setCurrentView(view, null)
                events.post(DrawerClosedEvent())
            }
        } else {
            currentState.setCurrentView(view, null)
            events.post(DrawerClosedEvent())
        }
    }

    // AdapterListener
    // -------------------------------------------------------------------------------------------

    override val canSwipe: Boolean get() = false

    /**
     * The remaining listener flags are fixed for this screen: no swiping or board mode, and
     * checkboxes, parents and dates shown.
     */
    override val hasSelected: Boolean get() = vm.hasSelected()

    override val isForToday: Boolean get() = false

    override val isShowCheckbox: Boolean get() = true

    override val isShowParent: Boolean get() = true

    override val isShowTimeOnly: Boolean get() = false

    override val isShowDate: Boolean get() = true

    override val isBoardMode: Boolean get() = false

    /**
     * Only list rows can be activated. A row is highlighted when the session's current view points
     * at the same list.
     */
    override fun isActivated(item: ListItem): Boolean {
        return item is XListItem && this::currentView.isInitialized && currentView.list == item.list
    }

    /**
     * Selection is keyed by item id, so a collapsed copy of a group created in longClick still
     * matches its row.
     */
    override fun isSelected(item: ListItem): Boolean {
        return vm.selection.value.containsKey(item.id)
    }

    /**
     * The adapter must never call these unsupported methods for this screen, since each of them
     * throws.
     */
    override fun canAdd(parent: HeadingItem): Boolean {
        throw UnsupportedOperationException("canAdd() is not supported")
    }

    override fun canAddToToday(parent: HeadingItem): Boolean {
        throw UnsupportedOperationException("canAddToToday() is not supported")
    }

    /**
     * With nothing selected, a tap opens a list's tasks view or toggles a group's collapsed state.
     * The toggle keeps the selection because it is empty anyway. With a selection active, a tap
     * adds the item to the selection or removes it.
     */
    override fun click(item: ListItem) {
        if (!vm.hasSelected()) {
            if (item is XListItem) {
                currentState.setCurrentView(ViewType.TASKS, item.list)
                events.post(DrawerClosedEvent())
                return
            }
            // Only list and group rows are expected here, and any other row type throws.
            if (item !is GroupItem) {
                throw IllegalArgumentException("Invalid selected type -> $item")
            }
            execute({ vm.toggleCollapsed(item) }, clearSelection = false)
            return
        }
        vm.toggle(item)
    }

    /**
     * A long press starts selection. Returning true consumes the press so no click follows.
     */
    override fun longClick(item: ListItem): Boolean {
        when (item) {
            is XListItem -> {
                vm.select(item)
            }
            is GroupItem -> {
                // An expanded group is selected as a collapsed copy with the same flags. Any
                // groups still expanded are then collapsed, without clearing the new selection.
                vm.select(if (!item.isCollapsed) GroupItem(item.group, item.isSelectable, item.isSwipeable, item.isDraggable, item.isDroppable, isCollapsed = true) else item)
                if (adapter.hasExpandedGroups()) {
                    execute({ vm.collapseAll() }, clearSelection = false)
                }
            }
            else -> throw IllegalArgumentException("Invalid selected type -> $item")
        }
        return true
    }

    override fun swipe(item: ListItem, direction: Int, actionState: Int) {
        throw UnsupportedOperationException("swipe() is not supported")
    }

    override fun add(item: ListItem) {
        throw UnsupportedOperationException("add() is not supported")
    }

    override fun addToToday(item: ListItem) {
        throw UnsupportedOperationException("addToToday() is not supported")
    }

    override fun check(item: ListItem) {
        throw UnsupportedOperationException("check() is not supported")
    }

    override fun uncheck(item: ListItem) {
        throw UnsupportedOperationException("uncheck() is not supported")
    }

    /**
     * Passes the adapter's new order to the view model. The default clearSelection ends any
     * selection once the reorder is saved.
     */
    override fun reorder(items: List<ListItem>) {
        execute({ vm.reorder(items) })
    }

    // event bus
    // --------------------------------------------------------------------------------------------

    @Subscribe
    fun onEvent(e: SizeHolder) {
        // When the posted size is exactly 1, the appbar is expanded and the list scrolls to the
        // top.
        if (e.size == 1f) {
            binding.appbar?.setExpanded(true)
            binding.content.scrollToPosition(0)
        }
    }

    /**
     * Handlers without a thread mode run on the posting thread. Only the SyncEvent handler asks
     * for the main thread.
     */
    @Subscribe
    fun onEvent(e: ItemHolder) {
        // The fab onboarding is shown only when the panel reports COLLAPSED.
        if (e.item == PanelState.COLLAPSED) {
            showcase.showFabOnboarding(requireActivity(), binding)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(e: SyncEvent) {
        // Starts the sync icon's animation while loading and stops it for every other state. The
        // icon's background must be an AnimatedVectorDrawable, or the cast throws.
        when (e.state) {
            SyncState.LOADING -> {
                (userMenuBinding.syncIcon.background as AnimatedVectorDrawable).start()
            }
            else -> {
                (userMenuBinding.syncIcon.background as AnimatedVectorDrawable).stop()
            }
        }
    }

    /**
     * Handles results of the pickers opened by doDate (4003) and deadline (4004). The handler
     * assumes every selected item is a list, which the toolbar's all-list rule ensures.
     */
    @Subscribe
    fun onEvent(e: PickerResultEvent) {
        val dateTime = e.dateTime

        // With an empty selection, the result is ignored and nothing is cleared.
        if (vm.selected.value.isNotEmpty()) {
            val lists = vm.selected.value.values.map { it as XListItem }.map { it.list }
            when (e.id) {
                4003 -> {
                    // The update runs only when at least one list's do date would change. If none
                    // would, the selection is simply cleared.
                    if (lists.any { it.doDate != dateTime }) {
                        // A do date can't be later than a deadline
                        val conflicting = if (dateTime != null) {
                            // For example, a new do date on the 10th conflicts with a list whose
                            // deadline is on the 8th. Only dates are compared, so the same day is
                            // allowed. A null result, which clears the do date, never conflicts.
                            lists.filter { it.deadline != null }
                                .firstOrNull { dateTime.date > it.deadline!!.date }
                        } else {
                            null
                        }
                        // On a conflict the toast names the offending deadline and returns,
                        // leaving the selection in place so the user can try again.
                        if (conflicting != null) {
                            ToastUtils.showToast(
                                context,
                                getString(R.string.conflict_deadline, DateTimeFormats.formatDate(conflicting.deadline!!.date))
                            )
                            return
                        }
                        // Called with a copy of the lists. The snackbar always shows the
                        // rescheduled count.
                        execute(
                            { vm.updateListTimes(ArrayList(lists), e.dateTime) },
                            resources.getQuantityString(R.plurals.lists_rescheduled, lists.size, lists.size),
                        )
                        return
                    }
                    vm.clearSelection()
                }
                4004 -> {
                    // Mirror of the do-date branch. Here a deadline earlier than any list's do
                    // date conflicts, and clearing the deadline with null never does.
                    if (lists.any { it.deadline != dateTime }) {
                        // A deadline can't be earlier than a do date
                        val conflicting = if (dateTime != null) {
                            lists.filter { it.doDate != null }
                                .firstOrNull { dateTime.date < it.doDate!!.date }
                        } else {
                            null
                        }
                        if (conflicting != null) {
                            ToastUtils.showToast(
                                context,
                                getString(R.string.conflict_do_date, DateTimeFormats.formatDate(conflicting.doDate!!.date))
                            )
                            return
                        }
                        // When the deadline is cleared, the message is null, so no snackbar shows.
                        execute(
                            { vm.updateListDates(ArrayList(lists), e.dateTime) },
                            if (dateTime != null) {
                                resources.getQuantityString(R.plurals.lists_rescheduled, lists.size, lists.size)
                            } else {
                                null
                            },
                        )
                        return
                    }
                    vm.clearSelection()
                }
            }
        }
    }

    @Subscribe
    fun onEvent(e: FabEvent) {
        binding.fab?.fab?.hide()
    }

    /**
     * Any ListsEvent ends the current selection.
     */
    @Subscribe
    fun onEvent(e: ListsEvent) {
        vm.clearSelection()
    }

    @Subscribe
    fun onEvent(e: SelectionEvent) {
        updateSelectedState()
    }

    /**
     * Applies the group chosen in the picker opened by moveTo. Events with another id, or arriving
     * with an empty selection, are ignored.
     */
    @Subscribe
    fun onEvent(e: GroupSelectedEvent) {
        if (e.id == 4001 && vm.selected.value.isNotEmpty()) {
            val lists = vm.selected.value.values.map { it as XListItem }.map { it.list }
            // The move runs only when some list would change group. A null group compares as a
            // null id. If every list is already there, the selection is just cleared.
            if (lists.any { it.groupId != e.group?.id }) {
                execute(
                    { vm.moveTo(lists, e.group) },
                    resources.getQuantityString(R.plurals.items_moved, lists.size, lists.size),
                )
                return
            }
            vm.clearSelection()
        }
    }
}
