/*
 * Asks the event view model for events from two months before the given start to two months after
 * the given end.
 */
package com.prilera.component.listeditor

import java.time.LocalDate

class DeadlineRangeLoader(
    private val fragment: FloatingListEditorFragment
) : Function2<@ParameterName(name = "startDate") LocalDate, @ParameterName(name = "endDate") LocalDate, Unit> {
    /**
     * Example: for March 1 to March 31, events from January 1 to May 31 are requested.
     */
    override operator fun invoke(start: LocalDate, end: LocalDate) {
        fragment.eventVm.setDateRange(Pair(start.minusMonths(2), end.plusMonths(2)))
    }
}
