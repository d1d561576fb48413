package com.prilera.component.dashboard

import kotlinx.coroutines.flow.FlowCollector

internal class StatsCollector(private val fragment: DashboardFragment) :
    FlowCollector<List<DailyStats>> {
    /**
     * Every emitted stats list, including an empty one, is forwarded unchanged.
     */
    override suspend fun emit(value: List<DailyStats>) {
        fragment.updateStats(value)
    }
}
