/*
 * Defines the SQLite schema of this app's store, checks an existing file against it, and hands out
 * the data-access objects that read and write it. g(configuration) builds a callback object whose
 * methods create seventeen tables (three of them FTS4) and three views that join task with its
 * reminder and state tables, drop them again, turn on foreign keys in d(), and compare each table
 * and view with an expected description, stopping at the first difference. f() gives i the table
 * names, the FTS4 shadow table behind each full-text table, and the tables each view reads. d()
 * empties all seventeen tables, then checkpoints the file and may VACUUM it. Thirteen getters each
 * build their DAO on first use and cache it in a volatile field, locking on this instance.
 */
package io.dralatia.prilera.database;

import android.content.Context;

import app.core.data.dao.ActionDao;
import app.core.data.dao.ActionDao_Impl;
import app.core.data.dao.AlarmDao;
import app.core.data.dao.AlarmDao_Impl;
import app.core.data.dao.CalendarDao;
import app.core.data.dao.CalendarDao_Impl;
import app.core.data.dao.CapturedStateDao;
import app.core.data.dao.CapturedStateDao_Impl;
import app.core.data.dao.CategoryDao;
import app.core.data.dao.CategoryDao_Impl;
import app.core.data.dao.DateFormatDao;
import app.core.data.dao.DateFormatDao_Impl;
import app.core.data.dao.DeleteTaskDao;
import app.core.data.dao.DeleteTaskDao_Impl;
import app.core.data.dao.IconDao;
import app.core.data.dao.IconDao_Impl;
import app.core.data.dao.NotificationDao;
import app.core.data.dao.NotificationDao_Impl;
import app.core.data.dao.SettingsDao;
import app.core.data.dao.SettingsDao_Impl;
import app.core.data.dao.SubtaskDao;
import app.core.data.dao.SubtaskDao_Impl;
import app.core.data.dao.TaskDao;
import app.core.data.dao.TaskDao_Impl;
import app.core.data.dao.UserDao;
import app.core.data.dao.UserDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import w.y.i;
import w.y.q;
import w.y.z.e;

/**
 * Concrete Database whose own state is only the thirteen cached DAO fields. The callback in g also
 * reads and writes the inherited h_3 list and a_4 field, so those are shared between this class
 * and its superclass.
 */
public final class Database_Impl extends Database {

    /**
     * Holds the ActionDao that actionDao() returns. It is null until the first call and is then
     * written once inside synchronized(this). Being volatile, a thread that reads it as non-null
     * on the unlocked path also sees a fully built ActionDao_Impl.
     */
    public volatile ActionDao eventDao;
    public volatile CapturedStateDao capturedStateDao;
    /**
     * Holds the CalendarDao that calendarDao() returns, under the same write-once rule as the
     * other twelve fields.
     */
    public volatile CalendarDao profileDao;
    public volatile CategoryDao categoryDao;
    public volatile AlarmDao alarmDao;
    public volatile DateFormatDao dateFormatDao;
    public volatile DeleteTaskDao deleteTaskDao;
    public volatile SettingsDao settingsDao;
    public volatile UserDao userDao;
    public volatile TaskDao taskDao;
    public volatile SubtaskDao subtaskDao;
    public volatile IconDao iconDao;
    public volatile NotificationDao notificationDao;

