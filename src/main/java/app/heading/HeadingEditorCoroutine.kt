package app.heading

import app.editor.EditorCoroutine
import com.prilera.core.component.headingeditor.HeadingEditorFragment
import g9.B_2
import j9.l_2

/**
 * Kind 0 collects the fragment's state flow; every other kind saves the heading.
 */
class HeadingEditorCoroutine(
    val target: HeadingEditorFragment,
    val kind: Int
) : suspend (B_2) -> Unit {

    override suspend fun invoke(scope: B_2) {
        when (kind) {
            0 -> l_2.g(target.currentState.flow, EditorCoroutine(target, null, 12))
            1 -> target.save()
            else -> target.save()
        }
    }
}
