package app.ui.listeners2

import com.prilera.core.component.groupeditor.GroupEditorFragment
import d.n_2

/**
 * Passes true to n_2. b() always ends by calling discard().
 */
class DiscardOnBackCallback(val fragment: GroupEditorFragment) : n_2(true) {
    override fun b() {
        fragment.showcase
        fragment.binding
        fragment.discard()
    }
}
