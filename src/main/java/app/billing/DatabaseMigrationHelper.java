/*
 * Defines the schema lifecycle for four Room databases through one RoomOpenDelegate subclass,
 * picking the database by the variant field each constructor sets. Room calls createAllTables() to
 * build a fresh schema and stamp its identity hash, dropAllTables() before a destructive rebuild,
 * onPreMigrate() before migrations, onValidateSchema() to compare the live schema with the
 * expected one, and onOpen() once a connection is ready. Every override switches on variant, so
 * the CREATE statements, DROP statements, validation code and identity hash of one variant have to
 * be kept in step with each other. The database field is read only in onOpen(), where it is cast
 * to the Impl type its variant implies.
 */
package app.billing;

import androidx.room.RoomDatabase;
import androidx.room.RoomOpenDelegate;
import androidx.room.RoomOpenDelegate.ValidationResult;

import androidx.room.util.DBUtil;
import androidx.room.util.FtsTableInfo;
import androidx.room.util.SQLiteStatementUtil;
import androidx.room.util.TableInfo;
import androidx.room.util.ViewInfo;

import androidx.sqlite.SQLite;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import kotlin.jdk7.AutoCloseableKt;
import com.prilera.billing.BillingDatabase_Impl;
import com.prilera.database.Database_Impl;
import com.prilera.database.IconDatabase_Impl;
import com.prilera.database.WidgetDatabase_Impl;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;


/**
 * The only state is the two final fields set in a constructor, and every override reads variant to
 * choose its branch. A constructor that stored a variant value without its own case labels would
 * land in the default branches, which are written for the widget schema.
 */
public final class DatabaseMigrationHelper extends RoomOpenDelegate {
  // 0: billing, 1: main, 2: icon, 3: widget database
  public final int variant;

  /**
   * Set only in the constructors, and always to the Impl type that matches variant, so the casts
   * in onOpen() cannot fail. Any new constructor has to keep that pairing.
   */
  public final RoomDatabase database;

  /**
   * Java picks this constructor from the static type of the argument, so passing a
   * BillingDatabase_Impl is what fixes variant at 0. The same pattern holds for the three
   * constructors at the end of the class, one for each Impl type.
   */
  public DatabaseMigrationHelper(BillingDatabase_Impl impl) {
    // The first hash must equal the identity_hash that createAllTables() writes for variant 0. variant 0 makes
    // every switch take the billing branches, and it makes onOpen() cast database to
    // BillingDatabase_Impl.
    super(18, "48fbdbf62cfaf1bcfcc76bfb2662f7aa", "f4d890a678e0dbed867092202e362493");
    this.variant = 0;
    this.database = impl;
  }

