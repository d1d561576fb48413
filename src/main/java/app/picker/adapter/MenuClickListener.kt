package app.picker.adapter

import android.view.View
import com.prilera.core.ui.component.actiontoolbar.ActionToolbar

/**
 * Passes an action picked in the overflow menu (its id and row view) to the toolbar's action
 * listener, as a click on the toolbar's own row would.
 */
class MenuClickListener(private val toolbar: ActionToolbar, private val kind: Int) : (Int, View) -> Unit {
    override fun invoke(id: Int, view: View) {
        toolbar.actionClickListener?.invoke(id, view)
    }
}
