package com.prilera.component.dashboard

import app.converters.ListItem
import kotlinx.coroutines.flow.FlowCollector

internal class SelectedStateCollector(private val fragment: DashboardFragment) :
    FlowCollector<Map<Long, ListItem>> {
    /**
     * The map contents are ignored; each emission only triggers a refresh.
     */
    override suspend fun emit(value: Map<Long, ListItem>) {
        fragment.updateSelectedState()
    }
}
