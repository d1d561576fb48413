/*
 * Handles long clicks for two kinds of list items, chosen by kind, with first and second holding
 * the holder and adapter each branch casts. Kind 0 opens a popup for a toolbar item, centred above
 * the item's secondary view, and marks that view activated. Any other kind asks the list listener
 * whether a child item should be dragged. It then starts either a touch-helper drag or, in board
 * mode, a platform drag-and-drop that carries the item.
 */
package app.picker.adapter

import android.content.ClipData
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.prilera.R
import com.prilera.core.component.content.ContentAdapter as ContentListAdapter
import com.prilera.core.ui.component.actiontoolbar.ActionToolbar
import app.agenda.items.AgendaItem as XChildItem
import actions.ActionItem as ToolbarItem
import androidx.core.view.ViewCompat
import app.selection.AdapterItemHolder
import app.selection.BaseListAdapter
import app.selection.ItemDragShadowBuilder

public class LongClickListener(
  val kind:Int,
  val first:Any?,
  val second:Any?
) : View.OnLongClickListener {
  override fun onLongClick(v: View?): Boolean {
    when (kind) {
      0 -> {
        val holder = first as ToolbarItemViewHolder
        val adapter = second as PickerAdapter
        // NO_POSITION means the holder has no current adapter position, so the long click is left
        // unconsumed.
        if (holder.bindingAdapterPosition == RecyclerView.NO_POSITION) return false
        val item = adapter.items[holder.bindingAdapterPosition] as ToolbarItem
        // The toolbar's own menu entry gets no popup, so its long click stays unconsumed.
        if (item.id == R.id.action_toolbar_menu) return false
        val binding = holder.binding
        val toolbar = holder.adapter.host as ActionToolbar
        val dialog = ToolbarItemPopup(toolbar.context)
        dialog.item = item
        val popupBinding = dialog.binding
        (popupBinding.root as LinearLayout).id = item.id
        (popupBinding.title as AppCompatTextView).text = item.title
        (popupBinding.up as AppCompatImageButton).visibility = if (item.showUp) View.VISIBLE else View.GONE
        // Measuring with UNSPECIFIED specs gives the content its natural size, which the offsets
        // below need before the popup is shown.
        dialog.contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        dialog.listener = ToolbarVisibilityHandler(toolbar, holder.adapter, holder)
        dialog.setOnDismissListener(PopupDismissListener(binding, 0))
        val anchor: View = binding.secondary as AppCompatImageView
        // The x offset centres the popup on the anchor and the y offset lifts it by the anchor's
        // height plus its own. For example, a 200 by 80 popup over a 48 by 48 anchor gives x =
        // -(200 - 48) / 2 = -76 and y = -(48 + 80) = -128.
        dialog.showAsDropDown(anchor, -(dialog.contentView.measuredWidth - anchor.width) / 2, -(anchor.height + dialog.contentView.measuredHeight))
        anchor.isActivated = true
        return true
      }
      else -> {
        val target = this.first as BaseListAdapter
        val vh = this.second as AdapterItemHolder
          val isEnabled = target.swipeEnabled
        val listener = target.listener
        // When swiping is disabled or the holder has no position, the click is not consumed and no
        // drag starts.
        if (isEnabled) {
          val pos = vh.bindingAdapterPosition
          if (pos != RecyclerView.NO_POSITION) {
            val item = target.items[pos] as XChildItem
            // The listener's answer is returned as the consumed flag even when the item is not
            // draggable, so it can claim the long click without a drag.
            val shouldDrag = listener.longClick(item)
            if (shouldDrag && item.isDraggable) {
              if (!listener.isBoardMode) {
                target.touchHelper.startDrag(vh)
              } else {
                val host = target.dragHelper!!
                // Resets the shared drag state left by any earlier drag before recording this
                // item's top-left corner as the origin.
                host.start.set(0f, 0f)
                host.origin.set(0f, 0f)
                host.translation.set(0f, 0f)
                host.dropped = false
                host.moved = false
                host.origin.set(vh.itemView.left.toFloat(), vh.itemView.top.toFloat())

                val contentAdapter = vh.bindingAdapter as ContentListAdapter
                host.parentAdapter = contentAdapter
                // The dragged item is read through the holder's own binding adapter, which may
                // differ from target, and is passed as the drag's local state.
                val dragged = contentAdapter.items[vh.bindingAdapterPosition] as XChildItem

                // The item id serves as both the label and the text of the clip data.
                val itemId = dragged.id.toString()
                val data = ClipData.newPlainText(itemId, itemId)
                val shadow = ItemDragShadowBuilder(vh.contentView, vh.touchPoint)

                ViewCompat.startDragAndDrop(
                  vh.itemView,
                  data,
                  shadow,
                  dragged,
                  View.DRAG_FLAG_OPAQUE
                )
              }
            }
            return shouldDrag
          }
        }
      }
    }
    return false
  }

}
