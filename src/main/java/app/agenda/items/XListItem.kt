/*
 * Presents a list as a swipeable, draggable agenda row. It copies the list's colour, icon, group
 * and position, and derives its start and due dates from the list's do date and deadline. copy
 * rebuilds the item around a new list while keeping every flag, including outside. equals and
 * hashCode use the list and the four interaction flags, but not outside.
 */
package app.agenda.items

import com.prilera.model.XList

class XListItem(
    val list: XList,
    override val isSelectable: Boolean = true,
    override val isSwipeable: Boolean = true,
    override val isDraggable: Boolean = true,
    override val isDroppable: Boolean = true,
    /** True when the list's time lies outside the times of day the agenda shows. */
    val outside: Boolean = false,
) : AgendaItem, BaseItem {
    override val id = list.id.hashCode().toLong()
    override val color = list.color
    override val icon = list.icon
    override val groupId = list.groupId
    override val subtitle = list.groupName
    override val position = list.position
    override val name = list.name
    override val parentName = list.groupName
    override val rank = -1
    override val loggedOn = list.loggedOn

    override val progress = 0f
    override val scale = 0f

    /**
     * Whichever of doDate and deadline earlierOf returns becomes the start.
     */
    override val startDate = earlierOf(
        list.doDate,
        list.deadline
    )
    override val dueDate = earlierOf(
        list.doDate,
        list.deadline
    ).run {
        // Picks the other of the two values. When the earlier one equals doDate, including when
        // both dates are equal, the due date is the deadline; otherwise it is doDate.
        when (this) {
            list.doDate -> list.deadline
            else -> list.doDate
        }
    }

    /** The renderers place and label a list by these, as a task by its own. */
    override val sortDate = startDate
    override val displayDate = dueDate

    fun copy(list: XList): XListItem = XListItem(list, isSelectable, isSwipeable, isDraggable, isDroppable, outside)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is XListItem) return false

        return list == other.list &&
            isSelectable == other.isSelectable &&
            isSwipeable == other.isSwipeable &&
            isDraggable == other.isDraggable &&
            isDroppable == other.isDroppable
    }

    override fun hashCode(): Int {
        var result = list.hashCode()
        result = 31 * result + isSelectable.hashCode()
        result = 31 * result + isSwipeable.hashCode()
        result = 31 * result + isDraggable.hashCode()
        result = 31 * result + isDroppable.hashCode()
        return result
    }

    override fun toString(): String {
        return "XListItem(list=$list, isSelectable=$isSelectable, isSwipeable=$isSwipeable, isDraggable=$isDraggable, isDroppable=$isDroppable)"
    }
}
