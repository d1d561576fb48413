/*
 * Turns clicks on the StatsFragment range controls into range changes. A type switch is delegated
 * to owner.updateRange. A step computes a new start and end from the current rangeType and
 * rangeDates, stores them, pushes a fresh RangeUiState into the binding, binds it at once and then
 * passes the range to viewModel.setRange.
 */
package app.di2

import android.view.View
import app.datetime.DateFormats
import com.prilera.model.type.RangeType

// kind 0..2 picks the range type, 3 steps the range back, anything else steps it forward
class RangeClickListener(val owner: StatsFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {

            0 -> {
                owner.updateRange(RangeType.DAILY)
                return
            }

            1 -> {
                owner.updateRange(RangeType.WEEKLY)
                return
            }

            2 -> {
                owner.updateRange(RangeType.MONTHLY)
                return
            }

            3 ->
                (when (owner.rangeType) {
                    RangeType.DAILY -> {
                        // Daily shifts both ends by one day, so the range keeps its length.
                        Pair(owner.rangeDates.first.minusDays(1), owner.rangeDates.second.minusDays(1))
                    }
                    RangeType.WEEKLY -> {
                        // Weekly rebuilds both ends from the start date one week earlier, so the
                        // current end date is not used.
                        Pair(
                            DateFormats.startOfWeek(owner.rangeDates.first.minusWeeks(1)),
                            DateFormats.endOfWeek(owner.rangeDates.first.minusWeeks(1))
                        )
                    }
                    RangeType.MONTHLY -> {
                        // minusMonths clamps the day first: March 31 becomes February 28 or 29,
                        // and withDayOfMonth(1) then gives February 1.
                        Pair(
                            owner.rangeDates.first.minusMonths(1).withDayOfMonth(1),
                            DateFormats.endOfMonth(owner.rangeDates.first.minusMonths(1))
                        )
                    }
                }).let {
                    // rangeDates is assigned before RangeUiState is built, because the state reads
                    // owner.rangeDates.
                    owner.rangeDates = it
                    owner.binding!!.setState(RangeUiState(owner.resources, owner.rangeType, owner.rangeDates))
                    // executePendingBindings applies the new state immediately rather than on the
                    // next frame.
                    owner.binding!!.executePendingBindings()
                    // The view model gets the new range last, after the labels already show it.
                    owner.viewModel.setRange(owner.rangeDates)
                }
            else -> {
                (when (owner.rangeType) {
                    RangeType.DAILY -> {
                        Pair(owner.rangeDates.first.plusDays(1), owner.rangeDates.second.plusDays(1))
                    }
                    RangeType.WEEKLY -> {
                        // Forward steps also use only the start date: the week is rebuilt around
                        // first plus one week.
                        Pair(
                            DateFormats.startOfWeek(owner.rangeDates.first.plusWeeks(1)),
                            DateFormats.endOfWeek(owner.rangeDates.first.plusWeeks(1))
                        )
                    }
                    RangeType.MONTHLY -> {
                        // January 31 plus one month clamps to February 28 or 29, and
                        // withDayOfMonth(1) then gives February 1.
                        Pair(
                            owner.rangeDates.first.plusMonths(1).withDayOfMonth(1),
                            DateFormats.endOfMonth(owner.rangeDates.first.plusMonths(1))
                        )
                    }
                }).let {
                    owner.rangeDates = it
                    owner.binding!!.setState(RangeUiState(owner.resources, owner.rangeType, owner.rangeDates))
                    owner.binding!!.executePendingBindings()
                    // Same order as the backward step: store, bind, then notify the view model.
                    owner.viewModel.setRange(owner.rangeDates)
                }
            }
        }
    }
}