    /**
     * Returns a w.a0.a.f.c built from the configured context, the configured name and the callback
     * object below. The method itself runs no SQL; all schema creation, dropping and checking
     * lives in the overridden methods of the anonymous q.a passed to q.
     */
    @Override
    public w.a0.a.c g(w.y.d configuration) {
        // The anonymous q.a passed here overrides a, b, c, d, e, f and g. Of the two strings
        // passed to q after it, the first is exactly the identity_hash text that a() writes into
        // room_master_table, so the two literals are identical. The 82 is passed through to q.a as
        // it stands.
        final q openHelperCallback = new q(configuration, new q.a(82) {
            // Creates the whole schema on a database that has none of these objects. Each table
            // uses IF NOT EXISTS, but the three CREATE VIEW statements do not, and SQLite rejects
            // CREATE VIEW for a name that already exists, so a() expects the views to be absent.
            // Tables come first because each view's SELECT names them.
            @Override
            public void a(w.a0.a.b _db) {
                // The cast throws ClassCastException unless _db is a w.a0.a.f.a. Every statement
                // in this method then runs through its g field.
                final w.a0.a.f.a _frameworkDb = (w.a0.a.f.a) _db;
                // All nine notification columns are NOT NULL TEXT, so an insert that leaves any of
                // them null fails. notification_id is the only key, so a second row with the same
                // id conflicts.
                _frameworkDb.g.execSQL("CREATE TABLE IF NOT EXISTS `notification` (`notification_id` TEXT NOT NULL, `notification_type` TEXT NOT NULL, `notification_status` TEXT NOT NULL, `notification_sender_id` TEXT NOT NULL, `notification_sender_name` TEXT NOT NULL, `notification_recipient` TEXT NOT NULL, `notification_text` TEXT NOT NULL, `notification_payload` TEXT NOT NULL, `notification_created_on` TEXT NOT NULL, PRIMARY KEY(`notification_id`))");
                // The key is the pair (icon_typeface, icon_unicode), not icon_id, which carries no
                // uniqueness rule. For example, rows ("x1", "A", "f001", …) and ("x2", "A",
                // "f001", …) conflict because their typeface and unicode match even though their
                // ids differ. Two rows with the same icon_id but a different unicode are both
                // accepted.
                _frameworkDb.g.execSQL("CREATE TABLE IF NOT EXISTS `icon` (`icon_id` TEXT NOT NULL, `icon_typeface` TEXT NOT NULL, `icon_unicode` TEXT NOT NULL, `icon_used_on` TEXT NOT NULL, `icon_icon` TEXT NOT NULL, PRIMARY KEY(`icon_typeface`, `icon_unicode`))");
                _frameworkDb.g.execSQL("CREATE TABLE IF NOT EXISTS `category` (`category_id` TEXT NOT NULL, PRIMARY KEY(`category_id`))");
                // The composite key allows one category to link to many icons and one icon to many
                // categories, but it rejects the same pair twice. There is no FOREIGN KEY clause,
                // so links that name missing category or icon ids are stored as they are.
                _frameworkDb.g.execSQL("CREATE TABLE IF NOT EXISTS `category_icon` (`category_icon_category_id` TEXT NOT NULL, `category_icon_icon_id` TEXT NOT NULL, PRIMARY KEY(`category_icon_category_id`, `category_icon_icon_id`))");
                // FTS4 virtual tables have no declared PRIMARY KEY, only SQLite's implicit rowid.
                // SQLite keeps their text in shadow tables such as term_content, which is why f()
                // maps term to that name.
                _frameworkDb.g.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `term` USING FTS4(`term_icon_id` TEXT NOT NULL, `term_text` TEXT NOT NULL)");
                // calendar_enabled_on is the only nullable calendar column. The flags
                // calendar_is_primary and calendar_is_enabled are stored as INTEGER.
                _frameworkDb.g.execSQL("CREATE TABLE IF NOT EXISTS `calendar` (`calendar_id` TEXT NOT NULL, `calendar_name` TEXT NOT NULL, `calendar_color` INTEGER NOT NULL, `calendar_is_primary` INTEGER NOT NULL, `calendar_provider` TEXT NOT NULL, `calendar_is_enabled` INTEGER NOT NULL, `calendar_enabled_on` TEXT, PRIMARY KEY(`calendar_id`))");
                // event_task_id is a plain column, not a FOREIGN KEY, so deleting a task row
                // leaves its event rows in place. This differs from the five reminder and state
                // tables below.
                _frameworkDb.g.execSQL("CREATE TABLE IF NOT EXISTS `event` (`event_id` TEXT NOT NULL, `event_task_id` TEXT NOT NULL, `event_title` TEXT NOT NULL, `event_color` INTEGER NOT NULL, `event_icon` TEXT NOT NULL, `event_list_name` TEXT NOT NULL, `event_list_color` INTEGER NOT NULL, `event_date` TEXT NOT NULL, `event_provider` TEXT, PRIMARY KEY(`event_id`))");
                // date_* and location_* columns are all nullable, so one alarm row can leave
                // either group empty. Ten columns are NOT NULL: id, type, is_pinned, title, color,
                // icon, list_id, list_name, list_color and instance.
                _frameworkDb.g.execSQL("CREATE TABLE IF NOT EXISTS `alarm` (`alarm_id` TEXT NOT NULL, `alarm_type` TEXT NOT NULL, `alarm_is_pinned` INTEGER NOT NULL, `alarm_snoozed_until` TEXT, `alarm_date_time_zone` TEXT, `alarm_date_start_on` TEXT, `alarm_date_duration` TEXT, `alarm_date_is_all_day` INTEGER, `alarm_date_recurrence` TEXT, `alarm_date_alert` TEXT, `alarm_date_date` TEXT, `alarm_location_name` TEXT, `alarm_location_address` TEXT, `alarm_location_trigger` TEXT, `alarm_location_latitude` REAL, `alarm_location_longitude` REAL, `alarm_location_radius` REAL, `alarm_location_index` INTEGER, `alarm_title` TEXT NOT NULL, `alarm_notes` TEXT, `alarm_color` INTEGER NOT NULL, `alarm_icon` TEXT NOT NULL, `alarm_list_id` TEXT NOT NULL, `alarm_list_name` TEXT NOT NULL, `alarm_list_color` INTEGER NOT NULL, `alarm_instance` TEXT NOT NULL, `alarm_updated_on` TEXT, `alarm_provider` TEXT, PRIMARY KEY(`alarm_id`))");
                // Of the 27 profile columns, only profile_name and profile_avatar_url accept null.
                // Every other column, including the stored time-of-day and format settings, must
                // be present on insert.
                _frameworkDb.g.execSQL("CREATE TABLE IF NOT EXISTS `profile` (`profile_id` TEXT NOT NULL, `profile_uid` TEXT NOT NULL, `profile_type` INTEGER NOT NULL, `profile_tokens` TEXT NOT NULL, `profile_name` TEXT, `profile_email` TEXT NOT NULL, `profile_avatar_url` TEXT, `profile_storage_available` INTEGER NOT NULL, `profile_storage_used` INTEGER NOT NULL, `profile_created_on` TEXT NOT NULL, `profile_logged_on` TEXT NOT NULL, `profile_my_day_sorted_by` TEXT NOT NULL, `profile_tasks_sorted_by` TEXT NOT NULL, `profile_collapsed_sections` TEXT NOT NULL, `profile_is_nag_me_enabled` INTEGER NOT NULL, `profile_is_quick_add_enabled` INTEGER NOT NULL, `profile_is_smart_snooze_enabled` INTEGER NOT NULL, `profile_theme` TEXT NOT NULL, `profile_task_density_style` TEXT NOT NULL, `profile_zone_id` TEXT NOT NULL, `profile_date_format` TEXT NOT NULL, `profile_time_format` TEXT NOT NULL, `profile_first_day_of_week` TEXT NOT NULL, `profile_all_day_time` TEXT NOT NULL, `profile_morning_time` TEXT NOT NULL, `profile_evening_time` TEXT NOT NULL, `profile_afternoon_time` TEXT NOT NULL, PRIMARY KEY(`profile_id`))");
                // list is FTS4, so it has no PRIMARY KEY clause and nothing in the schema stops
                // two rows sharing a list_id. Its text lives in the list_content shadow table that
                // f() names.
                _frameworkDb.g.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `list` USING FTS4(`list_id` TEXT NOT NULL, `list_name` TEXT NOT NULL, `list_color` INTEGER NOT NULL, `list_icon` TEXT NOT NULL, `list_position` INTEGER NOT NULL, `list_is_default` INTEGER NOT NULL, `list_has_overdue_tasks` INTEGER NOT NULL, `list_sort_by` TEXT NOT NULL, `list_created_by` TEXT NOT NULL, `list_created_on` TEXT NOT NULL, `list_updated_on` TEXT, `list_collaborators` TEXT NOT NULL, `list_provider` TEXT)");
                _frameworkDb.g.execSQL("CREATE TABLE IF NOT EXISTS `task` (`task_id` TEXT NOT NULL, `task_position` INTEGER NOT NULL, `task_title` TEXT NOT NULL, `task_notes` TEXT, `task_color` INTEGER NOT NULL, `task_icon` TEXT NOT NULL, `task_list_id` TEXT NOT NULL, `task_list_name` TEXT NOT NULL, `task_list_color` INTEGER NOT NULL, `task_is_pinned` INTEGER NOT NULL, `task_is_tracked` INTEGER NOT NULL, `task_has_attachments` INTEGER NOT NULL, `task_created_by` TEXT NOT NULL, `task_created_on` TEXT NOT NULL, `task_updated_on` TEXT, `task_collaborators` TEXT NOT NULL, `task_is_in_my_day` INTEGER NOT NULL, `task_is_readonly` INTEGER NOT NULL, `task_provider` TEXT, PRIMARY KEY(`task_id`))");
                // attachment_task_id is not a foreign key, and FTS4 tables cannot declare one, so
                // attachment rows survive the deletion of their task.
                _frameworkDb.g.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `attachment` USING FTS4(`attachment_id` TEXT NOT NULL, `attachment_task_id` TEXT NOT NULL, `attachment_name` TEXT NOT NULL, `attachment_content_type` TEXT, `attachment_size` INTEGER NOT NULL, `attachment_download_url` TEXT NOT NULL, `attachment_created_on` TEXT NOT NULL, `attachment_created_by` TEXT NOT NULL)");
                // The primary key is also the foreign key, so each task has at most one
                // date_reminder row, and that row goes when the task is deleted.
                _frameworkDb.g.execSQL("CREATE TABLE IF NOT EXISTS `date_reminder` (`reminder_task_id` TEXT NOT NULL, `reminder_time_zone` TEXT NOT NULL, `reminder_start_on` TEXT NOT NULL, `reminder_duration` TEXT NOT NULL, `reminder_is_all_day` INTEGER NOT NULL, `reminder_recurrence` TEXT, `reminder_alert` TEXT NOT NULL, PRIMARY KEY(`reminder_task_id`), FOREIGN KEY(`reminder_task_id`) REFERENCES `task`(`task_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // The same one-row-per-task rule as date_reminder, keyed by the same column name
                // reminder_task_id. Both tables share the reminder_* column names, but no view
                // joins both of them.
                _frameworkDb.g.execSQL("CREATE TABLE IF NOT EXISTS `location_reminder` (`reminder_task_id` TEXT NOT NULL, `reminder_name` TEXT NOT NULL, `reminder_address` TEXT, `reminder_trigger` TEXT NOT NULL, `reminder_latitude` REAL NOT NULL, `reminder_longitude` REAL NOT NULL, `reminder_radius` REAL NOT NULL, PRIMARY KEY(`reminder_task_id`), FOREIGN KEY(`reminder_task_id`) REFERENCES `task`(`task_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // captured_state is keyed by the task id alone, so each task has at most one
                // captured state.
                _frameworkDb.g.execSQL("CREATE TABLE IF NOT EXISTS `captured_state` (`state_task_id` TEXT NOT NULL, `state_status` TEXT NOT NULL, `state_is_deleted` INTEGER NOT NULL, `state_snoozed_until` TEXT, `state_logged_by` TEXT, `state_logged_on` TEXT, `state_subtasks` TEXT NOT NULL, PRIMARY KEY(`state_task_id`), FOREIGN KEY(`state_task_id`) REFERENCES `task`(`task_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // The key (state_task_id, state_date) allows many states per task, one per date.
                // For example, task T with states for two different dates is two rows, and a
                // second insert for T with a date already present conflicts.
                _frameworkDb.g.execSQL("CREATE TABLE IF NOT EXISTS `date_state` (`state_task_id` TEXT NOT NULL, `state_status` TEXT NOT NULL, `state_is_deleted` INTEGER NOT NULL, `state_snoozed_until` TEXT, `state_logged_by` TEXT, `state_logged_on` TEXT, `state_subtasks` TEXT NOT NULL, `state_pointer_date` TEXT NOT NULL, `state_date` TEXT NOT NULL, PRIMARY KEY(`state_task_id`, `state_date`), FOREIGN KEY(`state_task_id`) REFERENCES `task`(`task_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Like date_state, but keyed by (state_task_id, state_index): one row per index
                // per task.
                _frameworkDb.g.execSQL("CREATE TABLE IF NOT EXISTS `location_state` (`state_task_id` TEXT NOT NULL, `state_status` TEXT NOT NULL, `state_is_deleted` INTEGER NOT NULL, `state_snoozed_until` TEXT, `state_logged_by` TEXT, `state_logged_on` TEXT, `state_subtasks` TEXT NOT NULL, `state_pointer_index` INTEGER NOT NULL, `state_index` INTEGER NOT NULL, PRIMARY KEY(`state_task_id`, `state_index`), FOREIGN KEY(`state_task_id`) REFERENCES `task`(`task_id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // The inner joins yield one row per date_state row whose task also has a
                // date_reminder. A task with a reminder and three date_state rows gives three
                // rows; a task lacking either the reminder or any state gives none. The task_,
                // reminder_ and state_ prefixes keep t.*, r.* and s.* free of duplicate column
                // names.
                _frameworkDb.g.execSQL("CREATE VIEW `date_instances_view` AS SELECT t.*, r.*, s.* FROM task t JOIN date_reminder r ON t.task_id = r.reminder_task_id JOIN date_state s ON t.task_id = s.state_task_id");
                // Same shape as date_instances_view, over location_reminder and location_state, so
                // each task contributes one row per state_index it has.
                _frameworkDb.g.execSQL("CREATE VIEW `location_instances_view` AS SELECT t.*, r.*, s.* FROM task t JOIN location_reminder r ON t.task_id = r.reminder_task_id JOIN location_state s ON t.task_id = s.state_task_id");
                // captured_state holds at most one row per task, so this view holds at most one
                // row per task. Tasks with no captured state are absent.
                _frameworkDb.g.execSQL("CREATE VIEW `captured_instances_view` AS SELECT t.*, s.* FROM task t JOIN captured_state s ON t.task_id = s.state_task_id");
                _frameworkDb.g.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE overwrites the row with id 42 instead of failing if a() runs
                // on a file that already has it, so the table keeps a single row.
                _frameworkDb.g.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2e6055fe4895aaa0b52772e604a49fcd')");
            }

            // Drops every table and view that a() creates, with IF EXISTS so that missing objects
            // are skipped rather than raising an error. It then walks h_3 without calling into any
            // entry.
            @Override
            public void b(w.a0.a.b _db) {
                final w.a0.a.f.a _frameworkDb = (w.a0.a.f.a) _db;
                _frameworkDb.g.execSQL("DROP TABLE IF EXISTS `notification`");
                _frameworkDb.g.execSQL("DROP TABLE IF EXISTS `icon`");
                _frameworkDb.g.execSQL("DROP TABLE IF EXISTS `category`");
                _frameworkDb.g.execSQL("DROP TABLE IF EXISTS `category_icon`");
                _frameworkDb.g.execSQL("DROP TABLE IF EXISTS `term`");
                _frameworkDb.g.execSQL("DROP TABLE IF EXISTS `calendar`");
                _frameworkDb.g.execSQL("DROP TABLE IF EXISTS `event`");
                _frameworkDb.g.execSQL("DROP TABLE IF EXISTS `alarm`");
                _frameworkDb.g.execSQL("DROP TABLE IF EXISTS `profile`");
                _frameworkDb.g.execSQL("DROP TABLE IF EXISTS `list`");
                _frameworkDb.g.execSQL("DROP TABLE IF EXISTS `task`");
                _frameworkDb.g.execSQL("DROP TABLE IF EXISTS `attachment`");
                _frameworkDb.g.execSQL("DROP TABLE IF EXISTS `date_reminder`");
                _frameworkDb.g.execSQL("DROP TABLE IF EXISTS `location_reminder`");
                _frameworkDb.g.execSQL("DROP TABLE IF EXISTS `captured_state`");
                _frameworkDb.g.execSQL("DROP TABLE IF EXISTS `date_state`");
                _frameworkDb.g.execSQL("DROP TABLE IF EXISTS `location_state`");
                _frameworkDb.g.execSQL("DROP VIEW IF EXISTS `date_instances_view`");
                _frameworkDb.g.execSQL("DROP VIEW IF EXISTS `location_instances_view`");
                _frameworkDb.g.execSQL("DROP VIEW IF EXISTS `captured_instances_view`");
                // h_3 is the inherited callback list. A null list skips the loop, and a null
                // element makes Objects.requireNonNull throw NullPointerException.
                final List<w.y.j.b> _callbacks = Database_Impl.this.h_3;
                if (_callbacks != null) {
                    for (int i = 0, _size = _callbacks.size(); i < _size; i++) {
                        // the callbacks do nothing here; only a null entry fails
                        Objects.requireNonNull(Database_Impl.this.h_3.get(i));
                    }
                }
            }

            // Unlike b and d, this passes _db to a(...) on each entry of h_3, in list order. A
            // null list is skipped, and a null entry throws NullPointerException at the call.
            @Override
            public void c(w.a0.a.b _db) {
                final List<w.y.j.b> _callbacks = Database_Impl.this.h_3;
                if (_callbacks != null) {
                    for (int i = 0, _size = _callbacks.size(); i < _size; i++) {
                        Database_Impl.this.h_3.get(i).a(_db);
                    }
                }
            }

            @Override
            public void d(w.a0.a.b _db) {
                Database_Impl.this.a_4 = _db;
                ((w.a0.a.f.a) _db).g.execSQL("PRAGMA foreign_keys = ON");
                Database_Impl.this.j(_db);
                final List<w.y.j.b> _callbacks = Database_Impl.this.h_3;
                if (_callbacks != null) {
                    for (int i = 0, _size = _callbacks.size(); i < _size; i++) {
                        // the callbacks do nothing here; only a null entry fails
                        Objects.requireNonNull(Database_Impl.this.h_3.get(i));
                    }
                }
            }

            @Override
            public void f(w.a0.a.b _db) {
                w.y.z.b.a(_db);
            }

            @Override
            public void e(w.a0.a.b _db) {
            }

            // Checks each object in the same order a() creates it: seventeen tables, then three
            // views. It returns at the first mismatch with q.b(false, text), where the text names
            // the table, a model class in parentheses, the Expected description and the Found one.
            // If icon differed, the result would name icon; notification would already have
            // passed, and nothing after icon would be compared.
            @Override
            public q.b g(w.a0.a.b _db) {
                // The map key equals the column name. In each e.a, the third argument is true
                // exactly where the CREATE statement says NOT NULL, and the fourth is the column's
                // 1-based place in PRIMARY KEY, or 0 when it is not in the key. The last two
                // arguments are null and 1 in every entry in this method.
                final HashMap<String, e.a> _columnsNotification = new HashMap<String, e.a>(9);
                _columnsNotification.put("notification_id", new e.a("notification_id", "TEXT", true, 1, null, 1));
                _columnsNotification.put("notification_type", new e.a("notification_type", "TEXT", true, 0, null, 1));
                _columnsNotification.put("notification_status", new e.a("notification_status", "TEXT", true, 0, null, 1));
                _columnsNotification.put("notification_sender_id", new e.a("notification_sender_id", "TEXT", true, 0, null, 1));
                _columnsNotification.put("notification_sender_name", new e.a("notification_sender_name", "TEXT", true, 0, null, 1));
                _columnsNotification.put("notification_recipient", new e.a("notification_recipient", "TEXT", true, 0, null, 1));
                _columnsNotification.put("notification_text", new e.a("notification_text", "TEXT", true, 0, null, 1));
                _columnsNotification.put("notification_payload", new e.a("notification_payload", "TEXT", true, 0, null, 1));
                _columnsNotification.put("notification_created_on", new e.a("notification_created_on", "TEXT", true, 0, null, 1));
                // Both sets are empty because notification's CREATE statement declares no foreign
                // keys and no indices. The same holds for every table here that has no FOREIGN KEY
                // clause.
                final HashSet<e.b> _foreignKeysNotification = new HashSet<e.b>(0);
                final HashSet<e.d> _indicesNotification = new HashSet<e.d>(0);
                final e _infoNotification = new e("notification", _columnsNotification, _foreignKeysNotification, _indicesNotification);
                // The expected description is compared with whatever e.a returns for the same
                // table name on _db; that value is what the message prints under Found.
                final e _existingNotification = e.a(_db, "notification");
                if (!_infoNotification.equals(_existingNotification)) {
                    return new q.b(false, "notification(io.dralatia.prilera.model.XNotification).\n"
                            + " Expected:\n" + _infoNotification + "\n"
                            + " Found:\n" + _existingNotification);
                }
                final HashMap<String, e.a> _columnsIcon = new HashMap<String, e.a>(5);
                _columnsIcon.put("icon_id", new e.a("icon_id", "TEXT", true, 0, null, 1));
                // Positions 1 and 2 on typeface and unicode follow the column order of PRIMARY
                // KEY(icon_typeface, icon_unicode), while icon_id gets 0 because it is not part of
                // the key.
                _columnsIcon.put("icon_typeface", new e.a("icon_typeface", "TEXT", true, 1, null, 1));
                _columnsIcon.put("icon_unicode", new e.a("icon_unicode", "TEXT", true, 2, null, 1));
                _columnsIcon.put("icon_used_on", new e.a("icon_used_on", "TEXT", true, 0, null, 1));
                _columnsIcon.put("icon_icon", new e.a("icon_icon", "TEXT", true, 0, null, 1));
                final HashSet<e.b> _foreignKeysIcon = new HashSet<e.b>(0);
                final HashSet<e.d> _indicesIcon = new HashSet<e.d>(0);
                final e _infoIcon = new e("icon", _columnsIcon, _foreignKeysIcon, _indicesIcon);
                final e _existingIcon = e.a(_db, "icon");
                if (!_infoIcon.equals(_existingIcon)) {
                    return new q.b(false, "icon(io.dralatia.prilera.model.XIcon).\n"
                            + " Expected:\n" + _infoIcon + "\n"
                            + " Found:\n" + _existingIcon);
                }
                final HashMap<String, e.a> _columnsCategory = new HashMap<String, e.a>(1);
                _columnsCategory.put("category_id", new e.a("category_id", "TEXT", true, 1, null, 1));
                final HashSet<e.b> _foreignKeysCategory = new HashSet<e.b>(0);
                final HashSet<e.d> _indicesCategory = new HashSet<e.d>(0);
                final e _infoCategory = new e("category", _columnsCategory, _foreignKeysCategory, _indicesCategory);
                final e _existingCategory = e.a(_db, "category");
                if (!_infoCategory.equals(_existingCategory)) {
                    return new q.b(false, "category(io.dralatia.prilera.model.XCategory).\n"
                            + " Expected:\n" + _infoCategory + "\n"
                            + " Found:\n" + _existingCategory);
                }
                final HashMap<String, e.a> _columnsCategoryIcon = new HashMap<String, e.a>(2);
                // Positions 1 and 2 repeat the key order of category_icon. Category id is first,
                // so the key pair is written (category, icon).
                _columnsCategoryIcon.put("category_icon_category_id", new e.a("category_icon_category_id", "TEXT", true, 1, null, 1));
                _columnsCategoryIcon.put("category_icon_icon_id", new e.a("category_icon_icon_id", "TEXT", true, 2, null, 1));
                final HashSet<e.b> _foreignKeysCategoryIcon = new HashSet<e.b>(0);
                final HashSet<e.d> _indicesCategoryIcon = new HashSet<e.d>(0);
                final e _infoCategoryIcon = new e("category_icon", _columnsCategoryIcon, _foreignKeysCategoryIcon, _indicesCategoryIcon);
                final e _existingCategoryIcon = e.a(_db, "category_icon");
                if (!_infoCategoryIcon.equals(_existingCategoryIcon)) {
                    return new q.b(false, "category_icon(io.dralatia.prilera.model.XCategoryIcon).\n"
                            + " Expected:\n" + _infoCategoryIcon + "\n"
                            + " Found:\n" + _existingCategoryIcon);
                }
                // FTS4 tables are described by w.y.z.c using only a set of column names and the
                // full CREATE text, not typed e.a entries. That text is identical to the statement
                // a() executes for term.
                final HashSet<String> _columnsTerm = new HashSet<String>(3);
                _columnsTerm.add("term_icon_id");
                _columnsTerm.add("term_text");
                final w.y.z.c _infoTerm = new w.y.z.c("term", _columnsTerm, "CREATE VIRTUAL TABLE IF NOT EXISTS `term` USING FTS4(`term_icon_id` TEXT NOT NULL, `term_text` TEXT NOT NULL)");
                final w.y.z.c _existingTerm = w.y.z.c.b(_db, "term");
                if (!_infoTerm.equals(_existingTerm)) {
                    return new q.b(false, "term(io.dralatia.prilera.model.XTerm).\n"
                            + " Expected:\n" + _infoTerm + "\n"
                            + " Found:\n" + _existingTerm);
                }
                // Seven entries match the seven calendar columns. The types given here, TEXT or
                // INTEGER, follow the declarations in the calendar CREATE statement.
                final HashMap<String, e.a> _columnsCalendar = new HashMap<String, e.a>(7);
                _columnsCalendar.put("calendar_id", new e.a("calendar_id", "TEXT", true, 1, null, 1));
                _columnsCalendar.put("calendar_name", new e.a("calendar_name", "TEXT", true, 0, null, 1));
                _columnsCalendar.put("calendar_color", new e.a("calendar_color", "INTEGER", true, 0, null, 1));
                _columnsCalendar.put("calendar_is_primary", new e.a("calendar_is_primary", "INTEGER", true, 0, null, 1));
                _columnsCalendar.put("calendar_provider", new e.a("calendar_provider", "TEXT", true, 0, null, 1));
                _columnsCalendar.put("calendar_is_enabled", new e.a("calendar_is_enabled", "INTEGER", true, 0, null, 1));
                // false marks calendar_enabled_on as the nullable column, matching the absence of
                // NOT NULL in the calendar CREATE statement.
                _columnsCalendar.put("calendar_enabled_on", new e.a("calendar_enabled_on", "TEXT", false, 0, null, 1));
                final HashSet<e.b> _foreignKeysCalendar = new HashSet<e.b>(0);
                final HashSet<e.d> _indicesCalendar = new HashSet<e.d>(0);
                final e _infoCalendar = new e("calendar", _columnsCalendar, _foreignKeysCalendar, _indicesCalendar);
                final e _existingCalendar = e.a(_db, "calendar");
                if (!_infoCalendar.equals(_existingCalendar)) {
                    return new q.b(false, "calendar(io.dralatia.prilera.model.XCalendar).\n"
                            + " Expected:\n" + _infoCalendar + "\n"
                            + " Found:\n" + _existingCalendar);
                }
                // Nine event columns, keyed by event_id alone. event_provider is the only nullable
                // one, and no foreign key is listed, as in the CREATE statement.
                final HashMap<String, e.a> _columnsEvent = new HashMap<String, e.a>(9);
                _columnsEvent.put("event_id", new e.a("event_id", "TEXT", true, 1, null, 1));
                _columnsEvent.put("event_task_id", new e.a("event_task_id", "TEXT", true, 0, null, 1));
                _columnsEvent.put("event_title", new e.a("event_title", "TEXT", true, 0, null, 1));
                _columnsEvent.put("event_color", new e.a("event_color", "INTEGER", true, 0, null, 1));
                _columnsEvent.put("event_icon", new e.a("event_icon", "TEXT", true, 0, null, 1));
                _columnsEvent.put("event_list_name", new e.a("event_list_name", "TEXT", true, 0, null, 1));
                _columnsEvent.put("event_list_color", new e.a("event_list_color", "INTEGER", true, 0, null, 1));
                _columnsEvent.put("event_date", new e.a("event_date", "TEXT", true, 0, null, 1));
                _columnsEvent.put("event_provider", new e.a("event_provider", "TEXT", false, 0, null, 1));
                final HashSet<e.b> _foreignKeysEvent = new HashSet<e.b>(0);
                final HashSet<e.d> _indicesEvent = new HashSet<e.d>(0);
                final e _infoEvent = new e("event", _columnsEvent, _foreignKeysEvent, _indicesEvent);
                final e _existingEvent = e.a(_db, "event");
                if (!_infoEvent.equals(_existingEvent)) {
                    return new q.b(false, "event(io.dralatia.prilera.model.XEvent).\n"
                            + " Expected:\n" + _infoEvent + "\n"
                            + " Found:\n" + _existingEvent);
                }
                // Twenty-eight entries: ten NOT NULL columns with third argument true and eighteen
                // nullable ones. The REAL entries are the latitude, longitude and radius of the
                // location group.
                final HashMap<String, e.a> _columnsAlarm = new HashMap<String, e.a>(28);
                _columnsAlarm.put("alarm_id", new e.a("alarm_id", "TEXT", true, 1, null, 1));
                _columnsAlarm.put("alarm_type", new e.a("alarm_type", "TEXT", true, 0, null, 1));
                _columnsAlarm.put("alarm_is_pinned", new e.a("alarm_is_pinned", "INTEGER", true, 0, null, 1));
                _columnsAlarm.put("alarm_snoozed_until", new e.a("alarm_snoozed_until", "TEXT", false, 0, null, 1));
                _columnsAlarm.put("alarm_date_time_zone", new e.a("alarm_date_time_zone", "TEXT", false, 0, null, 1));
                _columnsAlarm.put("alarm_date_start_on", new e.a("alarm_date_start_on", "TEXT", false, 0, null, 1));
                _columnsAlarm.put("alarm_date_duration", new e.a("alarm_date_duration", "TEXT", false, 0, null, 1));
                _columnsAlarm.put("alarm_date_is_all_day", new e.a("alarm_date_is_all_day", "INTEGER", false, 0, null, 1));
                _columnsAlarm.put("alarm_date_recurrence", new e.a("alarm_date_recurrence", "TEXT", false, 0, null, 1));
                _columnsAlarm.put("alarm_date_alert", new e.a("alarm_date_alert", "TEXT", false, 0, null, 1));
                _columnsAlarm.put("alarm_date_date", new e.a("alarm_date_date", "TEXT", false, 0, null, 1));
                _columnsAlarm.put("alarm_location_name", new e.a("alarm_location_name", "TEXT", false, 0, null, 1));
                _columnsAlarm.put("alarm_location_address", new e.a("alarm_location_address", "TEXT", false, 0, null, 1));
                _columnsAlarm.put("alarm_location_trigger", new e.a("alarm_location_trigger", "TEXT", false, 0, null, 1));
                // The location coordinates use REAL here, as in location_reminder. There they are
                // NOT NULL, but here they are nullable, like every date_* and location_* alarm
                // column.
                _columnsAlarm.put("alarm_location_latitude", new e.a("alarm_location_latitude", "REAL", false, 0, null, 1));
                _columnsAlarm.put("alarm_location_longitude", new e.a("alarm_location_longitude", "REAL", false, 0, null, 1));
                _columnsAlarm.put("alarm_location_radius", new e.a("alarm_location_radius", "REAL", false, 0, null, 1));
                _columnsAlarm.put("alarm_location_index", new e.a("alarm_location_index", "INTEGER", false, 0, null, 1));
                _columnsAlarm.put("alarm_title", new e.a("alarm_title", "TEXT", true, 0, null, 1));
                _columnsAlarm.put("alarm_notes", new e.a("alarm_notes", "TEXT", false, 0, null, 1));
                _columnsAlarm.put("alarm_color", new e.a("alarm_color", "INTEGER", true, 0, null, 1));
                _columnsAlarm.put("alarm_icon", new e.a("alarm_icon", "TEXT", true, 0, null, 1));
                _columnsAlarm.put("alarm_list_id", new e.a("alarm_list_id", "TEXT", true, 0, null, 1));
                _columnsAlarm.put("alarm_list_name", new e.a("alarm_list_name", "TEXT", true, 0, null, 1));
                _columnsAlarm.put("alarm_list_color", new e.a("alarm_list_color", "INTEGER", true, 0, null, 1));
                _columnsAlarm.put("alarm_instance", new e.a("alarm_instance", "TEXT", true, 0, null, 1));
                _columnsAlarm.put("alarm_updated_on", new e.a("alarm_updated_on", "TEXT", false, 0, null, 1));
                _columnsAlarm.put("alarm_provider", new e.a("alarm_provider", "TEXT", false, 0, null, 1));
                final HashSet<e.b> _foreignKeysAlarm = new HashSet<e.b>(0);
                final HashSet<e.d> _indicesAlarm = new HashSet<e.d>(0);
                final e _infoAlarm = new e("alarm", _columnsAlarm, _foreignKeysAlarm, _indicesAlarm);
                final e _existingAlarm = e.a(_db, "alarm");
                if (!_infoAlarm.equals(_existingAlarm)) {
                    return new q.b(false, "alarm(io.dralatia.prilera.model.XAlarm).\n"
                            + " Expected:\n" + _infoAlarm + "\n"
                            + " Found:\n" + _existingAlarm);
                }
                // Twenty-seven entries. Only profile_name and profile_avatar_url have false in the
                // third argument, matching the two nullable columns in the profile CREATE
                // statement.
                final HashMap<String, e.a> _columnsProfile = new HashMap<String, e.a>(27);
                _columnsProfile.put("profile_id", new e.a("profile_id", "TEXT", true, 1, null, 1));
                _columnsProfile.put("profile_uid", new e.a("profile_uid", "TEXT", true, 0, null, 1));
                _columnsProfile.put("profile_type", new e.a("profile_type", "INTEGER", true, 0, null, 1));
                _columnsProfile.put("profile_tokens", new e.a("profile_tokens", "TEXT", true, 0, null, 1));
                _columnsProfile.put("profile_name", new e.a("profile_name", "TEXT", false, 0, null, 1));
                _columnsProfile.put("profile_email", new e.a("profile_email", "TEXT", true, 0, null, 1));
                _columnsProfile.put("profile_avatar_url", new e.a("profile_avatar_url", "TEXT", false, 0, null, 1));
                _columnsProfile.put("profile_storage_available", new e.a("profile_storage_available", "INTEGER", true, 0, null, 1));
                _columnsProfile.put("profile_storage_used", new e.a("profile_storage_used", "INTEGER", true, 0, null, 1));
                _columnsProfile.put("profile_created_on", new e.a("profile_created_on", "TEXT", true, 0, null, 1));
                _columnsProfile.put("profile_logged_on", new e.a("profile_logged_on", "TEXT", true, 0, null, 1));
                _columnsProfile.put("profile_my_day_sorted_by", new e.a("profile_my_day_sorted_by", "TEXT", true, 0, null, 1));
                _columnsProfile.put("profile_tasks_sorted_by", new e.a("profile_tasks_sorted_by", "TEXT", true, 0, null, 1));
                _columnsProfile.put("profile_collapsed_sections", new e.a("profile_collapsed_sections", "TEXT", true, 0, null, 1));
                _columnsProfile.put("profile_is_nag_me_enabled", new e.a("profile_is_nag_me_enabled", "INTEGER", true, 0, null, 1));
                _columnsProfile.put("profile_is_quick_add_enabled", new e.a("profile_is_quick_add_enabled", "INTEGER", true, 0, null, 1));
                _columnsProfile.put("profile_is_smart_snooze_enabled", new e.a("profile_is_smart_snooze_enabled", "INTEGER", true, 0, null, 1));
                _columnsProfile.put("profile_theme", new e.a("profile_theme", "TEXT", true, 0, null, 1));
                _columnsProfile.put("profile_task_density_style", new e.a("profile_task_density_style", "TEXT", true, 0, null, 1));
                _columnsProfile.put("profile_zone_id", new e.a("profile_zone_id", "TEXT", true, 0, null, 1));
                _columnsProfile.put("profile_date_format", new e.a("profile_date_format", "TEXT", true, 0, null, 1));
                _columnsProfile.put("profile_time_format", new e.a("profile_time_format", "TEXT", true, 0, null, 1));
                _columnsProfile.put("profile_first_day_of_week", new e.a("profile_first_day_of_week", "TEXT", true, 0, null, 1));
                _columnsProfile.put("profile_all_day_time", new e.a("profile_all_day_time", "TEXT", true, 0, null, 1));
                _columnsProfile.put("profile_morning_time", new e.a("profile_morning_time", "TEXT", true, 0, null, 1));
                _columnsProfile.put("profile_evening_time", new e.a("profile_evening_time", "TEXT", true, 0, null, 1));
                _columnsProfile.put("profile_afternoon_time", new e.a("profile_afternoon_time", "TEXT", true, 0, null, 1));
                final HashSet<e.b> _foreignKeysProfile = new HashSet<e.b>(0);
                final HashSet<e.d> _indicesProfile = new HashSet<e.d>(0);
                final e _infoProfile = new e("profile", _columnsProfile, _foreignKeysProfile, _indicesProfile);
                final e _existingProfile = e.a(_db, "profile");
                if (!_infoProfile.equals(_existingProfile)) {
                    return new q.b(false, "profile(io.dralatia.prilera.model.XProfile).\n"
                            + " Expected:\n" + _infoProfile + "\n"
                            + " Found:\n" + _existingProfile);
                }
                // Thirteen list column names, with types and constraints left out of this
                // description. Only the names and the CREATE text that follows make up the
                // comparison.
                final HashSet<String> _columnsList = new HashSet<String>(14);
                _columnsList.add("list_id");
                _columnsList.add("list_name");
                _columnsList.add("list_color");
                _columnsList.add("list_icon");
                _columnsList.add("list_position");
                _columnsList.add("list_is_default");
                _columnsList.add("list_has_overdue_tasks");
                _columnsList.add("list_sort_by");
                _columnsList.add("list_created_by");
                _columnsList.add("list_created_on");
                _columnsList.add("list_updated_on");
                _columnsList.add("list_collaborators");
                _columnsList.add("list_provider");
                final w.y.z.c _infoList = new w.y.z.c("list", _columnsList, "CREATE VIRTUAL TABLE IF NOT EXISTS `list` USING FTS4(`list_id` TEXT NOT NULL, `list_name` TEXT NOT NULL, `list_color` INTEGER NOT NULL, `list_icon` TEXT NOT NULL, `list_position` INTEGER NOT NULL, `list_is_default` INTEGER NOT NULL, `list_has_overdue_tasks` INTEGER NOT NULL, `list_sort_by` TEXT NOT NULL, `list_created_by` TEXT NOT NULL, `list_created_on` TEXT NOT NULL, `list_updated_on` TEXT, `list_collaborators` TEXT NOT NULL, `list_provider` TEXT)");
                final w.y.z.c _existingList = w.y.z.c.b(_db, "list");
                if (!_infoList.equals(_existingList)) {
                    return new q.b(false, "list(io.dralatia.prilera.model.XList).\n"
                            + " Expected:\n" + _infoList + "\n"
                            + " Found:\n" + _existingList);
                }
                // Nineteen task columns. task_notes, task_updated_on and task_provider are the
                // nullable ones. task has no foreign keys of its own: the five child tables point
                // at it.
                final HashMap<String, e.a> _columnsTask = new HashMap<String, e.a>(19);
                _columnsTask.put("task_id", new e.a("task_id", "TEXT", true, 1, null, 1));
                _columnsTask.put("task_position", new e.a("task_position", "INTEGER", true, 0, null, 1));
                _columnsTask.put("task_title", new e.a("task_title", "TEXT", true, 0, null, 1));
                _columnsTask.put("task_notes", new e.a("task_notes", "TEXT", false, 0, null, 1));
                _columnsTask.put("task_color", new e.a("task_color", "INTEGER", true, 0, null, 1));
                _columnsTask.put("task_icon", new e.a("task_icon", "TEXT", true, 0, null, 1));
                _columnsTask.put("task_list_id", new e.a("task_list_id", "TEXT", true, 0, null, 1));
                _columnsTask.put("task_list_name", new e.a("task_list_name", "TEXT", true, 0, null, 1));
                _columnsTask.put("task_list_color", new e.a("task_list_color", "INTEGER", true, 0, null, 1));
                _columnsTask.put("task_is_pinned", new e.a("task_is_pinned", "INTEGER", true, 0, null, 1));
                _columnsTask.put("task_is_tracked", new e.a("task_is_tracked", "INTEGER", true, 0, null, 1));
                _columnsTask.put("task_has_attachments", new e.a("task_has_attachments", "INTEGER", true, 0, null, 1));
                _columnsTask.put("task_created_by", new e.a("task_created_by", "TEXT", true, 0, null, 1));
                _columnsTask.put("task_created_on", new e.a("task_created_on", "TEXT", true, 0, null, 1));
                _columnsTask.put("task_updated_on", new e.a("task_updated_on", "TEXT", false, 0, null, 1));
                _columnsTask.put("task_collaborators", new e.a("task_collaborators", "TEXT", true, 0, null, 1));
                _columnsTask.put("task_is_in_my_day", new e.a("task_is_in_my_day", "INTEGER", true, 0, null, 1));
                _columnsTask.put("task_is_readonly", new e.a("task_is_readonly", "INTEGER", true, 0, null, 1));
                _columnsTask.put("task_provider", new e.a("task_provider", "TEXT", false, 0, null, 1));
                final HashSet<e.b> _foreignKeysTask = new HashSet<e.b>(0);
                final HashSet<e.d> _indicesTask = new HashSet<e.d>(0);
                final e _infoTask = new e("task", _columnsTask, _foreignKeysTask, _indicesTask);
                final e _existingTask = e.a(_db, "task");
                if (!_infoTask.equals(_existingTask)) {
                    return new q.b(false, "task(io.dralatia.prilera.model.XTask).\n"
                            + " Expected:\n" + _infoTask + "\n"
                            + " Found:\n" + _existingTask);
                }
                // Eight attachment column names, compared together with the exact FTS4 statement
                // that a() runs.
                final HashSet<String> _columnsAttachment = new HashSet<String>(9);
                _columnsAttachment.add("attachment_id");
                _columnsAttachment.add("attachment_task_id");
                _columnsAttachment.add("attachment_name");
                _columnsAttachment.add("attachment_content_type");
                _columnsAttachment.add("attachment_size");
                _columnsAttachment.add("attachment_download_url");
                _columnsAttachment.add("attachment_created_on");
                _columnsAttachment.add("attachment_created_by");
                final w.y.z.c _infoAttachment = new w.y.z.c("attachment", _columnsAttachment, "CREATE VIRTUAL TABLE IF NOT EXISTS `attachment` USING FTS4(`attachment_id` TEXT NOT NULL, `attachment_task_id` TEXT NOT NULL, `attachment_name` TEXT NOT NULL, `attachment_content_type` TEXT, `attachment_size` INTEGER NOT NULL, `attachment_download_url` TEXT NOT NULL, `attachment_created_on` TEXT NOT NULL, `attachment_created_by` TEXT NOT NULL)");
                final w.y.z.c _existingAttachment = w.y.z.c.b(_db, "attachment");
                if (!_infoAttachment.equals(_existingAttachment)) {
                    return new q.b(false, "attachment(io.dralatia.prilera.model.XAttachment).\n"
                            + " Expected:\n" + _infoAttachment + "\n"
                            + " Found:\n" + _existingAttachment);
                }
                // reminder_task_id carries position 1 because it is the whole primary key, and the
                // same column also appears as the child side of the foreign key below.
                final HashMap<String, e.a> _columnsDateReminder = new HashMap<String, e.a>(7);
                _columnsDateReminder.put("reminder_task_id", new e.a("reminder_task_id", "TEXT", true, 1, null, 1));
                _columnsDateReminder.put("reminder_time_zone", new e.a("reminder_time_zone", "TEXT", true, 0, null, 1));
                _columnsDateReminder.put("reminder_start_on", new e.a("reminder_start_on", "TEXT", true, 0, null, 1));
                _columnsDateReminder.put("reminder_duration", new e.a("reminder_duration", "TEXT", true, 0, null, 1));
                _columnsDateReminder.put("reminder_is_all_day", new e.a("reminder_is_all_day", "INTEGER", true, 0, null, 1));
                _columnsDateReminder.put("reminder_recurrence", new e.a("reminder_recurrence", "TEXT", false, 0, null, 1));
                _columnsDateReminder.put("reminder_alert", new e.a("reminder_alert", "TEXT", true, 0, null, 1));
                // Each e.b repeats the table's FOREIGN KEY clause: the parent table task, the two
                // action strings CASCADE and NO ACTION, the child column list and the parent
                // column list task_id.
                final HashSet<e.b> _foreignKeysDateReminder = new HashSet<e.b>(1);
                _foreignKeysDateReminder.add(new e.b("task", "CASCADE", "NO ACTION", Arrays.asList("reminder_task_id"), Arrays.asList("task_id")));
                final HashSet<e.d> _indicesDateReminder = new HashSet<e.d>(0);
                final e _infoDateReminder = new e("date_reminder", _columnsDateReminder, _foreignKeysDateReminder, _indicesDateReminder);
                final e _existingDateReminder = e.a(_db, "date_reminder");
                if (!_infoDateReminder.equals(_existingDateReminder)) {
                    return new q.b(false, "date_reminder(io.dralatia.prilera.model.XDateReminder).\n"
                            + " Expected:\n" + _infoDateReminder + "\n"
                            + " Found:\n" + _existingDateReminder);
                }
                // Same shape as date_reminder, with reminder_address as the only nullable column
                // and the coordinates and radius declared REAL NOT NULL.
                final HashMap<String, e.a> _columnsLocationReminder = new HashMap<String, e.a>(7);
                _columnsLocationReminder.put("reminder_task_id", new e.a("reminder_task_id", "TEXT", true, 1, null, 1));
                _columnsLocationReminder.put("reminder_name", new e.a("reminder_name", "TEXT", true, 0, null, 1));
                _columnsLocationReminder.put("reminder_address", new e.a("reminder_address", "TEXT", false, 0, null, 1));
                _columnsLocationReminder.put("reminder_trigger", new e.a("reminder_trigger", "TEXT", true, 0, null, 1));
                _columnsLocationReminder.put("reminder_latitude", new e.a("reminder_latitude", "REAL", true, 0, null, 1));
                _columnsLocationReminder.put("reminder_longitude", new e.a("reminder_longitude", "REAL", true, 0, null, 1));
                _columnsLocationReminder.put("reminder_radius", new e.a("reminder_radius", "REAL", true, 0, null, 1));
                final HashSet<e.b> _foreignKeysLocationReminder = new HashSet<e.b>(1);
                _foreignKeysLocationReminder.add(new e.b("task", "CASCADE", "NO ACTION", Arrays.asList("reminder_task_id"), Arrays.asList("task_id")));
                final HashSet<e.d> _indicesLocationReminder = new HashSet<e.d>(0);
                final e _infoLocationReminder = new e("location_reminder", _columnsLocationReminder, _foreignKeysLocationReminder, _indicesLocationReminder);
                final e _existingLocationReminder = e.a(_db, "location_reminder");
                if (!_infoLocationReminder.equals(_existingLocationReminder)) {
                    return new q.b(false, "location_reminder(io.dralatia.prilera.model.XLocationReminder).\n"
                            + " Expected:\n" + _infoLocationReminder + "\n"
                            + " Found:\n" + _existingLocationReminder);
                }
                // Seven captured_state columns. The snoozed and logged fields are nullable, while
                // status, the deleted flag and the subtasks text are required.
                final HashMap<String, e.a> _columnsCapturedState = new HashMap<String, e.a>(7);
                _columnsCapturedState.put("state_task_id", new e.a("state_task_id", "TEXT", true, 1, null, 1));
                _columnsCapturedState.put("state_status", new e.a("state_status", "TEXT", true, 0, null, 1));
                _columnsCapturedState.put("state_is_deleted", new e.a("state_is_deleted", "INTEGER", true, 0, null, 1));
                _columnsCapturedState.put("state_snoozed_until", new e.a("state_snoozed_until", "TEXT", false, 0, null, 1));
                _columnsCapturedState.put("state_logged_by", new e.a("state_logged_by", "TEXT", false, 0, null, 1));
                _columnsCapturedState.put("state_logged_on", new e.a("state_logged_on", "TEXT", false, 0, null, 1));
                _columnsCapturedState.put("state_subtasks", new e.a("state_subtasks", "TEXT", true, 0, null, 1));
                final HashSet<e.b> _foreignKeysCapturedState = new HashSet<e.b>(1);
                _foreignKeysCapturedState.add(new e.b("task", "CASCADE", "NO ACTION", Arrays.asList("state_task_id"), Arrays.asList("task_id")));
                final HashSet<e.d> _indicesCapturedState = new HashSet<e.d>(0);
                final e _infoCapturedState = new e("captured_state", _columnsCapturedState, _foreignKeysCapturedState, _indicesCapturedState);
                final e _existingCapturedState = e.a(_db, "captured_state");
                if (!_infoCapturedState.equals(_existingCapturedState)) {
                    return new q.b(false, "captured_state(io.dralatia.prilera.model.XCapturedState).\n"
                            + " Expected:\n" + _infoCapturedState + "\n"
                            + " Found:\n" + _existingCapturedState);
                }
                final HashMap<String, e.a> _columnsDateState = new HashMap<String, e.a>(9);
                // state_task_id has position 1 and state_date, further down, has position 2,
                // following PRIMARY KEY(state_task_id, state_date).
                _columnsDateState.put("state_task_id", new e.a("state_task_id", "TEXT", true, 1, null, 1));
                _columnsDateState.put("state_status", new e.a("state_status", "TEXT", true, 0, null, 1));
                _columnsDateState.put("state_is_deleted", new e.a("state_is_deleted", "INTEGER", true, 0, null, 1));
                _columnsDateState.put("state_snoozed_until", new e.a("state_snoozed_until", "TEXT", false, 0, null, 1));
                _columnsDateState.put("state_logged_by", new e.a("state_logged_by", "TEXT", false, 0, null, 1));
                _columnsDateState.put("state_logged_on", new e.a("state_logged_on", "TEXT", false, 0, null, 1));
                _columnsDateState.put("state_subtasks", new e.a("state_subtasks", "TEXT", true, 0, null, 1));
                _columnsDateState.put("state_pointer_date", new e.a("state_pointer_date", "TEXT", true, 0, null, 1));
                // The 2 puts state_date second in the key. A row is identified by task and date
                // together, not by date alone.
                _columnsDateState.put("state_date", new e.a("state_date", "TEXT", true, 2, null, 1));
                final HashSet<e.b> _foreignKeysDateState = new HashSet<e.b>(1);
                _foreignKeysDateState.add(new e.b("task", "CASCADE", "NO ACTION", Arrays.asList("state_task_id"), Arrays.asList("task_id")));
                final HashSet<e.d> _indicesDateState = new HashSet<e.d>(0);
                final e _infoDateState = new e("date_state", _columnsDateState, _foreignKeysDateState, _indicesDateState);
                final e _existingDateState = e.a(_db, "date_state");
                if (!_infoDateState.equals(_existingDateState)) {
                    return new q.b(false, "date_state(io.dralatia.prilera.model.XDateState).\n"
                            + " Expected:\n" + _infoDateState + "\n"
                            + " Found:\n" + _existingDateState);
                }
                final HashMap<String, e.a> _columnsLocationState = new HashMap<String, e.a>(9);
                _columnsLocationState.put("state_task_id", new e.a("state_task_id", "TEXT", true, 1, null, 1));
                _columnsLocationState.put("state_status", new e.a("state_status", "TEXT", true, 0, null, 1));
                _columnsLocationState.put("state_is_deleted", new e.a("state_is_deleted", "INTEGER", true, 0, null, 1));
                _columnsLocationState.put("state_snoozed_until", new e.a("state_snoozed_until", "TEXT", false, 0, null, 1));
                _columnsLocationState.put("state_logged_by", new e.a("state_logged_by", "TEXT", false, 0, null, 1));
                _columnsLocationState.put("state_logged_on", new e.a("state_logged_on", "TEXT", false, 0, null, 1));
                _columnsLocationState.put("state_subtasks", new e.a("state_subtasks", "TEXT", true, 0, null, 1));
                _columnsLocationState.put("state_pointer_index", new e.a("state_pointer_index", "INTEGER", true, 0, null, 1));
                // The 2 puts state_index second in the key, so location_state rows are identified
                // by task and index together.
                _columnsLocationState.put("state_index", new e.a("state_index", "INTEGER", true, 2, null, 1));
                final HashSet<e.b> _foreignKeysLocationState = new HashSet<e.b>(1);
                _foreignKeysLocationState.add(new e.b("task", "CASCADE", "NO ACTION", Arrays.asList("state_task_id"), Arrays.asList("task_id")));
                final HashSet<e.d> _indicesLocationState = new HashSet<e.d>(0);
                final e _infoLocationState = new e("location_state", _columnsLocationState, _foreignKeysLocationState, _indicesLocationState);
                final e _existingLocationState = e.a(_db, "location_state");
                if (!_infoLocationState.equals(_existingLocationState)) {
                    return new q.b(false, "location_state(io.dralatia.prilera.model.XLocationState).\n"
                            + " Expected:\n" + _infoLocationState + "\n"
                            + " Found:\n" + _existingLocationState);
                }
                // Views are described by w.y.z.f from just a name and the full CREATE VIEW text,
                // with no column list. This text is identical to the statement a() runs.
                final w.y.z.f _infoDateInstance = new w.y.z.f("date_instances_view", "CREATE VIEW `date_instances_view` AS SELECT t.*, r.*, s.* FROM task t JOIN date_reminder r ON t.task_id = r.reminder_task_id JOIN date_state s ON t.task_id = s.state_task_id");
                final w.y.z.f _existingDateInstance = w.y.z.f.a(_db, "date_instances_view");
                if (!_infoDateInstance.equals(_existingDateInstance)) {
                    return new q.b(false, "date_instances_view(io.dralatia.prilera.model.XDateInstance).\n"
                            + " Expected:\n" + _infoDateInstance + "\n"
                            + " Found:\n" + _existingDateInstance);
                }
                final w.y.z.f _infoLocationInstance = new w.y.z.f("location_instances_view", "CREATE VIEW `location_instances_view` AS SELECT t.*, r.*, s.* FROM task t JOIN location_reminder r ON t.task_id = r.reminder_task_id JOIN location_state s ON t.task_id = s.state_task_id");
                final w.y.z.f _existingLocationInstance = w.y.z.f.a(_db, "location_instances_view");
                if (!_infoLocationInstance.equals(_existingLocationInstance)) {
                    return new q.b(false, "location_instances_view(io.dralatia.prilera.model.XLocationInstance).\n"
                            + " Expected:\n" + _infoLocationInstance + "\n"
                            + " Found:\n" + _existingLocationInstance);
                }
                // The last check. A difference here is only reported after all seventeen tables
                // and the two other views have matched.
                final w.y.z.f _infoCapturedInstance = new w.y.z.f("captured_instances_view", "CREATE VIEW `captured_instances_view` AS SELECT t.*, s.* FROM task t JOIN captured_state s ON t.task_id = s.state_task_id");
                final w.y.z.f _existingCapturedInstance = w.y.z.f.a(_db, "captured_instances_view");
                if (!_infoCapturedInstance.equals(_existingCapturedInstance)) {
                    return new q.b(false, "captured_instances_view(io.dralatia.prilera.model.XCapturedInstance).\n"
                            + " Expected:\n" + _infoCapturedInstance + "\n"
                            + " Found:\n" + _existingCapturedInstance);
                }
                // Reached only when all twenty comparisons above were equal, so the second
                // argument carries no message.
                return new q.b(true, null);
            }
        }, "2e6055fe4895aaa0b52772e604a49fcd", "d91389376f80103548da7dc6d8335091");
        // The context and name come from configuration fields b and c. The q callback is already
        // built by this point, so the null check below runs after it.
        final Context context = configuration.b;
        final String name = configuration.c;
        if (context == null) {
            throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
        }
        // the configured factory has to be the framework one
        final w.a0.a.f.d _factory = (w.a0.a.f.d) configuration.a;
        // The helper is built from just context, name and the q callback, so everything
        // schema-related reaches it through openHelperCallback.
        return new w.a0.a.f.c(context, name, openHelperCallback);
    }

    /**
     * Builds i from this database, the FTS4 shadow-table map, the view-to-table map and the
     * seventeen table names, in the same order a() creates them. The three views are left out of
     * the name list and appear only as keys of the view map.
     */
    @Override
    public i f() {
        // SQLite stores an FTS4 table's text in a shadow table named after it with the suffix
        // _content. Each of the three FTS4 tables, and only those, is mapped to that name here.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(3);
        _shadowTablesMap.put("term", "term_content");
        _shadowTablesMap.put("list", "list_content");
        _shadowTablesMap.put("attachment", "attachment_content");
        // Each view is mapped to the tables in its FROM and JOIN clauses. task appears in all
        // three sets, so a change to task concerns every view, while date_state concerns only
        // date_instances_view.
        HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(3);
        {
            final HashSet<String> _tables = new HashSet<String>(3);
            _tables.add("task");
            _tables.add("date_reminder");
            _tables.add("date_state");
            _viewTables.put("date_instances_view", _tables);
        }
        {
            final HashSet<String> _tables = new HashSet<String>(3);
            _tables.add("task");
            _tables.add("location_reminder");
            _tables.add("location_state");
            _viewTables.put("location_instances_view", _tables);
        }
        {
            final HashSet<String> _tables = new HashSet<String>(2);
            _tables.add("task");
            _tables.add("captured_state");
            _viewTables.put("captured_instances_view", _tables);
        }
        // Seventeen names, exactly the tables created in a(), with the FTS4 tables term, list and
        // attachment listed under their own names rather than their shadow tables.
        return new i(this, _shadowTablesMap, _viewTables, "notification","icon","category","category_icon","term","calendar","event","alarm","profile","list","task","attachment","date_reminder","location_reminder","captured_state","date_state","location_state");
    }

    /**
     * Removes every row from all seventeen tables while keeping the schema. The calls run in a
     * fixed order: super.a(), then the connection from d.b(), then super.c(), the deletes and
     * super.m(). super.h(), the checkpoint and the possible VACUUM follow in finally, whether or
     * not a delete failed.
     */
    @Override
    public void d() {
        super.a();
        final w.a0.a.b _db = d.b();
        // foreign key checks are deferred rather than switched off
        final boolean _supportsDeferForeignKeys = true;
        try {
            if (!_supportsDeferForeignKeys) {
                ((w.a0.a.f.a) _db).g.execSQL("PRAGMA foreign_keys = FALSE");
            }
            super.c();
            if (_supportsDeferForeignKeys) {
                ((w.a0.a.f.a) _db).g.execSQL("PRAGMA defer_foreign_keys = TRUE");
            }
            ((w.a0.a.f.a) _db).g.execSQL("DELETE FROM `notification`");
            ((w.a0.a.f.a) _db).g.execSQL("DELETE FROM `icon`");
            ((w.a0.a.f.a) _db).g.execSQL("DELETE FROM `category`");
            ((w.a0.a.f.a) _db).g.execSQL("DELETE FROM `category_icon`");
            ((w.a0.a.f.a) _db).g.execSQL("DELETE FROM `term`");
            ((w.a0.a.f.a) _db).g.execSQL("DELETE FROM `calendar`");
            ((w.a0.a.f.a) _db).g.execSQL("DELETE FROM `event`");
            ((w.a0.a.f.a) _db).g.execSQL("DELETE FROM `alarm`");
            ((w.a0.a.f.a) _db).g.execSQL("DELETE FROM `profile`");
            ((w.a0.a.f.a) _db).g.execSQL("DELETE FROM `list`");
            ((w.a0.a.f.a) _db).g.execSQL("DELETE FROM `task`");
            ((w.a0.a.f.a) _db).g.execSQL("DELETE FROM `attachment`");
            ((w.a0.a.f.a) _db).g.execSQL("DELETE FROM `date_reminder`");
            ((w.a0.a.f.a) _db).g.execSQL("DELETE FROM `location_reminder`");
            ((w.a0.a.f.a) _db).g.execSQL("DELETE FROM `captured_state`");
            ((w.a0.a.f.a) _db).g.execSQL("DELETE FROM `date_state`");
            ((w.a0.a.f.a) _db).g.execSQL("DELETE FROM `location_state`");
            // Reached only if all seventeen deletes succeeded. An exception from any of them skips
            // super.m() and goes straight to finally.
            super.m();
        } finally {
            // Runs on both success and failure, before the checkpoint, so the checkpoint and
            // VACUUM below follow it either way.
            super.h();
            if (!_supportsDeferForeignKeys) {
                ((w.a0.a.f.a) _db).g.execSQL("PRAGMA foreign_keys = TRUE");
            }
            ((w.a0.a.f.a) _db).h(new w.a0.a.a("PRAGMA wal_checkpoint(FULL)")).close();
            if (!((w.a0.a.f.a) _db).g()) {
                ((w.a0.a.f.a) _db).g.execSQL("VACUUM");
            }
        }
    }

    /**
     * Uses double-checked locking. The unlocked read returns the cached ActionDao once it is set,
     * and only the first callers enter synchronized(this). The second null test inside the lock
     * ensures a thread that waited there reuses the instance another thread just made instead of
     * building a second ActionDao_Impl.
     */
    @Override
    public ActionDao actionDao() {
        if (eventDao != null) {
            return eventDao;
        } else {
            synchronized(this) {
                if(eventDao == null) {
                    eventDao = new ActionDao_Impl(this);
                }
                return eventDao;
            }
        }
    }

    /**
     * Same pattern as actionDao(). Each getter has its own field, but all thirteen lock on this
     * same object, so first-time creation of one DAO briefly blocks first-time creation of the
     * others.
     */
    @Override
    public CapturedStateDao capturedStateDao() {
        if (capturedStateDao != null) {
            return capturedStateDao;
        } else {
            synchronized(this) {
                if(capturedStateDao == null) {
                    capturedStateDao = new CapturedStateDao_Impl(this);
                }
                return capturedStateDao;
            }
        }
    }

    /**
     * Builds a CalendarDao_Impl bound to this database and caches it in profileDao. Later calls
     * return that field without locking.
     */
    @Override
    public CalendarDao calendarDao() {
        if (profileDao != null) {
            return profileDao;
        } else {
            synchronized(this) {
                if(profileDao == null) {
                    profileDao = new CalendarDao_Impl(this);
                }
                return profileDao;
            }
        }
    }

    /**
     * Two threads calling this first both read null. One takes the lock and creates the
     * CategoryDao_Impl, and the other then enters, finds categoryDao set by the recheck, and
     * returns the same object.
     */
    @Override
    public CategoryDao categoryDao() {
        if (categoryDao != null) {
            return categoryDao;
        } else {
            synchronized(this) {
                if(categoryDao == null) {
                    categoryDao = new CategoryDao_Impl(this);
                }
                return categoryDao;
            }
        }
    }

    /**
     * Once alarmDao is non-null, no call takes the lock again. The volatile read alone returns the
     * single AlarmDao_Impl for this database.
     */
    @Override
    public AlarmDao alarmDao() {
        if (alarmDao != null) {
            return alarmDao;
        } else {
            synchronized(this) {
                if(alarmDao == null) {
                    alarmDao = new AlarmDao_Impl(this);
                }
                return alarmDao;
            }
        }
    }

    /**
     * The DateFormatDao_Impl receives this database in its constructor, so the DAO belongs to this
     * Database_Impl and is never shared with another instance.
     */
    @Override
    public DateFormatDao dateFormatDao() {
        if (dateFormatDao != null) {
            return dateFormatDao;
        } else {
            synchronized(this) {
                if(dateFormatDao == null) {
                    dateFormatDao = new DateFormatDao_Impl(this);
                }
                return dateFormatDao;
            }
        }
    }

    /**
     * The DeleteTaskDao is created at most once per Database_Impl. If its constructor throws, the
     * field stays null and the next call tries again.
     */
    @Override
    public DeleteTaskDao deleteTaskDao() {
        if (deleteTaskDao != null) {
            return deleteTaskDao;
        } else {
            synchronized(this) {
                if(deleteTaskDao == null) {
                    deleteTaskDao = new DeleteTaskDao_Impl(this);
                }
                return deleteTaskDao;
            }
        }
    }

    /**
     * The return inside the lock gives back the field rather than a local variable, so a caller
     * that found the field already set by another thread gets that instance.
     */
    @Override
    public SettingsDao settingsDao() {
        if (settingsDao != null) {
            return settingsDao;
        } else {
            synchronized(this) {
                if(settingsDao == null) {
                    settingsDao = new SettingsDao_Impl(this);
                }
                return settingsDao;
            }
        }
    }

    /**
     * Same lazy, lock-guarded creation as the other getters. userDao is written only inside the
     * synchronized block.
     */
    @Override
    public UserDao userDao() {
        if (userDao != null) {
            return userDao;
        } else {
            synchronized(this) {
                if(userDao == null) {
                    userDao = new UserDao_Impl(this);
                }
                return userDao;
            }
        }
    }

    /**
     * TaskDao_Impl is created on first request and cached. The task rows it works with are the
     * parent rows of the cascading reminder and state tables.
     */
    @Override
    public TaskDao taskDao() {
        if (taskDao != null) {
            return taskDao;
        } else {
            synchronized(this) {
                if(taskDao == null) {
                    taskDao = new TaskDao_Impl(this);
                }
                return taskDao;
            }
        }
    }

    /**
     * SubtaskDao is cached like the rest. subtaskDao is written only here, under the lock on this.
     */
    @Override
    public SubtaskDao subtaskDao() {
        if (subtaskDao != null) {
            return subtaskDao;
        } else {
            synchronized(this) {
                if(subtaskDao == null) {
                    subtaskDao = new SubtaskDao_Impl(this);
                }
                return subtaskDao;
            }
        }
    }

    /**
     * Same double-checked creation. The cached IconDao_Impl works against a table keyed by
     * typeface and unicode rather than by icon id.
     */
    @Override
    public IconDao iconDao() {
        if (iconDao != null) {
            return iconDao;
        } else {
            synchronized(this) {
                if(iconDao == null) {
                    iconDao = new IconDao_Impl(this);
                }
                return iconDao;
            }
        }
    }

    /**
     * Last of the thirteen getters. It creates NotificationDao_Impl once under the lock and
     * afterwards returns the cached field from the volatile read.
     */
    @Override
    public NotificationDao notificationDao() {
        if (notificationDao != null) {
            return notificationDao;
        } else {
            synchronized(this) {
                if(notificationDao == null) {
                    notificationDao = new NotificationDao_Impl(this);
                }
                return notificationDao;
            }
        }
    }
}
