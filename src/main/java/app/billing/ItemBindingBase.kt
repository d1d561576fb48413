/*
 * Turns in-memory model objects into rows for Room's SQLite insert path, and each instance serves
 * the single table and conflict policy picked by the integer kind given at construction. Room asks
 * createQuery for the INSERT text, compiles it, and then calls bind once per entity to fill that
 * statement's positional parameters before executing it. For that reason the two methods must
 * agree, kind by kind, on table, column order and parameter count. bind casts the untyped entity
 * to the model class its kind expects and writes each field by 1-based index, turning booleans
 * into 0/1, enums into their names, and dates, durations, collections and sync payloads into
 * strings. Task and one membership variant are bound by private helpers, and some kinds build the
 * same statement as another kind or differ from it only in REPLACE versus ABORT.
 */
package app.billing

import app.agenda.items.EntityConverters
import com.prilera.billing.XEntitlement
import com.prilera.model.XAlarm
import com.prilera.model.XCalendar
import com.prilera.model.XCategory
import com.prilera.model.XCategoryIcon
import com.prilera.model.XCollapsedState
import com.prilera.model.XEvent
import com.prilera.model.XGroup
import com.prilera.model.XHeading
import com.prilera.model.XIcon
import com.prilera.model.XList
import com.prilera.model.XMembership
import com.prilera.model.XPendingAttachment
import com.prilera.model.XSyncCommand
import com.prilera.model.XSyncPayload
import com.prilera.model.XSyncToken
import com.prilera.model.XTag
import com.prilera.model.XTask
import com.prilera.model.XTerm
import com.prilera.model.XUser
import com.prilera.model.XWidget
import com.prilera.model.type.MembershipRepeatType
import androidx.room.EntityInsertionAdapter
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteStatement as SqlStatement

/**
 * Insert adapter shared by all entity tables; [kind] selects the table, the
 * conflict strategy and how the entity's fields are bound.
 */
class ItemBindingBase(database: RoomDatabase, val kind: Int) : EntityInsertionAdapter<Any?>(database) {

    /**
     * Builds the SQL for this adapter's kind. Room's shared-statement base compiles it and reuses
     * the compiled statement for later inserts, so the text must depend only on kind, which cannot
     * change after construction. Kinds 0 through 26 each have their own branch, and every other
     * value, negatives included, falls through to the widget statement. For example, kinds 6 and
     * 19 both write the same four `group` columns, but 6 aborts on a key clash while 19 overwrites
     * the existing row.
     */
    public override fun createQuery(): String {
        // In SQLite, OR REPLACE first deletes any existing row that clashes on a primary or unique
        // key and then inserts the new one. OR ABORT instead undoes this statement's changes and
        // raises a constraint error, which Android reports as a SQLiteConstraintException thrown
        // from the insert call.
        return when (kind) {
            // Ten columns and ten placeholders. The order of this column list is the order of the
            // parameter indexes that bind writes for kind 0, so a column added here needs a
            // matching bind at the same position.
            0 -> "INSERT OR REPLACE INTO `entitlement` (`entitlement_purchase_token`,`entitlement_sku`,`entitlement_sku_type`,`entitlement_order_id`,`entitlement_is_active`,`entitlement_is_auto_renewing`,`entitlement_is_grace_period`,`entitlement_is_account_hold`,`entitlement_active_until_millis`,`entitlement_is_registered`) VALUES (?,?,?,?,?,?,?,?,?,?)"
            // Fifteen placeholders. Index 15, the snooze column, is last, and the kind 1 branch of
            // bind must write it last as well.
            1 -> "INSERT OR REPLACE INTO `alarm` (`alarm_id`,`alarm_type`,`alarm_reminder`,`alarm_date`,`alarm_time`,`alarm_name`,`alarm_notes`,`alarm_color`,`alarm_icon`,`alarm_is_pinned`,`alarm_parent_id`,`alarm_parent_name`,`alarm_parent_color`,`alarm_is_acknowledged`,`alarm_snoozed_until`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
            2 -> "INSERT OR REPLACE INTO `pending_attachment` (`pending_attachment_id`,`pending_attachment_task_id`,`pending_attachment_uri`) VALUES (?,?,?)"
            3 -> "INSERT OR REPLACE INTO `event` (`event_id`,`event_calendar_id`,`event_title`,`event_description`,`event_location`,`event_start_date`,`event_end_date`,`event_recurring_rule`,`event_is_all_day`,`event_is_recurring`,`event_provider`,`event_calendar_icon`,`event_calendar_color`,`event_calendar_name`,`event_calendar_is_enabled`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
            // Seven columns. The two flag columns, primary at position 5 and enabled at position
            // 7, are separated by the provider column, and bind follows that same interleaving.
            4 -> "INSERT OR REPLACE INTO `calendar` (`calendar_id`,`calendar_name`,`calendar_color`,`calendar_icon`,`calendar_is_primary`,`calendar_provider`,`calendar_is_enabled`) VALUES (?,?,?,?,?,?,?)"
            // collapsed_state has two key strings and one flag. Kind 7 below yields the identical
            // statement, so the two kinds behave the same in every respect.
            5 -> "INSERT OR REPLACE INTO `collapsed_state` (`collapsed_state_view_id`,`collapsed_state_item_id`,`collapsed_state_is_collapsed`) VALUES (?,?,?)"
            // Same table and columns as kind 19, but with ABORT. Inserting a group whose key is
            // already present throws here instead of replacing the stored row.
            6 -> "INSERT OR ABORT INTO `group` (`group_id`,`group_position`,`group_name`,`group_active_lists`) VALUES (?,?,?,?)"
            7 -> "INSERT OR REPLACE INTO `collapsed_state` (`collapsed_state_view_id`,`collapsed_state_item_id`,`collapsed_state_is_collapsed`) VALUES (?,?,?)"
            // ABORT variant of the heading insert. Kind 21 writes the same four columns with
            // REPLACE.
            8 -> "INSERT OR ABORT INTO `heading` (`heading_id`,`heading_list_id`,`heading_position`,`heading_name`) VALUES (?,?,?,?)"
            9 -> "INSERT OR REPLACE INTO `icon` (`icon_style`,`icon_unicode`,`icon_resource_id`,`icon_used_on`) VALUES (?,?,?,?)"
            // nullif(?, 0) turns a bound rowid of 0 into NULL. Inserting NULL into rowid makes
            // SQLite pick a fresh rowid, while any other value is used as given and, under OR
            // REPLACE, overwrites the row already holding it. For example, rowid 0 adds a new row
            // and rowid 12 replaces row 12.
            10 -> "INSERT OR REPLACE INTO `term` (`rowid`,`term_icon_id`,`term_text`) VALUES (nullif(?, 0),?,?)"
            11 -> "INSERT OR REPLACE INTO `category` (`category_id`,`category_resource_id`) VALUES (?,?)"
            12 -> "INSERT OR REPLACE INTO `category_icon` (`category_icon_category_id`,`category_icon_icon_id`) VALUES (?,?)"
            // Twenty-six placeholders with ABORT. Kind 20 has the same column list but replaces on
            // conflict, and both kinds run the same binding code.
            13 -> "INSERT OR ABORT INTO `list` (`list_id`,`list_group_id`,`list_status`,`list_position`,`list_icon`,`list_color`,`list_view_as`,`list_sort_by`,`list_name`,`list_notes`,`list_tags`,`list_is_show_logged_items`,`list_logged_on`,`list_recipient_id`,`list_group_name`,`list_total_tasks`,`list_pending_tasks`,`list_overdue_tasks`,`list_do_date_date`,`list_do_date_time`,`list_do_date_flexible_time`,`list_do_date_reminder`,`list_deadline_date`,`list_deadline_time`,`list_deadline_flexible_time`,`list_deadline_reminder`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
            // The token row is keyed by a numeric id that bind writes as a long at position 1.
            14 -> "INSERT OR REPLACE INTO `sync_token` (`sync_token_id`,`sync_token_token`,`sync_token_synced_on`) VALUES (?,?,?)"
            // ABORT, so a second command with an id already stored fails instead of silently
            // replacing the earlier one.
            15 -> "INSERT OR ABORT INTO `sync_command` (`sync_command_id`,`sync_command_type`,`sync_command_payload`,`sync_command_timestamp`) VALUES (?,?,?,?)"
            // Twenty-one placeholders, shared word for word with kind 26. Kind 16 binds inline,
            // while kind 26 binds through bindMembership, and both fill the positions in the same
            // order.
            16 -> "INSERT OR REPLACE INTO `membership` (`membership_id`,`membership_type`,`membership_repeat_type`,`read_aloud`,`membership_limits_attachments`,`membership_limits_integrations`,`membership_limits_read_aloud`,`membership_limits_tags`,`membership_limits_deadlines`,`membership_limits_stats`,`membership_limits_upcoming_tasks_widget`,`membership_limits_repeats`,`membership_limits_nag_me`,`membership_limits_pinned_tasks`,`membership_limits_subtasks`,`membership_limits_duration`,`membership_limits_max_tags`,`membership_limits_max_groups`,`membership_limits_max_lists`,`membership_limits_max_headings`,`membership_limits_max_tasks`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
            // Twenty-six placeholders. Zone and locale sit at positions 16 and 17 and are the only
            // string columns in this row that bind writes without a NULL branch.
            17 -> "INSERT OR REPLACE INTO `user` (`user_id`,`user_uid`,`user_name`,`user_email`,`user_avatar_url`,`user_is_new`,`user_is_clear_logbook_enabled`,`user_default_view`,`user_inbox_recipient_id`,`user_inbox_view_as`,`user_upcoming_view_as`,`user_is_inbox_show_logged_items`,`user_today_sort_by`,`user_is_today_show_logged_items`,`user_theme`,`user_zone_id`,`user_locale`,`user_date_format`,`user_time_format`,`user_first_day_of_week`,`user_all_day_time`,`user_morning_time`,`user_afternoon_time`,`user_evening_time`,`user_night_time`,`user_is_reminders_enabled`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
            // Two columns and no rowid placeholder. Kind 23 produces exactly this text.
            18 -> "INSERT OR REPLACE INTO `tag` (`tag_parent_id`,`tag_name`) VALUES (?,?)"
            19 -> "INSERT OR REPLACE INTO `group` (`group_id`,`group_position`,`group_name`,`group_active_lists`) VALUES (?,?,?,?)"
            20 -> "INSERT OR REPLACE INTO `list` (`list_id`,`list_group_id`,`list_status`,`list_position`,`list_icon`,`list_color`,`list_view_as`,`list_sort_by`,`list_name`,`list_notes`,`list_tags`,`list_is_show_logged_items`,`list_logged_on`,`list_recipient_id`,`list_group_name`,`list_total_tasks`,`list_pending_tasks`,`list_overdue_tasks`,`list_do_date_date`,`list_do_date_time`,`list_do_date_flexible_time`,`list_do_date_reminder`,`list_deadline_date`,`list_deadline_time`,`list_deadline_flexible_time`,`list_deadline_reminder`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
            21 -> "INSERT OR REPLACE INTO `heading` (`heading_id`,`heading_list_id`,`heading_position`,`heading_name`) VALUES (?,?,?,?)"
            // The task statement has twenty-nine placeholders. Kinds 22 and 25 both use REPLACE
            // with identical text, and kind 24 differs from them only in using ABORT.
            22 -> "INSERT OR REPLACE INTO `task` (`task_id`,`task_list_id`,`task_heading_id`,`task_status`,`task_position`,`task_icon`,`task_color`,`task_name`,`task_notes`,`task_subtasks`,`task_attachments`,`task_tags`,`task_is_pinned`,`task_duration`,`task_logged_on`,`task_list_icon`,`task_list_color`,`task_list_name`,`task_heading_name`,`task_do_date_date`,`task_do_date_time`,`task_do_date_flexible_time`,`task_do_date_reminder`,`task_repeat_type`,`task_repeat_rule`,`task_deadline_date`,`task_deadline_time`,`task_deadline_flexible_time`,`task_deadline_reminder`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
            23 -> "INSERT OR REPLACE INTO `tag` (`tag_parent_id`,`tag_name`) VALUES (?,?)"
            24 -> "INSERT OR ABORT INTO `task` (`task_id`,`task_list_id`,`task_heading_id`,`task_status`,`task_position`,`task_icon`,`task_color`,`task_name`,`task_notes`,`task_subtasks`,`task_attachments`,`task_tags`,`task_is_pinned`,`task_duration`,`task_logged_on`,`task_list_icon`,`task_list_color`,`task_list_name`,`task_heading_name`,`task_do_date_date`,`task_do_date_time`,`task_do_date_flexible_time`,`task_do_date_reminder`,`task_repeat_type`,`task_repeat_rule`,`task_deadline_date`,`task_deadline_time`,`task_deadline_flexible_time`,`task_deadline_reminder`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
            25 -> "INSERT OR REPLACE INTO `task` (`task_id`,`task_list_id`,`task_heading_id`,`task_status`,`task_position`,`task_icon`,`task_color`,`task_name`,`task_notes`,`task_subtasks`,`task_attachments`,`task_tags`,`task_is_pinned`,`task_duration`,`task_logged_on`,`task_list_icon`,`task_list_color`,`task_list_name`,`task_heading_name`,`task_do_date_date`,`task_do_date_time`,`task_do_date_flexible_time`,`task_do_date_reminder`,`task_repeat_type`,`task_repeat_rule`,`task_deadline_date`,`task_deadline_time`,`task_deadline_flexible_time`,`task_deadline_reminder`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
            26 -> "INSERT OR REPLACE INTO `membership` (`membership_id`,`membership_type`,`membership_repeat_type`,`read_aloud`,`membership_limits_attachments`,`membership_limits_integrations`,`membership_limits_read_aloud`,`membership_limits_tags`,`membership_limits_deadlines`,`membership_limits_stats`,`membership_limits_upcoming_tasks_widget`,`membership_limits_repeats`,`membership_limits_nag_me`,`membership_limits_pinned_tasks`,`membership_limits_subtasks`,`membership_limits_duration`,`membership_limits_max_tags`,`membership_limits_max_groups`,`membership_limits_max_lists`,`membership_limits_max_headings`,`membership_limits_max_tasks`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"
            else -> "INSERT OR REPLACE INTO `widget` (`widget_id`,`widget_type`,`widget_theme`,`widget_opacity`,`widget_data`) VALUES (?,?,?,?,?)"
        }
    }

