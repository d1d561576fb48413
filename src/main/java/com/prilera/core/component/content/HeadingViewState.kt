/*
 * Computes the display values of a heading row from the heading item, the selection state and
 * whether the row may offer today and add actions. The count and the expand arrow appear only for
 * a collapsed heading with children. The today and add actions appear only while the count is
 * hidden, so the two groups are never shown together.
 */
package com.prilera.core.component.content

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import app.agenda.items.HeadingItem
import app.selection.BaseItemModel
import com.prilera.R

class HeadingViewState(
    context: Context,
    item: HeadingItem,
    isSelected: Boolean,
    hasSelected: Boolean,
    isShowToday: Boolean,
    isShowAdd: Boolean,
) : BaseItemModel(isSelected, false) {
    private val isCollapsed = item.isCollapsed
    private val childItems = item.children
    private val heading = item.heading

    val alpha = if (hasSelected && !isSelected) {
        0.55f
    } else {
        1f
    }

    /**
     * The icon is chosen by the ordinal position of the heading type, so reordering that enum
     * changes which headings get which drawable. Ordinals other than 3, 4 and 7 get no icon.
     */
    val icon = when (heading.type.ordinal) {
        3 -> ContextCompat.getDrawable(context, R.drawable.ic_heading_paused)
        4 -> ContextCompat.getDrawable(context, R.drawable.ic_heading_waiting)
        7 -> ContextCompat.getDrawable(context, R.drawable.ic_heading_canceled)
        else -> null
    }

    /** Every heading row shows; a selection shows through the other rows' [alpha]. */
    val visible = true

    val name = heading.name
    val nameAlpha = if (heading.id == "no-heading") 0.2f else 1f

    val countText = childItems.size.toString()
    val countVisibility = if (isCollapsed && childItems.isNotEmpty()) View.VISIBLE else View.GONE

    val todayVisibility =
        if (countVisibility == View.GONE && isShowToday) View.VISIBLE else View.GONE

    val addVisibility =
        if (countVisibility == View.GONE && isShowAdd) View.VISIBLE else View.GONE

    val expandVisibility =
        if (isCollapsed && childItems.isNotEmpty()) View.VISIBLE else View.GONE
}
