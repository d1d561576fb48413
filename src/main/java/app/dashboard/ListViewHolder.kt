/*
 * Binds a dashboard list row by building a fresh ListHeaderModel on each bind, from the adapter's
 * context and the fragment's selected, activated and any-selected states, and then flushes the
 * binding at once.
 */
package app.dashboard

import app.ui.binding.DashboardListItemBinding
import app.selection.AdapterItemHolder
import app.agenda.items.XListItem

class ListViewHolder(private val adapter: DashboardAdapter, val binding: DashboardListItemBinding) : AdapterItemHolder(adapter, binding.root, binding.root) {

    fun bind(header: XListItem) {
        binding.setModel(ListHeaderModel(
            adapter.context,
            header,
            adapter.fragment.isSelected(header),
            adapter.fragment.isActivated(header),
            adapter.fragment.hasSelected
        ))

        binding.executePendingBindings()
    }
}
