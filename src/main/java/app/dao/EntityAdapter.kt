/*
 * Chooses one of eight SQL statements by the integer kind: a DELETE or UPDATE on the alarm,
 * pending_attachment, group, heading, list, tag or widget table. It then binds one entity's fields
 * into that statement's placeholders. handle picks the SQL text, prepares it on the given
 * connection, passes the statement to bindValues, steps it once and then queries changes() on the
 * same connection. For each kind, the SQL in handle and the branch in bindValues must agree on
 * three things: the entity class, the number of placeholders and their order. Changing a column in
 * one place means changing it in the other. Any kind other than 0 to 6 is handled as the widget
 * update.
 */
package app.dao

import app.agenda.items.EntityConverters
import com.prilera.model.XAlarm
import com.prilera.model.XDateTime
import com.prilera.model.XGroup
import com.prilera.model.XHeading
import com.prilera.model.XList
import com.prilera.model.XPendingAttachment
import com.prilera.model.XTag
import com.prilera.model.XWidget
import com.prilera.model.type.AlarmType
import com.prilera.model.type.ThemeType
import com.prilera.model.type.WidgetType
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

/**
 * Binds and runs the delete or update statement of the entity selected by [kind].
 */
class EntityAdapter(val kind: Int) {

    /**
     * Writes the entity's fields into statement using SQLite's 1-based parameter indices, in the
     * same order as the placeholders of the SQL that handle picks for the same kind. Each branch
     * casts entity, so a mismatched class throws ClassCastException before anything is bound.
     * Nullable text fields bind SQL NULL when absent.
     */
    fun bindValues(statement: SQLiteStatement, entity: Any) {
        // The else branch catches every value outside 0 to 6, so a kind of 9 or -1 also treats
        // entity as an XWidget.
        when (kind) {
            // Delete by key: only the id is bound, filling the single placeholder of the alarm
            // DELETE.
            0 -> {
                val local = entity as XAlarm
                val id = local.id
                if (id == null) statement.bindNull(1) else statement.bindText(1, id)
            }
            // The alarm UPDATE sets 15 columns and repeats the id in its WHERE clause, so 16
            // parameters are bound and the id appears at both index 1 and index 16.
            1 -> {
                val local = entity as XAlarm
                val id = local.id
                if (id == null) statement.bindNull(1) else statement.bindText(1, id)

                val json = EntityConverters.json
                val type: AlarmType = local.type
                // The enum is stored by its constant name, so renaming an AlarmType constant
                // changes the text written to alarm_type.
                val typeName: String? = type.name
                if (typeName == null) statement.bindNull(2) else statement.bindText(2, typeName)

                // Durations, dates and times pass through EntityConverters formatters, and a null
                // result from a formatter binds NULL.
                val reminder: String? = EntityConverters.formatDuration(local.reminder)
                if (reminder == null) statement.bindNull(3) else statement.bindText(3, reminder)

                val date: String? = EntityConverters.formatDate(local.date)
                if (date == null) statement.bindNull(4) else statement.bindText(4, date)

                val time: String? = EntityConverters.formatTime(local.time)
                if (time == null) statement.bindNull(5) else statement.bindText(5, time)

                val name = local.name
                if (name == null) statement.bindNull(6) else statement.bindText(6, name)

                val notes = local.notes
                if (notes == null) statement.bindNull(7) else statement.bindText(7, notes)

                val color = local.color
                if (color == null) statement.bindNull(8) else statement.bindText(8, color)

                val icon = local.icon
                if (icon == null) statement.bindNull(9) else statement.bindText(9, icon)

                val isPinned = local.isPinned
                // Booleans are stored as the integers 1 or 0 and never as NULL.
                statement.bindLong(10, if (isPinned) 1L else 0L)

                val parentId = local.parentId
                if (parentId == null) statement.bindNull(11) else statement.bindText(11, parentId)

                val parentName = local.parentName
                if (parentName == null) statement.bindNull(12) else statement.bindText(12, parentName)

                val parentColor = local.parentColor
                if (parentColor == null) statement.bindNull(13) else statement.bindText(13, parentColor)

                val isAcknowledged = local.isAcknowledged
                statement.bindLong(14, if (isAcknowledged) 1L else 0L)

                val snoozedUntil: String? = EntityConverters.formatDateTime(local.snoozedUntil)
                if (snoozedUntil == null) statement.bindNull(15) else statement.bindText(15, snoozedUntil)

                // This second copy of the id fills the WHERE placeholder, so the row updated is
                // the one whose alarm_id equals the entity's id.
                val id2 = local.id
                if (id2 == null) statement.bindNull(16) else statement.bindText(16, id2)
            }
            // Composite key: a row is deleted only when both id and taskId match. If either is
            // null it binds NULL, and because NULL = NULL is not true in SQL, no row matches.
            2 -> {
                val local = entity as XPendingAttachment
                val id = local.id
                if (id == null) statement.bindNull(1) else statement.bindText(1, id)

                val taskId = local.taskId
                if (taskId == null) statement.bindNull(2) else statement.bindText(2, taskId)
            }
            // The group UPDATE has four SET columns plus the WHERE key, which gives five
            // parameters. The Int fields position and activeLists are widened to Long.
            3 -> {
                val local = entity as XGroup
                val id = local.id
                if (id == null) statement.bindNull(1) else statement.bindText(1, id)

                val position = local.position
                statement.bindLong(2, position.toLong())

                val name = local.name
                if (name == null) statement.bindNull(3) else statement.bindText(3, name)

                val activeLists = local.activeLists
                statement.bindLong(4, activeLists.toLong())

                val id2 = local.id
                if (id2 == null) statement.bindNull(5) else statement.bindText(5, id2)
            }
            // The heading update has the same shape: four SET columns, with the id repeated at
            // index 5 for the WHERE clause.
            4 -> {
                val local = entity as XHeading
                val id = local.id
                if (id == null) statement.bindNull(1) else statement.bindText(1, id)

                val listId = local.listId
                if (listId == null) statement.bindNull(2) else statement.bindText(2, listId)

                val position = local.position
                statement.bindLong(3, position.toLong())

                val name = local.name
                if (name == null) statement.bindNull(4) else statement.bindText(4, name)

                val id2 = local.id
                if (id2 == null) statement.bindNull(5) else statement.bindText(5, id2)
            }
            // The list UPDATE sets 26 columns plus the WHERE key, which gives 27 parameters.
            // Indices 19 to 26 are two embedded XDateTime values flattened into four columns each.
            5 -> {
                val local = entity as XList
                val id = local.id
                if (id == null) statement.bindNull(1) else statement.bindText(1, id)

                val groupId = local.groupId
                if (groupId == null) statement.bindNull(2) else statement.bindText(2, groupId)

                val json = EntityConverters.json
                val status: String? = EntityConverters.formatStatus(local.status)
                if (status == null) statement.bindNull(3) else statement.bindText(3, status)

                val position = local.position
                statement.bindLong(4, position.toLong())

                val icon = local.icon
                if (icon == null) statement.bindNull(5) else statement.bindText(5, icon)

                val color = local.color
                if (color == null) statement.bindNull(6) else statement.bindText(6, color)

                val viewAs: String? = EntityConverters.formatViewAs(local.viewAs)
                if (viewAs == null) statement.bindNull(7) else statement.bindText(7, viewAs)

                val sortBy: String? = EntityConverters.formatSortBy(local.sortBy)
                if (sortBy == null) statement.bindNull(8) else statement.bindText(8, sortBy)

                val name = local.name
                if (name == null) statement.bindNull(9) else statement.bindText(9, name)

                val notes = local.notes
                if (notes == null) statement.bindNull(10) else statement.bindText(10, notes)

                val tags = local.tags
                // Tags are always bound as text from serializeTags; this index is never bound as
                // NULL here.
                statement.bindText(11, EntityConverters.serializeTags(tags))

                val isShowLoggedItems = local.isShowLoggedItems
                statement.bindLong(12, if (isShowLoggedItems) 1L else 0L)

                val loggedOn: String? = EntityConverters.formatDateTime(local.loggedOn)
                if (loggedOn == null) statement.bindNull(13) else statement.bindText(13, loggedOn)

                val recipientId = local.recipientId
                if (recipientId == null) statement.bindNull(14) else statement.bindText(14, recipientId)

                val groupName = local.groupName
                if (groupName == null) statement.bindNull(15) else statement.bindText(15, groupName)

                val totalTasks = local.totalTasks
                statement.bindLong(16, totalTasks.toLong())

                val pendingTasks = local.pendingTasks
                statement.bindLong(17, pendingTasks.toLong())

                val overdueTasks = local.overdueTasks
                statement.bindLong(18, overdueTasks.toLong())

                // If doDate is null, all four columns 19 to 22 become NULL. If it is present, each
                // field can still bind NULL on its own when its formatter returns null.
                val doDateDate: XDateTime? = local.doDate
                if (doDateDate != null) {
                    val date: String? = EntityConverters.formatDate(doDateDate.date)
                    if (date == null) statement.bindNull(19) else statement.bindText(19, date)
                    val time: String? = EntityConverters.formatTime(doDateDate.time)
                    if (time == null) statement.bindNull(20) else statement.bindText(20, time)
                    val flexibleTime: String? = EntityConverters.formatFlexibleTimeType(doDateDate.flexibleTime)
                    if (flexibleTime == null) statement.bindNull(21) else statement.bindText(21, flexibleTime)
                    val reminder: String? = EntityConverters.formatDuration(doDateDate.reminder)
                    if (reminder == null) statement.bindNull(22) else statement.bindText(22, reminder)
                } else {
                    statement.bindNull(19)
                    statement.bindNull(20)
                    statement.bindNull(21)
                    statement.bindNull(22)
                }

                // The deadline uses the same layout at indices 23 to 26, so a list without a
                // deadline writes NULL to all four deadline columns.
                val deadlineDate: XDateTime? = local.deadline
                if (deadlineDate != null) {
                    val date: String? = EntityConverters.formatDate(deadlineDate.date)
                    if (date == null) statement.bindNull(23) else statement.bindText(23, date)
                    val time: String? = EntityConverters.formatTime(deadlineDate.time)
                    if (time == null) statement.bindNull(24) else statement.bindText(24, time)
                    val flexibleTime: String? = EntityConverters.formatFlexibleTimeType(deadlineDate.flexibleTime)
                    if (flexibleTime == null) statement.bindNull(25) else statement.bindText(25, flexibleTime)
                    val reminder: String? = EntityConverters.formatDuration(deadlineDate.reminder)
                    if (reminder == null) statement.bindNull(26) else statement.bindText(26, reminder)
                } else {
                    statement.bindNull(23)
                    statement.bindNull(24)
                    statement.bindNull(25)
                    statement.bindNull(26)
                }

                // The id bound at 27 fills the WHERE clause after the 26 SET values, matching the
                // last placeholder of the list UPDATE.
                val id2 = local.id
                if (id2 == null) statement.bindNull(27) else statement.bindText(27, id2)
            }
            6 -> {
                // The tag DELETE is keyed by parentId and name instead of an id column. A null
                // parentId binds NULL, which never equals a stored value in SQL, so no row is
                // deleted.
                val local = entity as XTag
                val parentId = local.parentId
                if (parentId == null) statement.bindNull(1) else statement.bindText(1, parentId)

                val name = local.name
                if (name == null) statement.bindNull(2) else statement.bindText(2, name)
            }
            else -> {
                // The widget id is an Int bound as a long at index 1 and again at index 6 for the
                // WHERE clause. The type and theme enums are stored by constant name.
                val local = entity as XWidget
                val id = local.id
                statement.bindLong(1, id.toLong())

                val json = EntityConverters.json
                val type: WidgetType = local.type
                val typeName: String? = type.name
                if (typeName == null) statement.bindNull(2) else statement.bindText(2, typeName)

                val theme: ThemeType = local.theme
                val themeName: String? = theme.name
                if (themeName == null) statement.bindNull(3) else statement.bindText(3, themeName)

                val opacity = local.opacity
                statement.bindDouble(4, opacity.toDouble())

                val data = local.data
                if (data == null) statement.bindNull(5) else statement.bindText(5, data)

                val id2 = local.id
                statement.bindLong(6, id2.toLong())
            }
        }
    }

