/*
 * Suspends while collecting one flow for the picker fragment: the callback's user flow for kind 0,
 * otherwise the group view model's flow; it returns when that flow completes.
 */
package grouppicker

import collectors.CollectAction
import com.prilera.core.ui.picker.grouppicker.GroupPickerFragment
import app.viewmodel.GroupViewModel
import app.coroutine.ResultHandler
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest

/**
 * Collects the picker's current user state (kind 0) or the view model's groups (other kinds).
 */
class GroupPickerLoader(
    private val fragment: GroupPickerFragment,
    private val kind: Int,
) {
    suspend operator fun invoke() {
        if (kind == 0) {
            fragment.callback.user.collect(ResultHandler(fragment, 7))
        } else {
            // This cast throws ClassCastException when the fragment's view model is not a
            // GroupViewModel.
            val groups = (fragment.viewModel as GroupViewModel).flow as Flow<*>
            // collectLatest cancels handling of a value still in progress once a newer value
            // arrives.
            groups.collectLatest(CollectAction(fragment, null, 13))
        }
    }
}
