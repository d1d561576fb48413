package com.prilera.component.listeditor

import java.time.LocalDate
import java.time.temporal.TemporalAdjusters
import kotlinx.coroutines.flow.collectLatest

// Loads events from the start of this month to the end of the month after next and feeds them to the deadline picker
suspend fun deadlinePickerLoad(fragment: FloatingListEditorFragment) {
    val d = LocalDate.now()
    // For example, on 15 March this requests 1 March to 31 May.
    fragment.eventVm.setDateRange(Pair(
        d.with(TemporalAdjusters.firstDayOfMonth()),
        d.plusMonths(2).with(TemporalAdjusters.lastDayOfMonth()))
    )

    // Suspends until the caller's scope is cancelled. Only the newest event list reaches the
    // picker.
    fragment.eventVm.events
        .collectLatest {
            fragment.deadlinePickerView.setItems(it)
        }
}
