/*
 * Computes the look of one child progress indicator for any agenda item, checking the item's
 * concrete type to find the states that mute it. Waiting or paused tasks take the accent color.
 * Tasks or lists inside a later time range, and finished events, take the primary color. Any other
 * item uses its own color string. Each of these states, or a selection elsewhere, dims the
 * indicator to 0.55.
 */
package com.prilera.core.component.content

import android.graphics.Color
import android.view.View
import app.datetime.ColorUtils
import app.agenda.items.AgendaItem
import app.agenda.items.EventItem
import app.agenda.items.XListItem
import app.agenda.items.TaskItem
import lists.CollectionUtils
import app.selection.BaseItemModel
import util.isInTimeRange
import util.isPaused
import util.isWaiting
import java.time.LocalDateTime
import java.time.LocalTime

class ItemViewState(
    item: AgendaItem,
    isSelected: Boolean,
    hasSelected: Boolean,
    afternoonTime: LocalTime,
    eveningTime: LocalTime,
    nightTime: LocalTime,
) : BaseItemModel(isSelected, false) {
    private val isWaiting = item is TaskItem && item.task.isWaiting()
    private val isPaused = item is TaskItem && item.task.isPaused()
    private val isInTimeRange = item is TaskItem &&
            item.task.isInTimeRange(afternoonTime, eveningTime, nightTime)
    private val isInListTimeRange = item is XListItem &&
            CollectionUtils.isInTimeRange(item.list, afternoonTime, eveningTime, nightTime)

    /**
     * The current time is read when the state is built, so an event that ends meanwhile is not
     * dimmed until the row is bound again.
     */
    private val isEventFinished = item is EventItem &&
            LocalDateTime.now() > item.event.endDate

    val alpha = if (hasSelected && !isSelected ||
        isWaiting || isPaused || isInTimeRange || isInListTimeRange || isEventFinished
    ) {
        0.55f
    } else {
        1f
    }

    val icon = item.icon

    /**
     * Waiting and paused are checked first, so a paused task in a later time range still gets the
     * accent color.
     */
    val color = if (isWaiting || isPaused) {
        ColorUtils.getAccentColor()
    } else if (isInTimeRange || isInListTimeRange || isEventFinished) {
        ColorUtils.getPrimaryColor()
    } else {
        // Color.parseColor throws IllegalArgumentException when item.color is not a color string
        // it can parse.
        Color.parseColor(item.color)
    }

    val weight = item.progress

    val progress = item.scale

    /**
     * A scale of zero or below hides the progress view.
     */
    val progressVisibility = if (progress > 0f) View.VISIBLE else View.GONE

    val isList = item is XListItem

    val eventVisibility = if (isWaiting) View.VISIBLE else View.GONE

    val overdueVisibility = if (isPaused) View.VISIBLE else View.GONE
}
