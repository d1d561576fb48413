/*
 * Represents a month heading that can be collapsed and carries the items grouped under it in a
 * mutable children list.
 */
package app.agenda.items

import java.time.YearMonth

data class YearMonthItem(
    val yearMonth: YearMonth,
    val collapsed: Boolean,
) : CollapsibleItem {
    private val idHash = yearMonth.hashCode().toLong()
    /**
     * Because children is not a constructor property, equality and copy ignore it, and a copy
     * starts with an empty list.
     */
    val children = ArrayList<BaseItem>()

    override val id: Long
        get() = idHash
    override val isSelectable: Boolean
        get() = true
    override val isSwipeable: Boolean
        get() = false
    override val isDraggable: Boolean
        get() = false
    override val isDroppable: Boolean
        get() = false
    /**
     * Only the constructor flag sets this value, so changing the collapsed state means creating a
     * new item.
     */
    override val isCollapsed: Boolean
        get() = collapsed

    override fun toString(): String = "XYearMonthItem(yearMonth=$yearMonth, isCollapsed=$collapsed)"
}
