/*
 * Derives the display values of a task row. Waiting and paused tasks count as completed for
 * dimming, always show the checkbox, and give both the task and its list the accent color. Tasks
 * in a later time range take the primary color instead. Only truly completed or canceled tasks get
 * the strike-through. Each detail shows only when the task has it, and the repeat marker appears
 * only while the do date is hidden.
 */
package com.prilera.core.component.content

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.view.View
import com.prilera.R
import com.prilera.model.XTask
import com.prilera.model.type.StatusType
import app.datetime.ColorUtils
import app.datetime.dateTimeText
import app.selection.BaseItemModel
import util.hasRepeat
import util.isCanceled
import util.isCompleted
import util.isDueToday
import util.isInTimeRange
import util.isPaused
import util.isWaiting
import java.time.LocalTime

class TaskViewState(
    context: Context,
    task: XTask,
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
    private val isInTimeRange = task.isInTimeRange(afternoonTime, eveningTime, nightTime)
    private val isWaiting = task.isWaiting()
    private val isPaused = task.isPaused()
    private val isTaskCompleted = task.isCompleted()
    private val isCanceled = task.isCanceled()

    /**
     * Waiting and paused are included, so those rows dim like finished ones unless they are
     * selected. The strike-through below uses only completed and canceled.
     */
    val isCompleted: Boolean = isWaiting || isPaused || isTaskCompleted || isCanceled

    val alpha = if (hasSelected && !isSelected ||
        this.isCompleted && !isSelected ||
        isInTimeRange
    ) {
        0.55f
    } else {
        1f
    }

    /**
     * The checkbox and the task icon are exclusive. A waiting or paused task forces the checkbox
     * on and hides the icon even when checkboxes are turned off.
     */
    val checkVisibility = if (isShowCheckbox || isWaiting || isPaused) View.VISIBLE else View.GONE
    val iconVisibilityTask = if (checkVisibility == View.VISIBLE) View.GONE else View.VISIBLE

    /**
     * The states are checked in order, so a task that is both waiting and canceled gets the
     * waiting icon.
     */
    val iconRes =
        if (isWaiting) R.drawable.ic_task_waiting_24dp
        else if (isPaused) R.drawable.ic_task_paused_24dp
        else if (isCanceled) R.drawable.ic_list_canceled
        else R.drawable.ic_list_progress
    val flags = if (isTaskCompleted || isCanceled)
        Paint.ANTI_ALIAS_FLAG or Paint.SUBPIXEL_TEXT_FLAG or Paint.STRIKE_THRU_TEXT_FLAG
    else
        Paint.ANTI_ALIAS_FLAG or Paint.SUBPIXEL_TEXT_FLAG

    val icon = task.icon
    val iconVisibility = if (task.icon != null) View.VISIBLE else View.GONE
    /**
     * Color.parseColor throws when task.color is not a color string it can parse.
     */
    val color = if (isWaiting || isPaused)
        ColorUtils.getAccentColor()
    else if (isInTimeRange)
        ColorUtils.getPrimaryColor()
    else Color.parseColor(task.color)

    val name = task.name
    val notes = task.notes

    val deadlineText = dateTimeText(context, task.deadline, false, false)
    val deadlineVisibility = if (task.deadline != null) View.VISIBLE else View.GONE
    val reminderVisibility = if (task.deadline?.reminder != null) View.VISIBLE else View.GONE

    val doDateText =
        dateTimeText(
            context, task.doDate,
            isShowTimeOnly || isForToday && task.isDueToday(), isForToday
        )
    val doDateVisibility = if (isShowDate && !doDateText.isNullOrBlank()) View.VISIBLE else View.GONE

    val listName = task.listName
    /**
     * A task with no list color gets 0, which as an ARGB int is fully transparent.
     */
    val listColor = if (isWaiting || isPaused)
        ColorUtils.getAccentColor()
    else if (isInTimeRange)
        ColorUtils.getPrimaryColor()
    else task.listColor?.let { Color.parseColor(it) } ?: 0
    val listVisibility =
        if (isShowParent && task.listId != null) View.VISIBLE else View.GONE

    /**
     * This is the fraction of subtasks whose status is COMPLETED, so 2 of 4 gives 0.5. With no
     * subtasks the float division 0f/0 gives NaN, and subtasksVisibility hides the view in that
     * case.
     */
    val subtaskProgress =
        task.subtasks.count { it.status == StatusType.COMPLETED }.toFloat() / task.subtasks.size
    val subtasksVisibility = if (task.subtasks.isNotEmpty()) View.VISIBLE else View.GONE

    val doDateReminderVisibility =
        if (task.doDate?.reminder != null && !doDateText.isNullOrBlank()) View.VISIBLE else View.GONE
    /**
     * Reads doDateVisibility, which works only because that property is declared, and so
     * initialized, earlier in this class.
     */
    val repeatVisibility =
        if (task.hasRepeat() && doDateVisibility == View.GONE) View.VISIBLE else View.GONE
    val tagsVisibility = if (task.tags.isNotEmpty()) View.VISIBLE else View.GONE
    val attachmentsVisibility =
        if (task.attachments.isNotEmpty()) View.VISIBLE else View.GONE
    val notesVisibility =
        if (notes.isNullOrBlank()) View.GONE else View.VISIBLE
}
