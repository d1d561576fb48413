/*
 * Adapter for the dashboard list that inflates header, group and list rows from view type codes 1,
 * 2 and 3 and binds each entry of the inherited `items` list by its runtime type. A header row
 * shows its secondary view only when the row after it is a collapsed group and the context's
 * `hideHeaderSecondary` flag is off. `onItemsChanged` rebinds the group and list rows that are
 * currently laid out, in place and without new holders. `canAnimateChange` decides which holder
 * pairs may animate a change.
 */
package app.dashboard

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.selection.AdapterListener
import app.selection.BaseItemHolder
import app.selection.BaseListAdapter
import app.ui.binding.DetailBindingBase
import app.ui.binding.DashboardListItemBinding
import app.util.hideHeaderSecondary
import app.viewbinding.ListHeaderBinding
import com.prilera.core.component.dashboard.DashboardFragment
import app.agenda.items.HeaderItem
import app.agenda.items.ListItem
import app.agenda.items.GroupItem
import app.agenda.items.XListItem

class DashboardAdapter(val context: Context, view: DashboardFragment) :
    BaseListAdapter(
        context,
        view,
        null,
        null,
    ) {
    companion object {}

    /**
     * Swiping is turned off for every row of this adapter.
     */
    override fun canSwipe(): Boolean {
        return false
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseItemHolder {
        // Any view type outside 1 to 3 throws, so the type reported for each item must stay within
        // these codes.
        return when (viewType) {
            // header
            1 -> HeaderViewHolder(
                this, ListHeaderBinding.inflate(
                    inflater, parent, false
                )
            )

            // group
            2 -> GroupViewHolder(
                this, DetailBindingBase.inflate(
                    inflater, parent, false
                )
            )

            // list
            3 -> ListViewHolder(
                this, DashboardListItemBinding.inflate(
                    inflater, parent, false
                )
            )

            else -> throw IllegalArgumentException("Invalid view type -> $viewType")
        }
    }

    override fun onBindViewHolder(
        holder: BaseItemHolder,
        position: Int
    ) {
        val viewHolder = holder as BaseItemHolder
        // Every entry is cast to ListItem first; an entry of another class throws
        // ClassCastException here.
        val item = items[position] as ListItem

        if (item is HeaderItem) {
            val vHolder = viewHolder as HeaderViewHolder
            // The header looks one row ahead; on the last row `nextItem` is null and the secondary
            // view is hidden. Example: a header at 4 followed by a collapsed group at 5 shows it,
            // unless `hideHeaderSecondary` is set.
            val nextItem = if (position + 1 < items.size) items[position + 1] as ListItem else null
            vHolder.binding.secondary.visibility =
                if (nextItem is GroupItem && nextItem.isCollapsed && !context.hideHeaderSecondary) View.VISIBLE else View.GONE
            return
        }

        if (item is GroupItem) {
            val vHolder = viewHolder as GroupViewHolder
            vHolder.bind(item)
            return
        }

        if (item is XListItem) {
            val vHolder = viewHolder as ListViewHolder
            vHolder.bind(item)
            return
        }

        // An item that is none of the three handled kinds throws instead of being left unbound.
        throw IllegalArgumentException("Invalid item type -> $item")
    }

    /**
     * A header target always gives false. Otherwise a list row may animate into any target, while
     * a group row may animate only into another group: list to group gives true, group to list
     * gives false.
     */
    fun canAnimateChange(current: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        return target !is HeaderViewHolder && (
                current is ListViewHolder
                        || (current is GroupViewHolder && target is GroupViewHolder)
                )
    }

    override fun onItemsChanged() {
        // Throws if the adapter is not attached to a RecyclerView; only the children laid out now
        // are visited.
        val recyclerView = this.recyclerView!!
        for (i in 0 until recyclerView.childCount) {
            val childView = recyclerView.getChildAt(i) ?: throw IndexOutOfBoundsException()
            val childHolder = recyclerView.getChildViewHolder(childView)

            if (childHolder is HeaderViewHolder) continue

            if (childHolder is GroupViewHolder) {
                // Holders without a bound adapter position report NO_POSITION and are skipped
                // rather than indexing `items`.
                val childPosition = childHolder.bindingAdapterPosition
                if (childPosition != RecyclerView.NO_POSITION) {
                    // The cast assumes the item at the holder's position still has the holder's
                    // kind; a mismatch throws.
                    val childItem = items[childPosition] as GroupItem
                    childHolder.bind(childItem)
                }
                continue
            }

            if (childHolder is ListViewHolder) {
                val childPosition = childHolder.bindingAdapterPosition
                if (childPosition != RecyclerView.NO_POSITION) {
                    val childItem = items[childPosition] as XListItem
                    childHolder.bind(childItem)
                }
                continue
            }

            // Any other holder type throws.
            throw IllegalArgumentException("Invalid view holder type -> $childHolder")
        }
    }

    /**
     * Exposes the fragment passed to the constructor as the adapter's listener.
     */
    val fragment: AdapterListener = view

    /**
     * Whether any group row is shown expanded.
     */
    fun hasExpandedGroups(): Boolean = items.any { it is GroupItem && !it.isCollapsed }

    /**
     * Rows keep their ids across updates (getItemId gives each item's id).
     */
    init {
        setHasStableIds(true)
    }
}
