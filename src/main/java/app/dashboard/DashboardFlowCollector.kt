/*
 * Picks one of six fragment flows by `caseNumber` and collects it with `collectLatest`, so each
 * new value cancels the handling of the one before. Cases 0 to 4 use a DataStoreProvider tagged
 * with the same number; any other number collects the user flow with ReloadUserAction.
 */
package app.dashboard

import app.coroutine.ReloadUserAction
import com.prilera.core.component.dashboard.DashboardFragment
import kotlinx.coroutines.flow.collectLatest

suspend fun collectDashboardFlow(caseNumber: Int, fragment: DashboardFragment): Unit = when (caseNumber) {
        0 -> fragment.currentState.primaryFlow.collectLatest(DataStoreProvider(fragment, null, 0))
        1 -> fragment.currentState.secondaryFlow.collectLatest(DataStoreProvider(fragment, null, 1))
        2 -> fragment.syncVM.status.value.collectLatest(DataStoreProvider(fragment, null, 2))
        3 -> fragment.vm.groups.value.collectLatest(DataStoreProvider(fragment, null, 3))
        4 -> fragment.vm.lists.value.collectLatest(DataStoreProvider(fragment, null, 4))
        else -> fragment.vm.user.collectLatest(ReloadUserAction(fragment, null, 2))
}
