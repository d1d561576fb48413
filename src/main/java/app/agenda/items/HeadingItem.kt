/*
 * Wraps a heading as a collapsible agenda row, taking its id from the heading id's hash and its
 * name from the heading. The defaults make it selectable, draggable and a drop target, not
 * swipeable, and expanded. equals and hashCode compare the heading plus every flag, so toggling
 * isCollapsed yields an item unequal to the old one.
 */
package app.agenda.items

import com.prilera.model.XHeading

class HeadingItem(
    val heading: XHeading,
    override val isSelectable: Boolean = true,
    override val isSwipeable: Boolean = false,
    override val isDraggable: Boolean = true,
    override val isDroppable: Boolean = true,
    override val isCollapsed: Boolean = false
) : CollapsibleItem, BaseItem {
    override val id = heading.id.hashCode().toLong()
    override val name = heading.name
    /**
     * A mutable list held by this item and filled by whoever builds the tree; its contents play no
     * part in equality or the hash.
     */
    val children = arrayListOf<AgendaItem>()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HeadingItem) return false

        if (heading != other.heading) return false
        if (isSelectable != other.isSelectable) return false
        if (isSwipeable != other.isSwipeable) return false
        if (isDraggable != other.isDraggable) return false
        if (isDroppable != other.isDroppable) return false
        if (isCollapsed != other.isCollapsed) return false

        return true
    }

    override fun hashCode(): Int {
        var result = heading.hashCode()
        result = 31 * result + isSelectable.hashCode()
        result = 31 * result + isSwipeable.hashCode()
        result = 31 * result + isDraggable.hashCode()
        result = 31 * result + isDroppable.hashCode()
        result = 31 * result + isCollapsed.hashCode()
        return result
    }

    override fun toString(): String {
        return "XHeadingItem(heading=$heading, isSelectable=$isSelectable, isSwipeable=$isSwipeable, isDraggable=$isDraggable, isDroppable=$isDroppable, isCollapsed=$isCollapsed)"
    }
}
