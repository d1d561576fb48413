package com.prilera.component.dashboard

import com.prilera.model.type.ViewType

internal class ShowLogbookAction2(private val fragment: DashboardFragment) : Function0<Unit> {
    override fun invoke() {
        // Relies on showView's default second argument, unlike ShowLogbookAction.
        fragment.showView(ViewType.LOGBOOK)
    }
}
