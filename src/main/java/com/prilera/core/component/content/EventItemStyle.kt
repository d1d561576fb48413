/*
 * Derives the display values for one calendar event row from an XEvent and the list it appears in.
 * Every value is computed once at construction: the fade level from the selection mode, the accent
 * color parsed from the event's calendar color, a date range text only for timed events, and View
 * visibility constants for the optional parts of the row. BaseItemModel receives the selection
 * flag and false.
 */
package com.prilera.core.component.content

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import androidx.core.content.res.use
import com.prilera.R
import com.prilera.model.XEvent
import app.selection.BaseItemModel
import app.datetime.ColorUtils
import app.datetime.dateRangeText
import java.time.LocalDate

class EventItemStyle(
    context: Context,
    event: XEvent,
    isSmartList: Boolean,
    isUpcomingList: Boolean,
    isSelected: Boolean,
    isMultiSelectModeEnabled: Boolean
) : BaseItemModel(isSelected, false) {
    /**
     * A row dims to 0.55 only while multi-select mode is on and the row is not selected; otherwise
     * it stays fully opaque.
     */
    val alpha = if (isMultiSelectModeEnabled && !isSelected) 0.55f else 1f

    init {
        val colorAttr = context.obtainStyledAttributes(intArrayOf(R.attr.colorSurface)).use { ta -> ta.getColor(0, 0) }
        // The blended color state list is built but not kept
        ColorStateList.valueOf(
            ColorUtils.blendColors(
                Color.parseColor(event.calendarColor),
                0.95f,
                colorAttr
            )
        )
    }

    val highlight = Color.parseColor(event.calendarColor)

    val title = event.title
    /**
     * The last argument is true for the upcoming list, or for a smart list when the event starts
     * on today's LocalDate.now().
     */
    val dateText =
        if (!event.isAllDay)
            dateRangeText(
                context,
                event.startDate,
                event.endDate,
                event.isAllDay,
                isUpcomingList || (isSmartList && LocalDate.now() == event.startDate.toLocalDate())
            )
        else null
    val allDayVisibility = if (!event.isAllDay) View.VISIBLE else View.GONE
    val placeholderVisibility = View.GONE
    val recurringVisibility = if (event.isRecurring) View.VISIBLE else View.GONE
    val locationVisibility = if (event.location.isNullOrBlank()) View.GONE else View.VISIBLE
    val descriptionVisibility = if (event.description.isNullOrBlank()) View.GONE else View.VISIBLE

    init {
        // Read but not kept
        event.calendarName
        Color.parseColor(event.calendarColor)
    }
}
