/*
 * Represents a view, optionally tied to a list, as a row that cannot be selected, swiped, dragged
 * or dropped.
 */
package app.agenda.items

import com.prilera.model.type.ViewType

data class ViewItem(
    val viewType: ViewType,
    val listId: String?,
) : ListItem {
    /**
     * Joins the view name and the list id with "|" before hashing, so a null listId hashes like an
     * empty one. A view named A with no list hashes the text "A|".
     */
    private val idHash = "${viewType.name}|${listId ?: ""}".hashCode().toLong()

    override val id: Long
        get() = idHash
    override val isSelectable: Boolean
        get() = false
    override val isSwipeable: Boolean
        get() = false
    override val isDraggable: Boolean
        get() = false
    override val isDroppable: Boolean
        get() = false

    override fun toString(): String = "XViewItem(viewType=$viewType, listId=$listId)"
}
