/*
 * Binds a dashboard group row by building a GroupHeaderModel from the fragment's selection state.
 * For a collapsed group it keeps one badge view per shown child list in tagsLayout. Badge views
 * are reused across binds: only the shortfall is inflated or the surplus removed, and then each
 * badge gets a fresh BadgeModel.
 */
package app.dashboard

import androidx.databinding.DataBindingUtil
import app.ui.binding.DetailBindingBase
import app.ui.binding.BadgeItemBinding
import device.isTablet
import app.selection.ClickableItemHolder
import app.agenda.items.GroupItem
import app.agenda.items.XListItem
import com.prilera.R
import kotlin.math.min

class GroupViewHolder(private val adapter: DashboardAdapter, val binding: DetailBindingBase) : ClickableItemHolder(adapter, binding.root) {

    fun bind(header: GroupItem) {
        val selected = adapter.fragment.isSelected(header)
        val activated = adapter.fragment.hasSelected
        binding.setModel(GroupHeaderModel(adapter.context, header, selected, activated))
        if (!header.isCollapsed) {
            // An expanded group shows no badges, so all of them are dropped and the next collapsed
            // bind inflates them again.
            binding.tagsLayout.removeAllViews()
        } else {
            var i = 0
            val s = binding.tagsLayout.childCount
            // Phones show at most four badges and tablets show one per child. For example, six
            // children on a phone gives e = 4.
            val e = if (!adapter.context.isTablet) min(4, header.children.size) else header.children.size
            if (s < e) {
                while (i < e - s) {
                    // With attachToRoot set to true, each new badge is appended to tagsLayout.
                    DataBindingUtil.inflate<BadgeItemBinding>(adapter.inflater, R.layout.badge_item, binding.tagsLayout, true)
                    i++
                }
            } else if (e < s) {
                // Removes s - e views from the front. For example, s = 5 and e = 3 removes two,
                // and the loop below rebinds the rest.
                i = e
                while (i < s) {
                    binding.tagsLayout.removeViewAt(0)
                    i++
                }
            }
            for (c in 0 until e) {
                val item = header.children[c] as XListItem
                // Every child of tagsLayout is a badge_item binding, and the counts above ensure a
                // child exists for each c < e.
                val b = DataBindingUtil.getBinding<BadgeItemBinding>(binding.tagsLayout.getChildAt(c))!!
                b.viewModel = BadgeModel(item, selected, activated)
                b.executePendingBindings()
            }
        }

        // Flushes the header binding now rather than on the next frame, so the row is measured
        // with current values.
        binding.executePendingBindings()
    }
}
