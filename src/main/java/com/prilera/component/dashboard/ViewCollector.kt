package com.prilera.component.dashboard

import kotlinx.coroutines.flow.FlowCollector
import app.state.CurrentView

internal class ViewCollector(private val fragment: DashboardFragment) :
    FlowCollector<CurrentView?> {
    /**
     * Every emitted view, null included, goes to the fragment unchanged.
     */
    override suspend fun emit(view: CurrentView?) {
        fragment.updateView(view)
    }
}
