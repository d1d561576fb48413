/*
 * Precomputes the values one list row shows from an XList, the editing flag and an optional
 * current user, all in the constructor, so every field is read-only afterwards. Each optional part
 * of the list (group, do date, tags, notes, deadline) gets a visibility, View.VISIBLE when that
 * part is present and View.GONE when it is not, along with the texts, icons and alpha the row uses
 * for it. Whether a tag or deadline row is dimmed also depends on whether the user has the
 * matching feature.
 */
package app.listeditor

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import app.datetime.dateIcon
import app.datetime.dateTimeText
import app.datetime.durationIcon
import app.datetime.relativeDayText
import app.feature.Feature
import com.prilera.R
import com.prilera.core.data.c503.CurrentUser
import com.prilera.model.XList
import com.prilera.model.type.SizeType

/**
 * View values are precomputed from an XList. The visibility fields use Android View constants.
 */
class ListItemState(context: Context, list: XList, isEditing: Boolean, user: CurrentUser?) {

    val icon: String = list.icon
    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, so such a
     * list fails construction here.
     */
    val color: Int = Color.parseColor(list.color)
    val name: String = list.name
    val notes: String? = list.notes

    val groupName: String?
    val groupVisibility: Int

    val doDateVisibility: Int
    val doDateText: String?
    val doDateIcon: Drawable?
    val reminderIcon: Drawable?

    val tagsVisibility: Int
    val tagsAlpha: Float
    val tagsEnabled: Boolean

    val notesVisibility: Int

    val deadlineVisibility: Int
    val deadlineText: String?
    val deadlineAlpha: Float
    val deadlineReminderIcon: Drawable?

    init {
        // Without a group the name falls back to the inbox string, although groupVisibility then
        // hides the group row.
        this.groupName = if (list.groupId != null) {
            list.groupName
        } else context.getString(R.string.inbox)
        this.groupVisibility = if (list.groupId != null) View.VISIBLE else View.GONE

        this.doDateVisibility = if (list.doDate != null) View.VISIBLE else View.GONE
        // The text is computed even when there is no do date; the null do date is passed straight
        // to dateTimeText.
        this.doDateText = dateTimeText(context, list.doDate, hideDate = false, hideFlexibleTime = false)
        this.doDateIcon = if (list.doDate != null) dateIcon(
            context,
            list.doDate!!.date,
            SizeType.S14
        ) else null
        // With no do date the reminder is null, and durationIcon receives that null.
        val reminder = if (list.doDate != null) list.doDate!!.reminder else null
        this.reminderIcon = durationIcon(context, reminder, SizeType.S12)

        this.tagsVisibility = if (list.tags.isNotEmpty()) View.VISIBLE else View.GONE
        // Tags are dimmed to 0.55 when the feature is off for this user (or no user is known yet)
        // or the list has none. tagsEnabled depends on the feature alone.
        this.tagsAlpha =
            if (user != null && Feature.TAGS.isEnabled(user) && list.tags.isNotEmpty()) 1.0f else 0.55f
        this.tagsEnabled = user != null && Feature.TAGS.isEnabled(user)

        val notesText = list.notes
        // Null notes and notes of only whitespace both hide the notes row; for example, notes of "
        // " give View.GONE.
        this.notesVisibility = if (notesText != null && !notesText.isBlank()) View.VISIBLE else View.GONE

        this.deadlineVisibility = if (list.deadline != null) View.VISIBLE else View.GONE
        this.deadlineText = relativeDayText(context, list.deadline)
        // Full opacity needs a known user, the deadlines feature and a deadline; a null user with
        // a deadline still gives 0.55.
        this.deadlineAlpha =
            if (user != null && Feature.DEADLINES.isEnabled(user) && list.deadline != null) 1.0f else 0.55f
        this.deadlineReminderIcon = durationIcon(
            context,
            if (list.deadline != null) list.deadline!!.reminder else null,
            SizeType.S12
        )

        if (isEditing) {
            name
        }
    }
}
