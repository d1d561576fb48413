/*
 * Passes lists and the `force` flag to the view model: case 0 updates them, and any other number
 * plays the pop controller once per list and then toggles them.
 */
package app.dashboard

import app.coroutines.PopController
import com.prilera.core.component.dashboard.DashboardFragment
import com.prilera.model.XList

suspend fun saveDashboardLists(caseNumber: Int, fragment: DashboardFragment, lists: List<XList>, force: Boolean) {
        when (caseNumber) {
            0 -> fragment.vm.updateLists(lists, force)
            else -> {
                for (it in lists) {
                    (fragment.popService as PopController).play()
                }
                fragment.vm.toggleLists(lists, force)
            }
        }
    }
