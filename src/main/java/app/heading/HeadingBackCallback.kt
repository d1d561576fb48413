/*
 * Handles back presses, enabled from creation, by calling discard on the HeadingEditorFragment in
 * place of the default back navigation.
 */
package app.heading

import com.prilera.core.component.headingeditor.HeadingEditorFragment
import androidx.activity.OnBackPressedCallback

class HeadingBackCallback(val target: HeadingEditorFragment) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        val showcase = target.showcase
        val binding = target.binding
        target.discard()
    }
}
