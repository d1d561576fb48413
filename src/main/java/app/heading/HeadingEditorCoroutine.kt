/*
 * Suspending block for a HeadingEditorFragment. Kind 0 collects the fragment's current state flow
 * with an EditorCoroutine of kind 12, where each new value cancels work still running for the
 * previous one. Any other kind saves.
 */
package app.heading

import app.editor.EditorCoroutine
import com.prilera.core.component.headingeditor.HeadingEditorFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class HeadingEditorCoroutine(
    val target: HeadingEditorFragment,
    val kind: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> target.currentState.flow.collectLatest(EditorCoroutine(target, null, 12))
            1 -> target.save()
            else -> target.save()
        }
    }
}
