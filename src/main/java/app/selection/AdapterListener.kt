package app.selection

import app.agenda.items.HeadingItem
import app.agenda.items.ListItem

/**
 * What a list adapter asks of the screen that shows it: display flags, selection state and the
 * actions on its rows.
 */
interface AdapterListener {
    val hasSelected: Boolean
    val isShowCheckbox: Boolean
    val isShowTimeOnly: Boolean
    val isShowDate: Boolean
    val isShowParent: Boolean
    val isForToday: Boolean
    val canSwipe: Boolean
    val isBoardMode: Boolean

    fun isSelected(item: ListItem): Boolean
    fun isActivated(item: ListItem): Boolean
    fun longClick(item: ListItem): Boolean
    fun click(item: ListItem)
    fun check(item: ListItem)
    fun uncheck(item: ListItem)
    fun addToToday(item: ListItem)
    fun add(item: ListItem)
    fun canAdd(item: HeadingItem): Boolean
    fun canAddToToday(item: HeadingItem): Boolean
    fun reorder(items: List<ListItem>)
    fun swipe(item: ListItem, swipedItemPosition: Int, direction: Int)
}
