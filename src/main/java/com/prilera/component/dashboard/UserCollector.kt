package com.prilera.component.dashboard

import com.prilera.state.CurrentUser
import kotlinx.coroutines.flow.FlowCollector

/**
 * Passes every emitted user, null included, to the fragment unchanged.
 */
internal class UserCollector(private val fragment: DashboardFragment) :
    FlowCollector<CurrentUser?> {
    override suspend fun emit(value: CurrentUser?) {
        fragment.updateUser(value)
    }
}
