/*
 * Serves task lists, tasks and reminders from a SQLite database to Android content resolvers. The
 * static UriMatcher turns each request URI into one of seven match codes. query, insert, update,
 * delete and getType then switch on that code to choose tables, joins, column lists, filters and
 * sort orders, and a URI matching nothing throws IllegalArgumentException. All operations share
 * the DatabaseHelper built in onCreate, so they rely on that call having happened first. Query
 * cursors are registered on the request URI, and writes notify the resolver so those cursors can
 * reload.
 */
package io.dralatia.prilera.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import io.dralatia.prilera.util.UriPaths;

public final class DataProvider extends ContentProvider {
    /**
     * Type of match
     */
    private static final int TASK_LIST_MATCH = 1;
    /**
     * Each code only needs to be distinct; it is what uriMatcher.match returns for a registered
     * path.
     */
    private static final int TASK_LISTS_MATCH = 2;
    private static final int TASK_MATCH = 3;
    private static final int TASKS_MATCH = 4;
    /**
     * Registered for the by-task-list path; query reads the list id from the URI's third path
     * segment.
     */
    private static final int TASKS_TODAY_MATCH = 5;
    /**
     * Registered for the date-range path; query filters reminders by the start and end query
     * parameters.
     */
    private static final int TASKS_UPCOMING_MATCH = 6;
    private static final int REMINDERS_MATCH = 7;
    /**
     * Uri matcher
     */
    private static final UriMatcher uriMatcher = new UriMatcher(-1);
    /**
     * Task list columns
     */
    private static final String[] taskListColumns = {
            "task_list_local_id",
            "task_list_position",
            "task_list_id",
            "task_list_color",
            "task_list_icon_id",
            "task_list_title",
            "task_list_default_id"
    };
    /**
     * Task columns
     */
    private static final String[] taskColumns = {
            "task_local_id",
            "task_position",
            "IFNULL(reminder_status,task_status) AS task_status",
            "task_id",
            "task_icon_id",
            "task_color",
            "task_text",
            "task_notes",
            "task_meta",
            "task_is_pinned",
            "task_reminder_hash",
            "task_reminder_id",
            "reminder_local_id",
            "reminder_id",
            "reminder_status",
            "reminder_type",
            "reminder_dt_start_date",
            "reminder_dt_start_time",
            "reminder_dt_date",
            "reminder_dt_time",
            "reminder_dt_repeat_type",
            "reminder_dt_repeat_every",
            "reminder_dt_repeat_end_type",
            "reminder_dt_repeat_weekly_days",
            "reminder_dt_repeat_monthly_day_of_month",
            "reminder_dt_repeat_monthly_day_of_week",
            "reminder_dt_repeat_monthly_week_of_month",
            "reminder_dt_repeat_occurrences",
            "reminder_dt_repeat_end_date",
            "reminder_dt_start_date_time",
            "reminder_dt_end_date_time",
            "reminder_lt_type",
            "reminder_lt_latitude",
            "reminder_lt_longitude",
            "reminder_lt_name",
            "reminder_lt_address",
            "parent_task_list_id",
            "task_list_position",
            "task_list_title",
            "task_list_color",
            "task_list_icon_id",
            "task_list_default_id"
    };
    /**
     * One placeholder row per task list, unioned with the tasks when sorting by priority
     */
    private static final String[] placeholderTaskColumns = {
            "-1 AS task_local_id",
            "0 AS task_position",
            "0 AS task_status",
            "NULL AS task_id",
            "NULL AS task_icon_id",
            "NULL AS task_color",
            "NULL AS task_text",
            "NULL AS task_notes",
            "NULL AS task_meta",
            "0 AS task_is_pinned",
            "NULL AS task_reminder_hash",
            "NULL AS task_reminder_id",
            "0 AS reminder_local_id",
            "NULL AS reminder_id",
            "0 AS reminder_status",
            "-1 AS reminder_type",
            "NULL AS reminder_dt_start_date",
            "NULL AS reminder_dt_start_time",
            "NULL AS reminder_dt_date",
            "NULL AS reminder_dt_time",
            "NULL AS reminder_dt_repeat_type",
            "NULL AS reminder_dt_repeat_every",
            "NULL AS reminder_dt_repeat_end_type",
            "NULL AS reminder_dt_repeat_weekly_days",
            "NULL AS reminder_dt_repeat_monthly_day_of_month",
            "NULL AS reminder_dt_repeat_monthly_day_of_week",
            "NULL AS reminder_dt_repeat_monthly_week_of_month",
            "NULL AS reminder_dt_repeat_occurrences",
            "NULL AS reminder_dt_repeat_end_date",
            "NULL AS reminder_dt_start_date_time",
            "NULL AS reminder_dt_end_date_time",
            "NULL AS reminder_lt_type",
            "NULL AS reminder_lt_latitude",
            "NULL AS reminder_lt_longitude",
            "NULL AS reminder_lt_name",
            "NULL AS reminder_lt_address",
            "task_list_position",
            "task_list_id AS parent_task_list_id",
            "task_list_title",
            "task_list_color",
            "task_list_icon_id",
            "task_list_default_id"
    };
    /**
     * Task list join columns
     */
    private static final String[] taskListJoinColumns = {
            "task_local_id",
            "task_position",
            "IFNULL(reminder_status,task_status) AS task_status",
            "task_id",
            "task_icon_id",
            "task_color",
            "task_text",
            "task_notes",
            "task_meta",
            "task_is_pinned",
            "task_reminder_hash",
            "task_reminder_id",
            "reminder_local_id",
            "reminder_id",
            "reminder_status",
            "reminder_type",
            "reminder_dt_start_date",
            "reminder_dt_start_time",
            "reminder_dt_date",
            "reminder_dt_time",
            "reminder_dt_repeat_type",
            "reminder_dt_repeat_every",
            "reminder_dt_repeat_end_type",
            "reminder_dt_repeat_weekly_days",
            "reminder_dt_repeat_monthly_day_of_month",
            "reminder_dt_repeat_monthly_day_of_week",
            "reminder_dt_repeat_monthly_week_of_month",
            "reminder_dt_repeat_occurrences",
            "reminder_dt_repeat_end_date",
            "reminder_dt_start_date_time",
            "reminder_dt_end_date_time",
            "reminder_lt_type",
            "reminder_lt_latitude",
            "reminder_lt_longitude",
            "reminder_lt_name",
            "reminder_lt_address",
            "task_list_position",
            "task_list_id AS parent_task_list_id",
            "task_list_title",
            "task_list_color",
            "task_list_icon_id",
            "task_list_default_id"
    };
    /**
     * Task view columns
     */
    private static final String[] taskViewColumns = {
            "task_position",
            "task_local_id",
            "task_list_id AS parent_task_list_id",
            "IFNULL(reminder_status,task_status) AS task_status",
            "task_id",
            "task_icon_id",
            "task_color",
            "task_text",
            "task_notes",
            "task_meta",
            "task_is_pinned",
            "task_reminder_hash",
            "task_reminder_id",
            "reminder_local_id",
            "reminder_id",
            "reminder_status",
            "reminder_type",
            "reminder_dt_start_date",
            "reminder_dt_start_time",
            "reminder_dt_date",
            "reminder_dt_time",
            "reminder_dt_repeat_type",
            "reminder_dt_repeat_every",
            "reminder_dt_repeat_end_type",
            "reminder_dt_repeat_weekly_days",
            "reminder_dt_repeat_monthly_day_of_month",
            "reminder_dt_repeat_monthly_day_of_week",
            "reminder_dt_repeat_monthly_week_of_month",
            "reminder_dt_repeat_occurrences",
            "reminder_dt_repeat_end_date",
            "reminder_dt_start_date_time",
            "reminder_dt_end_date_time",
            "reminder_lt_type",
            "reminder_lt_latitude",
            "reminder_lt_longitude",
            "reminder_lt_name",
            "reminder_lt_address",
            "task_list_title",
            "task_list_color",
            "task_list_icon_id"
    };