    /**
     * Room calls this once per entity with the statement compiled from createQuery. Every
     * placeholder of the kind's statement is written on each call, nulls included, because the
     * compiled statement is reused and an index left unwritten would keep the previous entity's
     * value. The cast at the top of each branch throws if the entity is not the model class its
     * kind expects, and a null entity fails that same cast. Booleans are stored as 1 or 0 because
     * SQLite has no boolean storage class.
     */
    public override fun bind(statement: SqlStatement, data: Any?) {
        when (kind) {
            0 -> {
                // Kind 0 fills the entitlement row's ten positions in column order. The purchase
                // token, SKU, SKU type and order id come first, and each of them is NULL when
                // missing.
                val entity = data as XEntitlement
                if (entity.purchaseToken == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindString(1, entity.purchaseToken)
                }
                if (entity.sku == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, entity.sku)
                }
                if (entity.skuType == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, entity.skuType)
                }
                if (entity.orderId == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindString(4, entity.orderId)
                }
                // The four status flags at positions 5 to 8 are stored as integers. For example,
                // an entitlement that is active and in its grace period gets 1 at positions 5 and
                // 7 and 0 at positions 6 and 8.
                if (!entity.isActive) {
                    statement.bindLong(5, 0)
                } else {
                    statement.bindLong(5, 1)
                }
                if (!entity.isAutoRenewing) {
                    statement.bindLong(6, 0)
                } else {
                    statement.bindLong(6, 1)
                }
                if (!entity.isGracePeriod) {
                    statement.bindLong(7, 0)
                } else {
                    statement.bindLong(7, 1)
                }
                if (!entity.isAccountHold) {
                    statement.bindLong(8, 0)
                } else {
                    statement.bindLong(8, 1)
                }
                // The expiry instant is written as a raw long with no conversion and no null
                // branch. A value of 0 is stored as 0, not as NULL.
                statement.bindLong(9, entity.activeUntilMillis)
                // This check tests the positive case first, unlike the flags above it, but the
                // encoding is the same: true is stored as 1 and false as 0.
                if (entity.isRegistered) {
                    statement.bindLong(10, 1)
                } else {
                    statement.bindLong(10, 0)
                }
            }

