package app.heading

import com.prilera.core.component.headingeditor.HeadingEditorFragment
import d.n_2

/**
 * Every back press ends in discard, with no confirmation step.
 */
class HeadingBackCallback(val target: HeadingEditorFragment) : n_2(true) {
    override fun b() {
        val showcase = target.showcase
        val binding = target.binding
        target.discard()
    }
}
