/*
 * Turns a group header and its selection state into display values for a data-bound dashboard row:
 * label, expand icon, list count, pending-task text, row height, background and which parts are
 * shown. Every value is computed once in the constructor, so a changed group or selection needs a
 * new model.
 */
package app.dashboard

import android.content.Context
import android.view.View
import app.selection.BaseItemModel
import app.agenda.items.GroupItem
import app.agenda.items.XListItem
import com.prilera.R

class GroupHeaderModel(context: Context, header: GroupItem, selected: Boolean, activated: Boolean) : BaseItemModel(selected, false) {
    private val collapsed = header.isCollapsed
    private val children = header.children
    /**
     * The header is dimmed only when some selection is active and this header is not part of it.
     */
    val alpha = if (activated && !selected) 0.55f else 1f
    val name = header.group.name
    /**
     * A collapsed group shows the expand-more icon, and an expanded one shows the expand-less
     * icon.
     */
    val icon = if (collapsed) R.drawable.ic_baseline_expand_more_24 else R.drawable.ic_baseline_expand_less_24
    val count = children.size.toString()
    /** The pending tasks of the group's lists. */
    private val tasks = children.sumOf { (it as XListItem).list.pendingTasks }
    /**
     * The count is passed twice, once to pick the plural form and once as the format argument.
     */
    val text: String = context.resources.getQuantityString(R.plurals.tasks_x, tasks, tasks)
    val height = context.resources.getDimension(if (collapsed) R.dimen.details_extra_height else R.dimen.details_height)
    /**
     * An unselected group with no lists gets the first background; a selected or non-empty group
     * gets the second.
     */
    val background = if (children.isEmpty() && !selected) 2131296261 else 2131296262
    val headerVisibility = if (collapsed) View.VISIBLE else View.GONE
    val indicatorVisibility = if (collapsed) View.GONE else View.VISIBLE
    /**
     * Shown only for a collapsed group that has lists, so an empty collapsed group hides it.
     */
    val emptyVisibility = if (collapsed && children.isNotEmpty()) View.VISIBLE else View.GONE
    val collapsedVisibility = if (collapsed) View.GONE else View.VISIBLE
}
