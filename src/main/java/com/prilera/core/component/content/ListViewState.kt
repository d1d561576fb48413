/*
 * Derives every display value of a list row from the list, the day's time boundaries and the
 * adapter's view flags. Completed and canceled lists both count as completed: their name is struck
 * through, and the row is dimmed unless it is selected. A list inside a later time range is dimmed
 * and drawn in the primary color. Deadline, reminders, group, tags and notes each show only when
 * the list has them.
 */
package com.prilera.core.component.content

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import com.prilera.R
import com.prilera.model.XList
import app.datetime.ColorUtils
import app.datetime.dateTimeText
import lists.CollectionUtils
import app.selection.BaseItemModel
import java.time.LocalTime

class ListViewState(
    context: Context,
    list: XList,
    afternoonTime: LocalTime,
    eveningTime: LocalTime,
    nightTime: LocalTime,
    isForToday: Boolean,
    isShowCheckbox: Boolean,
    isShowParent: Boolean,
    isShowDate: Boolean,
    isShowTimeOnly: Boolean,
    isSelected: Boolean,
    hasSelected: Boolean,
) : BaseItemModel(isSelected, false) {
    private val isLateToday = CollectionUtils.isInTimeRange(list, afternoonTime, eveningTime, nightTime)

    val isCompleted = CollectionUtils.isCompleted(list) || CollectionUtils.isCanceled(list)

    /**
     * Because && binds tighter than ||, this reads as late, or another row selected, or completed
     * and unselected. A completed list that is itself selected and not late stays at 1f.
     */
    val alpha = if (isLateToday || hasSelected && !isSelected || isCompleted && !isSelected) {
        0.55f
    } else {
        1f
    }

    /**
     * The parent view and the checkbox swap places, so exactly one of them is visible.
     */
    val parentVisibility = if (isShowCheckbox) View.GONE else View.VISIBLE
    val checkVisibility = if (isShowCheckbox) View.VISIBLE else View.GONE

    val iconRes = if (CollectionUtils.isCanceled(list)) R.drawable.ic_list_canceled else R.drawable.ic_list_progress
    /**
     * Only the strike-through flag depends on completion; anti-aliasing and subpixel text are
     * always set.
     */
    val flags = if (isCompleted) Paint.ANTI_ALIAS_FLAG or Paint.SUBPIXEL_TEXT_FLAG or Paint.STRIKE_THRU_TEXT_FLAG
    else Paint.ANTI_ALIAS_FLAG or Paint.SUBPIXEL_TEXT_FLAG

    val icon = list.icon
    val color = if (isLateToday) ColorUtils.getPrimaryColor() else Color.parseColor(list.color)

    val name = list.name
    val notes = list.notes

    val deadlineText = dateTimeText(context, list.deadline, false, false)
    val deadlineVisibility = if (list.deadline != null) View.VISIBLE else View.GONE
    val reminderVisibility = if (list.deadline?.reminder != null) View.VISIBLE else View.GONE

    /**
     * Only the time is shown when isShowTimeOnly is set, or in today mode for a list that is due
     * today.
     */
    val doDateText =
        dateTimeText(
            context, list.doDate,
            isShowTimeOnly || isForToday && CollectionUtils.isDueToday(list), isForToday
        )
    /**
     * A do-date reminder icon appears only when its date text is non-blank, even if a reminder
     * exists.
     */
    val doDateReminderVisibility =
        if (list.doDate?.reminder != null && !doDateText.isNullOrBlank()) View.VISIBLE else View.GONE
    val doDateVisibility =
        if (isShowDate && !doDateText.isNullOrBlank()) View.VISIBLE else View.GONE

    val groupName = list.groupName
    val groupVisibility =
        if (isShowParent && list.groupId != null) View.VISIBLE else View.GONE

    val tagsVisibility = if (list.tags.isNotEmpty()) View.VISIBLE else View.GONE

    val notesVisibility =
        if (notes.isNullOrBlank()) View.GONE else View.VISIBLE
}
