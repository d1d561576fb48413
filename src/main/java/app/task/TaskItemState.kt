/*
 * Derives the display values for one task row from an XTask, the caller's list and pinned flags,
 * and the current user. Values include colors, status icon, subtitle, and each section's
 * visibility, alpha and enabled flag. Everything is computed once in init, so a changed task needs
 * a new instance. Waiting tasks count as special: they take the accent color, hide regular content
 * and disable subtasks. Sections gated by a feature stay visible whenever the task has that data,
 * but drop to 0.55 alpha when the feature is off for currentUser.
 */
package app.task

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.View
import com.prilera.R
import app.datetime.ColorUtils
import app.datetime.DateFormats
import app.datetime.dateIcon
import app.datetime.dateTimeText
import app.datetime.durationIcon
import app.datetime.relativeDayText
import app.datetime.repeatText
import app.feature.Feature
import util.isCanceled
import util.isCompleted
import util.isPaused
import util.isWaiting
import com.prilera.core.data.c503.CurrentUser
import com.prilera.model.XTask
import com.prilera.model.type.SizeType
import java.time.Duration

class TaskItemState(
    context: Context,
    task: XTask,
    showList: Boolean,
    showPinned: Boolean,
    currentUser: CurrentUser,
) {
    /**
     * Only the waiting state makes a task special; paused, completed and canceled tasks do not.
     */
    val special: Boolean = task.isWaiting()
    val specialVisibility: Int
    val showIndicator: Boolean
    val color: Int
    val regularVisibility: Int
    val iconRes: Int
    val tintColor: Int
    val compactVisibility: Int
    val icon: String?
    val iconVisibility: Int
    val name: String?
    val notes: String?
    val listColor: Int
    val subtitle: String
    val pinnedVisibility: Int
    val deadlineVisibility: Int
    val deadlineText: String?
    val deadlineAlpha: Float
    val reminderIcon: Drawable?
    val notesVisibility: Int
    val tagsVisibility: Int
    val tagsAlpha: Float
    val tagsEnabled: Boolean
    val subtasksVisibility: Int
    val subtasksAlpha: Float
    val subtasksEnabled: Boolean
    val listVisibility: Int
    val doDateVisibility: Int
    val doDateText: String
    val doDateIcon: Drawable?
    val doDateReminderIcon: Drawable?
    val durationText: String
    val durationVisibility: Int
    val repeatVisibility: Int
    val repeatText: String
    val attachmentsVisibility: Int
    val attachmentsAlpha: Float
    val attachmentsCountVisibility: Int

    init {
        specialVisibility = if (special) View.VISIBLE else View.GONE
        // The indicator shows for any of these four states, even though only waiting counts as
        // special.
        showIndicator = task.isWaiting() || task.isPaused() || task.isCompleted() || task.isCanceled()
        // For non-special tasks, task.color must be a string Color.parseColor accepts, such as
        // "#RRGGBB", or construction throws IllegalArgumentException.
        color = if (special) ColorUtils.getAccentColor() else Color.parseColor(task.color)
        regularVisibility = if (special) View.GONE else View.VISIBLE

        compactVisibility = if (showList) View.GONE else View.VISIBLE
        // The first match wins, so a task both paused and waiting gets the pause icon. Completed
        // tasks fall through to the plain check square.
        iconRes = when {
            task.isPaused() -> R.drawable.ic_icon_pause_square
            task.isWaiting() -> R.drawable.ic_icon_fingerprint_square
            task.isCanceled() -> R.drawable.ic_icon_ban_square
            else -> R.drawable.ic_icon_check_square
        }
        tintColor = color
        icon = task.icon
        iconVisibility = if (task.icon != null) View.VISIBLE else View.GONE
        name = task.name
        notes = task.notes

        val listIcon = task.listIcon
        // Special wins over list data. A task with no list gets the default list color. Otherwise
        // listColor must be non-null and parseable, or construction throws.
        listColor = when {
            special -> ColorUtils.getAccentColor()

            task.listId == null -> ColorUtils.defaultListColor.value

            else -> Color.parseColor(task.listColor!!)
        }
        // A list named "Home" with heading "Errands" gives "Home / Errands". With no list, the
        // localized default label is used, and listOfNotNull drops a null listName.
        subtitle = listOfNotNull(
            if (task.listId == null) {
                context.getString(R.string.label_default)
            } else {
                task.listName
            },
            if (task.headingId != null) {
                " / ${task.headingName}"
            } else {
                ""
            },
        ).joinToString("")

        // The pinned marker shows only below Android 14 (UPSIDE_DOWN_CAKE) and only for pinned
        // tasks.
        pinnedVisibility =
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE && task.isPinned) {
                View.VISIBLE
            } else {
                View.GONE
            }

        // Deadline
        deadlineVisibility = if (task.deadline != null) View.VISIBLE else View.GONE
        deadlineText = relativeDayText(context, task.deadline)
        // Full opacity needs both the feature enabled and a deadline. A deadline on a user without
        // the feature shows dimmed at 0.55.
        deadlineAlpha = when (Feature.DEADLINES.isEnabled(currentUser) && task.deadline != null) {
            true -> 1f
            false -> 0.55f
        }
        reminderIcon = durationIcon(context, task.deadline?.reminder, SizeType.S12)

        // Notes
        notesVisibility = if (task.notes != null && task.notes?.isBlank() == false) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Tags
        tagsVisibility = if (task.tags.isNotEmpty()) View.VISIBLE else View.GONE
        // Same gating as deadlines: the tags row is visible whenever tags exist, and dimmed when
        // the feature is off.
        tagsAlpha = when (Feature.TAGS.isEnabled(currentUser) && task.tags.isNotEmpty()) {
            true -> 1f
            false -> 0.55f
        }
        tagsEnabled = Feature.TAGS.isEnabled(currentUser)

        // Subtasks
        subtasksVisibility = if (task.subtasks.isNotEmpty()) View.VISIBLE else View.GONE
        subtasksAlpha =
            when (Feature.SUBTASKS.isEnabled(currentUser) && task.subtasks.isNotEmpty()) {
                true -> 1f
                false -> 0.55f
            }
        // Unlike tagsEnabled, subtasks are also disabled for special tasks.
        subtasksEnabled = Feature.SUBTASKS.isEnabled(currentUser) && !special

        // List
        listVisibility = if (task.listId != null) View.VISIBLE else View.GONE

        // Do date
        doDateVisibility = if (task.doDate != null) View.VISIBLE else View.GONE
        // A null do date, or a null formatted result, becomes an empty string, so doDateText is
        // never null.
        doDateText = dateTimeText(context, task.doDate, hideDate = false, hideFlexibleTime = false) ?: ""
        doDateIcon = task.doDate?.let {
            dateIcon(context, it.date, SizeType.S14)
        }
        doDateReminderIcon = durationIcon(context, task.doDate?.reminder, SizeType.S12)

        // Duration
        durationText = DateFormats.formatDuration(context.resources, task.duration)
        // A zero-length duration hides the row, though durationText is still formatted.
        durationVisibility = if (task.duration != Duration.ZERO) View.VISIBLE else View.GONE

        // Repeat
        repeatVisibility = if (task.repeat != null) View.VISIBLE else View.GONE
        repeatText = repeatText(context, task.repeat)

        // Attachments
        attachmentsVisibility = if (task.attachments.isNotEmpty()) View.VISIBLE else View.GONE
        // Attachments follow the same gating: the row is dimmed to 0.55 when the feature is off
        // for currentUser.
        attachmentsAlpha =
            when (Feature.ATTACHMENTS.isEnabled(currentUser) && task.attachments.isNotEmpty()) {
                true -> 1f
                false -> 0.55f
            }
        // The count shows for 0 to 5 attachments and hides from 6 up: 5 is visible, 6 is gone.
        attachmentsCountVisibility = if (task.attachments.size < 6) View.VISIBLE else View.GONE

        // The name has to be present in this mode
        if (showPinned) {
            // The value is discarded; the expression serves only to throw NullPointerException
            // when name is null.
            name!!
        }
    }
}
