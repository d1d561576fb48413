package app.selection

import androidx.recyclerview.widget.ItemTouchHelper

/**
 * Drag and swipe helper of a [BaseListAdapter], driven by its [ItemSwipeCallback].
 */
class ListTouchHelper(
    @JvmField val adapter: BaseListAdapter,
    callback: ItemSwipeCallback
) : ItemTouchHelper(callback)
