/*
 * Serves two lists, chosen by the private type flag that the constructor sets. Type 0 shows
 * ListItem rows for ViewPickerFragment through ViewItemViewHolder. Type 1 shows PreferenceItem
 * rows for SettingsMenuFragment through SettingsItemViewHolder. Creating, binding and id lookup
 * each branch on the same flag, so items must hold the element class that the branch casts to.
 */
package app.widget2

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.agenda.items.ListItem
import menu.PreferenceItem
import app.ui.binding.IconBadgeDrawableBinding
import app.ui.binding.VariantBinding
import app.common.TextIconModel
import com.prilera.core.appwidgets.viewitems.ViewPickerFragment
import com.prilera.core.component.settings.SettingsItemViewHolder
import com.prilera.core.component.settings.SettingsMenuFragment

class ViewPickerAdapter private constructor(
    private val type: Int,
    val fragment: Fragment,
    val items: List<Any>,
    private val inflater: LayoutInflater,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Type 0 starts with an empty list, so getItemCount is 0 until that list gets contents.
     */
    constructor(fragment: ViewPickerFragment) : this(
        type = 0,
        fragment = fragment,
        items = mutableListOf(),
        inflater = LayoutInflater.from(fragment.requireContext())
    )

    constructor(fragment: SettingsMenuFragment, context: Context, settings: List<Any>) : this(
        type = 1,
        fragment = fragment,
        items = settings,
        inflater = LayoutInflater.from(context)
    )

    init {
        // Stable ids let RecyclerView match rows across data changes; getItemId below supplies
        // them.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemId(position: Int): Long {
        return when (type) {
            // Type 0 uses the item's own id, so rows stay matched when the list is reordered; type
            // 1 uses the position, e.g. the third setting gets id 2.
            0 -> (items[position] as ListItem).id.toLong()
            else -> position.toLong()
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (type) {
            0 -> {
                holder as ViewItemViewHolder
                val item = items[position] as ListItem
                holder.binding.presentation = ViewItemPresentation(holder.adapter.fragment.requireContext(), item)
                holder.binding.executePendingBindings()
            }

            else -> {
                holder as SettingsItemViewHolder
                val item = items[position] as PreferenceItem
                holder.binding.viewModel = TextIconModel(item.titleRes, item.descriptionRes, item.iconRes)
                holder.binding.executePendingBindings()
                val menuFragment = fragment as SettingsMenuFragment
                // Highlight the entry whose destination is currently shown
                holder.binding.container.isSelected = menuFragment.findNavController().currentDestination?.id == item.destinationId
                // The listener is set again on every bind, replacing the one left from the item
                // this holder showed before.
                holder.binding.container.setOnClickListener {
                    menuFragment.onSelected(item)
                }
            }
        }
    }

    /**
     * viewType is ignored because the holder kind depends only on the adapter's type, so each
     * adapter instance holds one kind of row.
     */
    override fun onCreateViewHolder(group: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (type) {
            0 -> {
                val binding = IconBadgeDrawableBinding.inflate(inflater, group, false)
                ViewItemViewHolder(this, binding)
            }

            else -> {
                val binding = VariantBinding.inflate(inflater, group, false)
                SettingsItemViewHolder(binding)
            }
        }
    }
}