    static {
        // All seven paths share one authority. A URI under none of them gets the matcher's -1
        // no-match code, which every switch below rejects.
        uriMatcher.addURI("io.dralatia.prilera.provider", UriPaths.toMatcherPath(DataContract.DefaultTaskList.PATH), TASK_LIST_MATCH);
        uriMatcher.addURI("io.dralatia.prilera.provider", UriPaths.toMatcherPath(DataContract.TaskLists.PATH), TASK_LISTS_MATCH);
        uriMatcher.addURI("io.dralatia.prilera.provider", UriPaths.toMatcherPath(DataContract.Tasks.PATH), TASK_MATCH);
        uriMatcher.addURI("io.dralatia.prilera.provider", UriPaths.toMatcherPath(DataContract.Tasks.PATH_ALL), TASKS_MATCH);
        uriMatcher.addURI("io.dralatia.prilera.provider", UriPaths.toMatcherPath(DataContract.Tasks.PATH_BY_TASK_LIST), TASKS_TODAY_MATCH);
        uriMatcher.addURI("io.dralatia.prilera.provider", UriPaths.toMatcherPath(DataContract.Tasks.PATH_BY_DATE_RANGE), TASKS_UPCOMING_MATCH);
        uriMatcher.addURI("io.dralatia.prilera.provider", UriPaths.toMatcherPath(DataContract.Reminders.PATH), REMINDERS_MATCH);
    }

