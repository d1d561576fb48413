/*
 * Configures the shared content screen for upcoming dates, switchable between a list and a board
 * whose pages are single days starting tomorrow. A calendar header view placed in the app bar
 * drives navigation: its date changes scroll the list or page the board. Board swipes write the
 * date back to that header, and ignoreListener suppresses the resulting echo. The month button
 * opens a date picker dialog whose result returns as a DateEvent. The chosen view mode is stored
 * on currentUser, and creation loads Google Calendar data and three months of events.
 */
package com.prilera.core.component.upcoming

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.integration.CalendarViewModel
import com.prilera.R
import com.prilera.core.component.content.ContentFragment
import com.prilera.model.type.ViewAsType
import com.prilera.model.type.ViewType
import app.agenda.items.DateUtils
import app.agenda.items.EntityConverters
import databinding.ViewAsBoardBinding
import databinding.ViewAsListBinding
import dialog.DateEvent
import dialog.DatePickerDialogFragment
import app.viewmodel.DateViewModel
import app.datetime.DateFormats
import app.core.CollapsedStateKeys
import kotlinx.coroutines.launch
import app.calendar.loadGoogleCredentialsState
import app.calendar.loadGoogleEventsState
import app.upcoming.loadEventsForThreeMonths
import com.prilera.core.component.content.flowState
import org.greenrobot.eventbus.Subscribe
import tracking.logEvent
import app.upcoming.UpcomingCalendarView as DatePickerFactory
import app.upcoming.UpcomingViewModel
import java.time.LocalDate
import java.time.temporal.ChronoUnit

@Keep
class UpcomingFragment : ContentFragment() {
    override val vm: UpcomingViewModel by activityViewModels { factory }

    /**
     * Bound only in viewAsBoard and viewAsList; scrollToDate reads them, so the matching view mode
     * must have been set up first, or the lateinit access throws.
     */
    private lateinit var boardBinding: ViewAsBoardBinding
    private lateinit var listBinding: ViewAsListBinding

    override val viewId = CollapsedStateKeys.viewKey(ViewType.UPCOMING, null)
    override val viewItem = DateUtils.UPCOMING
    override val viewAs: ViewAsType
        get() = if (currentUserIsInitialized) currentUser.upcomingViewAs else ViewAsType.LIST

    override val canCreateHeadings = false
    override val needsBoardIndicator = false

    override val canSwitchView = true
    override val isShowTimeOnly = true

    override val viewAsListText = R.string.list_view
    override val viewAsListIcon = R.drawable.ic_twotone_view_stream_24
    override val viewAsBoardText = R.string.board_view
    override val viewAsBoardIcon = R.drawable.ic_twotone_view_week_24

    override val icon: Drawable
        get() = ContextCompat.getDrawable(requireContext(), R.drawable.ic_twotone_upcoming_24)!!
    override val title: String
        get() = getString(R.string.upcoming_view_title)

    /**
     * Created once per fragment instance, so the same view outlives view recreation and must be
     * detached from its old parent in onCreateView.
     */
    val datePicker by lazy {
        DatePickerFactory(requireContext())
    }

    val googleCalendarVM: CalendarViewModel by activityViewModels { factory }

    val eventVm: DateViewModel by viewModels { factory }

    init {
        // These are two independent coroutines: this one loads Google data only for an initialized
        // user, and the next one loads three months of events with no user check.
        lifecycleScope.launchWhenCreated {
            flowState {
                if (currentUserIsInitialized) {
                    googleCalendarVM.loadGoogleCredentialsState()
                    googleCalendarVM.loadGoogleEventsState(date = DateUtils.UPCOMING)
                }
            }
        }
        lifecycleScope.launchWhenCreated {
            flowState {
                loadEventsForThreeMonths()
            }
        }
    }

