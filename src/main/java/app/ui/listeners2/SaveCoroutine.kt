package app.ui.listeners2

import app.coroutines.MultiSuspendLambda
import com.prilera.core.component.groupeditor.GroupEditorFragment
import kotlinx.coroutines.CoroutineScope
import j9.l_2

/**
 * Every kind other than 0 calls save(). Only kind 0 runs l_2.g on the current state flow.
 */
class SaveCoroutine(val fragment: GroupEditorFragment, val kind: Int) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                val f = fragment
                l_2.g(f.currentState.flow, MultiSuspendLambda(f, null, 11))
            }
            1 -> fragment.save()
            else -> fragment.save()
        }
    }
}