    /**
     * Null until onCreate runs; every operation opens its database through it.
     */
    private DatabaseHelper databaseHelper;

    @Override
    public boolean onCreate() {
        // Only builds the helper; returning true reports that the provider loaded.
        databaseHelper = new DatabaseHelper(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // A fresh builder per call, because setTables and setDistinct change its state and each
        // case relies on a clean one.
        final SQLiteQueryBuilder queryBuilder = new SQLiteQueryBuilder();
        final Cursor cursor;

        switch (uriMatcher.match(uri)) {
            case TASK_LIST_MATCH:
                // Default task list: the join keeps only the task list whose id equals the stored
                // default id. The caller's selection, arguments and sort order are ignored.
                queryBuilder.setTables(
                        "task_list LEFT JOIN task_list_default ON task_list_id=task_list_default_id"
                );

                cursor = queryBuilder.query(
                        databaseHelper.getReadableDatabase(),
                        taskListColumns,
                        "task_list_id=task_list_default_id",
                        null,
                        null,
                        null,
                        null
                );

                break;
            case TASK_LISTS_MATCH:
                // All task lists ordered by position and filtered by the caller's selection; the
                // caller's sort order is ignored.
                queryBuilder.setTables(
                        "task_list LEFT JOIN task_list_default ON task_list_id=task_list_default_id"
                );

                cursor = queryBuilder.query(
                        databaseHelper.getReadableDatabase(),
                        taskListColumns,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        "task_list_position"
                );

                break;
            case TASK_MATCH:
                // Left joins keep tasks that have no reminder or no list, with those columns null.
                // taskViewColumns renames task_list_id to parent_task_list_id and reports the
                // reminder status in place of the task status whenever a reminder exists.
                queryBuilder.setTables(
                        "task LEFT JOIN reminder ON task_id=parent_task_id LEFT JOIN task_list ON parent_task_list_id=task_list_id"
                );

                cursor = queryBuilder.query(
                        databaseHelper.getReadableDatabase(),
                        taskViewColumns,
                        selection,
                        selectionArgs,
                        null,
                        null,
                        null
                );

                break;
            case TASKS_MATCH:
                // String.valueOf turns a missing sortBy into the text "null", which falls to the
                // default branch, so date order is used unless priority is asked for.
                switch (String.valueOf(uri.getQueryParameter("sortBy"))) {
                    // Priority order unions one placeholder row per task list with every task, so
                    // each list shows up in the result even when it has no tasks.
                    case "priority":
                        queryBuilder.setTables("task_list LEFT JOIN task_list_default ON task_list_id=task_list_default_id");

                        // Only builds SQL text from the current tables. Placeholder rows carry
                        // task_local_id -1, status 0, position 0 and reminder_type -1, so they can
                        // be told apart from real tasks.
                        final String placeholderQuery = queryBuilder.buildQuery(
                                placeholderTaskColumns,
                                null,
                                null,
                                null,
                                null,
                                null
                        );

                        // Must be set before the second buildQuery, which reads the current
                        // tables; the extra join on task_list_default supplies
                        // task_list_default_id.
                        queryBuilder.setTables(
                                "task LEFT JOIN reminder ON task_id=parent_task_id LEFT JOIN task_list ON parent_task_list_id=task_list_id LEFT JOIN task_list_default ON task_list_id=task_list_default_id"
                        );

                        // The union becomes a subquery named task, and the final query selects
                        // taskColumns from it. Placeholders have reminder_status 0, so the outer
                        // IFNULL and the status filter treat them as status 0 rows.
                        queryBuilder.setTables(
                                "(" + queryBuilder.buildUnionQuery(new String[]{
                                        placeholderQuery,
                                        queryBuilder.buildQuery(taskListJoinColumns, null, null, null, null, null)
                                }, null, null) + ") AS task"
                        );

                        // Replaces the caller's sort order. For example, list A at position 0 and
                        // list B at position 1 give A's placeholder and A's status 0 tasks, then
                        // B's placeholder and B's status 0 tasks. Rows with a higher status
                        // follow, again grouped by list. Placeholders tie with tasks at position
                        // 0.
                        sortOrder = "task_status,task_list_position,parent_task_list_id,task_position";

                        break;
                    case "date":
                    default:
                        queryBuilder.setTables(
                                "task LEFT JOIN reminder ON task_id=parent_task_id LEFT JOIN task_list ON parent_task_list_id=task_list_id LEFT JOIN task_list_default ON task_list_id=task_list_default_id");

                        // Within each status, tasks whose task_reminder_id is set come first,
                        // because the IS NULL test gives 0 for them and 1 otherwise. Then reminder
                        // type, date, time, location type and position decide.
                        sortOrder = "task_status,task_reminder_id IS NULL,reminder_type,reminder_dt_date,reminder_dt_time,reminder_lt_type,task_position";
                        break;
                }

                // Rows whose reminder status is 2 are left out, while tasks without a reminder
                // have a null status and stay. The caller's selection and arguments are ignored
                // here.
                cursor = queryBuilder.query(
                        databaseHelper.getReadableDatabase(),
                        taskColumns,
                        "reminder_status IS NULL OR reminder_status<>?",
                        new String[]{String.valueOf(2)},
                        null,
                        null,
                        sortOrder
                );

                break;
            case TASKS_TODAY_MATCH:
                // Tasks of one list; the third path segment (index 2) is bound as the
                // parent_task_list_id filter.
                queryBuilder.setTables(
                        "task LEFT JOIN reminder ON task_id=parent_task_id LEFT JOIN task_list ON parent_task_list_id=task_list_id"
                );

                // Any sortBy other than priority or date, including none, keeps the caller's
                // sortOrder.
                switch (String.valueOf(uri.getQueryParameter("sortBy"))) {
                    case "priority":
                        sortOrder = "task_status,task_position";
                        break;
                    case "date":
                        sortOrder = "task_status,task_reminder_id IS NULL,reminder_type,reminder_dt_date,reminder_dt_time,reminder_lt_type,task_position";
                        break;
                }

                cursor = queryBuilder.query(
                        databaseHelper.getReadableDatabase(),
                        taskViewColumns,
                        "parent_task_list_id=? AND (reminder_status IS NULL OR reminder_status<>?)",
                        new String[]{uri.getPathSegments().get(2), String.valueOf(2)},
                        null,
                        null,
                        sortOrder
                );

                break;
            case TASKS_UPCOMING_MATCH:
                // DISTINCT removes identical rows that the joins can repeat.
                queryBuilder.setDistinct(true);
                queryBuilder.setTables(
                        "task LEFT JOIN reminder ON task_id=parent_task_id LEFT JOIN task_list ON parent_task_list_id=task_list_id"
                );

                // Keeps reminders of type 0 whose span overlaps the requested window: end is bound
                // to the start-date check and start to the end-date check. For example, start 10
                // and end 20 keep a span from 12 to 30 or one from 15 with no end, and drop one
                // starting at 25.
                cursor = queryBuilder.query(
                        databaseHelper.getReadableDatabase(),
                        taskViewColumns,
                        "reminder_type=0 AND reminder_dt_start_date_time<=? AND (reminder_dt_end_date_time IS NULL OR reminder_dt_end_date_time >=?)",
                        new String[]{uri.getQueryParameter("end"), uri.getQueryParameter("start")},
                        null,
                        null,
                        null
                );

                break;
            case REMINDERS_MATCH:
                // Raw reminder rows; a null projection returns every column, filtered only by the
                // caller's selection.
                queryBuilder.setTables("reminder");
                cursor = queryBuilder.query(databaseHelper.getReadableDatabase(), null, selection, selectionArgs, null, null, null);
                break;
            default:
                // Unknown URIs throw here, so cursor is always assigned before the notification
                // step.
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Lets the cursor be told when data under the request URI changes; skipped when no context
        // is attached.
        if (getContext() != null) {
            cursor.setNotificationUri(getContext().getContentResolver(), uri);
        }

        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final SQLiteDatabase db = databaseHelper.getWritableDatabase();
        long id = -1;

        // Only the default list, task lists, tasks and reminders accept inserts; the query-only
        // task URIs throw.
        switch (uriMatcher.match(uri)) {
            case TASK_LIST_MATCH:
                // Inserting on the default task list URI adds a row to task_list_default, not to
                // task_list.
                id = db.insert("task_list_default", null, values);
                break;
            case TASK_LISTS_MATCH:
                id = db.insert("task_list", null, values);
                break;
            case TASK_MATCH:
                id = db.insert("task", null, values);
                break;
            case REMINDERS_MATCH:
                id = db.insert("reminder", null, values);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // db.insert returns -1 on failure, which ends in SQLException instead of a URI.
        if (id > 0) {
            // The new row id is appended as the last path segment, so id 12 turns the request URI
            // into that URI plus /12. Observers of the base URI only see the notification when
            // registered for descendants.
            final Uri uriWithId = ContentUris.withAppendedId(uri, id);

            if (getContext() != null) {
                getContext().getContentResolver().notifyChange(uriWithId, null);
            }

            return uriWithId;
        } else {
            throw new SQLException("Failed to insert row - " + uri);
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final SQLiteDatabase db = databaseHelper.getWritableDatabase();
        final int rowsAffected;

        switch (uriMatcher.match(uri)) {
            case TASK_LIST_MATCH:
                // Always targets the task_list_default row with local id 1 and ignores the
                // caller's selection; if that row does not exist, nothing changes and 0 is
                // returned.
                rowsAffected = db.update("task_list_default", values, "task_list_default_local_id=1", null);
                break;
            case TASK_LISTS_MATCH:
                // A null selection updates every row of the table.
                rowsAffected = db.update("task_list", values, selection, selectionArgs);
                break;
            case TASK_MATCH:
                rowsAffected = db.update("task", values, selection, selectionArgs);
                break;
            case REMINDERS_MATCH:
                rowsAffected = db.update("reminder", values, selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Notifies even when no row changed.
        if (getContext() != null) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return rowsAffected;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final SQLiteDatabase db = databaseHelper.getWritableDatabase();
        final int rowsAffected;

        // Deleting through the default task list URI or the query-only task URIs throws.
        switch (uriMatcher.match(uri)) {
            case TASK_LISTS_MATCH:
                // A null selection deletes every task list row.
                rowsAffected = db.delete("task_list", selection, selectionArgs);
                break;
            case TASK_MATCH:
                rowsAffected = db.delete("task", selection, selectionArgs);
                break;
            case REMINDERS_MATCH:
                rowsAffected = db.delete("reminder", selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        // Notifies on the request URI even when nothing was deleted.
        if (getContext() != null) {
            getContext().getContentResolver().notifyChange(uri, null);
        }

        return rowsAffected;
    }

    @Override
    public String getType(Uri uri) {
        final String contentType;

        // Every match reports a vnd.android.cursor.dir type, including TASK_MATCH and
        // TASK_LIST_MATCH.
        switch (uriMatcher.match(uri)) {
            case TASK_LIST_MATCH:
            case TASK_LISTS_MATCH:
                contentType = "vnd.android.cursor.dir/task_list";
                break;
            case TASK_MATCH:
            case TASKS_MATCH:
            case TASKS_TODAY_MATCH:
            case TASKS_UPCOMING_MATCH:
                contentType = "vnd.android.cursor.dir/task";
                break;
            case REMINDERS_MATCH:
                contentType = "vnd.android.cursor.dir/reminder";
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        return contentType;
    }

}
