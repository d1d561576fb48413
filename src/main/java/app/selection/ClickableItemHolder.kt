/*
 * Row holder whose root sends clicks to a handler and long presses to ItemLongClickListener.
 */
package app.selection

import android.view.View
import app.dialogs.ClickHandler

abstract class ClickableItemHolder(adapter: BaseListAdapter, root: View) :
    BaseItemHolder(root) {
    init {
        root.setOnClickListener(ClickHandler(5, adapter, this))
        root.setOnLongClickListener(ItemLongClickListener(adapter, this, root))
    }
}
