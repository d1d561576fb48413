/*
 * Shows a horizontally scrolling strip of days, five at a time, with the selected day centred, its
 * month name above, and up to three coloured dots plus a "more" marker for each day's events.
 * Pager positions map to dates through a fixed offset from today. Each page change reports scroll
 * and selection on the event bus, widens the view model's loading range to whole months, and
 * rebinds the live pages. When the shared view model delivers events, they are grouped by date
 * into eventMap, which bindItem reads to draw the dots.
 */
package io.dralatia.prilera.ui.picker.horizontaldatepicker

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.Keep
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import io.dralatia.prilera.ui.dialog.date.DatePickerDialogFragment
import io.dralatia.prilera.ui.dialog.date.DateSelectedEvent
import io.dralatia.prilera.ui.dialog.scroll.ScrollEvent
import io.dralatia.prilera.ui.animation.DotInterpolators
import io.dralatia.prilera.ui.animation.DueInLabeler
import io.dralatia.prilera.ui.calendar.event.EventItem
import io.dralatia.prilera.databinding.HorizontalDatePickerFragmentBinding
import io.dralatia.prilera.databinding.HorizontalDatePickerFragmentItemBinding
import io.dralatia.prilera.core.EventsAware
import io.dralatia.prilera.time.DateTimeUtils
import io.dralatia.prilera.util.DateFormats
import io.dralatia.prilera.util.ErrorDialogs
import io.dralatia.prilera.viewmodel.DatePickerViewModel
import org.greenrobot.eventbus.EventBus
import io.dralatia.prilera.R
import java.time.LocalDate
import java.time.format.TextStyle
import java.time.temporal.ChronoUnit
import java.util.Locale
import javax.inject.Inject

@Keep
class HorizontalDatePickerFragment : Fragment(), EventsAware {

    companion object {
        private const val VISIBLE_DAYS = 5

        /**
         * Each page is a fifth of the pager's width, so exactly VISIBLE_DAYS pages fit on screen.
         */
        private const val COLUMN_WIDTH_FACTOR = 1f / VISIBLE_DAYS


        /**
         * Position 5,000,000 is today, and earlier dates give smaller positions: yesterday is 1
         * day before now, so 5,000,000 - 1 = 4,999,999. Both conversions read today's date at call
         * time, so a stored position names a different date after midnight.
         */
        fun dateToPosition(date: LocalDate): Int {
            val now = LocalDate.now()
            val days = ChronoUnit.DAYS.between(date, now)
            return (5_000_000L - days).toInt()
        }

        /**
         * Inverse of dateToPosition: 5,000,002 gives today plus 2 days.
         */
        fun positionToDate(position: Int): LocalDate {
            return LocalDate.now().plusDays(position.toLong() - 5_000_000L)
        }
    }

    @Inject
    lateinit var events: EventBus

    @Inject
    lateinit var factory: ViewModelProvider.Factory


    private lateinit var vm: DatePickerViewModel

    private lateinit var binding: HorizontalDatePickerFragmentBinding

    private lateinit var adapter: DatePagerAdapter

    /**
     * Events grouped by calendar day, keeping the order the view model delivered them. Rebuilt in
     * full on each data update.
     */
    private val eventMap = mutableMapOf<LocalDate, MutableList<EventItem>>()


    val date: LocalDate
        get() {
            // Reads the pager, so this only works once onCreateView has set binding.
            return positionToDate(binding.days.currentItem)
        }


    private val defaultListener = object : ViewPager.OnPageChangeListener {

        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
        ) {
            // Posted on every scroll callback, carrying only the fractional offset within the
            // current page.
            events.post(ScrollEvent(7003, positionOffset))
        }

