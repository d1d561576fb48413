/*
 * Shows upcoming items with a date picker in the toolbar, as either a scrolling list or a month
 * pager. Picker and content follow each other both ways: a picked date scrolls the list or turns
 * the pager, and scrolling or paging sets the picker date while ignoreListener stops that change
 * from echoing back. A month click opens a date dialog whose result returns through the event-bus
 * handler, matched by request code 7003. Two coroutines started at construction load calendar
 * events and keep the picker supplied with events from tomorrow through four months ahead.
 */
package com.prilera.component.upcoming

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.converters.Converters
import app.converters.HeadingItem
import app.converters.ViewItem
import app.converters.ViewPresets
import app.content.ContentFragment
import com.prilera.model.type.ViewAsType
import com.prilera.model.type.ViewType
import org.greenrobot.eventbus.Subscribe
import io.dralatia.prilera.R
import java.time.LocalDate
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import app.datepicker.ListViewModel
import app.datepicker.UpcomingDatePicker
import app.render.DateTimeFormats
import app.render.TaskRenderer
import app.viewmodel.EventViewModel
import datepicker.DatePickerFragment
import datepicker.DateSelectedEvent
import app.databinding.PagerBinding
import app.databinding.RecyclerViewBinding
import app.integrations.google.GoogleCalendarService
import views.Content
import androidx.annotation.Keep

@Keep
class UpcomingFragment : ContentFragment() {
    override val viewId = Content.viewKeyFor(ViewType.UPCOMING, null)
    override val viewItem: ViewItem = ViewPresets.UPCOMING_VIEW

    override val canCreateHeadings = false
    override val canSwitchView = true
    override val isShowCheckbox = false
    override val isShowTimeOnly = true
    override val needsBoardIndicator = false

    override val viewAsListText = R.string.schedule_view
    override val viewAsListIcon = R.drawable.ic_view_schedule_20px
    override val viewAsBoardText = R.string.day_view
    override val viewAsBoardIcon = R.drawable.ic_view_day_20px
    override val title get() = getString(R.string.upcoming)
    override val vm by activityViewModels<ListViewModel> { factory }
    override val currentDate get() = datePicker.date
    override val icon: Drawable get() = ContextCompat.getDrawable(requireContext(), R.drawable.ic_upcoming_24px)!!

    private val datePicker by lazy { UpcomingDatePicker(requireContext()) }
    private lateinit var listBinding: RecyclerViewBinding
    private lateinit var boardBinding: PagerBinding

    /**
     * True only while a scroll or page callback writes datePicker.date, so the date-changed
     * listener does not move the content again and start a feedback loop.
     */
    private var ignoreListener = false

    private val googleCalendarVM by activityViewModels<GoogleCalendarService.CalendarViewModel> { factory }

    private val eventVm by viewModels<EventViewModel>(
        factoryProducer = { factory }
    )

    /**
     * Until currentUser is initialized the list layout is used.
     */
    override val viewAs: ViewAsType
        get() = when (currentUserIsInitialized) {
            true -> currentUser.viewAs
            else -> ViewAsType.LIST
        }

    init {
        // Every emission of the calendar list reloads events in range, so a change in calendars
        // refreshes the loaded events.
        lifecycleScope.launchWhenCreated {
            googleCalendarVM.getCalendars().collect {
                googleCalendarVM.loadEventsInRange()
            }
        }

        lifecycleScope.launchWhenCreated {
            // The range starts tomorrow, not today, and is set before collecting so the emitted
            // events cover it; each new event list is handed to the picker.
            val startDate = LocalDate.now().plusDays(1)
            val endDate = DateTimeFormats.fourMonthsAhead()
            eventVm.setDateRange(Pair(startDate, endDate))
            eventVm.events.collect {
                datePicker.setEvents(it)
            }
        }
    }

    override fun onUserUpdated() {
        // Pushes the user's stored layout into the view model whenever the user changes.
        lifecycleScope.launch {
            vm.setViewAs(viewAs)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        datePicker.setOnMonthClickListener {
            val ok = DatePickerFragment()
            val args = Bundle()
            // 7003 marks the picked date as meant for this fragment, see onEvent
            args.putInt("event-id", 7003)
            // The dialog opens on the picker's current date.
            args.putString("date", Converters.fromLocalDate(datePicker.date))
            ok.arguments = args
            ok.show(childFragmentManager, "DatePickerDialogFragment")
        }
        datePicker.setOnDateChangedListener {
            if (ignoreListener) return@setOnDateChangedListener
            when (viewAs) {
                ViewAsType.LIST -> {
                    // A list row is found by comparing its key with the hash of "date:" plus the
                    // formatted date, so no row gives index -1 and the list stays put; offset 0
                    // puts the found row at the top.
                    val id = "date:" + it.format(DateTimeFormats.WEEK_DATE)
                    val index = asListAdapter.items.indexOfFirst { item -> item.key == id.hashCode().toLong() }
                    if (index != -1) {
                        val ok = listBinding.list.layoutManager as LinearLayoutManager
                        ok.scrollToPositionWithOffset(index, 0)
                    }
                }
                // Page index is the month count from calcMonthsBetween, the inverse of
                // calcDateAfterMonths used when a page is selected.
                ViewAsType.BOARD -> { boardBinding.pager.currentItem = UpcomingDatePicker.calcMonthsBetween(it) }
            }
        }
        // The picker joins the toolbar only after super.onCreateView has set up binding.
        binding.toolbar.customViewContainer.addView(datePicker)
        return view
    }

    @Subscribe
    fun onEvent(data: DateSelectedEvent) {
        // Other request codes are ignored; setting the date fires the date-changed listener, which
        // moves the content.
        when(data.requestCode){
            7003 -> {
                datePicker.date = data.date
            }
        }
    }

    override fun viewAsList() {
        super.viewAsList()
        // The list view that super.viewAsList placed first in the container is bound afresh on
        // each switch, and a new scroll listener is attached to it.
        listBinding = RecyclerViewBinding.bind(binding.contentContainer.getChildAt(0))
        listBinding.list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                // Position is -1 for an empty list; only a heading at the top changes the picker,
                // other rows leave it.
                val vi = layoutManager.findFirstVisibleItemPosition()
                if (vi != -1) {
                    when (val item = asListAdapter.getItem(vi)) {
                        is HeadingItem -> {
                            val it = TaskRenderer.headingOf(item.heading.id)
                            ignoreListener = true
                            datePicker.date = it
                            ignoreListener = false
                        }
                    }
                }
            }
        })
    }

    override fun viewAsBoard() {
        super.viewAsBoard()
        // The pager placed by super.viewAsBoard is bound afresh on each switch.
        boardBinding = PagerBinding.bind(binding.contentContainer.getChildAt(0))
        boardBinding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                ignoreListener = true
                // Page position counts months forward, so position 0 maps to
                // calcDateAfterMonths(0).
                datePicker.date = UpcomingDatePicker.calcDateAfterMonths(position)
                ignoreListener = false
            }
        })
    }

    override fun actionViewAs() {
        lifecycleScope.launch {
            // Toggles the layout: LIST becomes BOARD and any other value becomes LIST, written to
            // the repository first and then to the view model.
            when (viewAs) {
                ViewAsType.LIST -> {
                    vm.repository.setViewAs(ViewAsType.BOARD)
                    vm.setViewAs(ViewAsType.BOARD)
                }
                else -> {
                    vm.repository.setViewAs(ViewAsType.LIST)
                    vm.setViewAs(ViewAsType.LIST)
                }
            }
        }
    }

    companion object
}
