/*
 * Handles the system back press for a group editor fragment by reading two of its properties, then
 * calling its discard().
 */
package app.ui.listeners2

import com.prilera.core.component.groupeditor.GroupEditorFragment
import androidx.activity.OnBackPressedCallback

/**
 * Created enabled. handleOnBackPressed() always ends by calling discard().
 */
class DiscardOnBackCallback(val fragment: GroupEditorFragment) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        fragment.showcase
        fragment.binding
        fragment.discard()
    }
}