        override fun onPageSelected(position: Int) {
            val date = positionToDate(position)

            DueInLabeler.labelMonth(binding.month, date.month.getDisplayName(TextStyle.FULL, Locale.getDefault()))

            // The range starts at the first day of the month that holds the leftmost visible day.
            // It ends at the last day of the month that holds the rightmost visible day. Example:
            // if the 30th of a 31-day month is selected, the 28th gives the start of this month,
            // and the 1st of next month gives the end of next month.
            val start = date
                    .minusDays(VISIBLE_DAYS / 2L)
                    .withDayOfMonth(1)
            val end = date
                    .plusDays(VISIBLE_DAYS / 2L)
                    .withDayOfMonth(1)
                    .plusMonths(1)
                    .minusDays(1)

            vm.setRange(Pair(start, end))
            // Rebinds the pages already on screen so the selected highlight moves, without
            // recreating them.
            adapter.refreshItems()

            events.post(DateSelectedEvent(7003, date))
        }
    }


    private var _isEnabled = true

    val isEnabled: Boolean
        get() = _isEnabled


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?)
            : View? {
        val date = LocalDate.now()

        binding = DataBindingUtil.inflate(inflater, R.layout.horizontal_date_picker_fragment, container, false)

        with(binding) {
            month.text = date.month.getDisplayName(TextStyle.FULL, Locale.getDefault())

            month.setOnClickListener {
                DatePickerDialogFragment
                        .newInstance(7003, this@HorizontalDatePickerFragment.date)
                        .show(childFragmentManager, "DatePickerDialogFragment")
            }

            adapter = DatePagerAdapter(requireContext())
            days.setPageTransformer(false, DatePageTransformer())
            days.adapter = adapter
            // This is set before the listener is added, so onPageSelected does not run for the
            // first page. That is why onViewCreated sets the first range itself.
            days.currentItem = dateToPosition(date)
            days.overScrollMode = View.OVER_SCROLL_NEVER
            // Keeps five pages alive on each side, so days that scroll into view are already
            // bound.
            days.offscreenPageLimit = VISIBLE_DAYS
            days.addOnPageChangeListener(defaultListener)
        }

        return binding.content
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The view model comes from the grandparent fragment, so it is shared with other fragments
        // under it. requireParentFragment throws if this fragment is not nested two levels deep.
        vm = ViewModelProvider(requireParentFragment().requireParentFragment(), factory).get(DatePickerViewModel::class.java)
        vm.resources.observe(viewLifecycleOwner, Observer { resource ->
            // statuses 0 and 1 carry data, status 2 carries an error
            when (resource.status.ordinal) {
                // Loading and success states are handled alike: the map is cleared and rebuilt. A
                // null data or items list leaves no dots.
                0, 1 -> {
                    eventMap.clear()
                    resource.data?.items?.forEach { e ->
                        val date = e.date.toLocalDate()
                        var items = eventMap[date]
                        if (items == null) {
                            items = mutableListOf()
                            eventMap[date] = items
                        }
                        items.add(EventItem(e.id, e.color, DateTimeUtils.toEpochMillis(e.date), e))
                    }
                    adapter.refreshItems()
                }
                2 -> {
                    // The error state must carry a non-null error, or the !! throws.
                    ErrorDialogs.show(requireContext(), resource.error!!)
                }
            }
        })

        // This is the same month-aligned range as onPageSelected, computed for the initial day.
        val start = date
                .minusDays(VISIBLE_DAYS / 2L)
                .withDayOfMonth(1)
        val end = date
                .plusDays(VISIBLE_DAYS / 2L)
                .withDayOfMonth(1)
                .plusMonths(1)
                .minusDays(1)

        vm.setRange(Pair(start, end))
    }


    fun setDate(date: LocalDate) {
        val pos = dateToPosition(date)
        // Skips redundant scrolls. A real change animates and then goes through onPageSelected,
        // which reloads and posts the selection.
        if (pos != binding.days.currentItem) {
            binding.days.setCurrentItem(pos, true)
        }
    }


    /**
     * Day clicks check _isEnabled; the view flags stop the month label and the pager. The strip
     * fades over 150 ms to 0.45 alpha when disabled and back to full when enabled.
     */
    fun setEnabled(enabled: Boolean) {
        _isEnabled = enabled
        binding.month.isEnabled = enabled
        binding.days.isEnabled = enabled

        if (enabled) {
            binding.content.animate()
                    .setInterpolator(DotInterpolators.interpolator)
                    .setDuration(150)
                    .alpha(1f)
                    .start()
        } else {
            binding.content.animate()
                    .setInterpolator(DotInterpolators.interpolator)
                    .setDuration(150)
                    .alpha(.45f)
                    .start()
        }
    }


    /**
     * Pages within one position of the current one are shifted right by half the unused width,
     * which centres the current page. With a 1000 px parent and 200 px pages, the shift is 400 px.
     * Pages further out are made transparent.
     */
    inner class DatePageTransformer : ViewPager.PageTransformer {
        override fun transformPage(page: View, position: Float) {
            when {
                position < -1 -> {
                    page.alpha = 0f
                }
                position <= 1 -> {
                    val pageWidth = page.width
                    val parentWidth = (page.parent as ViewGroup).width
                    val translationX = (parentWidth - pageWidth) / 2F
                    page.translationX = translationX
                    page.alpha = 1f
                }
                else -> {
                    page.alpha = 0f
                }
            }
        }
    }

    inner class DatePagerAdapter(context: Context) : PagerAdapter() {
        val inflater: LayoutInflater = LayoutInflater.from(context)
        /**
         * Live item bindings keyed by pager position. Entries are added in instantiateItem and
         * removed in destroyItem, so refreshItems touches only pages that exist.
         */
        val bindings = SparseArray<HorizontalDatePickerFragmentItemBinding>()

        override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
            container.removeView(item as View)
            bindings.remove(position)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Attaches to the container directly. The root view is returned as the page key, which
            // isViewFromObject compares by equality.
            val binding = HorizontalDatePickerFragmentItemBinding.inflate(inflater, container, true)
            bindings.put(position, binding)
            binding.dayContainer.setOnClickListener {
                if (isEnabled) {
                    // A tap on a side day scrolls to it. A tap on the already-selected day opens
                    // the date dialog instead.
                    if (this@HorizontalDatePickerFragment.binding.days.currentItem != position) {
                        this@HorizontalDatePickerFragment.binding.days.setCurrentItem(position, true)
                    } else {
                        DatePickerDialogFragment
                                .newInstance(7003, this@HorizontalDatePickerFragment.date)
                                .show(childFragmentManager, "DatePickerDialogFragment")
                    }
                }
            }
            bindItem(position, binding)
            return binding.root
        }

        /**
         * Also used to refresh pages in place, so every visual state is set on each call rather
         * than only when it differs.
         */
        fun bindItem(position: Int, binding: HorizontalDatePickerFragmentItemBinding) {
            val itemDate = positionToDate(position)
            val marked = DateFormats.isMarked(itemDate)

            // Days before today are dimmed to 0.45; today and later days are drawn at full
            // opacity.
            val alpha = when {
                itemDate.isBefore(LocalDate.now()) -> {
                    .45f
                }
                else -> {
                    1f
                }
            }

            binding.dom.isActivated = marked
            // A marked day shows only its activated state, never the selected state, even when it
            // is the current page.
            binding.dom.isSelected = !binding.dom.isActivated && position == this@HorizontalDatePickerFragment.binding.days.currentItem
            binding.dom.text = itemDate.dayOfMonth.toString()
            binding.dom.alpha = alpha
            binding.dow.text = itemDate.dayOfWeek.getDisplayName(TextStyle.SHORT, Locale.getDefault())
            binding.dow.alpha = alpha

            // Reset first, since a rebound page may have shown more events before.
            binding.dot1.visibility = View.GONE
            binding.dot2.visibility = View.GONE
            binding.dot3.visibility = View.GONE
            binding.plus.visibility = View.GONE

            // The first three events give the three dot colours. A fourth event shows the plus
            // marker tinted with its colour, and any events past four change nothing further.
            val events = eventMap[itemDate]
            if (!events.isNullOrEmpty()) {
                if (events.isNotEmpty()) {
                    val item = events[0]
                    binding.dot1.visibility = View.VISIBLE
                    binding.dot1.backgroundTintList = ColorStateList.valueOf(item.color)
                }

                if (events.size > 1) {
                    val item = events[1]
                    binding.dot2.visibility = View.VISIBLE
                    binding.dot2.backgroundTintList = ColorStateList.valueOf(item.color)
                }

                if (events.size > 2) {
                    val item = events[2]
                    binding.dot3.visibility = View.VISIBLE
                    binding.dot3.backgroundTintList = ColorStateList.valueOf(item.color)
                }

                if (events.size > 3) {
                    val item = events[3]
                    binding.plus.visibility = View.VISIBLE
                    binding.plus.backgroundTintList = ColorStateList.valueOf(item.color)
                }
            }
        }

        fun refreshItems() {
            for (i in 0 until bindings.size()) {
                val key = bindings.keyAt(i)
                val view = bindings.get(key)
                bindItem(key, view)
            }
        }

        override fun getCount(): Int {
            // There are 5,000,000 days on each side of today, plus today itself at the middle
            // position.
            return 10_000_001
        }

        override fun isViewFromObject(view: View, item: Any): Boolean {
            return view == item
        }

        override fun getItemPosition(item: Any): Int {
            // Makes notifyDataSetChanged rebuild every page, whereas refreshItems rebinds existing
            // pages instead.
            return POSITION_NONE
        }

        override fun getPageWidth(position: Int): Float = COLUMN_WIDTH_FACTOR
    }
}
