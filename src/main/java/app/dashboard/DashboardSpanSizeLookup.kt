package app.dashboard

import androidx.recyclerview.widget.GridLayoutManager
import app.agenda.items.GroupItem
import com.prilera.core.component.dashboard.DashboardFragment

/**
 * Group rows span the full width and every other row takes one cell. Positions past the
 * fragment's items count as one cell.
 */
class DashboardSpanSizeLookup(
    private val fragment: DashboardFragment,
    private val manager: GridLayoutManager,
) : GridLayoutManager.SpanSizeLookup() {
    override fun getSpanSize(position: Int): Int {
        return if (fragment.items.getOrNull(position) is GroupItem) manager.spanCount else 1
    }
}
