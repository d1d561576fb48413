package common

import com.google.android.material.snackbar.Snackbar
import com.prilera.core.component.content.ContentListFragment
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * The body of [ContentListFragment.execute]: runs [call], then clears the selection (unless told
 * not to) and shows [onSuccess] as a snackbar whose [onAction] button runs [action]. If the call
 * throws, neither happens.
 */
class ExecuteBlock(
    private val clearSelection: Boolean,
    private val fragment: ContentListFragment,
    private val call: suspend () -> Unit,
    private val onSuccess: String?,
    private val onAction: String?,
    private val action: (() -> Any)?,
    continuation: Continuation<*>?,
    label: Int,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        call()
        if (clearSelection) {
            fragment.vm.clearSelection()
        }
        if (onSuccess != null) {
            val snackbar = Snackbar.make(fragment.binding.root, onSuccess, Snackbar.LENGTH_LONG)
            if (onAction != null) {
                snackbar.setAction(onAction) { action?.invoke() }
            }
            snackbar.show()
        }
    }
}
