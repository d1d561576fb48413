package app.agenda.items

import com.prilera.model.XDateTime
import java.time.LocalDateTime

/**
 * A dated entry of the agenda: a task, a list or a calendar event. The members after [loggedOn]
 * only apply to some kinds and are empty for the others.
 */
interface AgendaItem : ListItem {
    val name: String
    val color: String
    val icon: String
    val position: Long
    val loggedOn: LocalDateTime?

    val subtitle: String? get() = null
    val groupId: String? get() = null
    val progress: Float get() = 0f
    val scale: Float get() = 0f
    val startDate: XDateTime? get() = null
    val dueDate: XDateTime? get() = null

    val listId: String? get() = null
    val listName: String? get() = null
    val sortDate: XDateTime? get() = null
    val displayDate: XDateTime? get() = null
    val completedSubtaskCount: Float get() = 0f
    val subtaskCount: Float get() = 0f

    /** The name of the parent the item is filed under: a task's list, a list's group, an event's calendar. */
    val parentName: String? get() = null
    /** Orders kinds under one parent: lists (-1) before tasks (1). */
    val rank: Int? get() = null
    /** The name the item is sorted by. */
    val fullName: String get() = name
}
