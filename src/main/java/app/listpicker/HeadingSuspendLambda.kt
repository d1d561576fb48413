/*
 * A suspend block run in a coroutine scope for the list-heading picker fragment, where the kind
 * fixed at construction chooses which flow to collect. It stays suspended while that flow is
 * collected.
 */
package app.listpicker

import app.coroutine.ResultHandler
import collectors.CollectAction
import com.prilera.core.ui.picker.listpicker.ListHeadingPickerFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class HeadingSuspendLambda(
    private val fragment: ListHeadingPickerFragment,
    private val kind: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Only 0 selects the user flow, and any other kind collects the items.
        when (kind) {
            // observe the fragment's current state
            0 -> fragment.database.user.collect(ResultHandler(fragment, 11))
            // observe the view model's items, dropping outdated emissions
            else -> fragment.viewModel.items.collectLatest(CollectAction(fragment, null, 16))
        }
    }
}
