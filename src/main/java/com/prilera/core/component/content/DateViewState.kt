/*
 * Turns a year-month agenda item into row values: dimmed when selected, a month-year label, and a
 * row that is shown only while the item is collapsed.
 */
package com.prilera.core.component.content

import android.view.View
import app.datetime.DateFormats
import app.agenda.items.YearMonthItem
import app.selection.BaseItemModel

class DateViewState(item: YearMonthItem, isSelected: Boolean) : BaseItemModel(false, false) {
    val alpha = if (isSelected) 0.55f else 1f

    val text: String = item.yearMonth.format(DateFormats.monthYearFormat)!!

    val visibility = if (!item.collapsed) View.GONE else View.VISIBLE
}
