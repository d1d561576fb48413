/*
 * Room schema migration between the two versions given to the constructor. It drops three views,
 * adds a per-group active-list count column to the group table, and creates group_view along with
 * new list_view, task_view and event_view. The statements run in order on the given connection,
 * and the first one that fails throws out of migrate.
 */
package app.dao;

import androidx.room.migration.Migration;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLite;

public final class ViewsMigration extends Migration {

    /**
     * Room applies this migration when upgrading from migrationForVersion to migrationToVersion.
     */
    public ViewsMigration(int migrationForVersion, int migrationToVersion) {
        super(migrationForVersion, migrationToVersion);
    }

    @Override
    public final void migrate(SQLiteConnection db) {
        // DROP VIEW without IF EXISTS throws if any of these three views is absent, so the old
        // schema must contain all of them. Dropping them first frees the names for the CREATE VIEW
        // statements below.
        SQLite.execSQL(db, "DROP VIEW list_view");
        SQLite.execSQL(db, "DROP VIEW task_view");
        SQLite.execSQL(db, "DROP VIEW event_view");
        // The table name is backquoted because GROUP is an SQL keyword. SQLite needs a non-null
        // default when adding a NOT NULL column, so existing rows get 0.
        SQLite.execSQL(db, "ALTER TABLE `group` ADD COLUMN `group_active_lists` INTEGER NOT NULL DEFAULT 0");
        // The view's group_active_lists comes from the joined count of PENDING lists, not from the
        // new table column. For example, a group with two PENDING lists and one list in another
        // status shows 2. A group with no pending list shows NULL rather than 0, because the LEFT
        // JOIN finds no row for it.
        SQLite.execSQL(db, "CREATE VIEW `group_view` AS SELECT \n            group_id,\n            group_position,\n            group_name,\n            active_lists AS group_active_lists\n        FROM `group`\n            LEFT JOIN (SELECT list_group_id, COUNT(list_id) AS active_lists FROM list WHERE list_status = 'PENDING' GROUP BY list_group_id) l1 ON group_id = l1.list_group_id");
        // Totals come from two grouped subqueries. A list with no tasks, or with no pending ones,
        // gets NULL in list_total_tasks or list_pending_tasks. Lists without a group keep their
        // row and get a NULL group name.
        SQLite.execSQL(db, "CREATE VIEW `list_view` AS SELECT \n            list_id,\n            list_status,\n            list_position,\n            list_icon,\n            list_color,\n            list_view_as,\n            list_sort_by,\n            list_group_id,\n            list_name,\n            list_notes,\n            list_tags,\n            list_do_date_date,\n            list_do_date_time,\n            list_do_date_flexible_time,\n            list_do_date_reminder,\n            list_deadline_date,\n            list_deadline_time,\n            list_deadline_flexible_time,\n            list_deadline_reminder,\n            list_is_show_logged_items,\n            list_logged_on,\n            CASE WHEN group_id IS NOT NULL THEN group_name ELSE NULL END AS list_group_name,\n            total_tasks AS list_total_tasks, \n            pending_tasks AS list_pending_tasks\n        FROM list\n            LEFT JOIN `group` g ON group_id = list_group_id\n            LEFT JOIN (SELECT task_list_id, COUNT(task_id) AS total_tasks FROM task GROUP BY task_list_id) t1 ON list_id = t1.task_list_id\n            LEFT JOIN (SELECT task_list_id, COUNT(task_id) AS pending_tasks FROM task WHERE task_status = 'PENDING' GROUP BY task_list_id) t2 ON list_id = t2.task_list_id");
        // The LEFT JOINs keep tasks whose list or heading has no match, filling the list and
        // heading columns with NULL.
        SQLite.execSQL(db, "CREATE VIEW `task_view` AS SELECT \n            task_id,\n            task_status,\n            task_position,\n            task_icon,\n            task_color,\n            task_list_id,\n            task_heading_id,\n            task_name,\n            task_notes,\n            task_subtasks,\n            task_attachments,\n            task_tags,\n            task_is_pinned,\n            task_duration,\n            task_do_date_date,\n            task_do_date_time,\n            task_do_date_flexible_time,\n            task_do_date_reminder,\n            task_repeat_id,\n            task_repeat_type,\n            task_repeat_rule,\n            task_repeat_is_paused,\n            task_deadline_date,\n            task_deadline_time,\n            task_deadline_flexible_time,\n            task_deadline_reminder,\n            task_logged_on,\n            list_icon AS task_list_icon,\n            list_color AS task_list_color,\n            list_name AS task_list_name,\n            heading_name as task_heading_name\n        FROM task\n            LEFT JOIN list ON list_id = task_list_id\n            LEFT JOIN heading ON heading_id = task_heading_id");
        // Events keep their rows when no calendar matches, with NULL in the calendar columns.
        SQLite.execSQL(db, "CREATE VIEW `event_view` AS SELECT \n            event_id,\n            event_title,\n            event_description,\n            event_calendar_id,\n            event_start_date,\n            event_end_date,\n            event_recurring_rule,\n            event_is_all_day,\n            event_is_recurring,\n            event_provider,\n            calendar_icon AS event_calendar_icon,\n            calendar_color AS event_calendar_color,\n            calendar_name AS event_calendar_name,\n            calendar_is_enabled AS event_calendar_is_enabled\n        FROM event\n            LEFT JOIN calendar ON calendar_id = event_calendar_id");
    }
}
