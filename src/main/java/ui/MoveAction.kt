package ui

import com.prilera.core.component.content.ContentListFragment
import com.prilera.model.XList
import com.prilera.model.XTask
import grouppicker.GroupSelectedEvent
import picker.ListHeadingPicked
import kotlin.coroutines.Continuation

/**
 * Moves the selected items where a picker said: lists into the picked group (mode 3) or tasks
 * under the picked list and heading (mode 4).
 */
class MoveAction(
    private val fragment: ContentListFragment,
    private val items: List<Any>,
    private val event: Any,
    continuation: Continuation<*>?,
    private val mode: Int,
) : suspend () -> Unit {
    override suspend fun invoke() {
        when (mode) {
            3 -> fragment.vm.moveListsToGroup(items.map { it as XList }, (event as GroupSelectedEvent).group)
            else -> {
                val picked = event as ListHeadingPicked
                fragment.vm.moveTasksToHeading(ArrayList(items.map { it as XTask }), picked.list, picked.heading)
            }
        }
    }
}