  /**
   * Builds the whole schema of the variant's database on the given connection: its tables,
   * indexes, the four views of the main database, and finally the master row. Room runs it when
   * the database is new, and again after dropAllTables() in a destructive rebuild. IF NOT EXISTS
   * on the tables and indexes lets those statements pass when the objects already exist.
   */
  @Override
  public final void createAllTables(SQLiteConnection db) {
    // Java matches a switch by value, not by the order of its labels, so writing default first
    // changes nothing. 0, 1 and 2 reach their own cases, and any other value, including the 3 that
    // the widget constructor sets, runs the default branch. Each branch ends with break, so one
    // schema is created per call.
    switch (this.variant) {
    default:
      // widget has a single-column key on widget_id, and widget_data is its only nullable column.
      // The default branch of onValidateSchema() expects exactly this shape.
      SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `widget` (`widget_id` INTEGER NOT NULL, `widget_type` TEXT NOT NULL, `widget_theme` TEXT NOT NULL, `widget_opacity` REAL NOT NULL, `widget_data` TEXT, PRIMARY KEY(`widget_id`))");
      // Every branch ends with the same two master-table statements, placed after its own tables.
      // An exception from any earlier execSQL leaves this branch before the identity hash is
      // written.
      SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
      // The row key is always 42, so INSERT OR REPLACE overwrites the one existing row instead of
      // adding a second. Running the branch twice still leaves a single row, holding this hash.
      // The quoted hash equals the first hash that the widget constructor passes to the
      // superclass.
      SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4cf8e7e38de3bc679431f7700af03a1c')");
      break;
    case 2:
      // icon is keyed on the pair icon_style, icon_unicode. Two rows may share a style or a
      // unicode value, but not both, and a second insert of the same pair breaks the primary key.
      SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `icon` (`icon_style` TEXT NOT NULL, `icon_unicode` TEXT NOT NULL, `icon_resource_id` TEXT NOT NULL, `icon_used_on` TEXT NOT NULL, PRIMARY KEY(`icon_style`, `icon_unicode`))");
      SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `category` (`category_id` TEXT NOT NULL, `category_resource_id` TEXT NOT NULL, PRIMARY KEY(`category_id`))");
      // category_icon holds pairs of category and icon ids with no other columns, and the pair is
      // the whole primary key, so each link can be stored once. No foreign keys are declared on
      // it, so SQLite does not check that either id exists in category or icon.
      SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `category_icon` (`category_icon_category_id` TEXT NOT NULL, `category_icon_icon_id` TEXT NOT NULL, PRIMARY KEY(`category_icon_category_id`, `category_icon_icon_id`))");
      // term is an FTS4 virtual table. onValidateSchema() checks it by column names and by options
      // parsed from this exact CREATE text, so this string and the one given to FtsTableInfo in
      // onValidateSchema() must stay the same.
      SQLite.execSQL(db, "CREATE VIRTUAL TABLE IF NOT EXISTS `term` USING FTS4(`term_icon_id` TEXT NOT NULL, `term_text` TEXT NOT NULL)");
      SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
      SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bb25255fa4e2913bdc8c5fddc04adc96')");
      break;
    case 1:
      SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `sync_token` (`sync_token_id` INTEGER NOT NULL, `sync_token_token` TEXT NOT NULL, `sync_token_synced_on` TEXT NOT NULL, PRIMARY KEY(`sync_token_id`))");
      SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `sync_command` (`sync_command_id` TEXT NOT NULL, `sync_command_type` TEXT NOT NULL, `sync_command_payload` TEXT NOT NULL, `sync_command_timestamp` INTEGER NOT NULL, PRIMARY KEY(`sync_command_id`))");
      // Because this index is UNIQUE, no two sync_command rows can carry the same
      // sync_command_timestamp. Inserting a row with a timestamp that is already stored fails with
      // a constraint error, even when its sync_command_id is new. validateTables() checks the
      // unique flag on this index.
      SQLite.execSQL(db, "CREATE UNIQUE INDEX IF NOT EXISTS `index_sync_command_sync_command_timestamp` ON `sync_command` (`sync_command_timestamp`)");
      // Of the 21 membership columns, only membership_repeat_type and read_aloud accept NULL, and
      // only membership_limits_duration has a default. An insert must therefore give every other
      // column a value.
      SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `membership` (`membership_id` INTEGER NOT NULL, `membership_type` TEXT NOT NULL, `membership_repeat_type` TEXT, `read_aloud` TEXT, `membership_limits_attachments` INTEGER NOT NULL, `membership_limits_integrations` INTEGER NOT NULL, `membership_limits_read_aloud` INTEGER NOT NULL, `membership_limits_tags` INTEGER NOT NULL, `membership_limits_deadlines` INTEGER NOT NULL, `membership_limits_stats` INTEGER NOT NULL, `membership_limits_upcoming_tasks_widget` INTEGER NOT NULL, `membership_limits_repeats` INTEGER NOT NULL, `membership_limits_nag_me` INTEGER NOT NULL, `membership_limits_pinned_tasks` INTEGER NOT NULL, `membership_limits_subtasks` INTEGER NOT NULL, `membership_limits_duration` INTEGER NOT NULL DEFAULT false, `membership_limits_max_tags` INTEGER NOT NULL, `membership_limits_max_groups` INTEGER NOT NULL, `membership_limits_max_lists` INTEGER NOT NULL, `membership_limits_max_headings` INTEGER NOT NULL, `membership_limits_max_tasks` INTEGER NOT NULL, PRIMARY KEY(`membership_id`))");
      // collapsed_state is keyed on view id plus item id. The same item can have its own collapsed
      // flag in each view, but only one flag per view.
      SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `collapsed_state` (`collapsed_state_view_id` TEXT NOT NULL, `collapsed_state_item_id` TEXT NOT NULL, `collapsed_state_is_collapsed` INTEGER NOT NULL, PRIMARY KEY(`collapsed_state_view_id`, `collapsed_state_item_id`))");
      SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `alarm` (`alarm_id` TEXT NOT NULL, `alarm_type` TEXT NOT NULL, `alarm_reminder` TEXT, `alarm_date` TEXT, `alarm_time` TEXT, `alarm_name` TEXT NOT NULL, `alarm_notes` TEXT, `alarm_color` TEXT NOT NULL, `alarm_icon` TEXT NOT NULL, `alarm_is_pinned` INTEGER NOT NULL, `alarm_parent_id` TEXT, `alarm_parent_name` TEXT, `alarm_parent_color` TEXT, `alarm_is_acknowledged` INTEGER NOT NULL, `alarm_snoozed_until` TEXT, PRIMARY KEY(`alarm_id`))");
      // tag has no id of its own: the pair tag_parent_id, tag_name is the key, so a name may
      // repeat under different parents but not twice under one parent. The key's index starts with
      // tag_parent_id, so the separate index on tag_name created next is the one that serves
      // lookups by name alone.
      SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `tag` (`tag_parent_id` TEXT NOT NULL, `tag_name` TEXT NOT NULL, PRIMARY KEY(`tag_parent_id`, `tag_name`))");
      SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_tag_tag_name` ON `tag` (`tag_name`)");
      // user declares defaults on user_uid and user_inbox_recipient_id ('') and on user_is_new and
      // user_is_clear_logbook_enabled (false), so rows inserted without those columns still meet
      // NOT NULL. Its other NOT NULL columns have no default and must always be supplied.
      SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `user` (`user_id` INTEGER NOT NULL, `user_uid` TEXT NOT NULL DEFAULT '', `user_name` TEXT, `user_email` TEXT NOT NULL, `user_avatar_url` TEXT, `user_is_new` INTEGER NOT NULL DEFAULT false, `user_is_clear_logbook_enabled` INTEGER NOT NULL DEFAULT false, `user_default_view` TEXT NOT NULL, `user_inbox_recipient_id` TEXT NOT NULL DEFAULT '', `user_inbox_view_as` TEXT NOT NULL, `user_upcoming_view_as` TEXT NOT NULL, `user_is_inbox_show_logged_items` INTEGER NOT NULL, `user_today_sort_by` TEXT NOT NULL, `user_is_today_show_logged_items` INTEGER NOT NULL, `user_theme` TEXT NOT NULL, `user_zone_id` TEXT NOT NULL, `user_locale` TEXT NOT NULL, `user_date_format` TEXT NOT NULL, `user_time_format` TEXT NOT NULL, `user_first_day_of_week` TEXT NOT NULL, `user_all_day_time` TEXT NOT NULL, `user_morning_time` TEXT NOT NULL, `user_afternoon_time` TEXT NOT NULL, `user_evening_time` TEXT NOT NULL, `user_night_time` TEXT NOT NULL, `user_is_reminders_enabled` INTEGER NOT NULL, PRIMARY KEY(`user_id`))");
      // group is an SQL keyword, so the table name is written in backticks here, in its index, and
      // in the views that read it, as in FROM `group` in group_view and the `group` g join in
      // list_view.
      SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `group` (`group_id` TEXT NOT NULL, `group_position` INTEGER NOT NULL, `group_name` TEXT NOT NULL, `group_active_lists` INTEGER NOT NULL DEFAULT 0, PRIMARY KEY(`group_id`))");
      SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_group_group_name` ON `group` (`group_name`)");
      // list keeps list_group_name and three task counters as plain columns beside its own data.
      // list_view does not read those columns: it computes the group name and two of the counts
      // from the group and task tables when it is queried.
      SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `list` (`list_id` TEXT NOT NULL, `list_group_id` TEXT, `list_status` TEXT NOT NULL, `list_position` INTEGER NOT NULL, `list_icon` TEXT NOT NULL, `list_color` TEXT NOT NULL, `list_view_as` TEXT NOT NULL, `list_sort_by` TEXT NOT NULL, `list_name` TEXT NOT NULL, `list_notes` TEXT, `list_tags` TEXT NOT NULL, `list_is_show_logged_items` INTEGER NOT NULL, `list_logged_on` TEXT, `list_recipient_id` TEXT NOT NULL DEFAULT '', `list_group_name` TEXT, `list_total_tasks` INTEGER NOT NULL, `list_pending_tasks` INTEGER NOT NULL, `list_overdue_tasks` INTEGER NOT NULL, `list_do_date_date` TEXT, `list_do_date_time` TEXT, `list_do_date_flexible_time` TEXT, `list_do_date_reminder` TEXT, `list_deadline_date` TEXT, `list_deadline_time` TEXT, `list_deadline_flexible_time` TEXT, `list_deadline_reminder` TEXT, PRIMARY KEY(`list_id`))");
      // These five single-column indexes are all non-unique, so lists may share statuses, names,
      // notes or dates. validateTables() expects exactly these five index names on list.
      SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_list_list_status` ON `list` (`list_status`)");
      SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_list_list_name` ON `list` (`list_name`)");
      SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_list_list_notes` ON `list` (`list_notes`)");
      SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_list_list_do_date_date` ON `list` (`list_do_date_date`)");
      SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_list_list_deadline_date` ON `list` (`list_deadline_date`)");
      SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `heading` (`heading_id` TEXT NOT NULL, `heading_list_id` TEXT, `heading_position` INTEGER NOT NULL, `heading_name` TEXT NOT NULL, PRIMARY KEY(`heading_id`))");
      SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_heading_heading_name` ON `heading` (`heading_name`)");
      // task copies the list icon, color and name and the heading name into columns of its own.
      // task_view does not select those four columns from task: it fills the output columns of the
      // same names from joins with list and heading.
      SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `task` (`task_id` TEXT NOT NULL, `task_list_id` TEXT, `task_heading_id` TEXT, `task_status` TEXT NOT NULL, `task_position` INTEGER NOT NULL, `task_icon` TEXT, `task_color` TEXT NOT NULL, `task_name` TEXT NOT NULL, `task_notes` TEXT, `task_subtasks` TEXT NOT NULL, `task_attachments` TEXT NOT NULL, `task_tags` TEXT NOT NULL, `task_is_pinned` INTEGER NOT NULL, `task_duration` TEXT NOT NULL, `task_logged_on` TEXT, `task_list_icon` TEXT, `task_list_color` TEXT, `task_list_name` TEXT, `task_heading_name` TEXT, `task_do_date_date` TEXT, `task_do_date_time` TEXT, `task_do_date_flexible_time` TEXT, `task_do_date_reminder` TEXT, `task_repeat_type` TEXT, `task_repeat_rule` TEXT, `task_deadline_date` TEXT, `task_deadline_time` TEXT, `task_deadline_flexible_time` TEXT, `task_deadline_reminder` TEXT, PRIMARY KEY(`task_id`))");
      SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_task_task_status` ON `task` (`task_status`)");
      SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_task_task_name` ON `task` (`task_name`)");
      SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_task_task_notes` ON `task` (`task_notes`)");
      SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_task_task_do_date_date` ON `task` (`task_do_date_date`)");
      SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_task_task_deadline_date` ON `task` (`task_deadline_date`)");
      // The account table, which the calendar sync clears when no calendars come in (nothing else names it).
      SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `account` (`account_id` TEXT NOT NULL, PRIMARY KEY(`account_id`))");
      // calendar is created before event, whose foreign key references calendar_id. calendar
      // itself declares no foreign keys and no indexes.
      SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `calendar` (`calendar_id` TEXT NOT NULL, `calendar_name` TEXT NOT NULL, `calendar_color` TEXT NOT NULL, `calendar_icon` TEXT NOT NULL, `calendar_is_primary` INTEGER NOT NULL, `calendar_provider` TEXT NOT NULL, `calendar_is_enabled` INTEGER NOT NULL, PRIMARY KEY(`calendar_id`))");
      // event_calendar_id is NOT NULL, so every event names a calendar, and while foreign keys are
      // enforced that calendar must exist. The two indexes that follow cover lookups by calendar
      // and by event_start_date.
      SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `event` (`event_id` TEXT NOT NULL, `event_calendar_id` TEXT NOT NULL, `event_title` TEXT NOT NULL, `event_description` TEXT, `event_location` TEXT NOT NULL DEFAULT '', `event_start_date` TEXT NOT NULL, `event_end_date` TEXT NOT NULL, `event_recurring_rule` TEXT, `event_is_all_day` INTEGER NOT NULL, `event_is_recurring` INTEGER NOT NULL, `event_provider` TEXT NOT NULL, `event_calendar_icon` TEXT NOT NULL, `event_calendar_color` TEXT NOT NULL, `event_calendar_name` TEXT NOT NULL, `event_calendar_is_enabled` INTEGER NOT NULL, PRIMARY KEY(`event_id`), FOREIGN KEY(`event_calendar_id`) REFERENCES `calendar`(`calendar_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
      SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_event_event_calendar_id` ON `event` (`event_calendar_id`)");
      SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_event_event_start_date` ON `event` (`event_start_date`)");
      // pending_attachment is keyed on the attachment id together with the task id, and its
      // foreign key ties the task id to task. Each key column also gets its own index below, so
      // lookups by either column alone can use an index.
      SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `pending_attachment` (`pending_attachment_id` TEXT NOT NULL, `pending_attachment_task_id` TEXT NOT NULL, `pending_attachment_uri` TEXT NOT NULL, PRIMARY KEY(`pending_attachment_id`, `pending_attachment_task_id`), FOREIGN KEY(`pending_attachment_task_id`) REFERENCES `task`(`task_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
      SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_pending_attachment_pending_attachment_id` ON `pending_attachment` (`pending_attachment_id`)");
      SQLite.execSQL(db, "CREATE INDEX IF NOT EXISTS `index_pending_attachment_pending_attachment_task_id` ON `pending_attachment` (`pending_attachment_task_id`)");
      // group_view counts each group's PENDING lists through a LEFT JOIN on a grouped subquery. A
      // group whose lists have statuses PENDING, PENDING and DONE gets group_active_lists 2. A
      // group with no PENDING list has no matching subquery row, so the LEFT JOIN yields NULL
      // there rather than 0.
      SQLite.execSQL(db, "CREATE VIEW `group_view` AS SELECT \n            group_id,\n            group_position,\n            group_name,\n            active_lists AS group_active_lists\n        FROM `group`\n            LEFT JOIN (\n                SELECT \n                    list_group_id, \n                    COUNT(list_id) AS active_lists \n                FROM list \n                WHERE list_status = 'PENDING' \n                GROUP BY list_group_id\n            ) l1 ON group_id = l1.list_group_id");
      // list_view keeps every list row, because the group and both task subqueries are LEFT
      // JOINed. For a list whose tasks are PENDING, PAUSED and DONE, t1 gives total_tasks 3 and t2
      // gives pending_tasks 2, while a list with no tasks gets NULL for both. list_group_name is
      // the joined group's name when a group row matched, and NULL otherwise, including when
      // list_group_id names no existing group.
      SQLite.execSQL(db, "CREATE VIEW `list_view` AS SELECT \n            list_id,\n            list_status,\n            list_position,\n            list_icon,\n            list_color,\n            list_view_as,\n            list_sort_by,\n            list_group_id,\n            list_name,\n            list_notes,\n            list_tags,\n            list_do_date_date,\n            list_do_date_time,\n            list_do_date_flexible_time,\n            list_do_date_reminder,\n            list_deadline_date,\n            list_deadline_time,\n            list_deadline_flexible_time,\n            list_deadline_reminder,\n            list_is_show_logged_items,\n            list_logged_on,\n            list_recipient_id,\n            CASE WHEN group_id IS NOT NULL THEN group_name ELSE NULL END AS list_group_name,\n            total_tasks AS list_total_tasks, \n            pending_tasks AS list_pending_tasks\n        FROM list\n            LEFT JOIN `group` g ON group_id = list_group_id\n            LEFT JOIN (SELECT task_list_id, COUNT(task_id) AS total_tasks FROM task GROUP BY task_list_id) t1 ON list_id = t1.task_list_id\n            LEFT JOIN (SELECT task_list_id, COUNT(task_id) AS pending_tasks FROM task WHERE (task_status = 'PENDING' OR task_status = 'PAUSED') GROUP BY task_list_id) t2 ON list_id = t2.task_list_id");
      // task_view takes task's own columns and draws the four copied fields from joins instead:
      // icon, color and name from the list whose list_id equals task_list_id, and heading_name
      // from the matching heading. A task whose list or heading id is NULL or unmatched still
      // appears, with NULL in the fields from that side.
      SQLite.execSQL(db, "CREATE VIEW `task_view` AS SELECT \n            task_id,\n            task_status,\n            task_position,\n            task_icon,\n            task_color,\n            task_list_id,\n            task_heading_id,\n            task_name,\n            task_notes,\n            task_subtasks,\n            task_attachments,\n            task_tags,\n            task_is_pinned,\n            task_duration,\n            task_do_date_date,\n            task_do_date_time,\n            task_do_date_flexible_time,\n            task_do_date_reminder,\n            task_repeat_type,\n            task_repeat_rule,\n            task_deadline_date,\n            task_deadline_time,\n            task_deadline_flexible_time,\n            task_deadline_reminder,\n            task_logged_on,\n            list_icon AS task_list_icon,\n            list_color AS task_list_color,\n            list_name AS task_list_name,\n            heading_name AS task_heading_name\n        FROM task\n            LEFT JOIN list ON list_id = task_list_id\n            LEFT JOIN heading ON heading_id = task_heading_id");
      // event_view joins each event to its calendar and exposes the calendar's icon, color, name
      // and enabled flag under event_calendar_* names. Because the join is a LEFT JOIN, an event
      // whose calendar row is missing still appears, with those four values NULL.
      SQLite.execSQL(db, "CREATE VIEW `event_view` AS SELECT \n            event_id,\n            event_title,\n            event_description,\n            event_location,\n            event_calendar_id,\n            event_start_date,\n            event_end_date,\n            event_recurring_rule,\n            event_is_all_day,\n            event_is_recurring,\n            event_provider,\n            calendar_icon AS event_calendar_icon,\n            calendar_color AS event_calendar_color,\n            calendar_name AS event_calendar_name,\n            calendar_is_enabled AS event_calendar_is_enabled\n        FROM event\n            LEFT JOIN calendar ON calendar_id = event_calendar_id");
      SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
      SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '605d797d303b93689eb65204ad9f9843')");
      break;
    case 0:
      // entitlement is keyed on entitlement_purchase_token. entitlement_order_id is its only
      // nullable column, and the five flag columns plus entitlement_active_until_millis are
      // INTEGER NOT NULL.
      SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS `entitlement` (`entitlement_purchase_token` TEXT NOT NULL, `entitlement_sku` TEXT NOT NULL, `entitlement_sku_type` TEXT NOT NULL, `entitlement_order_id` TEXT, `entitlement_is_active` INTEGER NOT NULL, `entitlement_is_auto_renewing` INTEGER NOT NULL, `entitlement_is_grace_period` INTEGER NOT NULL, `entitlement_is_account_hold` INTEGER NOT NULL, `entitlement_active_until_millis` INTEGER NOT NULL, `entitlement_is_registered` INTEGER NOT NULL, PRIMARY KEY(`entitlement_purchase_token`))");
      SQLite.execSQL(db, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
      SQLite.execSQL(db, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '48fbdbf62cfaf1bcfcc76bfb2662f7aa')");
      break;
    }
  }

  /**
   * Removes the variant's own tables, and for the main database its views, so that
   * createAllTables() can build them again. Every statement uses IF EXISTS, so the call also
   * succeeds when some or all of these objects were never created.
   */
  @Override
  public final void dropAllTables(SQLiteConnection db) {
    switch (this.variant) {
    default:
      // The default branch drops only widget, the one table its create branch makes. No branch
      // drops room_master_table, so that table and its row remain after this method.
      SQLite.execSQL(db, "DROP TABLE IF EXISTS `widget`");
      break;
    case 2:
      // term is an FTS4 virtual table, yet it is removed with DROP TABLE, the statement SQLite
      // uses for virtual tables as well. Dropping it also removes the shadow tables that FTS4
      // keeps for it.
      SQLite.execSQL(db, "DROP TABLE IF EXISTS `icon`");
      SQLite.execSQL(db, "DROP TABLE IF EXISTS `category`");
      SQLite.execSQL(db, "DROP TABLE IF EXISTS `category_icon`");
      SQLite.execSQL(db, "DROP TABLE IF EXISTS `term`");
      break;
    case 1:
      // The fifteen tables are dropped in the order they were created, account included. The four
      // views are dropped after all of them.
      SQLite.execSQL(db, "DROP TABLE IF EXISTS `sync_token`");
      SQLite.execSQL(db, "DROP TABLE IF EXISTS `sync_command`");
      SQLite.execSQL(db, "DROP TABLE IF EXISTS `membership`");
      SQLite.execSQL(db, "DROP TABLE IF EXISTS `collapsed_state`");
      SQLite.execSQL(db, "DROP TABLE IF EXISTS `alarm`");
      SQLite.execSQL(db, "DROP TABLE IF EXISTS `tag`");
      SQLite.execSQL(db, "DROP TABLE IF EXISTS `user`");
      SQLite.execSQL(db, "DROP TABLE IF EXISTS `group`");
      SQLite.execSQL(db, "DROP TABLE IF EXISTS `list`");
      SQLite.execSQL(db, "DROP TABLE IF EXISTS `heading`");
      SQLite.execSQL(db, "DROP TABLE IF EXISTS `task`");
      SQLite.execSQL(db, "DROP TABLE IF EXISTS `account`");
      SQLite.execSQL(db, "DROP TABLE IF EXISTS `calendar`");
      SQLite.execSQL(db, "DROP TABLE IF EXISTS `event`");
      SQLite.execSQL(db, "DROP TABLE IF EXISTS `pending_attachment`");
      // The views are dropped with the tables because createAllTables() creates them with a plain CREATE VIEW,
      // without IF NOT EXISTS. If a view survived this pass, running createAllTables() again would fail on that
      // statement.
      SQLite.execSQL(db, "DROP VIEW IF EXISTS `group_view`");
      SQLite.execSQL(db, "DROP VIEW IF EXISTS `list_view`");
      SQLite.execSQL(db, "DROP VIEW IF EXISTS `task_view`");
      SQLite.execSQL(db, "DROP VIEW IF EXISTS `event_view`");
      break;
    case 0:
      // As the last case, this one needs no break: control leaves the switch after the single
      // DROP.
      SQLite.execSQL(db, "DROP TABLE IF EXISTS `entitlement`");
    }
  }

  /**
   * onCreate() does nothing for any variant. The switch holds only an empty default, so every
   * value ends there.
   */
  @Override
  public final void onCreate(SQLiteConnection db) {
    switch (this.variant) {
    default:
      break;
    }
  }

  /**
   * Runs on each open once the schema is in place. Each branch passes db to the matching Impl's
   * initInvalidationTracker(), and only the main database branch runs a statement before that
   * call.
   */
  @Override
  public final void onOpen(SQLiteConnection db) {
    switch (this.variant) {
    default:
      ((WidgetDatabase_Impl) this.database).initInvalidationTracker(db);
      break;
    case 2:
      ((IconDatabase_Impl) this.database).initInvalidationTracker(db);
      break;
    case 1:
      // SQLite leaves foreign key enforcement off on each new connection, so it is switched on
      // here, for the main database only. Without it the ON DELETE CASCADE clauses on event and
      // pending_attachment never fire. Deleting a calendar would then leave its events behind, and
      // deleting a task would leave its pending attachments. It runs before initInvalidationTracker, so the
      // setting is already in force from that call on.
      SQLite.execSQL(db, "PRAGMA foreign_keys = ON");
      ((Database_Impl) this.database).initInvalidationTracker(db);
      break;
    case 0:
      ((BillingDatabase_Impl) this.database).initInvalidationTracker(db);
    }
  }

  /**
   * onPostMigrate() does nothing for any variant, since its switch has only an empty default.
   */
  @Override
  public final void onPostMigrate(SQLiteConnection db) {
    switch (this.variant) {
    default:
      break;
    }
  }

  /**
   * All four branches make the same call and return, so this method behaves the same whatever the
   * variant. DBUtil.dropFtsSyncTriggers() removes the FTS content-sync triggers that Room creates,
   * finding them on the connection before migrations run; a database with no such triggers is left
   * unchanged.
   */
  @Override
  public final void onPreMigrate(SQLiteConnection db) {
    switch (this.variant) {
    default:
      DBUtil.dropFtsSyncTriggers(db);
      return;
    case 2:
      DBUtil.dropFtsSyncTriggers(db);
      return;
    case 1:
      DBUtil.dropFtsSyncTriggers(db);
      return;
    case 0:
      DBUtil.dropFtsSyncTriggers(db);
    }
  }

  /**
   * Compares the live schema with the one createAllTables() builds, one object at a time, and
   * stops at the first difference. Room runs it after migrations and treats an invalid result as a
   * failed migration, reporting its message.
   */
  @Override
  public final ValidationResult onValidateSchema(SQLiteConnection db) {
    // tableInfo and columns are declared once for the whole switch so that the branches can reuse
    // them. In the icon branch tableInfo holds the table read from the database, while in the
    // widget and billing branches it holds the expected table.
    TableInfo tableInfo;
    HashMap columns;
    // Each branch returns. A ValidationResult with true and a null message means the schema
    // matched, while false carries an Expected/Found report headed by the table name. Only variant
    // 1 delegates, to validateTables().
    switch (this.variant) {
    default:
      // The initial capacity is the table's column count, here 5. The foreign-key set is made
      // right after the last column is put; its capacity is 1 only where a foreign key is added
      // right after, as for event and pending_attachment.
      columns = new HashMap<>(5);
      // TableInfo.Column takes the name, the declared type, the NOT NULL flag, the position in the
      // primary key (0 for a non-key column), the default value SQL and the origin. widget_id is
      // at position 1 because it is the only key column.
      columns.put("widget_id", new TableInfo.Column("widget_id", "INTEGER", true, 1, null, 1));
      columns.put("widget_type", new TableInfo.Column("widget_type", "TEXT", true, 0, null, 1));
      columns.put("widget_theme", new TableInfo.Column("widget_theme", "TEXT", true, 0, null, 1));
      columns.put("widget_opacity", new TableInfo.Column("widget_opacity", "REAL", true, 0, null, 1));
      // widget_data passes false for NOT NULL, matching its plain TEXT declaration. Every other
      // widget column is declared NOT NULL in createAllTables().
      columns.put("widget_data", new TableInfo.Column("widget_data", "TEXT", false, 0, null, 1));
      HashSet foreignKeys = new HashSet<>(0);
      // The expected TableInfo has no foreign keys and no indexes, so a live widget table that had
      // gained an index would no longer be equal to it.
      tableInfo = new TableInfo("widget", columns, foreignKeys, new HashSet<>(0));
      // TableInfo.read() builds a TableInfo from the live table's columns, foreign keys and
      // indexes. equals() then compares it with the expected one.
      TableInfo foundWidget = TableInfo.read(db, "widget");
      return !tableInfo.equals(foundWidget) ? new ValidationResult(false, ("widget(com.prilera.model.XWidget).\n Expected:\n" + tableInfo + "\n Found:\n" + foundWidget)) : new ValidationResult(true, null);
    case 2:
      TableInfo expectedInfo;
      columns = new HashMap<>(4);
      // icon has a two-column key, so icon_style is 1 and icon_unicode is 2, in the order of
      // PRIMARY KEY in createAllTables().
      columns.put("icon_style", new TableInfo.Column("icon_style", "TEXT", true, 1, null, 1));
      columns.put("icon_unicode", new TableInfo.Column("icon_unicode", "TEXT", true, 2, null, 1));
      columns.put("icon_resource_id", new TableInfo.Column("icon_resource_id", "TEXT", true, 0, null, 1));
      columns.put("icon_used_on", new TableInfo.Column("icon_used_on", "TEXT", true, 0, null, 1));
      foreignKeys = new HashSet<>(0);
      expectedInfo = new TableInfo("icon", columns, foreignKeys, new HashSet<>(0));
      // Here tableInfo holds what was read from the database and expectedInfo holds the target,
      // the reverse of the naming in the widget branch.
      tableInfo = TableInfo.read(db, "icon");
      if (!expectedInfo.equals(tableInfo)) {
        return new ValidationResult(false, ("icon(com.prilera.model.XIcon).\n Expected:\n" + expectedInfo + "\n Found:\n" + tableInfo));
      } else {
        // Each later table is checked only if the one before it matched, so the first mismatching
        // table is the only one reported. The order is icon, category, category_icon, then term.
        columns = new HashMap<>(2);
        columns.put("category_id", new TableInfo.Column("category_id", "TEXT", true, 1, null, 1));
        columns.put("category_resource_id", new TableInfo.Column("category_resource_id", "TEXT", true, 0, null, 1));
        foreignKeys = new HashSet<>(0);
        expectedInfo = new TableInfo("category", columns, foreignKeys, new HashSet<>(0));
        tableInfo = TableInfo.read(db, "category");
        if (!expectedInfo.equals(tableInfo)) {
          return new ValidationResult(false, ("category(com.prilera.model.XCategory).\n Expected:\n" + expectedInfo + "\n Found:\n" + tableInfo));
        } else {
          columns = new HashMap<>(2);
          columns.put("category_icon_category_id", new TableInfo.Column("category_icon_category_id", "TEXT", true, 1, null, 1));
          columns.put("category_icon_icon_id", new TableInfo.Column("category_icon_icon_id", "TEXT", true, 2, null, 1));
          foreignKeys = new HashSet<>(0);
          expectedInfo = new TableInfo("category_icon", columns, foreignKeys, new HashSet<>(0));
          tableInfo = TableInfo.read(db, "category_icon");
          if (!expectedInfo.equals(tableInfo)) {
            return new ValidationResult(false, ("category_icon(com.prilera.model.XCategoryIcon).\n Expected:\n" + expectedInfo + "\n Found:\n" + tableInfo));
          } else {
            HashSet termColumns = new HashSet<>(3);
            termColumns.add("term_icon_id");
            termColumns.add("term_text");
            // This is built from the same CREATE text that createAllTables() runs for term. Keep the two
            // identical.
            FtsTableInfo expectedTerm = new FtsTableInfo("term", termColumns, "CREATE VIRTUAL TABLE IF NOT EXISTS `term` USING FTS4(`term_icon_id` TEXT NOT NULL, `term_text` TEXT NOT NULL)");
            // Read the actual FTS column names of the term table
            Set<String> termColumnNames = new HashSet<>();
            SQLiteStatement statement = db.prepare("PRAGMA table_info(`term`)");
            try {
              if (statement.step()) {
                // The index of the name field is looked up once, on the first row, and reused for
                // every later row.
                int nameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "name");

                // The loop reads the current row before stepping again, so the row fetched by the
                // first step() is included. It ends when step() reports no further row.
                while (true) {
                  termColumnNames.add(statement.getText(nameIndex));
                  if (!statement.step()) {
                    break;
                  }
                }
              }
            } catch (Throwable error) {
              // On any exception the statement is closed by closeFinally with the error passed in,
              // and that same error then propagates. A failure while closing is attached to it and
              // does not replace it.
              try {
                throw error;
              } finally {
                AutoCloseableKt.closeFinally(statement, error);
              }
            }

            // On the normal path the statement is closed here with no cause, before the second
            // query is prepared.
            AutoCloseableKt.closeFinally(statement, null);
            // The set is wrapped so that it cannot be modified through this reference once it is
            // passed on.
            termColumnNames = Collections.unmodifiableSet(termColumnNames);
            // The stored CREATE text for term is read back from sqlite_master and parsed by
            // FtsTableInfo, as the expected text is. This puts both sides through the same parsing.
            statement = db.prepare("SELECT * FROM sqlite_master WHERE `name` = 'term'");
            // sql keeps this initial value when sqlite_master returns no row for term.
            String sql = "";

            try {
              if (statement.step()) {
                // Only the first matching row is read, and its sql field holds the stored CREATE
                // text.
                sql = statement.getText(SQLiteStatementUtil.getColumnIndexOrThrow(statement, "sql"));
              }
            } catch (Throwable error) {
              try {
                throw error;
              } finally {
                AutoCloseableKt.closeFinally(statement, error);
              }
            }

            AutoCloseableKt.closeFinally(statement, null);
                        FtsTableInfo foundTerm = new FtsTableInfo("term", termColumnNames, sql);
            return !expectedTerm.equals(foundTerm) ? new ValidationResult(false, "term(com.prilera.model.XTerm).\n Expected:\n" + expectedTerm + "\n Found:\n" + foundTerm) : new ValidationResult(true, null);
          }
        }
      }
    case 1:
      // The checks for the main database's tables and views live in validateTables(), which
      // returns the same kind of result.
      return this.validateTables(db);
    case 0:
      // The map is sized for the ten entitlement columns. entitlement_purchase_token is key
      // position 1, and the other nine are 0.
      HashMap entitlementColumns = new HashMap<>(10);
      entitlementColumns.put("entitlement_purchase_token", new TableInfo.Column("entitlement_purchase_token", "TEXT", true, 1, null, 1));
      entitlementColumns.put("entitlement_sku", new TableInfo.Column("entitlement_sku", "TEXT", true, 0, null, 1));
      entitlementColumns.put("entitlement_sku_type", new TableInfo.Column("entitlement_sku_type", "TEXT", true, 0, null, 1));
      // entitlement_order_id is the one column expected to be nullable, matching its TEXT
      // declaration without NOT NULL in createAllTables().
      entitlementColumns.put("entitlement_order_id", new TableInfo.Column("entitlement_order_id", "TEXT", false, 0, null, 1));
      entitlementColumns.put("entitlement_is_active", new TableInfo.Column("entitlement_is_active", "INTEGER", true, 0, null, 1));
      entitlementColumns.put("entitlement_is_auto_renewing", new TableInfo.Column("entitlement_is_auto_renewing", "INTEGER", true, 0, null, 1));
      entitlementColumns.put("entitlement_is_grace_period", new TableInfo.Column("entitlement_is_grace_period", "INTEGER", true, 0, null, 1));
      entitlementColumns.put("entitlement_is_account_hold", new TableInfo.Column("entitlement_is_account_hold", "INTEGER", true, 0, null, 1));
      entitlementColumns.put("entitlement_active_until_millis", new TableInfo.Column("entitlement_active_until_millis", "INTEGER", true, 0, null, 1));
      entitlementColumns.put("entitlement_is_registered", new TableInfo.Column("entitlement_is_registered", "INTEGER", true, 0, null, 1));
      foreignKeys = new HashSet<>(0);
      tableInfo = new TableInfo("entitlement", entitlementColumns, foreignKeys, new HashSet<>(0));
      // Reads the live entitlement table. A missing column, an extra index or a different key
      // makes the comparison fail, and the message then shows both forms.
      TableInfo foundEntitlement = TableInfo.read(db, "entitlement");
      return !tableInfo.equals(foundEntitlement) ? new ValidationResult(false, ("entitlement(com.prilera.billing.XEntitlement).\n Expected:\n" + tableInfo + "\n Found:\n" + foundEntitlement)) : new ValidationResult(true, null);
    }
  }

  // Empty hooks; never called.
  private final void onCreateBilling(SQLiteConnection db) {
  }

  private final void onCreateMain(SQLiteConnection db) {
  }

  private final void onCreateIcon(SQLiteConnection db) {
  }

  private final void onCreateWidget(SQLiteConnection db) {
  }

  private final void onPostMigrateBilling(SQLiteConnection db) {
  }

  private final void onPostMigrateMain(SQLiteConnection db) {
  }

  private final void onPostMigrateIcon(SQLiteConnection db) {
  }

  private final void onPostMigrateWidget(SQLiteConnection db) {
  }

  /**
   * Checks the fourteen tables and four views of the main database in the order createAllTables() creates them,
   * and stops at the first mismatch. Column counts, nullability, key positions, defaults, foreign
   * keys and indexes must all match the statements in createAllTables().
   */
  private final ValidationResult validateTables(SQLiteConnection db) {
    // foundEntity is shared by the group, list, heading, task, calendar and event checks, and the
    // other tables use their own locals. Each check runs only after the one before it passed, so a
    // mismatching table ends the walk and the tables after it are not read.
    TableInfo foundEntity;
    HashMap syncTokenColumns = new HashMap<>(3);
    syncTokenColumns.put("sync_token_id", new TableInfo.Column("sync_token_id", "INTEGER", true, 1, null, 1));
    syncTokenColumns.put("sync_token_token", new TableInfo.Column("sync_token_token", "TEXT", true, 0, null, 1));
    syncTokenColumns.put("sync_token_synced_on", new TableInfo.Column("sync_token_synced_on", "TEXT", true, 0, null, 1));
    HashSet foreignKeys = new HashSet<>(0);
    // expectedSyncTable is reassigned for sync_command below, so after that point it no longer
    // describes sync_token.
    TableInfo expectedSyncTable = new TableInfo("sync_token", syncTokenColumns, foreignKeys, new HashSet<>(0));
    TableInfo foundSyncToken = TableInfo.read(db, "sync_token");
    if (!expectedSyncTable.equals(foundSyncToken)) {
      return new ValidationResult(false, ("sync_token(com.prilera.model.XSyncToken).\n Expected:\n" + expectedSyncTable + "\n Found:\n" + foundSyncToken));
    } else {
      HashMap syncCommandColumns = new HashMap<>(4);
      syncCommandColumns.put("sync_command_id", new TableInfo.Column("sync_command_id", "TEXT", true, 1, null, 1));
      syncCommandColumns.put("sync_command_type", new TableInfo.Column("sync_command_type", "TEXT", true, 0, null, 1));
      syncCommandColumns.put("sync_command_payload", new TableInfo.Column("sync_command_payload", "TEXT", true, 0, null, 1));
      syncCommandColumns.put("sync_command_timestamp", new TableInfo.Column("sync_command_timestamp", "INTEGER", true, 0, null, 1));
      foreignKeys = new HashSet<>(0);
      // indices starts with room for the one unique index on sync_command, and is reassigned to a
      // new set for the later tables.
      HashSet indices = new HashSet<>(1);
      String[] timestampColumns = new String[]{"sync_command_timestamp"};
      // The unique flag is true because createAllTables() declares this index UNIQUE. ASC is the only sort order
      // listed for each indexed column.
      indices.add(new TableInfo.Index("index_sync_command_sync_command_timestamp", true, Arrays.asList(timestampColumns), Arrays.asList("ASC")));
      // The expected sync_command carries its four columns, no foreign keys and the one unique
      // index. A live table without that index, or with the index not unique, compares unequal.
      expectedSyncTable = new TableInfo("sync_command", syncCommandColumns, foreignKeys, indices);
      TableInfo foundSyncCommand = TableInfo.read(db, "sync_command");
      if (!expectedSyncTable.equals(foundSyncCommand)) {
        return new ValidationResult(false, ("sync_command(com.prilera.model.XSyncCommand).\n Expected:\n" + expectedSyncTable + "\n Found:\n" + foundSyncCommand));
      } else {
        // 21 is the number of membership columns in createAllTables().
        HashMap columns = new HashMap<>(21);
        // membership_id is the single key column, so it has position 1 and every other membership
        // column has 0.
        columns.put("membership_id", new TableInfo.Column("membership_id", "INTEGER", true, 1, null, 1));
        columns.put("membership_type", new TableInfo.Column("membership_type", "TEXT", true, 0, null, 1));
        columns.put("membership_repeat_type", new TableInfo.Column("membership_repeat_type", "TEXT", false, 0, null, 1));
        columns.put("read_aloud", new TableInfo.Column("read_aloud", "TEXT", false, 0, null, 1));
        columns.put("membership_limits_attachments", new TableInfo.Column("membership_limits_attachments", "INTEGER", true, 0, null, 1));
        columns.put("membership_limits_integrations", new TableInfo.Column("membership_limits_integrations", "INTEGER", true, 0, null, 1));
        columns.put("membership_limits_read_aloud", new TableInfo.Column("membership_limits_read_aloud", "INTEGER", true, 0, null, 1));
        columns.put("membership_limits_tags", new TableInfo.Column("membership_limits_tags", "INTEGER", true, 0, null, 1));
        columns.put("membership_limits_deadlines", new TableInfo.Column("membership_limits_deadlines", "INTEGER", true, 0, null, 1));
        columns.put("membership_limits_stats", new TableInfo.Column("membership_limits_stats", "INTEGER", true, 0, null, 1));
        columns.put("membership_limits_upcoming_tasks_widget", new TableInfo.Column("membership_limits_upcoming_tasks_widget", "INTEGER", true, 0, null, 1));
        columns.put("membership_limits_repeats", new TableInfo.Column("membership_limits_repeats", "INTEGER", true, 0, null, 1));
        columns.put("membership_limits_nag_me", new TableInfo.Column("membership_limits_nag_me", "INTEGER", true, 0, null, 1));
        columns.put("membership_limits_pinned_tasks", new TableInfo.Column("membership_limits_pinned_tasks", "INTEGER", true, 0, null, 1));
        columns.put("membership_limits_subtasks", new TableInfo.Column("membership_limits_subtasks", "INTEGER", true, 0, null, 1));
        // The default is the text "false", as written in createAllTables(). If either side is changed to 0, the
        // two stop matching.
        columns.put("membership_limits_duration", new TableInfo.Column("membership_limits_duration", "INTEGER", true, 0, "false", 1));
        columns.put("membership_limits_max_tags", new TableInfo.Column("membership_limits_max_tags", "INTEGER", true, 0, null, 1));
        columns.put("membership_limits_max_groups", new TableInfo.Column("membership_limits_max_groups", "INTEGER", true, 0, null, 1));
        columns.put("membership_limits_max_lists", new TableInfo.Column("membership_limits_max_lists", "INTEGER", true, 0, null, 1));
        columns.put("membership_limits_max_headings", new TableInfo.Column("membership_limits_max_headings", "INTEGER", true, 0, null, 1));
        columns.put("membership_limits_max_tasks", new TableInfo.Column("membership_limits_max_tasks", "INTEGER", true, 0, null, 1));
        foreignKeys = new HashSet<>(0);
        indices = new HashSet<>(0);
        // expectedStateTable and foundStateTable are reassigned for collapsed_state right after,
        // so these names describe membership only until that check passes.
        TableInfo expectedStateTable = new TableInfo("membership", columns, foreignKeys, indices);
        TableInfo foundStateTable = TableInfo.read(db, "membership");
        if (!expectedStateTable.equals(foundStateTable)) {
          return new ValidationResult(false, ("membership(com.prilera.model.XMembership).\n Expected:\n" + expectedStateTable + "\n Found:\n" + foundStateTable));
        } else {
          columns = new HashMap<>(3);
          // collapsed_state has a two-column key in the order view id, item id, so their positions
          // are 1 and 2. Swapping the positions would no longer match PRIMARY KEY(...) in
          // createAllTables().
          columns.put("collapsed_state_view_id", new TableInfo.Column("collapsed_state_view_id", "TEXT", true, 1, null, 1));
          columns.put("collapsed_state_item_id", new TableInfo.Column("collapsed_state_item_id", "TEXT", true, 2, null, 1));
          columns.put("collapsed_state_is_collapsed", new TableInfo.Column("collapsed_state_is_collapsed", "INTEGER", true, 0, null, 1));
          foreignKeys = new HashSet<>(0);
          indices = new HashSet<>(0);
          expectedStateTable = new TableInfo("collapsed_state", columns, foreignKeys, indices);
          foundStateTable = TableInfo.read(db, "collapsed_state");
          if (!expectedStateTable.equals(foundStateTable)) {
            return new ValidationResult(false, ("collapsed_state(com.prilera.model.XCollapsedState).\n Expected:\n" + expectedStateTable + "\n Found:\n" + foundStateTable));
          } else {
            // The map is sized for the 15 alarm columns. alarm has no indexes and no foreign keys,
            // so both of its sets are empty.
            columns = new HashMap<>(15);
            columns.put("alarm_id", new TableInfo.Column("alarm_id", "TEXT", true, 1, null, 1));
            columns.put("alarm_type", new TableInfo.Column("alarm_type", "TEXT", true, 0, null, 1));
            columns.put("alarm_reminder", new TableInfo.Column("alarm_reminder", "TEXT", false, 0, null, 1));
            columns.put("alarm_date", new TableInfo.Column("alarm_date", "TEXT", false, 0, null, 1));
            columns.put("alarm_time", new TableInfo.Column("alarm_time", "TEXT", false, 0, null, 1));
            columns.put("alarm_name", new TableInfo.Column("alarm_name", "TEXT", true, 0, null, 1));
            columns.put("alarm_notes", new TableInfo.Column("alarm_notes", "TEXT", false, 0, null, 1));
            columns.put("alarm_color", new TableInfo.Column("alarm_color", "TEXT", true, 0, null, 1));
            columns.put("alarm_icon", new TableInfo.Column("alarm_icon", "TEXT", true, 0, null, 1));
            columns.put("alarm_is_pinned", new TableInfo.Column("alarm_is_pinned", "INTEGER", true, 0, null, 1));
            columns.put("alarm_parent_id", new TableInfo.Column("alarm_parent_id", "TEXT", false, 0, null, 1));
            columns.put("alarm_parent_name", new TableInfo.Column("alarm_parent_name", "TEXT", false, 0, null, 1));
            columns.put("alarm_parent_color", new TableInfo.Column("alarm_parent_color", "TEXT", false, 0, null, 1));
            columns.put("alarm_is_acknowledged", new TableInfo.Column("alarm_is_acknowledged", "INTEGER", true, 0, null, 1));
            columns.put("alarm_snoozed_until", new TableInfo.Column("alarm_snoozed_until", "TEXT", false, 0, null, 1));
            foreignKeys = new HashSet<>(0);
            HashSet alarmIndices = new HashSet<>(0);
            TableInfo expectedAlarm = new TableInfo("alarm", columns, foreignKeys, alarmIndices);
            TableInfo foundAlarm = TableInfo.read(db, "alarm");
            if (!expectedAlarm.equals(foundAlarm)) {
              return new ValidationResult(false, ("alarm(com.prilera.model.XAlarm).\n Expected:\n" + expectedAlarm + "\n Found:\n" + foundAlarm));
            } else {
              columns = new HashMap<>(2);
              // tag_parent_id and tag_name take key positions 1 and 2, following the order of
              // PRIMARY KEY(`tag_parent_id`, `tag_name`).
              columns.put("tag_parent_id", new TableInfo.Column("tag_parent_id", "TEXT", true, 1, null, 1));
              columns.put("tag_name", new TableInfo.Column("tag_name", "TEXT", true, 2, null, 1));
              foreignKeys = new HashSet<>(0);
              HashSet<TableInfo.Index> tableIndices = new HashSet<>(1);
              String[] tagNameColumns = new String[]{"tag_name"};
              // This index is not unique, matching the plain CREATE INDEX on tag in createAllTables().
              tableIndices.add(new TableInfo.Index("index_tag_tag_name", false, Arrays.asList(tagNameColumns), Arrays.asList("ASC")));
              // expectedTagOrUser and foundTagOrUser serve tag here and are reused for user below.
              TableInfo expectedTagOrUser = new TableInfo("tag", columns, foreignKeys, tableIndices);
              TableInfo foundTagOrUser = TableInfo.read(db, "tag");
              if (!expectedTagOrUser.equals(foundTagOrUser)) {
                return new ValidationResult(false, ("tag(com.prilera.model.XTag).\n Expected:\n" + expectedTagOrUser + "\n Found:\n" + foundTagOrUser));
              } else {
                // 26 entries, one for each user column. user_id is the only key column.
                columns = new HashMap<>(26);
                columns.put("user_id", new TableInfo.Column("user_id", "INTEGER", true, 1, null, 1));
                // '' is the SQL text of the default, quotes included, as written in createAllTables().
                columns.put("user_uid", new TableInfo.Column("user_uid", "TEXT", true, 0, "''", 1));
                columns.put("user_name", new TableInfo.Column("user_name", "TEXT", false, 0, null, 1));
                columns.put("user_email", new TableInfo.Column("user_email", "TEXT", true, 0, null, 1));
                columns.put("user_avatar_url", new TableInfo.Column("user_avatar_url", "TEXT", false, 0, null, 1));
                // user_is_new and user_is_clear_logbook_enabled expect the default text false,
                // exactly as it is written in the CREATE statement.
                columns.put("user_is_new", new TableInfo.Column("user_is_new", "INTEGER", true, 0, "false", 1));
                columns.put("user_is_clear_logbook_enabled", new TableInfo.Column("user_is_clear_logbook_enabled", "INTEGER", true, 0, "false", 1));
                columns.put("user_default_view", new TableInfo.Column("user_default_view", "TEXT", true, 0, null, 1));
                columns.put("user_inbox_recipient_id", new TableInfo.Column("user_inbox_recipient_id", "TEXT", true, 0, "''", 1));
                columns.put("user_inbox_view_as", new TableInfo.Column("user_inbox_view_as", "TEXT", true, 0, null, 1));
                columns.put("user_upcoming_view_as", new TableInfo.Column("user_upcoming_view_as", "TEXT", true, 0, null, 1));
                columns.put("user_is_inbox_show_logged_items", new TableInfo.Column("user_is_inbox_show_logged_items", "INTEGER", true, 0, null, 1));
                columns.put("user_today_sort_by", new TableInfo.Column("user_today_sort_by", "TEXT", true, 0, null, 1));
                columns.put("user_is_today_show_logged_items", new TableInfo.Column("user_is_today_show_logged_items", "INTEGER", true, 0, null, 1));
                columns.put("user_theme", new TableInfo.Column("user_theme", "TEXT", true, 0, null, 1));
                columns.put("user_zone_id", new TableInfo.Column("user_zone_id", "TEXT", true, 0, null, 1));
                columns.put("user_locale", new TableInfo.Column("user_locale", "TEXT", true, 0, null, 1));
                columns.put("user_date_format", new TableInfo.Column("user_date_format", "TEXT", true, 0, null, 1));
                columns.put("user_time_format", new TableInfo.Column("user_time_format", "TEXT", true, 0, null, 1));
                columns.put("user_first_day_of_week", new TableInfo.Column("user_first_day_of_week", "TEXT", true, 0, null, 1));
                columns.put("user_all_day_time", new TableInfo.Column("user_all_day_time", "TEXT", true, 0, null, 1));
                columns.put("user_morning_time", new TableInfo.Column("user_morning_time", "TEXT", true, 0, null, 1));
                columns.put("user_afternoon_time", new TableInfo.Column("user_afternoon_time", "TEXT", true, 0, null, 1));
                columns.put("user_evening_time", new TableInfo.Column("user_evening_time", "TEXT", true, 0, null, 1));
                columns.put("user_night_time", new TableInfo.Column("user_night_time", "TEXT", true, 0, null, 1));
                columns.put("user_is_reminders_enabled", new TableInfo.Column("user_is_reminders_enabled", "INTEGER", true, 0, null, 1));
                foreignKeys = new HashSet<>(0);
                tableIndices = new HashSet<>(0);
                expectedTagOrUser = new TableInfo("user", columns, foreignKeys, tableIndices);
                foundTagOrUser = TableInfo.read(db, "user");
                if (!expectedTagOrUser.equals(foundTagOrUser)) {
                  return new ValidationResult(false, ("user(com.prilera.model.XUser).\n Expected:\n" + expectedTagOrUser + "\n Found:\n" + foundTagOrUser));
                } else {
                  // group has four columns. group_active_lists is NOT NULL and has a default, so
                  // an insert may leave it out.
                  HashMap entityColumns = new HashMap<>(4);
                  entityColumns.put("group_id", new TableInfo.Column("group_id", "TEXT", true, 1, null, 1));
                  entityColumns.put("group_position", new TableInfo.Column("group_position", "INTEGER", true, 0, null, 1));
                  entityColumns.put("group_name", new TableInfo.Column("group_name", "TEXT", true, 0, null, 1));
                  // The default "0" matches DEFAULT 0 on group_active_lists in createAllTables().
                  entityColumns.put("group_active_lists", new TableInfo.Column("group_active_lists", "INTEGER", true, 0, "0", 1));
                  foreignKeys = new HashSet<>(0);
                  tableIndices = new HashSet<>(1);
                  // The column name goes to Arrays.asList directly here, not through an array.
                  // Both ways give a one-element list, so the expected index is the same.
                  tableIndices.add(new TableInfo.Index("index_group_group_name", false, Arrays.asList("group_name"), Arrays.asList("ASC")));
                  TableInfo expectedGroup = new TableInfo("group", entityColumns, foreignKeys, tableIndices);
                  foundEntity = TableInfo.read(db, "group");
                  if (!expectedGroup.equals(foundEntity)) {
                    return new ValidationResult(false, ("group(com.prilera.model.XGroup).\n Expected:\n" + expectedGroup + "\n Found:\n" + foundEntity));
                  } else {
                    // 26 entries, one for each list column, including the stored group name and
                    // the three task counters. Only list_id is a key column.
                    entityColumns = new HashMap<>(26);
                    entityColumns.put("list_id", new TableInfo.Column("list_id", "TEXT", true, 1, null, 1));
                    entityColumns.put("list_group_id", new TableInfo.Column("list_group_id", "TEXT", false, 0, null, 1));
                    entityColumns.put("list_status", new TableInfo.Column("list_status", "TEXT", true, 0, null, 1));
                    entityColumns.put("list_position", new TableInfo.Column("list_position", "INTEGER", true, 0, null, 1));
                    entityColumns.put("list_icon", new TableInfo.Column("list_icon", "TEXT", true, 0, null, 1));
                    entityColumns.put("list_color", new TableInfo.Column("list_color", "TEXT", true, 0, null, 1));
                    entityColumns.put("list_view_as", new TableInfo.Column("list_view_as", "TEXT", true, 0, null, 1));
                    entityColumns.put("list_sort_by", new TableInfo.Column("list_sort_by", "TEXT", true, 0, null, 1));
                    entityColumns.put("list_name", new TableInfo.Column("list_name", "TEXT", true, 0, null, 1));
                    entityColumns.put("list_notes", new TableInfo.Column("list_notes", "TEXT", false, 0, null, 1));
                    entityColumns.put("list_tags", new TableInfo.Column("list_tags", "TEXT", true, 0, null, 1));
                    entityColumns.put("list_is_show_logged_items", new TableInfo.Column("list_is_show_logged_items", "INTEGER", true, 0, null, 1));
                    entityColumns.put("list_logged_on", new TableInfo.Column("list_logged_on", "TEXT", false, 0, null, 1));
                    entityColumns.put("list_recipient_id", new TableInfo.Column("list_recipient_id", "TEXT", true, 0, "''", 1));
                    entityColumns.put("list_group_name", new TableInfo.Column("list_group_name", "TEXT", false, 0, null, 1));
                    entityColumns.put("list_total_tasks", new TableInfo.Column("list_total_tasks", "INTEGER", true, 0, null, 1));
                    entityColumns.put("list_pending_tasks", new TableInfo.Column("list_pending_tasks", "INTEGER", true, 0, null, 1));
                    entityColumns.put("list_overdue_tasks", new TableInfo.Column("list_overdue_tasks", "INTEGER", true, 0, null, 1));
                    entityColumns.put("list_do_date_date", new TableInfo.Column("list_do_date_date", "TEXT", false, 0, null, 1));
                    entityColumns.put("list_do_date_time", new TableInfo.Column("list_do_date_time", "TEXT", false, 0, null, 1));
                    entityColumns.put("list_do_date_flexible_time", new TableInfo.Column("list_do_date_flexible_time", "TEXT", false, 0, null, 1));
                    entityColumns.put("list_do_date_reminder", new TableInfo.Column("list_do_date_reminder", "TEXT", false, 0, null, 1));
                    entityColumns.put("list_deadline_date", new TableInfo.Column("list_deadline_date", "TEXT", false, 0, null, 1));
                    entityColumns.put("list_deadline_time", new TableInfo.Column("list_deadline_time", "TEXT", false, 0, null, 1));
                    entityColumns.put("list_deadline_flexible_time", new TableInfo.Column("list_deadline_flexible_time", "TEXT", false, 0, null, 1));
                    entityColumns.put("list_deadline_reminder", new TableInfo.Column("list_deadline_reminder", "TEXT", false, 0, null, 1));
                    foreignKeys = new HashSet<>(0);
                    // One entry for each of the five CREATE INDEX statements on list in createAllTables().
                    tableIndices = new HashSet<>(5);
                    tableIndices.add(new TableInfo.Index("index_list_list_status", false, Arrays.asList("list_status"), Arrays.asList("ASC")));
                    tableIndices.add(new TableInfo.Index("index_list_list_name", false, Arrays.asList("list_name"), Arrays.asList("ASC")));
                    tableIndices.add(new TableInfo.Index("index_list_list_notes", false, Arrays.asList("list_notes"), Arrays.asList("ASC")));
                    tableIndices.add(new TableInfo.Index("index_list_list_do_date_date", false, Arrays.asList("list_do_date_date"), Arrays.asList("ASC")));
                    tableIndices.add(new TableInfo.Index("index_list_list_deadline_date", false, Arrays.asList("list_deadline_date"), Arrays.asList("ASC")));
                    TableInfo expectedList = new TableInfo("list", entityColumns, foreignKeys, tableIndices);
                    foundEntity = TableInfo.read(db, "list");
                    if (!expectedList.equals(foundEntity)) {
                      return new ValidationResult(false, ("list(com.prilera.model.XList).\n Expected:\n" + expectedList + "\n Found:\n" + foundEntity));
                    } else {
                      // heading has a nullable heading_list_id and no foreign key, so its expected
                      // foreign-key set is empty. Its one non-unique index is on heading_name.
                      entityColumns = new HashMap<>(4);
                      entityColumns.put("heading_id", new TableInfo.Column("heading_id", "TEXT", true, 1, null, 1));
                      entityColumns.put("heading_list_id", new TableInfo.Column("heading_list_id", "TEXT", false, 0, null, 1));
                      entityColumns.put("heading_position", new TableInfo.Column("heading_position", "INTEGER", true, 0, null, 1));
                      entityColumns.put("heading_name", new TableInfo.Column("heading_name", "TEXT", true, 0, null, 1));
                      foreignKeys = new HashSet<>(0);
                      tableIndices = new HashSet<>(1);
                      tableIndices.add(new TableInfo.Index("index_heading_heading_name", false, Arrays.asList("heading_name"), Arrays.asList("ASC")));
                      TableInfo expectedHeading = new TableInfo("heading", entityColumns, foreignKeys, tableIndices);
                      foundEntity = TableInfo.read(db, "heading");
                      if (!expectedHeading.equals(foundEntity)) {
                        return new ValidationResult(false, ("heading(com.prilera.model.XHeading).\n Expected:\n" + expectedHeading + "\n Found:\n" + foundEntity));
                      } else {
                        // 29 entries, one for each task column. Only task_id is a key column, and
                        // the four copied list and heading fields are nullable.
                        entityColumns = new HashMap<>(29);
                        entityColumns.put("task_id", new TableInfo.Column("task_id", "TEXT", true, 1, null, 1));
                        entityColumns.put("task_list_id", new TableInfo.Column("task_list_id", "TEXT", false, 0, null, 1));
                        entityColumns.put("task_heading_id", new TableInfo.Column("task_heading_id", "TEXT", false, 0, null, 1));
                        entityColumns.put("task_status", new TableInfo.Column("task_status", "TEXT", true, 0, null, 1));
                        entityColumns.put("task_position", new TableInfo.Column("task_position", "INTEGER", true, 0, null, 1));
                        entityColumns.put("task_icon", new TableInfo.Column("task_icon", "TEXT", false, 0, null, 1));
                        entityColumns.put("task_color", new TableInfo.Column("task_color", "TEXT", true, 0, null, 1));
                        entityColumns.put("task_name", new TableInfo.Column("task_name", "TEXT", true, 0, null, 1));
                        entityColumns.put("task_notes", new TableInfo.Column("task_notes", "TEXT", false, 0, null, 1));
                        entityColumns.put("task_subtasks", new TableInfo.Column("task_subtasks", "TEXT", true, 0, null, 1));
                        entityColumns.put("task_attachments", new TableInfo.Column("task_attachments", "TEXT", true, 0, null, 1));
                        entityColumns.put("task_tags", new TableInfo.Column("task_tags", "TEXT", true, 0, null, 1));
                        entityColumns.put("task_is_pinned", new TableInfo.Column("task_is_pinned", "INTEGER", true, 0, null, 1));
                        entityColumns.put("task_duration", new TableInfo.Column("task_duration", "TEXT", true, 0, null, 1));
                        entityColumns.put("task_logged_on", new TableInfo.Column("task_logged_on", "TEXT", false, 0, null, 1));
                        entityColumns.put("task_list_icon", new TableInfo.Column("task_list_icon", "TEXT", false, 0, null, 1));
                        entityColumns.put("task_list_color", new TableInfo.Column("task_list_color", "TEXT", false, 0, null, 1));
                        entityColumns.put("task_list_name", new TableInfo.Column("task_list_name", "TEXT", false, 0, null, 1));
                        entityColumns.put("task_heading_name", new TableInfo.Column("task_heading_name", "TEXT", false, 0, null, 1));
                        entityColumns.put("task_do_date_date", new TableInfo.Column("task_do_date_date", "TEXT", false, 0, null, 1));
                        entityColumns.put("task_do_date_time", new TableInfo.Column("task_do_date_time", "TEXT", false, 0, null, 1));
                        entityColumns.put("task_do_date_flexible_time", new TableInfo.Column("task_do_date_flexible_time", "TEXT", false, 0, null, 1));
                        entityColumns.put("task_do_date_reminder", new TableInfo.Column("task_do_date_reminder", "TEXT", false, 0, null, 1));
                        entityColumns.put("task_repeat_type", new TableInfo.Column("task_repeat_type", "TEXT", false, 0, null, 1));
                        entityColumns.put("task_repeat_rule", new TableInfo.Column("task_repeat_rule", "TEXT", false, 0, null, 1));
                        entityColumns.put("task_deadline_date", new TableInfo.Column("task_deadline_date", "TEXT", false, 0, null, 1));
                        entityColumns.put("task_deadline_time", new TableInfo.Column("task_deadline_time", "TEXT", false, 0, null, 1));
                        entityColumns.put("task_deadline_flexible_time", new TableInfo.Column("task_deadline_flexible_time", "TEXT", false, 0, null, 1));
                        entityColumns.put("task_deadline_reminder", new TableInfo.Column("task_deadline_reminder", "TEXT", false, 0, null, 1));
                        foreignKeys = new HashSet<>(0);
                        // One entry for each of the five CREATE INDEX statements on task in createAllTables().
                        tableIndices = new HashSet<>(5);
                        tableIndices.add(new TableInfo.Index("index_task_task_status", false, Arrays.asList("task_status"), Arrays.asList("ASC")));
                        tableIndices.add(new TableInfo.Index("index_task_task_name", false, Arrays.asList("task_name"), Arrays.asList("ASC")));
                        tableIndices.add(new TableInfo.Index("index_task_task_notes", false, Arrays.asList("task_notes"), Arrays.asList("ASC")));
                        tableIndices.add(new TableInfo.Index("index_task_task_do_date_date", false, Arrays.asList("task_do_date_date"), Arrays.asList("ASC")));
                        tableIndices.add(new TableInfo.Index("index_task_task_deadline_date", false, Arrays.asList("task_deadline_date"), Arrays.asList("ASC")));
                        TableInfo expectedEntity = new TableInfo("task", entityColumns, foreignKeys, tableIndices);
                        foundEntity = TableInfo.read(db, "task");
                        if (!expectedEntity.equals(foundEntity)) {
                          return new ValidationResult(false, ("task(com.prilera.model.XTask).\n Expected:\n" + expectedEntity + "\n Found:\n" + foundEntity));
                        } else {
                          // calendar has seven columns, all NOT NULL, and no indexes or foreign
                          // keys of its own. The foreign key that points at calendar is checked
                          // with event.
                          entityColumns = new HashMap<>(7);
                          entityColumns.put("calendar_id", new TableInfo.Column("calendar_id", "TEXT", true, 1, null, 1));
                          entityColumns.put("calendar_name", new TableInfo.Column("calendar_name", "TEXT", true, 0, null, 1));
                          entityColumns.put("calendar_color", new TableInfo.Column("calendar_color", "TEXT", true, 0, null, 1));
                          entityColumns.put("calendar_icon", new TableInfo.Column("calendar_icon", "TEXT", true, 0, null, 1));
                          entityColumns.put("calendar_is_primary", new TableInfo.Column("calendar_is_primary", "INTEGER", true, 0, null, 1));
                          entityColumns.put("calendar_provider", new TableInfo.Column("calendar_provider", "TEXT", true, 0, null, 1));
                          entityColumns.put("calendar_is_enabled", new TableInfo.Column("calendar_is_enabled", "INTEGER", true, 0, null, 1));
                          foreignKeys = new HashSet<>(0);
                          tableIndices = new HashSet<>(0);
                          expectedEntity = new TableInfo("calendar", entityColumns, foreignKeys, tableIndices);
                          foundEntity = TableInfo.read(db, "calendar");
                          if (!expectedEntity.equals(foundEntity)) {
                            return new ValidationResult(false, ("calendar(com.prilera.model.XCalendar).\n Expected:\n" + expectedEntity + "\n Found:\n" + foundEntity));
                          } else {
                            entityColumns = new HashMap<>(15);
                            entityColumns.put("event_id", new TableInfo.Column("event_id", "TEXT", true, 1, null, 1));
                            // event_calendar_id is expected NOT NULL, so every event row must name
                            // a calendar.
                            entityColumns.put("event_calendar_id", new TableInfo.Column("event_calendar_id", "TEXT", true, 0, null, 1));
                            entityColumns.put("event_title", new TableInfo.Column("event_title", "TEXT", true, 0, null, 1));
                            entityColumns.put("event_description", new TableInfo.Column("event_description", "TEXT", false, 0, null, 1));
                            entityColumns.put("event_location", new TableInfo.Column("event_location", "TEXT", true, 0, "''", 1));
                            entityColumns.put("event_start_date", new TableInfo.Column("event_start_date", "TEXT", true, 0, null, 1));
                            entityColumns.put("event_end_date", new TableInfo.Column("event_end_date", "TEXT", true, 0, null, 1));
                            entityColumns.put("event_recurring_rule", new TableInfo.Column("event_recurring_rule", "TEXT", false, 0, null, 1));
                            entityColumns.put("event_is_all_day", new TableInfo.Column("event_is_all_day", "INTEGER", true, 0, null, 1));
                            entityColumns.put("event_is_recurring", new TableInfo.Column("event_is_recurring", "INTEGER", true, 0, null, 1));
                            entityColumns.put("event_provider", new TableInfo.Column("event_provider", "TEXT", true, 0, null, 1));
                            entityColumns.put("event_calendar_icon", new TableInfo.Column("event_calendar_icon", "TEXT", true, 0, null, 1));
                            entityColumns.put("event_calendar_color", new TableInfo.Column("event_calendar_color", "TEXT", true, 0, null, 1));
                            entityColumns.put("event_calendar_name", new TableInfo.Column("event_calendar_name", "TEXT", true, 0, null, 1));
                            entityColumns.put("event_calendar_is_enabled", new TableInfo.Column("event_calendar_is_enabled", "INTEGER", true, 0, null, 1));
                            foreignKeys = new HashSet<>(1);
                            String[] referencedColumns = new String[]{"calendar_id"};
                            // CASCADE and NO ACTION mirror the ON DELETE CASCADE and ON UPDATE NO
                            // ACTION actions on event_calendar_id in createAllTables(). Keep them in step.
                            foreignKeys.add(new TableInfo.ForeignKey("calendar", "CASCADE", "NO ACTION", Arrays.asList("event_calendar_id"), Arrays.asList(referencedColumns)));
                            // Two separate single-column indexes are expected on event, both
                            // non-unique and ascending.
                            tableIndices = new HashSet<>(2);
                            String[] indexColumns = new String[]{"event_calendar_id"};
                            tableIndices.add(new TableInfo.Index("index_event_event_calendar_id", false, Arrays.asList(indexColumns), Arrays.asList("ASC")));
                            indexColumns = new String[]{"event_start_date"};
                            tableIndices.add(new TableInfo.Index("index_event_event_start_date", false, Arrays.asList(indexColumns), Arrays.asList("ASC")));
                            expectedEntity = new TableInfo("event", entityColumns, foreignKeys, tableIndices);
                            foundEntity = TableInfo.read(db, "event");
                            if (!expectedEntity.equals(foundEntity)) {
                              return new ValidationResult(false, ("event(com.prilera.model.XEvent).\n Expected:\n" + expectedEntity + "\n Found:\n" + foundEntity));
                            } else {
                              // pending_attachment's key is the attachment id and then the task
                              // id, at positions 1 and 2.
                              entityColumns = new HashMap<>(3);
                              entityColumns.put("pending_attachment_id", new TableInfo.Column("pending_attachment_id", "TEXT", true, 1, null, 1));
                              entityColumns.put("pending_attachment_task_id", new TableInfo.Column("pending_attachment_task_id", "TEXT", true, 2, null, 1));
                              entityColumns.put("pending_attachment_uri", new TableInfo.Column("pending_attachment_uri", "TEXT", true, 0, null, 1));
                              foreignKeys = new HashSet<>(1);
                              referencedColumns = new String[]{"task_id"};
                              // These mirror the ON DELETE CASCADE and ON UPDATE NO ACTION actions
                              // on pending_attachment_task_id in createAllTables().
                              foreignKeys.add(new TableInfo.ForeignKey("task", "CASCADE", "NO ACTION", Arrays.asList("pending_attachment_task_id"), Arrays.asList(referencedColumns)));
                              tableIndices = new HashSet<>(2);
                              indexColumns = new String[]{"pending_attachment_id"};
                              tableIndices.add(new TableInfo.Index("index_pending_attachment_pending_attachment_id", false, Arrays.asList(indexColumns), Arrays.asList("ASC")));
                              indexColumns = new String[]{"pending_attachment_task_id"};
                              tableIndices.add(new TableInfo.Index("index_pending_attachment_pending_attachment_task_id", false, Arrays.asList(indexColumns), Arrays.asList("ASC")));
                              TableInfo expectedPendingAttachment = new TableInfo("pending_attachment", entityColumns, foreignKeys, tableIndices);
                              TableInfo foundPendingAttachment = TableInfo.read(db, "pending_attachment");
                              if (!expectedPendingAttachment.equals(foundPendingAttachment)) {
                                return new ValidationResult(false, ("pending_attachment(com.prilera.model.XPendingAttachment).\n Expected:\n" + expectedPendingAttachment + "\n Found:\n" + foundPendingAttachment));
                              } else {
                                // This must match the group_view CREATE VIEW text in createAllTables() character
                                // for character.
                                final ViewInfo expectedGroupView = new ViewInfo("group_view", "CREATE VIEW `group_view` AS SELECT \n            group_id,\n            group_position,\n            group_name,\n            active_lists AS group_active_lists\n        FROM `group`\n            LEFT JOIN (\n                SELECT \n                    list_group_id, \n                    COUNT(list_id) AS active_lists \n                FROM list \n                WHERE list_status = 'PENDING' \n                GROUP BY list_group_id\n            ) l1 ON group_id = l1.list_group_id");
                                // ViewInfo.read() fetches the stored CREATE VIEW text for
                                // group_view from sqlite_master. Equality compares the view name
                                // and that text, so even a whitespace change in either copy fails
                                // validation.
                                ViewInfo foundGroupView = ViewInfo.read(db, "group_view");
                                if (!expectedGroupView.equals(foundGroupView)) {
                                  return new ValidationResult(false, "group_view(com.prilera.database.XGroupView).\n Expected:\n" + expectedGroupView + "\n Found:\n" + foundGroupView);
                                } else {
                                  // This must match the list_view CREATE VIEW text in createAllTables()
                                  // character for character.
                                  ViewInfo expectedListView = new ViewInfo("list_view", "CREATE VIEW `list_view` AS SELECT \n            list_id,\n            list_status,\n            list_position,\n            list_icon,\n            list_color,\n            list_view_as,\n            list_sort_by,\n            list_group_id,\n            list_name,\n            list_notes,\n            list_tags,\n            list_do_date_date,\n            list_do_date_time,\n            list_do_date_flexible_time,\n            list_do_date_reminder,\n            list_deadline_date,\n            list_deadline_time,\n            list_deadline_flexible_time,\n            list_deadline_reminder,\n            list_is_show_logged_items,\n            list_logged_on,\n            list_recipient_id,\n            CASE WHEN group_id IS NOT NULL THEN group_name ELSE NULL END AS list_group_name,\n            total_tasks AS list_total_tasks, \n            pending_tasks AS list_pending_tasks\n        FROM list\n            LEFT JOIN `group` g ON group_id = list_group_id\n            LEFT JOIN (SELECT task_list_id, COUNT(task_id) AS total_tasks FROM task GROUP BY task_list_id) t1 ON list_id = t1.task_list_id\n            LEFT JOIN (SELECT task_list_id, COUNT(task_id) AS pending_tasks FROM task WHERE (task_status = 'PENDING' OR task_status = 'PAUSED') GROUP BY task_list_id) t2 ON list_id = t2.task_list_id");
                                  ViewInfo foundListView = ViewInfo.read(db, "list_view");
                                  if (!expectedListView.equals(foundListView)) {
                                    return new ValidationResult(false, "list_view(com.prilera.database.XListView).\n Expected:\n" + expectedListView + "\n Found:\n" + foundListView);
                                  } else {
                                    // This must match the task_view CREATE VIEW text in createAllTables()
                                    // character for character.
                                    ViewInfo expectedTaskView = new ViewInfo("task_view", "CREATE VIEW `task_view` AS SELECT \n            task_id,\n            task_status,\n            task_position,\n            task_icon,\n            task_color,\n            task_list_id,\n            task_heading_id,\n            task_name,\n            task_notes,\n            task_subtasks,\n            task_attachments,\n            task_tags,\n            task_is_pinned,\n            task_duration,\n            task_do_date_date,\n            task_do_date_time,\n            task_do_date_flexible_time,\n            task_do_date_reminder,\n            task_repeat_type,\n            task_repeat_rule,\n            task_deadline_date,\n            task_deadline_time,\n            task_deadline_flexible_time,\n            task_deadline_reminder,\n            task_logged_on,\n            list_icon AS task_list_icon,\n            list_color AS task_list_color,\n            list_name AS task_list_name,\n            heading_name AS task_heading_name\n        FROM task\n            LEFT JOIN list ON list_id = task_list_id\n            LEFT JOIN heading ON heading_id = task_heading_id");
                                    ViewInfo foundTaskView = ViewInfo.read(db, "task_view");
                                    if (!expectedTaskView.equals(foundTaskView)) {
                                      return new ValidationResult(false, "task_view(com.prilera.database.XTaskView).\n Expected:\n" + expectedTaskView + "\n Found:\n" + foundTaskView);
                                    } else {
                                      // This must match the event_view CREATE VIEW text in createAllTables()
                                      // character for character. Success is returned only after
                                      // this last view matches.
                                      ViewInfo expectedEventView = new ViewInfo("event_view", "CREATE VIEW `event_view` AS SELECT \n            event_id,\n            event_title,\n            event_description,\n            event_location,\n            event_calendar_id,\n            event_start_date,\n            event_end_date,\n            event_recurring_rule,\n            event_is_all_day,\n            event_is_recurring,\n            event_provider,\n            calendar_icon AS event_calendar_icon,\n            calendar_color AS event_calendar_color,\n            calendar_name AS event_calendar_name,\n            calendar_is_enabled AS event_calendar_is_enabled\n        FROM event\n            LEFT JOIN calendar ON calendar_id = event_calendar_id");
                                      ViewInfo foundEventView = ViewInfo.read(db, "event_view");
                                      return !expectedEventView.equals(foundEventView) ? new ValidationResult(false, "event_view(com.prilera.database.XEventView).\n Expected:\n" + expectedEventView + "\n Found:\n" + foundEventView) : new ValidationResult(true, null);
                                    }
                                  }
                                }
                              }
                            }
                          }
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
  }

  /**
   * Room compares the version passed here, 2, with the version stored in the icon database to
   * decide whether migrations run. Each of the four databases has its own version number.
   */
  public DatabaseMigrationHelper(IconDatabase_Impl impl) {
    // The first hash must equal the identity_hash createAllTables() writes for variant 2.
    super(2, "bb25255fa4e2913bdc8c5fddc04adc96", "9afb2bd09021386b395649b9890d87d1");
    this.variant = 2;
    this.database = impl;
  }

  /**
   * 118 is the main database's version. Room compares it with the stored version, and the schema
   * it reaches then has to pass validateTables().
   */
  public DatabaseMigrationHelper(Database_Impl impl) {
    // The first hash must equal the identity_hash createAllTables() writes for variant 1.
    super(118, "605d797d303b93689eb65204ad9f9843", "12ba63201090bc666ed1168d31432ce2");
    this.variant = 1;
    this.database = impl;
  }

  /**
   * Version 1 is the widget database's version. The second hash is the legacy identity hash that
   * Room also accepts when it checks the stored row.
   */
  public DatabaseMigrationHelper(WidgetDatabase_Impl impl) {
    // The first hash must equal the identity_hash createAllTables() writes for the default branch. Variant 3 is
    // reached only through those default branches.
    super(1, "4cf8e7e38de3bc679431f7700af03a1c", "7d52b30d4c7ee9573ff7514754613bcc");
    this.variant = 3;
    this.database = impl;
  }
}
