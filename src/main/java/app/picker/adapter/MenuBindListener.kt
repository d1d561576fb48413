package app.picker.adapter

import bindings.ViewBindingHolder
import com.prilera.core.ui.component.actiontoolbar.ActionToolbar

/**
 * Shows the overflow menu's action [id] in the toolbar's row again (or hides it when [shown] is
 * false) and tells the toolbar's pin listener. [binding] is the overflow item the menu was opened
 * from.
 */
class MenuBindListener(
    private val kind: Int,
    private val toolbar: ActionToolbar,
    private val binding: ViewBindingHolder,
) : (Int, Boolean) -> Unit {
    override fun invoke(id: Int, shown: Boolean) {
        toolbar.actionStates[id] = shown
        toolbar.refreshActions()
        toolbar.actionPinListener?.invoke(id, shown)
    }
}
