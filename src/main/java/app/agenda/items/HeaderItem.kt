package app.agenda.items

/**
 * A separator row between dashboard sections. It cannot be selected, swiped or dragged; rows may
 * be dropped onto its place.
 */
class HeaderItem(id: Int) : ListItem {
    override val id: Long = id.toLong()
    override val isSelectable: Boolean get() = false
    override val isSwipeable: Boolean get() = false
    override val isDraggable: Boolean get() = false
    override val isDroppable: Boolean get() = true

    override fun equals(other: Any?): Boolean = other is HeaderItem && other.id == id

    override fun hashCode(): Int = id.hashCode()
}
