package scroll

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.agenda.items.HeadingItem
import app.selection.BaseListAdapter
import com.prilera.core.component.content.ContentListFragment

/**
 * Keeps the content screen's firstVisibleHeading: the heading of the section at the top of the
 * list, or null above the first heading.
 */
class ScrollListener(private val fragment: ContentListFragment, private val mode: Int) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val manager = recyclerView.layoutManager as? LinearLayoutManager ?: return
        val adapter = recyclerView.adapter as? BaseListAdapter ?: return
        val first = manager.findFirstVisibleItemPosition()
        if (first == RecyclerView.NO_POSITION) return
        fragment.firstVisibleHeading = adapter.items.subList(0, first + 1).lastOrNull { it is HeadingItem }?.let { (it as HeadingItem).heading }
    }
}
