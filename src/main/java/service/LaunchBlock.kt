package service

import app.agenda.items.HeadingItem
import app.agenda.items.TaskItem
import app.core.CollapsedStateKeys
import app.sync.TaskCommands
import app.sync.createTask
import com.prilera.core.component.content.ContentListFragment
import kotlinx.coroutines.CoroutineScope
import types.HeadingType
import kotlin.coroutines.Continuation

/**
 * Work a content screen starts on its lifecycle scope: adding a task under a heading's "+" (mode
 * 17) or duplicating the one selected task (mode 18).
 */
class LaunchBlock private constructor(
    private val mode: Int,
    private val item: Any?,
    private val fragment: ContentListFragment,
) : suspend (CoroutineScope) -> Unit {

    constructor(mode: Int, continuation: Continuation<*>?, item: Any?, fragment: ContentListFragment) : this(mode, item, fragment)

    constructor(fragment: ContentListFragment, continuation: Continuation<*>?, mode: Int) : this(mode, null, fragment)

    override suspend fun invoke(scope: CoroutineScope) {
        when (mode) {
            17 -> {
                // A custom heading of a list takes the new task; other headings only give the
                // screen's list and date.
                val heading = (item as HeadingItem).heading
                if (heading.type == HeadingType.CUSTOM) {
                    fragment.newTask(fragment.currentList, heading, fragment.currentDate)
                } else {
                    fragment.newTask(fragment.currentList, date = fragment.currentDate)
                }
            }
            else -> {
                val selected = fragment.vm.selected.value.values.singleOrNull() as? TaskItem ?: return
                fragment.execute({ (fragment.vm.taskService as TaskCommands).createTask(selected.task.copy(id = CollapsedStateKeys.randomId())) })
            }
        }
    }
}
