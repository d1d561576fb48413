/*
 * Adapts a task into an agenda row. It copies the task's display fields and derives an id, an
 * icon, subtask progress and two dates from the task, all computed once at construction.
 */
package app.agenda.items

import com.prilera.model.XIcon
import com.prilera.model.XTask
import com.prilera.model.type.StatusType

data class TaskItem(
    val task: XTask,
    override val isSelectable: Boolean = true,
    override val isSwipeable: Boolean,
    override val isDraggable: Boolean = true,
    override val isDroppable: Boolean = true,
    /** True when the task's time lies outside the times of day the agenda shows. */
    val outside: Boolean = false,
) : AgendaItem, BaseItem {
    /**
     * Hashes task.id rather than the whole task, so the row id stays the same when other task
     * fields change.
     */
    private val idHash = task.id.hashCode().toLong()
    override val id = idHash

    override val color = task.color
    /**
     * Falls back from the task's own icon to its list's icon, and then to the generic task icon.
     */
    override val icon = task.icon ?: task.listIcon ?: XIcon.TASK.uid
    /**
     * Counts subtasks with COMPLETED status as a float; three subtasks with two completed give 2.0
     * against a subtaskCount of 3.0.
     */
    override val completedSubtaskCount =
        task.subtasks.fold(0f) { count, subtask ->
            count + if (subtask.status == StatusType.COMPLETED) 1 else 0
        }
    override val subtaskCount = task.subtasks.size.toFloat()
    override val listId = task.listId
    override val listName = task.listName
    override val parentName = task.listName
    override val rank = 1
    override val position = task.position
    override val name = task.name

    override val sortDate = earlierOf(task.doDate, task.deadline)
    /**
     * When sortDate equals doDate, including when both are null, the deadline is displayed;
     * otherwise the do date is displayed.
     */
    override val displayDate =
        if (sortDate == task.doDate) {
            task.deadline
        } else {
            task.doDate
        }

    override val loggedOn = task.loggedOn

    override fun toString(): String =
        "XTaskItem(task=$task, isSelectable=$isSelectable, isSwipeable=$isSwipeable, isDraggable=$isDraggable, isDroppable=$isDroppable)"
}
