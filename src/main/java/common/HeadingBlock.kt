package common

import app.agenda.items.HeadingItem
import com.prilera.core.component.content.ContentListFragment
import app.sync.setCollapsed
import kotlin.coroutines.Continuation

/**
 * Collapses the headings just selected by a long press, so a heading is dragged as one row. The
 * selection holds them in their collapsed form already; this saves that state.
 */
class HeadingBlock(
    private val fragment: ContentListFragment,
    continuation: Continuation<*>?,
    private val mode: Int,
) : suspend () -> Unit {
    override suspend fun invoke() {
        fragment.vm.selected.value.values.filterIsInstance<HeadingItem>().forEach {
            fragment.vm.headingService.setCollapsed(fragment.viewId, it.heading.id, true)
        }
    }
}
