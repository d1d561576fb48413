package com.prilera.component.dashboard

import com.prilera.model.type.ViewType

internal class ShowLogbookAction(private val fragment: DashboardFragment) : Function0<Unit> {
    override fun invoke() {
        // Passes false explicitly, unlike ShowLogbookAction2, which uses the default.
        fragment.showView(ViewType.LOGBOOK, false)
    }
}
