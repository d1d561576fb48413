package com.prilera.component.dashboard

import app.converters.ListItem
import kotlinx.coroutines.flow.FlowCollector

internal class ItemsCollector(private val fragment: DashboardFragment) :
    FlowCollector<List<ListItem>> {
    /**
     * Every emitted list, including an empty one, is forwarded unchanged.
     */
    override suspend fun emit(value: List<ListItem>) {
        fragment.updateItems(value)
    }
}
