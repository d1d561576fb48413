/*
 * Row holder for the view picker: a tap passes the item at the holder's current adapter position
 * to the ViewPickerFragment.
 */
package app.widget2

import androidx.recyclerview.widget.RecyclerView
import app.agenda.items.ListItem
import app.spring.SpringViewHolder
import app.ui.binding.IconBadgeDrawableBinding
import com.prilera.core.appwidgets.viewitems.ViewPickerFragment

class ViewItemViewHolder(
    val adapter: ViewPickerAdapter,
    val binding: IconBadgeDrawableBinding,
) : SpringViewHolder(binding.root) {
    init {
        binding.root.setOnClickListener {
            val position = bindingAdapterPosition
            // NO_POSITION occurs while the row is being removed or is not yet laid out, and the
            // tap is then ignored.
            if (position == RecyclerView.NO_POSITION) return@setOnClickListener
            (adapter.fragment as ViewPickerFragment).onSelected(adapter.items[position] as ListItem)
        }
    }
}
