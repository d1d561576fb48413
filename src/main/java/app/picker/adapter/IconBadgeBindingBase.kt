package app.picker.adapter

import android.view.View
import actions.ActionItem
import androidx.recyclerview.widget.RecyclerView

/**
 * Clicks on a row of the toolbar's overflow menu ([MenuPopup]). Mode 0, the row: the action is
 * picked, handed to the menu's click listener, and the menu closes. Mode 1, the row's button: the
 * action goes back into the toolbar's row, through the menu's bind listener, and leaves the menu,
 * which closes once it is empty.
 */
class IconBadgeBindingBase(
    private val holder: ListItemViewHolder,
    private val adapter: PickerAdapter,
    private val host: ListHeaderHost,
    private val mode: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        val position = holder.bindingAdapterPosition
        // A row that is no longer bound ignores the click.
        if (position == RecyclerView.NO_POSITION) return
        val item = adapter.items[position] as ActionItem
        val menu = host as MenuPopup
        if (mode == 0) {
            menu.onClickListener?.invoke(item.id, v)
            menu.dismiss()
        } else {
            menu.onBindListener?.invoke(item.id, true)
            adapter.items.removeAt(position)
            adapter.notifyItemRemoved(position)
            if (adapter.items.isEmpty()) menu.dismiss()
        }
    }
}
