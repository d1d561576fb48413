/*
 * Wraps a tag as a list row whose id is the tag's hash code; the row cannot be selected, swiped,
 * dragged or dropped.
 */
package app.agenda.items

import com.prilera.model.XTag

data class TagItem(
    val tag: XTag
) : ListItem {
    /**
     * Equal tags give equal ids, and two distinct tags share an id only when their hash codes
     * collide.
     */
    val tagHash = tag.hashCode().toLong()

    override val id: Long
        get() = tagHash
    override val isSelectable: Boolean
        get() = false
    override val isSwipeable: Boolean
        get() = false
    override val isDraggable: Boolean
        get() = false
    override val isDroppable: Boolean
        get() = false

    override fun toString(): String = "XTagItem(tag=$tag)"
}
