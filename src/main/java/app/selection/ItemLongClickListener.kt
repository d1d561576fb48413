/*
 * Handles a long press on a row. It asks the adapter's listener whether the press is consumed. For
 * a draggable item it then either starts an ItemTouchHelper drag or, in board mode with a logger
 * set, posts a task after 140 ms.
 */
package app.selection

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.agenda.items.CollapsibleItem
import app.dispatch.MetadataUpdateTask

class ItemLongClickListener(
    val adapter: BaseListAdapter,
    val holder: ClickableItemHolder,
    val rootView: View
) : View.OnLongClickListener {
    override fun onLongClick(v: View): Boolean {
        // Long presses are ignored while swipes are disabled or the holder has no position.
        return if (adapter.swipeEnabled && holder.bindingAdapterPosition != RecyclerView.NO_POSITION) {
            val listener = adapter.listener
            // The position is read again here to find the item, and the row must hold a
            // CollapsibleItem.
            val item = adapter.items[holder.bindingAdapterPosition] as CollapsibleItem
            val consumed = listener.longClick(item)
            if (consumed && item.isDraggable) {
                if (!listener.isBoardMode) {
                    adapter.touchHelper.startDrag(holder)
                } else if (adapter.logger != null) {
                    rootView.postDelayed(
                        MetadataUpdateTask(
                            adapter,
                            19
                        ), 140
                    )
                }
            }
            // Returning true marks the long press as consumed, so no ordinary click follows it.
            consumed
        } else {
            false
        }
    }
}
