/*
 * Applies a batch of XList items to the fragment's view model in one of five ways chosen by
 * `caseNumber`. Any number from 4 up, or below 0, restores the lists, and a failed restore shows a
 * toast and reapplies the fragment's current items.
 */
package app.dashboard

import app.coroutines.PopController
import utils.ToastUtils
import com.prilera.R
import com.prilera.core.component.dashboard.DashboardFragment
import com.prilera.model.XList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun updateDashboardItems(caseNumber: Int, fragment: DashboardFragment, items: List<XList>) {
        when (caseNumber) {
            0 -> fragment.vm.refreshLists(items)
            1 -> fragment.vm.updateLists(items, false)
            2 -> {
                // The pop controller plays once per list before saving; three lists give three
                // plays, an empty list gives none.
                for (it in items) {
                    (fragment.popService as PopController).play()
                }
                fragment.vm.saveLists(items, false)
            }
            3 -> fragment.vm.syncGroups(items)
            else -> {
                val service = fragment.vm.service
                // `restoreLists` runs on the IO dispatcher, and its result is read back on the
                // caller's context.
                val didAction = withContext(Dispatchers.IO) { service.restoreLists(items) }
                if (!didAction) {
                    ToastUtils.showToast(fragment.requireContext(), fragment.getString(R.string.FAILED_TO_UPDATE_ERROR_MESSAGE, fragment.config.limit()))
                    // Reapplies the fragment's current items after a failed restore.
                    fragment.updateItems(fragment.items)
                }
            }
        }
    }