            1 -> {
                // Kind 1 fills fifteen alarm positions. Plain strings are copied as they are,
                // while the type, reminder, date, time and snooze values are first converted to
                // text.
                val entity = data as XAlarm
                if (entity.id == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindString(1, entity.id)
                }
                // The alarm type is stored as its enum constant's name, so renaming a constant
                // changes the text written to this column.
                val str = entity.type.name
                if (str == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, str)
                }
                // The reminder duration, the date and the time are each formatted on their own
                // through EntityConverters. When a formatter returns null, that position gets
                // NULL, so any one of the three can be missing while the others are set.
                val reminder = EntityConverters.formatDuration(entity.reminder)
                if (reminder == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, reminder)
                }
                val date = EntityConverters.formatDate(entity.date)
                if (date == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindString(4, date)
                }
                val time = EntityConverters.formatTime(entity.time)
                if (time == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindString(5, time)
                }
                if (entity.name == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindString(6, entity.name)
                }
                if (entity.notes == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindString(7, entity.notes)
                }
                if (entity.color == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindString(8, entity.color)
                }
                if (entity.icon == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindString(9, entity.icon)
                }
                // The pinned flag is stored as 0 or 1 at position 10, between the icon and the
                // parent id, matching the column list.
                if (!entity.isPinned) {
                    statement.bindLong(10, 0)
                } else {
                    statement.bindLong(10, 1)
                }
                // The parent's id, name and color, at positions 11 to 13, are stored on the alarm
                // row itself. Each of them is NULL independently when missing.
                if (entity.parentId == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindString(11, entity.parentId)
                }
                if (entity.parentName == null) {
                    statement.bindNull(12)
                } else {
                    statement.bindString(12, entity.parentName)
                }
                if (entity.parentColor == null) {
                    statement.bindNull(13)
                } else {
                    statement.bindString(13, entity.parentColor)
                }
                // The acknowledged flag is stored at position 14 as 0 or 1.
                if (!entity.isAcknowledged) {
                    statement.bindLong(14, 0)
                } else {
                    statement.bindLong(14, 1)
                }
                // The snooze moment goes through the same date-time formatter that events, lists
                // and tasks use. A null result is bound as NULL, as the last of the fifteen
                // parameters.
                val snoozedUntil = EntityConverters.formatDateTime(entity.snoozedUntil)
                if (snoozedUntil == null) {
                    statement.bindNull(15)
                } else {
                    statement.bindString(15, snoozedUntil)
                }
            }

            2 -> {
                // Kind 2 binds the three pending-attachment strings in column order: id, task id,
                // then uri. Any of them may be NULL.
                val entity = data as XPendingAttachment
                if (entity.id == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindString(1, entity.id)
                }
                if (entity.taskId == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, entity.taskId)
                }
                if (entity.uri == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, entity.uri)
                }
            }

            3 -> {
                // Kind 3 fills fifteen event positions. The text fields come first, followed by
                // the two formatted bounds, the rule, two flags and four calendar fields.
                val entity = data as XEvent
                if (entity.id == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindString(1, entity.id)
                }
                if (entity.calendarId == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, entity.calendarId)
                }
                if (entity.title == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, entity.title)
                }
                if (entity.description == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindString(4, entity.description)
                }
                if (entity.location == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindString(5, entity.location)
                }
                // The start and end are formatted independently with formatDateTime, so one bound
                // can be stored as NULL while the other is set.
                val str = EntityConverters.formatDateTime(entity.startDate)
                if (str == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindString(6, str)
                }
                val endDate = EntityConverters.formatDateTime(entity.endDate)
                if (endDate == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindString(7, endDate)
                }
                // The recurrence rule is written whether or not the recurring flag at position 10
                // is set. The code does not tie the two together.
                if (entity.recurringRule == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindString(8, entity.recurringRule)
                }
                // The all-day flag is at position 9 and the recurring flag at position 10, each
                // stored as 1 or 0.
                if (!entity.isAllDay) {
                    statement.bindLong(9, 0)
                } else {
                    statement.bindLong(9, 1)
                }
                if (!entity.isRecurring) {
                    statement.bindLong(10, 0)
                } else {
                    statement.bindLong(10, 1)
                }
                if (entity.provider == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindString(11, entity.provider)
                }
                // The calendar's icon, color, name and enabled flag, at positions 12 to 15, are
                // copied onto the event row. The event insert therefore carries them without
                // touching the calendar table.
                if (entity.calendarIcon == null) {
                    statement.bindNull(12)
                } else {
                    statement.bindString(12, entity.calendarIcon)
                }
                if (entity.calendarColor == null) {
                    statement.bindNull(13)
                } else {
                    statement.bindString(13, entity.calendarColor)
                }
                if (entity.calendarName == null) {
                    statement.bindNull(14)
                } else {
                    statement.bindString(14, entity.calendarName)
                }
                if (!entity.isCalendarEnabled) {
                    statement.bindLong(15, 0)
                } else {
                    statement.bindLong(15, 1)
                }
            }

            4 -> {
                // Kind 4 binds the calendar's seven columns. Id, name, color and icon are nullable
                // strings at positions 1 to 4.
                val entity = data as XCalendar
                if (entity.id == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindString(1, entity.id)
                }
                if (entity.name == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, entity.name)
                }
                if (entity.color == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, entity.color)
                }
                if (entity.icon == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindString(4, entity.icon)
                }
                // The primary flag is written at position 5, and the enabled flag further down at
                // position 7, because the provider column comes between them in the statement.
                if (!entity.isPrimary) {
                    statement.bindLong(5, 0)
                } else {
                    statement.bindLong(5, 1)
                }
                if (entity.provider == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindString(6, entity.provider)
                }
                if (!entity.isEnabled) {
                    statement.bindLong(7, 0)
                } else {
                    statement.bindLong(7, 1)
                }
            }

            5 -> {
                // Kind 5 writes a view id and item id pair, each of which may be NULL, followed by
                // the collapsed flag as 1 or 0. The kind 7 branch repeats this code exactly.
                val entity = data as XCollapsedState
                if (entity.viewId == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindString(1, entity.viewId)
                }
                if (entity.itemId == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, entity.itemId)
                }
                if (!entity.isCollapsed) {
                    statement.bindLong(3, 0)
                } else {
                    statement.bindLong(3, 1)
                }
            }

            6 -> {
                // Kind 6 is the ABORT group insert. Its binding is identical to kind 19's, so the
                // only difference between the two is what happens when the key clashes.
                val entity = data as XGroup
                if (entity.id == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindString(1, entity.id)
                }
                // The position is already a long and is bound directly, with no NULL case.
                statement.bindLong(2, entity.position)
                if (entity.name == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, entity.name)
                }
                // The active list count is widened from Int to Long before binding. For example, 3
                // is bound as 3L, and the widening never loses a value.
                statement.bindLong(4, entity.activeLists.toLong())
            }

            7 -> {
                // Kind 7 repeats kind 5's binding field for field, against a statement whose text
                // is identical to kind 5's.
                val entity = data as XCollapsedState
                if (entity.viewId == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindString(1, entity.viewId)
                }
                if (entity.itemId == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, entity.itemId)
                }
                if (!entity.isCollapsed) {
                    statement.bindLong(3, 0)
                } else {
                    statement.bindLong(3, 1)
                }
            }

            8 -> {
                // Kind 8 is the ABORT heading insert: id, list id, numeric position, then name, in
                // the order the statement lists them.
                val entity = data as XHeading
                if (entity.id == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindString(1, entity.id)
                }
                if (entity.listId == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, entity.listId)
                }
                statement.bindLong(3, entity.position)
                if (entity.name == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindString(4, entity.name)
                }
            }

            9 -> {
                // Kind 9 stores the icon's style enum by its name in the first column. That column
                // comes before unicode and resource id in the column list.
                val entity = data as XIcon
                val str = entity.style.name
                if (str == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindString(1, str)
                }
                if (entity.unicode == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, entity.unicode)
                }
                if (entity.resourceId == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, entity.resourceId)
                }
                // The last-used moment is formatted as a date-time string, and a null result is
                // bound as NULL.
                val usedOn = EntityConverters.formatDateTime(entity.usedOn)
                if (usedOn == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindString(4, usedOn)
                }
            }

            10 -> {
                // Kind 10 binds rowid as a long. A rowid of 0 reaches nullif in the SQL and
                // becomes NULL, so SQLite assigns a new rowid rather than storing 0.
                val entity = data as XTerm
                statement.bindLong(1, entity.rowid.toLong())
                // The icon id and the text follow at positions 2 and 3, each bound as NULL when
                // missing.
                if (entity.iconId == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, entity.iconId)
                }
                if (entity.text == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, entity.text)
                }
            }

            11 -> {
                // Kind 11 binds a category's id and resource id, both as nullable strings.
                val entity = data as XCategory
                if (entity.id == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindString(1, entity.id)
                }
                if (entity.resourceId == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, entity.resourceId)
                }
            }

            12 -> {
                // Kind 12 binds one category-to-icon pair. With REPLACE, a row whose key clashes
                // with an existing row removes that row first.
                val entity = data as XCategoryIcon
                if (entity.categoryId == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindString(1, entity.categoryId)
                }
                if (entity.iconId == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, entity.iconId)
                }
            }

            13 -> {
                // Kind 13 fills the twenty-six list positions for the ABORT statement. The kind 20
                // branch holds the same binding code for the REPLACE statement.
                val entity = data as XList
                if (entity.id == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindString(1, entity.id)
                }
                if (entity.groupId == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, entity.groupId)
                }
                // The list status, view mode and sort order are turned into text by their
                // EntityConverters formatters. Each of them falls back to NULL when its formatter
                // returns null.
                val str = EntityConverters.formatStatus(entity.status)
                if (str == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, str)
                }
                // The position is a long bound at index 4, between status and icon.
                statement.bindLong(4, entity.position)
                if (entity.icon == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindString(5, entity.icon)
                }
                if (entity.color == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindString(6, entity.color)
                }
                val viewAs = EntityConverters.formatViewAs(entity.viewAs)
                if (viewAs == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindString(7, viewAs)
                }
                val sortBy = EntityConverters.formatSortBy(entity.sortBy)
                if (sortBy == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindString(8, sortBy)
                }
                if (entity.name == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindString(9, entity.name)
                }
                if (entity.notes == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindString(10, entity.notes)
                }
                // The tag collection is serialized to a single string and bound without a NULL
                // branch, so whatever serializeTags returns is stored as it is.
                statement.bindString(11, EntityConverters.serializeTags(entity.tags))
                // The flag for showing logged items is stored at position 12.
                if (!entity.isShowLoggedItems) {
                    statement.bindLong(12, 0)
                } else {
                    statement.bindLong(12, 1)
                }
                // The logged-on moment is formatted as a date-time, and a null result becomes NULL
                // at position 13.
                val loggedOn = EntityConverters.formatDateTime(entity.loggedOn)
                if (loggedOn == null) {
                    statement.bindNull(13)
                } else {
                    statement.bindString(13, loggedOn)
                }
                if (entity.recipientId == null) {
                    statement.bindNull(14)
                } else {
                    statement.bindString(14, entity.recipientId)
                }
                if (entity.groupName == null) {
                    statement.bindNull(15)
                } else {
                    statement.bindString(15, entity.groupName)
                }
                // The total, pending and overdue task counts are widened from Int to Long and
                // always bound. A count of 0 is stored as 0, not as NULL.
                statement.bindLong(16, entity.totalTasks.toLong())
                statement.bindLong(17, entity.pendingTasks.toLong())
                statement.bindLong(18, entity.overdueTasks.toLong())
                // The optional do-date expands into four columns, 19 to 22. When the wrapper is
                // present, its date, time, flexible time and reminder are each formatted on their
                // own, so any part can be NULL while the others are set. When it is absent, all
                // four are bound as NULL, which keeps every one of the twenty-six parameters
                // written.
                val dateWrapper = entity.doDate
                if (dateWrapper != null) {
                    val doDate = EntityConverters.formatDate(dateWrapper.date)
                    if (doDate == null) {
                        statement.bindNull(19)
                    } else {
                        statement.bindString(19, doDate)
                    }
                    val doTime = EntityConverters.formatTime(dateWrapper.time)
                    if (doTime == null) {
                        statement.bindNull(20)
                    } else {
                        statement.bindString(20, doTime)
                    }
                    val doFlexibleTime = EntityConverters.formatFlexibleTimeType(dateWrapper.flexibleTime)
                    if (doFlexibleTime == null) {
                        statement.bindNull(21)
                    } else {
                        statement.bindString(21, doFlexibleTime)
                    }
                    val doReminder = EntityConverters.formatDuration(dateWrapper.reminder)
                    if (doReminder == null) {
                        statement.bindNull(22)
                    } else {
                        statement.bindString(22, doReminder)
                    }
                } else {
                    statement.bindNull(19)
                    statement.bindNull(20)
                    statement.bindNull(21)
                    statement.bindNull(22)
                }
                // The deadline follows the same four-part pattern at positions 23 to 26. A missing
                // deadline fills all four with NULL.
                val deadline = entity.deadline
                if (deadline != null) {
                    val deadlineDate = EntityConverters.formatDate(deadline.date)
                    if (deadlineDate == null) {
                        statement.bindNull(23)
                    } else {
                        statement.bindString(23, deadlineDate)
                    }
                    val deadlineTime = EntityConverters.formatTime(deadline.time)
                    if (deadlineTime == null) {
                        statement.bindNull(24)
                    } else {
                        statement.bindString(24, deadlineTime)
                    }
                    val deadlineFlexibleTime =
                        EntityConverters.formatFlexibleTimeType(deadline.flexibleTime)
                    if (deadlineFlexibleTime == null) {
                        statement.bindNull(25)
                    } else {
                        statement.bindString(25, deadlineFlexibleTime)
                    }
                    val deadlineReminder = EntityConverters.formatDuration(deadline.reminder)
                    if (deadlineReminder == null) {
                        statement.bindNull(26)
                    } else {
                        statement.bindString(26, deadlineReminder)
                    }
                } else {
                    statement.bindNull(23)
                    statement.bindNull(24)
                    statement.bindNull(25)
                    statement.bindNull(26)
                }
            }

            14 -> {
                // Kind 14 binds a numeric id, a nullable token string and the formatted sync
                // moment.
                val entity = data as XSyncToken
                statement.bindLong(1, entity.id)
                if (entity.token == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, entity.token)
                }
                // The sync moment shares formatDateTime with the other tables. A null result is
                // stored as NULL.
                val str = EntityConverters.formatDateTime(entity.syncedOn)
                if (str == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, str)
                }
            }

            15 -> {
                // Kind 15 feeds an ABORT statement, so reusing a command id makes this insert
                // throw and leaves the stored command untouched.
                val entity = data as XSyncCommand
                if (entity.id == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindString(1, entity.id)
                }
                // The command type is stored as its enum constant's name.
                val str = entity.type.name
                if (str == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, str)
                }
                // The payload is encoded to JSON with kotlinx.serialization, using XSyncPayload's
                // serializer and the Json instance held by EntityConverters. The encoding runs
                // inside bind, so an exception it throws escapes from the insert call before the
                // statement executes.
                val payload = entity.payload
                val json = EntityConverters.json
                statement.bindString(
                    3,
                    json.encodeToString(XSyncPayload.serializer(), payload)
                )
                // The timestamp is written as a plain long at the fourth and last position.
                statement.bindLong(4, entity.timestamp)
            }

            16 -> {
                // Kind 16 binds the membership row inline. Its code is the same as bindMembership,
                // which serves kind 26 against the identical statement.
                val entity = data as XMembership
                statement.bindLong(1, entity.id)
                val str = entity.type.name
                if (str == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, str)
                }
                // A missing repeat period is stored as NULL. Otherwise it is mapped to a string by
                // the explicit table below.
                if (entity.repeat == null) {
                    statement.bindNull(3)
                } else {
                    val repeat = entity.repeat
                    val rv: String
                    // Each listed constant is written as its own name, so YEARLY becomes "YEARLY".
                    // Any other value reaches the else branch and throws IllegalArgumentException,
                    // which aborts this insert before any SQL runs.
                    rv = when (repeat) {
                        MembershipRepeatType.MONTHLY -> "MONTHLY"
                        MembershipRepeatType.YEARLY -> "YEARLY"
                        MembershipRepeatType.BI_YEARLY -> "BI_YEARLY"
                        else -> throw IllegalArgumentException("Can't convert enum to string, unknown enum value: ${repeat}")
                    }
                    statement.bindString(3, rv)
                }
                val converters2 = EntityConverters
                // The expiry moment is formatted as a date-time and bound to the fourth
                // placeholder, or as NULL when the formatter returns null.
                val str2 = converters2.formatDateTime(entity.expiresOn)
                if (str2 == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindString(4, str2)
                }
                // The twelve feature flags from limits fill positions 5 to 16 in statement order,
                // each stored as 1 or 0.
                if (!entity.limits.attachments) {
                    statement.bindLong(5, 0)
                } else {
                    statement.bindLong(5, 1)
                }
                if (!entity.limits.integrations) {
                    statement.bindLong(6, 0)
                } else {
                    statement.bindLong(6, 1)
                }
                if (!entity.limits.readAloud) {
                    statement.bindLong(7, 0)
                } else {
                    statement.bindLong(7, 1)
                }
                if (!entity.limits.tags) {
                    statement.bindLong(8, 0)
                } else {
                    statement.bindLong(8, 1)
                }
                if (!entity.limits.deadlines) {
                    statement.bindLong(9, 0)
                } else {
                    statement.bindLong(9, 1)
                }
                if (!entity.limits.stats) {
                    statement.bindLong(10, 0)
                } else {
                    statement.bindLong(10, 1)
                }
                if (!entity.limits.upcomingTasksWidget) {
                    statement.bindLong(11, 0)
                } else {
                    statement.bindLong(11, 1)
                }
                if (!entity.limits.repeats) {
                    statement.bindLong(12, 0)
                } else {
                    statement.bindLong(12, 1)
                }
                if (!entity.limits.nagMe) {
                    statement.bindLong(13, 0)
                } else {
                    statement.bindLong(13, 1)
                }
                if (!entity.limits.pinnedTasks) {
                    statement.bindLong(14, 0)
                } else {
                    statement.bindLong(14, 1)
                }
                if (!entity.limits.subtasks) {
                    statement.bindLong(15, 0)
                } else {
                    statement.bindLong(15, 1)
                }
                if (!entity.limits.duration) {
                    statement.bindLong(16, 0)
                } else {
                    statement.bindLong(16, 1)
                }
                // The five maximum counts are widened from Int to Long and fill positions 17 to
                // 21.
                statement.bindLong(17, entity.limits.maxTags.toLong())
                statement.bindLong(18, entity.limits.maxGroups.toLong())
                statement.bindLong(19, entity.limits.maxLists.toLong())
                statement.bindLong(20, entity.limits.maxHeadings.toLong())
                statement.bindLong(21, entity.limits.maxTasks.toLong())
            }

            17 -> {
                // Kind 17 fills the twenty-six user positions. The numeric id comes first,
                // followed by four nullable profile strings at positions 2 to 5.
                val entity = data as XUser
                statement.bindLong(1, entity.id)
                if (entity.uid == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, entity.uid)
                }
                if (entity.name == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, entity.name)
                }
                if (entity.email == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindString(4, entity.email)
                }
                if (entity.avatarUrl == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindString(5, entity.avatarUrl)
                }
                // The new-user flag and the clear-logbook flag are stored at positions 6 and 7.
                if (!entity.isNew) {
                    statement.bindLong(6, 0)
                } else {
                    statement.bindLong(6, 1)
                }
                if (!entity.isClearLogbookEnabled) {
                    statement.bindLong(7, 0)
                } else {
                    statement.bindLong(7, 1)
                }
                // The default view is stored as its enum constant's name at position 8.
                val str = entity.defaultView.name
                if (str == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindString(8, str)
                }
                if (entity.inboxRecipientId == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindString(9, entity.inboxRecipientId)
                }
                // The inbox and upcoming view modes use the same formatViewAs converter as a
                // list's view mode. Stored values therefore share one text format across the two
                // tables.
                val inboxViewAs = EntityConverters.formatViewAs(entity.inboxViewAs)
                if (inboxViewAs == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindString(10, inboxViewAs)
                }
                val upcomingViewAs = EntityConverters.formatViewAs(entity.upcomingViewAs)
                if (upcomingViewAs == null) {
                    statement.bindNull(11)
                } else {
                    statement.bindString(11, upcomingViewAs)
                }
                if (!entity.isInboxShowLoggedItems) {
                    statement.bindLong(12, 0)
                } else {
                    statement.bindLong(12, 1)
                }
                // The today sort order goes through formatSortBy, the same formatter lists use.
                val todaySortBy = EntityConverters.formatSortBy(entity.todaySortBy)
                if (todaySortBy == null) {
                    statement.bindNull(13)
                } else {
                    statement.bindString(13, todaySortBy)
                }
                if (!entity.isTodayShowLoggedItems) {
                    statement.bindLong(14, 0)
                } else {
                    statement.bindLong(14, 1)
                }
                val theme = entity.theme.name
                if (theme == null) {
                    statement.bindNull(15)
                } else {
                    statement.bindString(15, theme)
                }
                // The zone is stored as its ZoneId identifier string, such as "UTC". No NULL
                // branch is written for this column.
                val zone = entity.zoneId
                val zoneId = zone.id
                statement.bindString(16, zoneId)
                // The locale is stored through Locale.toString, so Locale.US becomes "en_US". No
                // NULL branch is written here either.
                val locale = entity.locale
                val localeString = locale.toString()
                statement.bindString(17, localeString)
                // The date format, time format and first-day-of-week settings are each stored by
                // their constant's name, at positions 18 to 20.
                val dateFormat = entity.dateFormat.name
                if (dateFormat == null) {
                    statement.bindNull(18)
                } else {
                    statement.bindString(18, dateFormat)
                }
                val timeFormat = entity.timeFormat.name
                if (timeFormat == null) {
                    statement.bindNull(19)
                } else {
                    statement.bindString(19, timeFormat)
                }
                val firstDayOfWeek = entity.firstDayOfWeek.name
                if (firstDayOfWeek == null) {
                    statement.bindNull(20)
                } else {
                    statement.bindString(20, firstDayOfWeek)
                }
                // The five preset times of day, from all-day through night, are each formatted
                // with formatTime into positions 21 to 25.
                val allDayTime = EntityConverters.formatTime(entity.allDayTime)
                if (allDayTime == null) {
                    statement.bindNull(21)
                } else {
                    statement.bindString(21, allDayTime)
                }
                val morningTime = EntityConverters.formatTime(entity.morningTime)
                if (morningTime == null) {
                    statement.bindNull(22)
                } else {
                    statement.bindString(22, morningTime)
                }
                val afternoonTime = EntityConverters.formatTime(entity.afternoonTime)
                if (afternoonTime == null) {
                    statement.bindNull(23)
                } else {
                    statement.bindString(23, afternoonTime)
                }
                val eveningTime = EntityConverters.formatTime(entity.eveningTime)
                if (eveningTime == null) {
                    statement.bindNull(24)
                } else {
                    statement.bindString(24, eveningTime)
                }
                val nightTime = EntityConverters.formatTime(entity.nightTime)
                if (nightTime == null) {
                    statement.bindNull(25)
                } else {
                    statement.bindString(25, nightTime)
                }
                // The reminders flag is the twenty-sixth and last parameter.
                if (!entity.isRemindersEnabled) {
                    statement.bindLong(26, 0)
                } else {
                    statement.bindLong(26, 1)
                }
            }

            18 -> {
                // Kind 18 binds a tag's parent id and name. The kind 23 branch is identical and
                // feeds the same statement text.
                val entity = data as XTag
                if (entity.parentId == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindString(1, entity.parentId)
                }
                if (entity.name == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, entity.name)
                }
            }

            19 -> {
                // Kind 19 is the REPLACE twin of kind 6. Its field order and encodings are the
                // same, so a group with an existing id overwrites that row.
                val entity = data as XGroup
                if (entity.id == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindString(1, entity.id)
                }
                statement.bindLong(2, entity.position)
                if (entity.name == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, entity.name)
                }
                statement.bindLong(4, entity.activeLists.toLong())
            }

            20 -> {
                // Kind 20 is the REPLACE list insert, and its binding is the same as kind 13's for
                // all twenty-six positions.
                val entity = data as XList
                if (entity.id == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindString(1, entity.id)
                }
                if (entity.groupId == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, entity.groupId)
                }
                val str = EntityConverters.formatStatus(entity.status)
                if (str == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, str)
                }
                statement.bindLong(4, entity.position)
                if (entity.icon == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindString(5, entity.icon)
                }
                if (entity.color == null) {
                    statement.bindNull(6)
                } else {
                    statement.bindString(6, entity.color)
                }
                val viewAs = EntityConverters.formatViewAs(entity.viewAs)
                // The view mode and sort order are formatted exactly as they are for kind 13.
                if (viewAs == null) {
                    statement.bindNull(7)
                } else {
                    statement.bindString(7, viewAs)
                }
                val sortBy = EntityConverters.formatSortBy(entity.sortBy)
                if (sortBy == null) {
                    statement.bindNull(8)
                } else {
                    statement.bindString(8, sortBy)
                }
                if (entity.name == null) {
                    statement.bindNull(9)
                } else {
                    statement.bindString(9, entity.name)
                }
                if (entity.notes == null) {
                    statement.bindNull(10)
                } else {
                    statement.bindString(10, entity.notes)
                }
                // The tags are serialized to one string and bound without a NULL branch.
                statement.bindString(11, EntityConverters.serializeTags(entity.tags))
                if (!entity.isShowLoggedItems) {
                    statement.bindLong(12, 0)
                } else {
                    statement.bindLong(12, 1)
                }
                val loggedOn = EntityConverters.formatDateTime(entity.loggedOn)
                if (loggedOn == null) {
                    statement.bindNull(13)
                } else {
                    statement.bindString(13, loggedOn)
                }
                if (entity.recipientId == null) {
                    statement.bindNull(14)
                } else {
                    statement.bindString(14, entity.recipientId)
                }
                if (entity.groupName == null) {
                    statement.bindNull(15)
                } else {
                    statement.bindString(15, entity.groupName)
                }
                // The three task counters are widened from Int to Long, as in kind 13.
                statement.bindLong(16, entity.totalTasks.toLong())
                statement.bindLong(17, entity.pendingTasks.toLong())
                statement.bindLong(18, entity.overdueTasks.toLong())
                // A missing do-date wrapper nulls positions 19 to 22, and a missing deadline nulls
                // positions 23 to 26. This keeps the parameter count at twenty-six.
                val dateWrapper = entity.doDate
                if (dateWrapper != null) {
                    val doDate = EntityConverters.formatDate(dateWrapper.date)
                    if (doDate == null) {
                        statement.bindNull(19)
                    } else {
                        statement.bindString(19, doDate)
                    }
                    val doTime = EntityConverters.formatTime(dateWrapper.time)
                    if (doTime == null) {
                        statement.bindNull(20)
                    } else {
                        statement.bindString(20, doTime)
                    }
                    val doFlexibleTime = EntityConverters.formatFlexibleTimeType(dateWrapper.flexibleTime)
                    if (doFlexibleTime == null) {
                        statement.bindNull(21)
                    } else {
                        statement.bindString(21, doFlexibleTime)
                    }
                    val doReminder = EntityConverters.formatDuration(dateWrapper.reminder)
                    if (doReminder == null) {
                        statement.bindNull(22)
                    } else {
                        statement.bindString(22, doReminder)
                    }
                } else {
                    statement.bindNull(19)
                    statement.bindNull(20)
                    statement.bindNull(21)
                    statement.bindNull(22)
                }
                val deadline = entity.deadline
                if (deadline != null) {
                    val deadlineDate = EntityConverters.formatDate(deadline.date)
                    if (deadlineDate == null) {
                        statement.bindNull(23)
                    } else {
                        statement.bindString(23, deadlineDate)
                    }
                    val deadlineTime = EntityConverters.formatTime(deadline.time)
                    if (deadlineTime == null) {
                        statement.bindNull(24)
                    } else {
                        statement.bindString(24, deadlineTime)
                    }
                    val deadlineFlexibleTime =
                        EntityConverters.formatFlexibleTimeType(deadline.flexibleTime)
                    if (deadlineFlexibleTime == null) {
                        statement.bindNull(25)
                    } else {
                        statement.bindString(25, deadlineFlexibleTime)
                    }
                    val deadlineReminder = EntityConverters.formatDuration(deadline.reminder)
                    if (deadlineReminder == null) {
                        statement.bindNull(26)
                    } else {
                        statement.bindString(26, deadlineReminder)
                    }
                } else {
                    statement.bindNull(23)
                    statement.bindNull(24)
                    statement.bindNull(25)
                    statement.bindNull(26)
                }
            }

            21 -> {
                // Kind 21 is the REPLACE heading insert, with the same four bindings as kind 8.
                val entity = data as XHeading
                if (entity.id == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindString(1, entity.id)
                }
                if (entity.listId == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, entity.listId)
                }
                statement.bindLong(3, entity.position)
                if (entity.name == null) {
                    statement.bindNull(4)
                } else {
                    statement.bindString(4, entity.name)
                }
            }

            // Kinds 22, 24 and 25 each use their own helper. The three helpers write the same
            // twenty-nine positions, and the kinds differ only in the SQL chosen by createQuery.
            22 -> bindTask(statement, data)

            23 -> {
                // Kind 23 repeats kind 18's two-column tag binding.
                val entity = data as XTag
                if (entity.parentId == null) {
                    statement.bindNull(1)
                } else {
                    statement.bindString(1, entity.parentId)
                }
                if (entity.name == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, entity.name)
                }
            }

            24 -> bindTaskAbort(statement, data)

            25 -> bindTaskReplace(statement, data)

            // Kind 26 delegates to bindMembership. Its positions match the inline kind 16 branch
            // one for one.
            26 -> bindMembership(statement, data)

            else -> {
                // Any kind outside 0 to 26 lands here and is cast to the widget class, so a wrong
                // kind fails at this cast. The id is widened from Int to Long.
                val entity = data as XWidget
                statement.bindLong(1, entity.id.toLong())
                // The widget type and theme are each stored as their enum constant's name.
                val str = entity.type.name
                if (str == null) {
                    statement.bindNull(2)
                } else {
                    statement.bindString(2, str)
                }
                val theme = entity.theme.name
                if (theme == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindString(3, theme)
                }
                // The opacity is widened from Float to Double, and the float's exact binary value
                // is kept. For example, 0.8f is stored as about 0.800000011920929, not 0.8.
                statement.bindDouble(4, entity.opacity.toDouble())
                // The widget's data string is stored as it is, or as NULL when missing.
                if (entity.data == null) {
                    statement.bindNull(5)
                } else {
                    statement.bindString(5, entity.data)
                }
            }
        }
    }

    /**
     * Binds a task for kind 22's REPLACE statement, writing all twenty-nine positions in column
     * order. bindTaskAbort and bindTaskReplace contain the same steps, so a new task column has to
     * be added to all three helpers and to the three task statements in createQuery.
     */
    private fun bindTask(statement: SqlStatement, data: Any?) {
        val entity = data as XTask
        if (entity.id == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, entity.id)
        }
        if (entity.listId == null) {
            statement.bindNull(2)
        } else {
            statement.bindString(2, entity.listId)
        }
        if (entity.headingId == null) {
            statement.bindNull(3)
        } else {
            statement.bindString(3, entity.headingId)
        }
        // The status is converted to text by the same formatStatus used for lists, and a null
        // result is stored as NULL.
        val status = EntityConverters.formatStatus(entity.status)
        if (status == null) {
            statement.bindNull(4)
        } else {
            statement.bindString(4, status)
        }
        // The position is bound as a long with no NULL case.
        statement.bindLong(5, entity.position)
        if (entity.icon == null) {
            statement.bindNull(6)
        } else {
            statement.bindString(6, entity.icon)
        }
        if (entity.color == null) {
            statement.bindNull(7)
        } else {
            statement.bindString(7, entity.color)
        }
        if (entity.name == null) {
            statement.bindNull(8)
        } else {
            statement.bindString(8, entity.name)
        }
        if (entity.notes == null) {
            statement.bindNull(9)
        } else {
            statement.bindString(9, entity.notes)
        }
        // The subtasks, attachments and tags are each serialized to a string by EntityConverters.
        // They are bound without a NULL branch, so a collection is always written, even when it is
        // empty.
        statement.bindString(10, EntityConverters.serializeSubtasks(entity.subtasks))
        statement.bindString(11, EntityConverters.serializeAttachments(entity.attachments))
        statement.bindString(12, EntityConverters.serializeTags(entity.tags))
        // The pinned flag is stored as 1 or 0 at position 13.
        if (!entity.isPinned) {
            statement.bindLong(13, 0)
        } else {
            statement.bindLong(13, 1)
        }
        // The duration and the logged-on moment are formatted to text at positions 14 and 15.
        // Either one is NULL when its formatter returns null.
        val duration = EntityConverters.formatDuration(entity.duration)
        if (duration == null) {
            statement.bindNull(14)
        } else {
            statement.bindString(14, duration)
        }
        val loggedOn = EntityConverters.formatDateTime(entity.loggedOn)
        if (loggedOn == null) {
            statement.bindNull(15)
        } else {
            statement.bindString(15, loggedOn)
        }
        // The owning list's icon, color and name, and the heading's name, are copied onto the task
        // row at positions 16 to 19.
        if (entity.listIcon == null) {
            statement.bindNull(16)
        } else {
            statement.bindString(16, entity.listIcon)
        }
        if (entity.listColor == null) {
            statement.bindNull(17)
        } else {
            statement.bindString(17, entity.listColor)
        }
        if (entity.listName == null) {
            statement.bindNull(18)
        } else {
            statement.bindString(18, entity.listName)
        }
        if (entity.headingName == null) {
            statement.bindNull(19)
        } else {
            statement.bindString(19, entity.headingName)
        }
        // The do-date splits into positions 20 to 23, each part formatted on its own. A missing
        // wrapper writes NULL to all four.
        val dateWrapper = entity.doDate
        if (dateWrapper != null) {
            val doDate = EntityConverters.formatDate(dateWrapper.date)
            if (doDate == null) {
                statement.bindNull(20)
            } else {
                statement.bindString(20, doDate)
            }
            val doTime = EntityConverters.formatTime(dateWrapper.time)
            if (doTime == null) {
                statement.bindNull(21)
            } else {
                statement.bindString(21, doTime)
            }
            val doFlexibleTime = EntityConverters.formatFlexibleTimeType(dateWrapper.flexibleTime)
            if (doFlexibleTime == null) {
                statement.bindNull(22)
            } else {
                statement.bindString(22, doFlexibleTime)
            }
            val doReminder = EntityConverters.formatDuration(dateWrapper.reminder)
            if (doReminder == null) {
                statement.bindNull(23)
            } else {
                statement.bindString(23, doReminder)
            }
        } else {
            statement.bindNull(20)
            statement.bindNull(21)
            statement.bindNull(22)
            statement.bindNull(23)
        }
        // The repeat setting becomes two columns: the type's constant name at position 24 and the
        // rule string at position 25. When there is no repeat, both are NULL.
        val repeat = entity.repeat
        if (repeat != null) {
            val repeatType = repeat.type.name
            if (repeatType == null) {
                statement.bindNull(24)
            } else {
                statement.bindString(24, repeatType)
            }
            if (repeat.rule == null) {
                statement.bindNull(25)
            } else {
                statement.bindString(25, repeat.rule)
            }
        } else {
            statement.bindNull(24)
            statement.bindNull(25)
        }
        // The deadline occupies the last four positions, 26 to 29, with the same date, time,
        // flexible-time and reminder split as the do-date.
        val deadline = entity.deadline
        if (deadline != null) {
            val deadlineDate = EntityConverters.formatDate(deadline.date)
            if (deadlineDate == null) {
                statement.bindNull(26)
            } else {
                statement.bindString(26, deadlineDate)
            }
            val deadlineTime = EntityConverters.formatTime(deadline.time)
            if (deadlineTime == null) {
                statement.bindNull(27)
            } else {
                statement.bindString(27, deadlineTime)
            }
            val deadlineFlexibleTime = EntityConverters.formatFlexibleTimeType(deadline.flexibleTime)
            if (deadlineFlexibleTime == null) {
                statement.bindNull(28)
            } else {
                statement.bindString(28, deadlineFlexibleTime)
            }
            val deadlineReminder = EntityConverters.formatDuration(deadline.reminder)
            if (deadlineReminder == null) {
                statement.bindNull(29)
            } else {
                statement.bindString(29, deadlineReminder)
            }
        } else {
            statement.bindNull(26)
            statement.bindNull(27)
            statement.bindNull(28)
            statement.bindNull(29)
        }
    }

    /**
     * Binds a task for kind 24's ABORT statement. The steps match bindTask exactly, and the
     * conflict behavior comes only from the SQL text.
     */
    private fun bindTaskAbort(statement: SqlStatement, data: Any?) {
        val entity = data as XTask
        if (entity.id == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, entity.id)
        }
        if (entity.listId == null) {
            statement.bindNull(2)
        } else {
            statement.bindString(2, entity.listId)
        }
        if (entity.headingId == null) {
            statement.bindNull(3)
        } else {
            statement.bindString(3, entity.headingId)
        }
        val status = EntityConverters.formatStatus(entity.status)
        if (status == null) {
            statement.bindNull(4)
        } else {
            statement.bindString(4, status)
        }
        // The position is written directly as a long at index 5.
        statement.bindLong(5, entity.position)
        if (entity.icon == null) {
            statement.bindNull(6)
        } else {
            statement.bindString(6, entity.icon)
        }
        if (entity.color == null) {
            statement.bindNull(7)
        } else {
            statement.bindString(7, entity.color)
        }
        if (entity.name == null) {
            statement.bindNull(8)
        } else {
            statement.bindString(8, entity.name)
        }
        if (entity.notes == null) {
            statement.bindNull(9)
        } else {
            statement.bindString(9, entity.notes)
        }
        // The three collections are serialized and always bound, as in bindTask.
        statement.bindString(10, EntityConverters.serializeSubtasks(entity.subtasks))
        statement.bindString(11, EntityConverters.serializeAttachments(entity.attachments))
        statement.bindString(12, EntityConverters.serializeTags(entity.tags))
        if (!entity.isPinned) {
            statement.bindLong(13, 0)
        } else {
            statement.bindLong(13, 1)
        }
        val duration = EntityConverters.formatDuration(entity.duration)
        if (duration == null) {
            statement.bindNull(14)
        } else {
            statement.bindString(14, duration)
        }
        // The logged-on moment is formatted as a date-time, and a null result is stored as NULL.
        val loggedOn = EntityConverters.formatDateTime(entity.loggedOn)
        if (loggedOn == null) {
            statement.bindNull(15)
        } else {
            statement.bindString(15, loggedOn)
        }
        if (entity.listIcon == null) {
            statement.bindNull(16)
        } else {
            statement.bindString(16, entity.listIcon)
        }
        if (entity.listColor == null) {
            statement.bindNull(17)
        } else {
            statement.bindString(17, entity.listColor)
        }
        if (entity.listName == null) {
            statement.bindNull(18)
        } else {
            statement.bindString(18, entity.listName)
        }
        if (entity.headingName == null) {
            statement.bindNull(19)
        } else {
            statement.bindString(19, entity.headingName)
        }
        // If the do-date wrapper is null, positions 20 to 23 are bound as NULL, which keeps all
        // twenty-nine parameters written.
        val dateWrapper = entity.doDate
        if (dateWrapper != null) {
            val doDate = EntityConverters.formatDate(dateWrapper.date)
            if (doDate == null) {
                statement.bindNull(20)
            } else {
                statement.bindString(20, doDate)
            }
            val doTime = EntityConverters.formatTime(dateWrapper.time)
            if (doTime == null) {
                statement.bindNull(21)
            } else {
                statement.bindString(21, doTime)
            }
            val doFlexibleTime = EntityConverters.formatFlexibleTimeType(dateWrapper.flexibleTime)
            if (doFlexibleTime == null) {
                statement.bindNull(22)
            } else {
                statement.bindString(22, doFlexibleTime)
            }
            val doReminder = EntityConverters.formatDuration(dateWrapper.reminder)
            if (doReminder == null) {
                statement.bindNull(23)
            } else {
                statement.bindString(23, doReminder)
            }
        } else {
            statement.bindNull(20)
            statement.bindNull(21)
            statement.bindNull(22)
            statement.bindNull(23)
        }
        // The repeat type is stored by its constant's name and the rule as given. Both are NULL
        // when the task has no repeat.
        val repeat = entity.repeat
        if (repeat != null) {
            val repeatType = repeat.type.name
            if (repeatType == null) {
                statement.bindNull(24)
            } else {
                statement.bindString(24, repeatType)
            }
            if (repeat.rule == null) {
                statement.bindNull(25)
            } else {
                statement.bindString(25, repeat.rule)
            }
        } else {
            statement.bindNull(24)
            statement.bindNull(25)
        }
        // The deadline parts fill positions 26 to 29, or four NULLs when the task has no deadline.
        val deadline = entity.deadline
        if (deadline != null) {
            val deadlineDate = EntityConverters.formatDate(deadline.date)
            if (deadlineDate == null) {
                statement.bindNull(26)
            } else {
                statement.bindString(26, deadlineDate)
            }
            val deadlineTime = EntityConverters.formatTime(deadline.time)
            if (deadlineTime == null) {
                statement.bindNull(27)
            } else {
                statement.bindString(27, deadlineTime)
            }
            val deadlineFlexibleTime = EntityConverters.formatFlexibleTimeType(deadline.flexibleTime)
            if (deadlineFlexibleTime == null) {
                statement.bindNull(28)
            } else {
                statement.bindString(28, deadlineFlexibleTime)
            }
            val deadlineReminder = EntityConverters.formatDuration(deadline.reminder)
            if (deadlineReminder == null) {
                statement.bindNull(29)
            } else {
                statement.bindString(29, deadlineReminder)
            }
        } else {
            statement.bindNull(26)
            statement.bindNull(27)
            statement.bindNull(28)
            statement.bindNull(29)
        }
    }

    /**
     * Binds a task for kind 25. Its statement text equals kind 22's, and this helper performs the
     * same steps as bindTask.
     */
    private fun bindTaskReplace(statement: SqlStatement, data: Any?) {
        val entity = data as XTask
        if (entity.id == null) {
            statement.bindNull(1)
        } else {
            statement.bindString(1, entity.id)
        }
        if (entity.listId == null) {
            statement.bindNull(2)
        } else {
            statement.bindString(2, entity.listId)
        }
        if (entity.headingId == null) {
            statement.bindNull(3)
        } else {
            statement.bindString(3, entity.headingId)
        }
        val status = EntityConverters.formatStatus(entity.status)
        if (status == null) {
            statement.bindNull(4)
        } else {
            statement.bindString(4, status)
        }
        // The position is bound as a long, the same as in the other two task helpers.
        statement.bindLong(5, entity.position)
        if (entity.icon == null) {
            statement.bindNull(6)
        } else {
            statement.bindString(6, entity.icon)
        }
        if (entity.color == null) {
            statement.bindNull(7)
        } else {
            statement.bindString(7, entity.color)
        }
        if (entity.name == null) {
            statement.bindNull(8)
        } else {
            statement.bindString(8, entity.name)
        }
        if (entity.notes == null) {
            statement.bindNull(9)
        } else {
            statement.bindString(9, entity.notes)
        }
        // The subtask, attachment and tag serializations fill positions 10 to 12, with no NULL
        // option.
        statement.bindString(10, EntityConverters.serializeSubtasks(entity.subtasks))
        statement.bindString(11, EntityConverters.serializeAttachments(entity.attachments))
        statement.bindString(12, EntityConverters.serializeTags(entity.tags))
        if (!entity.isPinned) {
            statement.bindLong(13, 0)
        } else {
            statement.bindLong(13, 1)
        }
        val duration = EntityConverters.formatDuration(entity.duration)
        if (duration == null) {
            statement.bindNull(14)
        } else {
            statement.bindString(14, duration)
        }
        val loggedOn = EntityConverters.formatDateTime(entity.loggedOn)
        if (loggedOn == null) {
            statement.bindNull(15)
        } else {
            statement.bindString(15, loggedOn)
        }
        // The list and heading display fields stored on the task fill positions 16 to 19.
        if (entity.listIcon == null) {
            statement.bindNull(16)
        } else {
            statement.bindString(16, entity.listIcon)
        }
        if (entity.listColor == null) {
            statement.bindNull(17)
        } else {
            statement.bindString(17, entity.listColor)
        }
        if (entity.listName == null) {
            statement.bindNull(18)
        } else {
            statement.bindString(18, entity.listName)
        }
        if (entity.headingName == null) {
            statement.bindNull(19)
        } else {
            statement.bindString(19, entity.headingName)
        }
        // The do-date's four parts go to positions 20 to 23, and an absent wrapper nulls all four.
        val dateWrapper = entity.doDate
        if (dateWrapper != null) {
            val doDate = EntityConverters.formatDate(dateWrapper.date)
            if (doDate == null) {
                statement.bindNull(20)
            } else {
                statement.bindString(20, doDate)
            }
            val doTime = EntityConverters.formatTime(dateWrapper.time)
            if (doTime == null) {
                statement.bindNull(21)
            } else {
                statement.bindString(21, doTime)
            }
            val doFlexibleTime = EntityConverters.formatFlexibleTimeType(dateWrapper.flexibleTime)
            if (doFlexibleTime == null) {
                statement.bindNull(22)
            } else {
                statement.bindString(22, doFlexibleTime)
            }
            val doReminder = EntityConverters.formatDuration(dateWrapper.reminder)
            if (doReminder == null) {
                statement.bindNull(23)
            } else {
                statement.bindString(23, doReminder)
            }
        } else {
            statement.bindNull(20)
            statement.bindNull(21)
            statement.bindNull(22)
            statement.bindNull(23)
        }
        // The repeat type and rule fill positions 24 and 25.
        val repeat = entity.repeat
        if (repeat != null) {
            val repeatType = repeat.type.name
            if (repeatType == null) {
                statement.bindNull(24)
            } else {
                statement.bindString(24, repeatType)
            }
            if (repeat.rule == null) {
                statement.bindNull(25)
            } else {
                statement.bindString(25, repeat.rule)
            }
        } else {
            statement.bindNull(24)
            statement.bindNull(25)
        }
        // The deadline's four parts fill positions 26 to 29, or NULL when the task has no
        // deadline.
        val deadline = entity.deadline
        if (deadline != null) {
            val deadlineDate = EntityConverters.formatDate(deadline.date)
            if (deadlineDate == null) {
                statement.bindNull(26)
            } else {
                statement.bindString(26, deadlineDate)
            }
            val deadlineTime = EntityConverters.formatTime(deadline.time)
            if (deadlineTime == null) {
                statement.bindNull(27)
            } else {
                statement.bindString(27, deadlineTime)
            }
            val deadlineFlexibleTime = EntityConverters.formatFlexibleTimeType(deadline.flexibleTime)
            if (deadlineFlexibleTime == null) {
                statement.bindNull(28)
            } else {
                statement.bindString(28, deadlineFlexibleTime)
            }
            val deadlineReminder = EntityConverters.formatDuration(deadline.reminder)
            if (deadlineReminder == null) {
                statement.bindNull(29)
            } else {
                statement.bindString(29, deadlineReminder)
            }
        } else {
            statement.bindNull(26)
            statement.bindNull(27)
            statement.bindNull(28)
            statement.bindNull(29)
        }
    }

    /**
     * Binds the kind 26 membership row. The parameter named str carries the entity and is cast to
     * the membership class on the next line.
     */
    private fun bindMembership(statement: SqlStatement, str: Any?) {
        val entity = str as XMembership
        // The numeric id is written first and the type's constant name second, in the statement's
        // column order.
        statement.bindLong(1, entity.id)
        val str2 = entity.type.name
        if (str2 == null) {
            statement.bindNull(2)
        } else {
            statement.bindString(2, str2)
        }
        if (entity.repeat == null) {
            statement.bindNull(3)
        } else {
            val repeat = entity.repeat
            val rv: String
            // Only the three listed repeat periods map to text. Any other value throws
            // IllegalArgumentException before anything executes, so BI_YEARLY becomes "BI_YEARLY"
            // while an unlisted value fails the insert.
            rv = when (repeat) {
                MembershipRepeatType.MONTHLY -> "MONTHLY"
                MembershipRepeatType.YEARLY -> "YEARLY"
                MembershipRepeatType.BI_YEARLY -> "BI_YEARLY"
                else -> throw IllegalArgumentException("Can't convert enum to string, unknown enum value: ${repeat}")
            }
            statement.bindString(3, rv)
        }
        val converters2 = EntityConverters
        // The expiry moment is formatted as a date-time for the fourth placeholder, or NULL when
        // the formatter returns null.
        val str3 = converters2.formatDateTime(entity.expiresOn)
        if (str3 == null) {
            statement.bindNull(4)
        } else {
            statement.bindString(4, str3)
        }
        // The feature flags follow in the statement's column order at positions 5 to 16, each
        // stored as 1 or 0.
        if (!entity.limits.attachments) {
            statement.bindLong(5, 0)
        } else {
            statement.bindLong(5, 1)
        }
        if (!entity.limits.integrations) {
            statement.bindLong(6, 0)
        } else {
            statement.bindLong(6, 1)
        }
        if (!entity.limits.readAloud) {
            statement.bindLong(7, 0)
        } else {
            statement.bindLong(7, 1)
        }
        if (!entity.limits.tags) {
            statement.bindLong(8, 0)
        } else {
            statement.bindLong(8, 1)
        }
        if (!entity.limits.deadlines) {
            statement.bindLong(9, 0)
        } else {
            statement.bindLong(9, 1)
        }
        if (!entity.limits.stats) {
            statement.bindLong(10, 0)
        } else {
            statement.bindLong(10, 1)
        }
        if (!entity.limits.upcomingTasksWidget) {
            statement.bindLong(11, 0)
        } else {
            statement.bindLong(11, 1)
        }
        if (!entity.limits.repeats) {
            statement.bindLong(12, 0)
        } else {
            statement.bindLong(12, 1)
        }
        if (!entity.limits.nagMe) {
            statement.bindLong(13, 0)
        } else {
            statement.bindLong(13, 1)
        }
        if (!entity.limits.pinnedTasks) {
            statement.bindLong(14, 0)
        } else {
            statement.bindLong(14, 1)
        }
        if (!entity.limits.subtasks) {
            statement.bindLong(15, 0)
        } else {
            statement.bindLong(15, 1)
        }
        if (!entity.limits.duration) {
            statement.bindLong(16, 0)
        } else {
            statement.bindLong(16, 1)
        }
        // The five limit counts are widened from Int to Long for the last positions, 17 to 21.
        statement.bindLong(17, entity.limits.maxTags.toLong())
        statement.bindLong(18, entity.limits.maxGroups.toLong())
        statement.bindLong(19, entity.limits.maxLists.toLong())
        statement.bindLong(20, entity.limits.maxHeadings.toLong())
        statement.bindLong(21, entity.limits.maxTasks.toLong())
    }
}
