package app.ui.listeners2

import collectors.CollectAction
import com.prilera.core.component.groupeditor.GroupEditorFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect

/**
 * Every kind other than 0 calls save(). Only kind 0 collects the current state flow.
 */
class SaveCoroutine(val fragment: GroupEditorFragment, val kind: Int) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                val f = fragment
                f.currentState.flow.collect(CollectAction(f, null, 11))
            }
            1 -> fragment.save()
            else -> fragment.save()
        }
    }
}