    override val currentDate: LocalDate
        get() = datePicker.getDate()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        analytics.logEvent("upcoming_enter")
        val v = super.onCreateView(inflater, container, savedInstanceState)
        datePicker.onMonthClickListener = { showDatePicker(datePicker) }
        datePicker.onDateChangedListener = { scrollToDate(it) }
        (datePicker.parent as? ViewGroup)?.removeView(datePicker)
        // The picker was removed from any earlier parent just above, because Android throws
        // IllegalStateException when adding a view that still has a parent.
        binding.header.appBar.addView(datePicker)
        return v
    }

    override fun actionViewAs() {
        lifecycleScope.launch {
            // Toggles between the two modes; the when covers both enum values, so each current
            // mode maps to the other.
            val newViewAs = when (viewAs) {
                ViewAsType.LIST -> ViewAsType.BOARD
                ViewAsType.BOARD -> ViewAsType.LIST
            }
            val copy = currentUser.copy(upcomingViewAs = newViewAs)
            vm.updateUser(user = copy)
            onUserUpdated()
        }
    }

    override fun onDestroy() {
        analytics.logEvent("upcoming_exit")
        super.onDestroy()
    }

    override fun onUserUpdated() {
        lifecycleScope.launch {
            flowState {
                vm.setViewAs(viewAs)
                vm.setSortBy(sortBy)
            }
        }
    }

    override fun viewAsBoard() {
        super.viewAsBoard()
        // Expects the board to be the first child of content once super.viewAsBoard has set it up.
        boardBinding = ViewAsBoardBinding.bind(binding.content.getChildAt(0))
        boardBinding.root.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // the first page shows tomorrow
                ignoreListener = true
                // Page position maps to tomorrow plus position days: position 0 is tomorrow, and
                // position 3 is four days after today. The flag is raised around setDate, so a
                // date-changed callback reaching scrollToDate returns early instead of paging the
                // board again.
                datePicker.setDate(LocalDate.now().plusDays(1L + position))
                ignoreListener = false
            }
        })
    }

    override fun viewAsList() {
        super.viewAsList()
        listBinding = ViewAsListBinding.bind(binding.content.getChildAt(0))
        listBinding.root.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // While the list is dragging or settling, the flag blocks scrollToDate, so header
                // date changes during a scroll do not move the list; the flag clears once
                // scrolling is idle.
                ignoreListener = newState != RecyclerView.SCROLL_STATE_IDLE
            }
        })
    }

    fun showDatePicker(v: View) {
        val date = datePicker.getDate()
        DatePickerDialogFragment().apply {
            // Event id 7003 tags this request, and onEvent ignores DateEvents carrying any other
            // id.
            arguments = bundleOf(
                "event-id" to 7003,
                "date" to EntityConverters.formatDate(date),
            )
            show(this@UpcomingFragment.childFragmentManager, "DatePickerDialogFragment")
        }
    }

    fun scrollToDate(date: LocalDate) {
        // Returns early while a page change or list scroll is in progress, which keeps the picker
        // and the content from driving each other.
        if (ignoreListener) return

        when (viewAs) {
            ViewAsType.LIST -> {
                // list headers use the hash of the formatted date as id
                val offset = asListAdapter.items.indexOfFirst {
                    // Matches the header whose id is the hash of the ISO-formatted date widened to
                    // Long; if no item matches, indexOfFirst gives -1 and no scroll happens.
                    it.id == date.format(DateFormats.isoDateFormat).hashCode().toLong()
                }
                if (offset != -1) {
                    val lm = listBinding.root.layoutManager as LinearLayoutManager
                    // An offset of 0 puts the matching header at the top edge of the list.
                    lm.scrollToPositionWithOffset(offset, 0)
                }
            }

            ViewAsType.BOARD -> {
                // Counts days from tomorrow, matching the board's page numbering: tomorrow gives
                // page 0, and the day after gives page 1.
                val offset = ChronoUnit.DAYS.between(LocalDate.now().plusDays(1), date)
                boardBinding.root.currentItem = offset.toInt()
            }
        }
    }

    /**
     * Set by the board page callback and the list scroll listener, and read only by scrollToDate.
     */
    var ignoreListener = false

    @Subscribe
    fun onEvent(event: DateEvent) {
        if (event.eventId != 7003) return
        // The dialog's chosen date goes into the header calendar, which is also what currentDate
        // returns from then on.
        datePicker.setDate(event.date)
    }

    companion object
}
