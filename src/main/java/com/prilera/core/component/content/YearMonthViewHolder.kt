/*
 * Binds one month row of the agenda: it always sets the month's view state, and for a collapsed
 * item it also groups the item's children by day, labels the weekday header from the configured
 * first day of the week and lays the month's days into a grid of 42 cells with up to four colored
 * markers each. The bindings are flushed at the end so the row is complete before it is drawn.
 */
package com.prilera.core.component.content

import android.content.res.ColorStateList
import android.graphics.Color
import androidx.core.view.isGone
import androidx.core.view.isVisible
import app.settings.SettingsHelper
import app.ui.binding.FormBinding
import app.agenda.items.YearMonthItem
import app.agenda.items.AgendaItem
import app.settings.PreferencesHelper
import app.selection.ClickableItemHolder
import java.time.DayOfWeek
import java.time.LocalDate
import java.time.format.TextStyle
import java.time.temporal.WeekFields
import java.util.Locale

class YearMonthViewHolder(
    val adapter: ContentAdapter,
    val binding: FormBinding
) : ClickableItemHolder(adapter, binding.root) {

    // The 42 cells of the month grid, in display order (6 weeks of 7 days).
    val dayViews = arrayOf(
        binding.cell01, binding.cell02, binding.cell03, binding.cell04,
        binding.cell05, binding.cell06, binding.cell07, binding.cell08,
        binding.cell09, binding.cell10, binding.cell11, binding.cell12,
        binding.cell13, binding.cell14, binding.cell15, binding.cell16,
        binding.cell17, binding.cell18, binding.cell19, binding.cell20,
        binding.cell21, binding.cell22, binding.cell23, binding.cell24,
        binding.cell25, binding.cell26, binding.cell27, binding.cell28,
        binding.cell29, binding.cell30, binding.cell31, binding.cell32,
        binding.cell33, binding.cell34, binding.cell35, binding.cell36,
        binding.cell37, binding.cell38, binding.cell39, binding.cell40,
        binding.cell41, binding.cell42,
    )

    /**
     * The grid is filled only when the item is collapsed. Otherwise only the month state is set, and
     * the cells keep whatever a previous bind left in them.
     */
    fun bind(item: YearMonthItem) {
        // hasSelected is read at bind time, so the state changes only when the row is bound again.
        binding.content = DateViewState(item, adapter.view.hasSelected)

        if (item.collapsed) {
            val tomorrow = LocalDate.now().plusDays(1)
            // Every child must be an AgendaItem or the cast throws. Each is keyed by one date: if
            // both dates exist and sortDate is before tomorrow, displayDate wins, otherwise
            // sortDate; with only one date, that one; with none, bind throws. For example,
            // sortDate yesterday and displayDate today put the item under today.
            val agendaItems = item.children.map { it as AgendaItem }
                .groupBy {
                    val start = it.sortDate
                    val other = it.displayDate
                    if (start != null) {
                        if (other != null) {
                            if (start.date < tomorrow) {
                                other.date
                            } else {
                                start.date
                            }
                        } else {
                            start.date
                        }
                    } else {
                        if (other == null) {
                            throw IllegalArgumentException("Both dates cannot be null -> $it")
                        }

                        other.date
                    }
                }

            // Every cell and marker is hidden first, so cells before and after the month stay
            // empty and markers from a previously bound month are cleared.
            dayViews.forEach {
                it.item.isGone = true
                it.marker1.isGone = true
                it.marker2.isGone = true
                it.marker3.isGone = true
                it.marker4.isGone = true
            }

            val days = DayOfWeek.values()

            // The stored value is used as an index into DayOfWeek.values(), where MONDAY is 0 and
            // SUNDAY is 6, so it must lie in 0 to 6; without a stored value the locale's first day
            // is used.
            val dowVal = PreferencesHelper.getPreferences(SettingsHelper.context).getInt("pref_first_day_of_week",
                WeekFields.of(Locale.getDefault()).firstDayOfWeek.ordinal)
            val dow = days[dowVal]
            val locale = Locale.getDefault()
            val days_ = DayOfWeek.values()
            val dayName0 = dow
            // Header labels wrap around the week: with SUNDAY (6) first, the second label is (6 +
            // 1) % 7 = 0, MONDAY.
            val dayName1 = days_[(dow.ordinal + 1) % 7]
            val dayName2 = days_[(dow.ordinal + 2) % 7]
            val dayName3 = days_[(dow.ordinal + 3) % 7]
            val dayName4 = days_[(dow.ordinal + 4) % 7]
            val dayName5 = days_[(dow.ordinal + 5) % 7]
            val dayName6 = days_[(dow.ordinal + 6) % 7]
            val style = TextStyle.SHORT
            binding.toolbar.cell1View.text = dayName0.getDisplayName(style, locale)
            binding.toolbar.cell2View.text = dayName1.getDisplayName(style, locale)
            binding.toolbar.cell3View.text = dayName2.getDisplayName(style, locale)
            binding.toolbar.cell4View.text = dayName3.getDisplayName(style, locale)
            binding.toolbar.cell5View.text = dayName4.getDisplayName(style, locale)
            binding.toolbar.cell6View.text = dayName5.getDisplayName(style, locale)
            binding.toolbar.cell7View.text = dayName6.getDisplayName(style, locale)

            var curr = item.yearMonth.atDay(1)
            val last = item.yearMonth.atEndOfMonth()

            // Offset of the month's first day from the configured first day of the week
            var index = (curr.dayOfWeek.ordinal - dowVal).mod(7)
            // With SUNDAY first (6) and a month starting on WEDNESDAY (2), index starts at (2 -
            // 6).mod(7) = 3, the fourth cell. The largest index reached is 6 + 30 = 36, so the 42
            // cells always suffice.
            while (curr <= last) {
                val dayView = dayViews[index]
                dayView.dayNumber.text = curr.dayOfMonth.toString()
                dayView.item.isVisible = true

                // Days with no children have no key in the grouping and get null here, keeping
                // their markers hidden.
                val dayItems = agendaItems[curr]
                if (dayItems != null) {
                    // Markers take the colors of the day's first four items in children order, and
                    // any further items get no marker. Color.parseColor throws
                    // IllegalArgumentException if a color string cannot be parsed.
                    if (dayItems.isNotEmpty()) {
                        val agendaItem = dayItems[0]
                        dayView.marker1.isVisible = true
                        dayView.marker1.backgroundTintList = ColorStateList.valueOf(Color.parseColor(agendaItem.color))
                    }

                    if (dayItems.size > 1) {
                        val agendaItem = dayItems[1]
                        dayView.marker2.isVisible = true
                        dayView.marker2.backgroundTintList = ColorStateList.valueOf(Color.parseColor(agendaItem.color))
                    }

                    if (dayItems.size > 2) {
                        val agendaItem = dayItems[2]
                        dayView.marker3.isVisible = true
                        dayView.marker3.backgroundTintList = ColorStateList.valueOf(Color.parseColor(agendaItem.color))
                    }

                    if (dayItems.size > 3) {
                        val agendaItem = dayItems[3]
                        dayView.marker4.isVisible = true
                        dayView.marker4.backgroundTintList = ColorStateList.valueOf(Color.parseColor(agendaItem.color))
                    }
                }

                curr = curr.plusDays(1)
                index++
            }
        }

        // Applies the month state binding now instead of on the next frame, so a recycled holder
        // never shows the old state.
        binding.executePendingBindings()
    }
}
