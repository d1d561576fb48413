/*
 * Widens the given date span by two months on each side, the same way as the deadline loader, and
 * sets it as the event view model's range.
 */
package com.prilera.component.listeditor

import java.time.LocalDate

class DoDateRangeLoader(
    private val fragment: FloatingListEditorFragment
) : Function2<@ParameterName(name = "startDate") LocalDate, @ParameterName(name = "endDate") LocalDate, Unit> {
    override operator fun invoke(start: LocalDate, end: LocalDate) {
        fragment.eventVm.setDateRange(Pair(start.minusMonths(2), end.plusMonths(2)))
    }
}
