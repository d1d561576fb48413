/*
 * A no-argument callback that shows the logbook view on the dashboard fragment, passing false.
 */
package com.prilera.component.dashboard

import com.prilera.model.type.ViewType

class ShowLogbookAction2(
    private val fragment: DashboardFragment
): Function0<Unit> {
    override fun invoke(): Unit {
        fragment.showView(ViewType.LOGBOOK, false)
    }
}
