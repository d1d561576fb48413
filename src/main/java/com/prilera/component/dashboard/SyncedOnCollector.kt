package com.prilera.component.dashboard

import `j$`.time.LocalDateTime
import kotlinx.coroutines.flow.FlowCollector

internal class SyncedOnCollector(private val fragment: DashboardFragment) : FlowCollector<LocalDateTime> {
    override suspend fun emit(value: LocalDateTime) {
        fragment.updateSyncedOn(value)
    }
}
