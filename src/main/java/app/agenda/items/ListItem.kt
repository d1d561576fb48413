package app.agenda.items

/**
 * A row of a list: its stable id and what the user may do with it.
 */
interface ListItem {
    val id: Long
    val isSelectable: Boolean
    val isSwipeable: Boolean
    val isDraggable: Boolean
    val isDroppable: Boolean
}
