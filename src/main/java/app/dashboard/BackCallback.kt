package app.dashboard

import androidx.activity.OnBackPressedCallback
import com.prilera.core.component.dashboard.DashboardFragment

/**
 * While items are selected, a back press clears the selection. The fragment enables it only then.
 */
class BackCallback(val fragment: DashboardFragment) : OnBackPressedCallback(false) {
    override fun handleOnBackPressed() {
        fragment.vm.clearSelection()
    }
}
