package undo

import com.prilera.core.component.content.ContentListFragment
import com.prilera.model.type.ViewType
import picker.ListHeadingPicked

/**
 * The "view" action after moving tasks: opens the list they were moved to, or the inbox when they
 * were moved out of every list.
 */
class UndoMove(private val mode: Int, private val event: ListHeadingPicked, private val fragment: ContentListFragment) : () -> Any {
    override fun invoke(): Any {
        val list = event.list
        if (list != null) {
            fragment.currentState.setCurrentView(ViewType.TASKS, list)
        } else {
            fragment.currentState.setCurrentView(ViewType.INBOX, null)
        }
        return Unit
    }
}