    /**
     * Executes the statement for kind against one entity. A null entity returns before anything is
     * prepared, so nothing runs and changes() is not queried.
     */
    fun handle(connection: SQLiteConnection, entity: Any?) {
        if (entity == null) return
        // For the UPDATE kinds, OR ABORT makes a constraint violation fail this statement and undo
        // its changes. OR REPLACE makes SQLite delete rows that conflict on a uniqueness
        // constraint and then apply the update.
        val sql = when (kind) {
            0 -> "DELETE FROM `alarm` WHERE `alarm_id` = ?"
            1 -> "UPDATE OR ABORT `alarm` SET `alarm_id` = ?,`alarm_type` = ?,`alarm_reminder` = ?,`alarm_date` = ?,`alarm_time` = ?,`alarm_name` = ?,`alarm_notes` = ?,`alarm_color` = ?,`alarm_icon` = ?,`alarm_is_pinned` = ?,`alarm_parent_id` = ?,`alarm_parent_name` = ?,`alarm_parent_color` = ?,`alarm_is_acknowledged` = ?,`alarm_snoozed_until` = ? WHERE `alarm_id` = ?"
            2 -> "DELETE FROM `pending_attachment` WHERE `pending_attachment_id` = ? AND `pending_attachment_task_id` = ?"
            3 -> "UPDATE OR REPLACE `group` SET `group_id` = ?,`group_position` = ?,`group_name` = ?,`group_active_lists` = ? WHERE `group_id` = ?"
            4 -> "UPDATE OR REPLACE `heading` SET `heading_id` = ?,`heading_list_id` = ?,`heading_position` = ?,`heading_name` = ? WHERE `heading_id` = ?"
            5 -> "UPDATE OR REPLACE `list` SET `list_id` = ?,`list_group_id` = ?,`list_status` = ?,`list_position` = ?,`list_icon` = ?,`list_color` = ?,`list_view_as` = ?,`list_sort_by` = ?,`list_name` = ?,`list_notes` = ?,`list_tags` = ?,`list_is_show_logged_items` = ?,`list_logged_on` = ?,`list_recipient_id` = ?,`list_group_name` = ?,`list_total_tasks` = ?,`list_pending_tasks` = ?,`list_overdue_tasks` = ?,`list_do_date_date` = ?,`list_do_date_time` = ?,`list_do_date_flexible_time` = ?,`list_do_date_reminder` = ?,`list_deadline_date` = ?,`list_deadline_time` = ?,`list_deadline_flexible_time` = ?,`list_deadline_reminder` = ? WHERE `list_id` = ?"
            6 -> "DELETE FROM `tag` WHERE `tag_parent_id` = ? AND `tag_name` = ?"
            else -> "UPDATE OR ABORT `widget` SET `widget_id` = ?,`widget_type` = ?,`widget_theme` = ?,`widget_opacity` = ?,`widget_data` = ? WHERE `widget_id` = ?"
        }
        // use closes the prepared statement after the step, and also when binding or stepping
        // throws. One step is enough because these DELETE and UPDATE statements return no rows.
        connection.prepare(sql).use { statement ->
            bindValues(statement, entity)
            statement.step()
        }
        // SQLite's changes() reports how many rows the most recently completed INSERT, UPDATE or
        // DELETE on this connection modified. It therefore has to run after the step above and on
        // the same connection. For example, it reads 0 when the WHERE clause matched no row.
        connection.prepare("SELECT changes()").use { statement ->
            statement.step()
            // getLong(0) reads that count from the single result column, and it becomes the value
            // of the use block.
            statement.getLong(0)
        }
    }
}
