/*
 * Maps a numeric selector to one SQL statement, runs it on the SQLiteConnection passed to invoke,
 * and turns what comes back into a Java value. The single String held by the object is bound to
 * every ? placeholder of the chosen statement, so each statement takes one logical argument even
 * when the placeholder appears two or three times. Reads return lists of strings, counts, one
 * task, lists of lists, tasks grouped under headings or collapsed-state records. Writes run a
 * single DELETE and return Unit.INSTANCE. Each branch prepares its own statement and closes it in
 * a finally block, so the object keeps no database state between calls.
 */
package app.dao;

import androidx.room.util.SQLiteStatementUtil;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import app.agenda.items.EntityConverters;
import app.agenda.items.SelectionResult;
import com.prilera.model.XCollapsedState;
import com.prilera.model.XDateTime;
import com.prilera.model.XHeading;
import com.prilera.model.XList;
import com.prilera.model.XRepeat;
import com.prilera.model.XTask;
import com.prilera.model.type.SortByType;
import com.prilera.model.type.StatusType;
import com.prilera.model.type.ViewAsType;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs one of several database statements on a connection, chosen by {@code queryId},
 * with {@code argument} bound to its parameters.
 */
public final class DbQuery implements Function1 {

    /**
     * Selects the branch of invoke. The values 0 to 28 each pick a specific statement, and every
     * other value, negative ones included, falls to the default branch that deletes from the group
     * table. The field is final and set once, so a given instance always runs the same statement
     * each time it is invoked.
     */
    public final int queryId;

    /**
     * Text bound to every placeholder of the selected statement. It may be null, and most branches
     * then bind SQL NULL. Because an equality test against NULL is never true in SQL, those WHERE
     * clauses then match no row. The field is final, so repeated invocations bind the same value.
     */
    public final String argument;

    /**
     * Takes the argument first and the selector second, the reverse of the field order. Only the
     * differing types, String and int, stop a call site from passing them the other way round.
     */
    public DbQuery(String argument, int queryId) {
        this.queryId = queryId;
        this.argument = argument;
    }

    /**
     * Runs the statement picked by queryId on the connection and returns its converted result.
     * Cases 0, 4, 17 and 18 give a List of Strings, 1 and 20 a Long count, and 19 an Integer
     * count. Case 5 gives a List of XList, 21 and 28 one XTask or null, 22 and 23 a List of
     * SelectionResult, and 24 a List of XCollapsedState. Every DELETE branch gives Unit.INSTANCE.
     * Each case ends in return or break, so no branch falls through into the next.
     */
    @Override
    public final Object invoke(Object input) {
        // If input is not an SQLiteConnection, the cast throws ClassCastException before any statement is
        // prepared. The catch below rethrows it unchanged.
        SQLiteConnection sqlDatabase = (SQLiteConnection) input;
        // The try covers the whole switch. A failure in prepare, bind, step or a converter call
        // reaches the catch below only after that branch's own finally has closed its statement.
        try {
            // Each case declares its statement variable inside its own braces, which keeps the
            // repeated local names from clashing between branches.
            switch (queryId) {
                case 0: {
                    // Collects the heading ids that belong to the list id in argument. The list
                    // keeps the row order SQLite yields, which is unspecified because the query
                    // has no ORDER BY.
                    SQLiteStatement statement = sqlDatabase.prepare("SELECT heading_id FROM heading WHERE heading_list_id = ?");
                    try {
                        statement.bindText(1, argument);
                        ArrayList result = new ArrayList();
                        // The loop runs until step reports no further row. The return inside it is
                        // the only exit, and the finally block still closes the statement after
                        // that return.
                        while (true) {
                            // text is reset to null on every pass, so a NULL column value is added
                            // as a null element instead of repeating the previous row's id.
                            String text = null;
                            if (!statement.step()) {
                                return result;
                            }
                            if (!statement.isNull(0)) {
                                text = statement.getText(0);
                            }
                            result.add(text);
                        }
                    } finally {
                        // close runs on every exit from this branch, including the return inside
                        // the loop and any exception thrown by step or getText.
                        statement.close();
                    }
                }
                case 1: {
                    // Counts the lists in one group whose list_status equals 'PENDING' and whose
                    // list_group_id equals argument. SQLite treats == the same as =.
                    SQLiteStatement statement = sqlDatabase.prepare("SELECT COUNT(list_id) FROM list WHERE list_status == 'PENDING' AND list_group_id == ?");
                    try {
                        String value = argument;
                        if (value == null) {
                            statement.bindNull(1);
                        } else {
                            statement.bindText(1, value);
                        }
                        // COUNT without GROUP BY yields one row even when nothing matches, so a
                        // group with no pending lists gives 0L. The null return is taken only if
                        // step yields no row or the column is NULL. Example: a group holding three
                        // lists, two PENDING and one in another status, returns 2.
                        if (statement.step()) {
                            if (!statement.isNull(0)) {
                                return Long.valueOf(statement.getLong(0));
                            }
                        }
                        return null;
                    } finally {
                        statement.close();
                    }
                }
                case 2: {
                    // Removes every heading row whose heading_list_id equals argument. The number
                    // of rows removed is not read, so removing zero rows looks the same to the
                    // caller as removing many.
                    SQLiteStatement statement = sqlDatabase.prepare("DELETE FROM heading WHERE heading_list_id = ?");
                    try {
                        String value = argument;
                        if (value == null) {
                            statement.bindNull(1);
                        } else {
                            statement.bindText(1, value);
                        }
                        // A single step runs the DELETE to completion. Its boolean result is
                        // ignored because a DELETE produces no rows. break then leaves the switch,
                        // the finally closes the statement, and the method returns Unit.INSTANCE.
                        statement.step();
                        break;
                    } finally {
                        statement.close();
                    }
                }
                case 3: {
                    // Clears every collapsed-state record stored for the view id in argument.
                    // These are the same rows that case 24 reads back.
                    SQLiteStatement statement = sqlDatabase.prepare("DELETE FROM collapsed_state WHERE collapsed_state_view_id = ?");
                    try {
                        String value = argument;
                        if (value == null) {
                            statement.bindNull(1);
                        } else {
                            statement.bindText(1, value);
                        }
                        statement.step();
                        break;
                    } finally {
                        statement.close();
                    }
                }
                case 4: {
                    // Returns the ids of all lists in the group named by argument, whatever their
                    // status, in the order SQLite yields them. With a null argument the equality
                    // matches nothing, and the result is an empty list, not null.
                    SQLiteStatement statement = sqlDatabase.prepare("SELECT list_id FROM list WHERE list_group_id = ?");
                    try {
                        String value = argument;
                        if (value == null) {
                            statement.bindNull(1);
                        } else {
                            statement.bindText(1, value);
                        }
                        ArrayList result = new ArrayList();
                        while (true) {
                            String text = null;
                            if (!statement.step()) {
                                return result;
                            }
                            if (!statement.isNull(0)) {
                                text = statement.getText(0);
                            }
                            result.add(text);
                        }
                    } finally {
                        statement.close();
                    }
                }
                case 5: {
                    // Searches pending lists whose own name or group name matches the LIKE pattern
                    // in argument, sorted by name and then by position. The argument is used as
                    // the pattern unchanged, so any % wildcards must already be in it. A plain
                    // word such as 'home' matches only a name equal to it, with ASCII case ignored
                    // as SQLite's LIKE does by default.
                    SQLiteStatement statement = sqlDatabase.prepare("\n        SELECT \n            l.*, \n            0 AS list_overdue_tasks\n        FROM list_view l\n        WHERE list_status = 'PENDING' AND (list_name LIKE ? OR list_group_name LIKE ?)\n        ORDER BY list_name ASC, list_position ASC\n    ");
                    try {
                        // The same value fills both placeholders, the one tested against list_name
                        // and the one tested against list_group_name, so a row matches when either
                        // field fits the pattern.
                        String value = argument;
                        if (value == null) {
                            statement.bindNull(1);
                        } else {
                            statement.bindText(1, value);
                        }
                        if (value == null) {
                            statement.bindNull(2);
                        } else {
                            statement.bindText(2, value);
                        }
                        // Column positions are looked up by name once, before the first step, and
                        // reused for every row. A name missing from the result makes
                        // getColumnIndexOrThrow throw here, before any row is read, and the
                        // finally still closes the statement.
                        int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_id");
                        int statusIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_status");
                        int positionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_position");
                        int iconIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_icon");
                        int colorIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_color");
                        int viewAsIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_view_as");
                        int sortByIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_sort_by");
                        int groupIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_group_id");
                        int nameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_name");
                        int notesIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_notes");
                        int tagsIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_tags");
                        int doDateDateIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_do_date_date");
                        int doDateTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_do_date_time");
                        int doDateFlexibleTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_do_date_flexible_time");
                        int doDateReminderIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_do_date_reminder");
                        int deadlineDateIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_deadline_date");
                        int deadlineTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_deadline_time");
                        int deadlineFlexibleTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_deadline_flexible_time");
                        int deadlineReminderIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_deadline_reminder");
                        int isShowLoggedItemsIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_is_show_logged_items");
                        int loggedOnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_logged_on");
                        int recipientIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_recipient_id");
                        int groupNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_group_name");
                        int totalTasksIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_total_tasks");
                        int pendingTasksIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_pending_tasks");
                        int overdueTasksIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_overdue_tasks");
                        ArrayList result = new ArrayList();
                        // Each pass maps one row to an XList. The loop ends when step returns
                        // false, so a search with no match returns an empty list.
                        while (statement.step()) {
                            // Text columns are read behind an isNull check so that SQL NULL
                            // becomes Java null. Status, view mode, sort order, tags and the
                            // logged-on time go through EntityConverters, which receive that null
                            // when the column is NULL.
                            String id = statement.isNull(idIndex) ? null : statement.getText(idIndex);
                            StatusType status = EntityConverters.parseStatus(statement.isNull(statusIndex) ? null : statement.getText(statusIndex));
                            // position and the task counts are read with getLong and no isNull
                            // check. SQLite's integer read turns NULL into 0, so a missing value
                            // arrives as 0 rather than as null.
                            long position = statement.getLong(positionIndex);
                            String icon = statement.isNull(iconIndex) ? null : statement.getText(iconIndex);
                            String color = statement.isNull(colorIndex) ? null : statement.getText(colorIndex);
                            ViewAsType viewAs = EntityConverters.parseViewAs(statement.isNull(viewAsIndex) ? null : statement.getText(viewAsIndex));
                            SortByType sortBy = EntityConverters.parseSortBy(statement.isNull(sortByIndex) ? null : statement.getText(sortByIndex));
                            String groupId = statement.isNull(groupIdIndex) ? null : statement.getText(groupIdIndex);
                            String name = statement.isNull(nameIndex) ? null : statement.getText(nameIndex);
                            String notes = statement.isNull(notesIndex) ? null : statement.getText(notesIndex);
                            List<String> tags = EntityConverters.parseTags(statement.isNull(tagsIndex) ? null : statement.getText(tagsIndex));
                            // The stored integer is narrowed to int before the comparison, so the
                            // flag is true exactly when the low 32 bits are non-zero. A stored 1
                            // gives true and a stored 0 gives false.
                            boolean isShowLoggedItems = ((int) statement.getLong(isShowLoggedItemsIndex)) != 0;
                            LocalDateTime loggedOn = EntityConverters.parseDateTime(statement.isNull(loggedOnIndex) ? null : statement.getText(loggedOnIndex));
                            String recipientId = statement.isNull(recipientIdIndex) ? null : statement.getText(recipientIdIndex);
                            String groupName = statement.isNull(groupNameIndex) ? null : statement.getText(groupNameIndex);
                            // The three counts are narrowed from long to int. Values below 2^31
                            // pass through unchanged.
                            int totalTasks = (int) statement.getLong(totalTasksIndex);
                            int pendingTasks = (int) statement.getLong(pendingTasksIndex);
                            int overdueTasks = (int) statement.getLong(overdueTasksIndex);
                            // doDate is null only when all four of its columns are NULL. If any
                            // one of them is set, an XDateTime is built and the NULL parts reach
                            // their converters as null. Example: a stored date with NULL time,
                            // flexible time and reminder still yields an XDateTime; its date comes
                            // from parseDate, and its other three parts come from converters given
                            // null.
                            XDateTime doDate = (statement.isNull(doDateDateIndex) && statement.isNull(doDateTimeIndex) && statement.isNull(doDateFlexibleTimeIndex) && statement.isNull(doDateReminderIndex)) ? null : new XDateTime(EntityConverters.parseDate(statement.isNull(doDateDateIndex) ? null : statement.getText(doDateDateIndex)), EntityConverters.parseTime(statement.isNull(doDateTimeIndex) ? null : statement.getText(doDateTimeIndex)), EntityConverters.parseFlexibleTimeType(statement.isNull(doDateFlexibleTimeIndex) ? null : statement.getText(doDateFlexibleTimeIndex)), EntityConverters.parseDuration(statement.isNull(doDateReminderIndex) ? null : statement.getText(doDateReminderIndex)));
                            // deadline follows the same four-column rule as doDate, applied to the
                            // deadline columns.
                            XDateTime deadline = (statement.isNull(deadlineDateIndex) && statement.isNull(deadlineTimeIndex) && statement.isNull(deadlineFlexibleTimeIndex) && statement.isNull(deadlineReminderIndex)) ? null : new XDateTime(EntityConverters.parseDate(statement.isNull(deadlineDateIndex) ? null : statement.getText(deadlineDateIndex)), EntityConverters.parseTime(statement.isNull(deadlineTimeIndex) ? null : statement.getText(deadlineTimeIndex)), EntityConverters.parseFlexibleTimeType(statement.isNull(deadlineFlexibleTimeIndex) ? null : statement.getText(deadlineFlexibleTimeIndex)), EntityConverters.parseDuration(statement.isNull(deadlineReminderIndex) ? null : statement.getText(deadlineReminderIndex)));
                            // Constructor arguments follow XList's parameter order, not the order
                            // the columns were read. groupId comes second, and the two XDateTime
                            // values sit between tags and isShowLoggedItems.
                            result.add(new XList(id, groupId, status, position, icon, color, viewAs, sortBy, name, notes, tags, doDate, deadline, isShowLoggedItems, loggedOn, recipientId, groupName, totalTasks, pendingTasks, overdueTasks));
                        }
                        return result;
                    } finally {
                        statement.close();
                    }
                }
                case 6: {
                    // Deletes the list row whose list_id equals argument. This statement names
                    // only the list table. Cases 2 and 7 delete from heading and task by the same
                    // list id.
                    SQLiteStatement statement = sqlDatabase.prepare("DELETE FROM list WHERE list_id = ?");
                    try {
                        String value = argument;
                        if (value == null) {
                            statement.bindNull(1);
                        } else {
                            statement.bindText(1, value);
                        }
                        statement.step();
                        break;
                    } finally {
                        statement.close();
                    }
                }
                case 7: {
                    // Deletes all tasks whose task_list_id equals argument, whatever their status.
                    SQLiteStatement statement = sqlDatabase.prepare("DELETE FROM task WHERE task_list_id = ?");
                    try {
                        String value = argument;
                        if (value == null) {
                            statement.bindNull(1);
                        } else {
                            statement.bindText(1, value);
                        }
                        statement.step();
                        break;
                    } finally {
                        statement.close();
                    }
                }
                case 8: {
                    // group is a reserved word in SQL, so the table name is quoted in backticks,
                    // which SQLite accepts as an identifier quote.
                    SQLiteStatement statement = sqlDatabase.prepare("DELETE FROM `group` WHERE group_id = ?");
                    try {
                        String value = argument;
                        if (value == null) {
                            statement.bindNull(1);
                        } else {
                            statement.bindText(1, value);
                        }
                        statement.step();
                        break;
                    } finally {
                        statement.close();
                    }
                }
                case 9: {
                    // Deletes one heading by its own id, unlike case 2, which deletes all headings
                    // of an owning list.
                    SQLiteStatement statement = sqlDatabase.prepare("DELETE FROM heading WHERE heading_id = ?");
                    try {
                        String value = argument;
                        if (value == null) {
                            statement.bindNull(1);
                        } else {
                            statement.bindText(1, value);
                        }
                        statement.step();
                        break;
                    } finally {
                        statement.close();
                    }
                }
                case 10: {
                    // Runs the same DELETE as case 9, so either selector removes the heading whose
                    // id is in argument.
                    SQLiteStatement statement = sqlDatabase.prepare("DELETE FROM heading WHERE heading_id = ?");
                    try {
                        String value = argument;
                        if (value == null) {
                            statement.bindNull(1);
                        } else {
                            statement.bindText(1, value);
                        }
                        statement.step();
                        break;
                    } finally {
                        statement.close();
                    }
                }
                case 11: {
                    // Runs the same DELETE on the list table as case 6.
                    SQLiteStatement statement = sqlDatabase.prepare("DELETE FROM list WHERE list_id = ?");
                    try {
                        String value = argument;
                        if (value == null) {
                            statement.bindNull(1);
                        } else {
                            statement.bindText(1, value);
                        }
                        statement.step();
                        break;
                    } finally {
                        statement.close();
                    }
                }
                case 12: {
                    // Runs the same DELETE on the group table as case 8 and the default branch.
                    SQLiteStatement statement = sqlDatabase.prepare("DELETE FROM `group` WHERE group_id = ?");
                    try {
                        String value = argument;
                        if (value == null) {
                            statement.bindNull(1);
                        } else {
                            statement.bindText(1, value);
                        }
                        statement.step();
                        break;
                    } finally {
                        statement.close();
                    }
                }
                case 13: {
                    // Removes one sync_command row by id. Nothing is returned to show whether such
                    // a row existed.
                    SQLiteStatement statement = sqlDatabase.prepare("DELETE FROM sync_command WHERE sync_command_id = ?");
                    try {
                        String value = argument;
                        if (value == null) {
                            statement.bindNull(1);
                        } else {
                            statement.bindText(1, value);
                        }
                        statement.step();
                        break;
                    } finally {
                        statement.close();
                    }
                }
                case 14: {
                    // Deletes every tag row whose tag_parent_id equals argument. Case 17 reads
                    // names from these same rows.
                    SQLiteStatement statement = sqlDatabase.prepare("DELETE FROM tag WHERE tag_parent_id = ?");
                    try {
                        String value = argument;
                        if (value == null) {
                            statement.bindNull(1);
                        } else {
                            statement.bindText(1, value);
                        }
                        statement.step();
                        break;
                    } finally {
                        statement.close();
                    }
                }
                case 15: {
                    SQLiteStatement statement = sqlDatabase.prepare("DELETE FROM task WHERE task_id = ?");
                    try {
                        String value = argument;
                        if (value == null) {
                            statement.bindNull(1);
                        } else {
                            statement.bindText(1, value);
                        }
                        statement.step();
                        break;
                    } finally {
                        statement.close();
                    }
                }
                case 16: {
                    // Deletes tags by name regardless of letter case, because both sides pass
                    // through LOWER. Example: argument 'Work' removes rows named 'work', 'WORK'
                    // and 'Work'. SQLite's built-in LOWER folds only ASCII letters, so names that
                    // differ in the case of other letters stay distinct.
                    SQLiteStatement statement = sqlDatabase.prepare("\n        DELETE \n        FROM tag \n        WHERE LOWER(tag_name) = LOWER(?)\n    ");
                    try {
                        String value = argument;
                        if (value == null) {
                            statement.bindNull(1);
                        } else {
                            statement.bindText(1, value);
                        }
                        statement.step();
                        break;
                    } finally {
                        statement.close();
                    }
                }
                case 17: {
                    // Returns the lower-cased distinct tag names under one parent. DISTINCT
                    // applies after LOWER, so 'Work' and 'work' under the same parent produce a
                    // single 'work'.
                    SQLiteStatement statement = sqlDatabase.prepare("\n        SELECT DISTINCT(LOWER(tag_name)) \n        FROM tag \n        WHERE tag_parent_id = ? \n        ORDER BY tag_name\n    ");
                    try {
                        String value = argument;
                        if (value == null) {
                            statement.bindNull(1);
                        } else {
                            statement.bindText(1, value);
                        }
                        // Uses the same collecting loop as case 0. LOWER of a NULL name is NULL,
                        // and that arrives here as a null element.
                        ArrayList result = new ArrayList();
                        while (true) {
                            String text = null;
                            if (!statement.step()) {
                                return result;
                            }
                            if (!statement.isNull(0)) {
                                text = statement.getText(0);
                            }
                            result.add(text);
                        }
                    } finally {
                        statement.close();
                    }
                }
                case 18: {
                    // Has the same shape as case 17 but filters by a LIKE pattern on tag_name
                    // instead of a parent id. The argument is the pattern as given, so any
                    // wildcards must be part of it.
                    SQLiteStatement statement = sqlDatabase.prepare("\n        SELECT DISTINCT(LOWER(tag_name)) \n        FROM tag \n        WHERE tag_name LIKE ? \n        ORDER BY tag_name\n    ");
                    try {
                        String value = argument;
                        if (value == null) {
                            statement.bindNull(1);
                        } else {
                            statement.bindText(1, value);
                        }
                        // Each distinct lower-cased name is appended in the order the query's
                        // ORDER BY returns it.
                        ArrayList result = new ArrayList();
                        while (true) {
                            String text = null;
                            if (!statement.step()) {
                                return result;
                            }
                            if (!statement.isNull(0)) {
                                text = statement.getText(0);
                            }
                            result.add(text);
                        }
                    } finally {
                        statement.close();
                    }
                }
                case 19: {
                    // Counts rows in the task table with this exact id. The value is read with
                    // getLong and narrowed to an Integer, unlike cases 1 and 20, which return a
                    // Long. A caller can compare the result with zero to learn whether the task
                    // exists.
                    SQLiteStatement statement = sqlDatabase.prepare("\n        SELECT COUNT(task_id)\n        FROM task\n        WHERE task_id = ?\n    ");
                    try {
                        String value = argument;
                        if (value == null) {
                            statement.bindNull(1);
                        } else {
                            statement.bindText(1, value);
                        }
                        if (statement.step()) {
                            if (!statement.isNull(0)) {
                                return Integer.valueOf((int) statement.getLong(0));
                            }
                        }
                        return null;
                    } finally {
                        statement.close();
                    }
                }
                case 20: {
                    // Counts PENDING tasks of one list, reading from task_view rather than from
                    // the task table.
                    SQLiteStatement statement = sqlDatabase.prepare("SELECT COUNT(task_id) FROM task_view WHERE task_status == 'PENDING' AND task_list_id == ?");
                    try {
                        String value = argument;
                        if (value == null) {
                            statement.bindNull(1);
                        } else {
                            statement.bindText(1, value);
                        }
                        // As in case 1, the aggregate row exists even for an unknown list id, so
                        // 0L is returned in that case.
                        if (statement.step()) {
                            if (!statement.isNull(0)) {
                                return Long.valueOf(statement.getLong(0));
                            }
                        }
                        return null;
                    } finally {
                        statement.close();
                    }
                }
                case 21: {
                    String value = argument;
                    // Loads one task, together with its list and heading details, from task_view.
                    // argument is copied to a local before prepare and then bound once.
                    SQLiteStatement statement = sqlDatabase.prepare("SELECT * FROM task_view WHERE task_id = ?");
                    try {
                        if (value == null) {
                            statement.bindNull(1);
                        } else {
                            statement.bindText(1, value);
                        }
                        // All twenty-nine task column positions are resolved before step. Cases
                        // 22, 23 and 28 resolve the same set of names.
                        int taskIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_id");
                        int taskStatusIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_status");
                        int taskPositionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_position");
                        int taskIconIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_icon");
                        int taskColorIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_color");
                        int taskListIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_list_id");
                        int taskHeadingIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_heading_id");
                        int taskNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_name");
                        int taskNotesIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_notes");
                        int taskSubtasksIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_subtasks");
                        int taskAttachmentsIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_attachments");
                        int taskTagsIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_tags");
                        int taskIsPinnedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_is_pinned");
                        int taskDurationIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_duration");
                        int taskDoDateDateIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_do_date_date");
                        int taskDoDateTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_do_date_time");
                        int taskDoDateFlexibleTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_do_date_flexible_time");
                        int taskDoDateReminderIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_do_date_reminder");
                        int taskRepeatTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_repeat_type");
                        int taskRepeatRuleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_repeat_rule");
                        int taskDeadlineDateIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_deadline_date");
                        int taskDeadlineTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_deadline_time");
                        int taskDeadlineFlexibleTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_deadline_flexible_time");
                        int taskDeadlineReminderIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_deadline_reminder");
                        int taskLoggedOnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_logged_on");
                        int taskListIconIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_list_icon");
                        int taskListColorIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_list_color");
                        int taskListNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_list_name");
                        int taskHeadingNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_heading_name");
                        // task is assigned in exactly one arm of the if below, so both outcomes
                        // pass through the single return.
                        XTask task;
                        // step is called once. With no matching row the result is null, and if
                        // several rows matched, only the first would be mapped.
                        if (statement.step()) {
                            String id = statement.isNull(taskIdIndex) ? null : statement.getText(taskIdIndex);
                            StatusType status = EntityConverters.parseStatus(statement.isNull(taskStatusIndex) ? null : statement.getText(taskStatusIndex));
                            long position = statement.getLong(taskPositionIndex);
                            String icon = statement.isNull(taskIconIndex) ? null : statement.getText(taskIconIndex);
                            String color = statement.isNull(taskColorIndex) ? null : statement.getText(taskColorIndex);
                            String listId = statement.isNull(taskListIdIndex) ? null : statement.getText(taskListIdIndex);
                            String headingId = statement.isNull(taskHeadingIdIndex) ? null : statement.getText(taskHeadingIdIndex);
                            String name = statement.isNull(taskNameIndex) ? null : statement.getText(taskNameIndex);
                            String notes = statement.isNull(taskNotesIndex) ? null : statement.getText(taskNotesIndex);
                            List subtasks = EntityConverters.parseSubtasks(statement.isNull(taskSubtasksIndex) ? null : statement.getText(taskSubtasksIndex));
                            List attachments = EntityConverters.parseAttachments(statement.isNull(taskAttachmentsIndex) ? null : statement.getText(taskAttachmentsIndex));
                            List<String> tags = EntityConverters.parseTags(statement.isNull(taskTagsIndex) ? null : statement.getText(taskTagsIndex));
                            // The pinned flag follows the same int-narrowing rule as the list flag
                            // in case 5.
                            boolean isPinned = ((int) statement.getLong(taskIsPinnedIndex)) != 0;
                            // duration is its own converter result, separate from the reminder
                            // durations inside the two XDateTime values.
                            Duration duration = EntityConverters.parseDuration(statement.isNull(taskDurationIndex) ? null : statement.getText(taskDurationIndex));
                            LocalDateTime loggedOn = EntityConverters.parseDateTime(statement.isNull(taskLoggedOnIndex) ? null : statement.getText(taskLoggedOnIndex));
                            String listIcon = statement.isNull(taskListIconIndex) ? null : statement.getText(taskListIconIndex);
                            String listColor = statement.isNull(taskListColorIndex) ? null : statement.getText(taskListColorIndex);
                            String listName = statement.isNull(taskListNameIndex) ? null : statement.getText(taskListNameIndex);
                            String headingName = statement.isNull(taskHeadingNameIndex) ? null : statement.getText(taskHeadingNameIndex);
                            XDateTime doDate = (statement.isNull(taskDoDateDateIndex) && statement.isNull(taskDoDateTimeIndex) && statement.isNull(taskDoDateFlexibleTimeIndex) && statement.isNull(taskDoDateReminderIndex)) ? null : new XDateTime(EntityConverters.parseDate(statement.isNull(taskDoDateDateIndex) ? null : statement.getText(taskDoDateDateIndex)), EntityConverters.parseTime(statement.isNull(taskDoDateTimeIndex) ? null : statement.getText(taskDoDateTimeIndex)), EntityConverters.parseFlexibleTimeType(statement.isNull(taskDoDateFlexibleTimeIndex) ? null : statement.getText(taskDoDateFlexibleTimeIndex)), EntityConverters.parseDuration(statement.isNull(taskDoDateReminderIndex) ? null : statement.getText(taskDoDateReminderIndex)));
                            // repeat is null only when both repeat columns are NULL. Example: a
                            // stored repeat type with a NULL rule still builds an XRepeat whose
                            // rule is null.
                            XRepeat repeat = (statement.isNull(taskRepeatTypeIndex) && statement.isNull(taskRepeatRuleIndex)) ? null : new XRepeat(EntityConverters.parseRepeatType(statement.isNull(taskRepeatTypeIndex) ? null : statement.getText(taskRepeatTypeIndex)), statement.isNull(taskRepeatRuleIndex) ? null : statement.getText(taskRepeatRuleIndex));
                            XDateTime deadline = (statement.isNull(taskDeadlineDateIndex) && statement.isNull(taskDeadlineTimeIndex) && statement.isNull(taskDeadlineFlexibleTimeIndex) && statement.isNull(taskDeadlineReminderIndex)) ? null : new XDateTime(EntityConverters.parseDate(statement.isNull(taskDeadlineDateIndex) ? null : statement.getText(taskDeadlineDateIndex)), EntityConverters.parseTime(statement.isNull(taskDeadlineTimeIndex) ? null : statement.getText(taskDeadlineTimeIndex)), EntityConverters.parseFlexibleTimeType(statement.isNull(taskDeadlineFlexibleTimeIndex) ? null : statement.getText(taskDeadlineFlexibleTimeIndex)), EntityConverters.parseDuration(statement.isNull(taskDeadlineReminderIndex) ? null : statement.getText(taskDeadlineReminderIndex)));
                            // Arguments follow XTask's parameter order. listId and headingId come
                            // before status, and the list and heading display fields come last.
                            task = new XTask(id, listId, headingId, status, position, icon, color, name, notes, subtasks, attachments, tags, isPinned, duration, doDate, repeat, deadline, loggedOn, listIcon, listColor, listName, headingName);
                        } else {
                            task = null;
                        }
                        return task;
                    } finally {
                        statement.close();
                    }
                }
                case 22: {
                    String value = argument;
                    // Builds the outline of one list. The first SELECT returns every heading of
                    // the list, LEFT JOINed to the visible tasks under it, so a heading with no
                    // visible task still appears once with all task columns NULL. The second
                    // SELECT returns visible tasks without a heading, padded with NULL heading
                    // columns. A task is visible when its list shows logged items or the task is
                    // PENDING or PAUSED. UNION ALL keeps every row, and SQLite sorts NULL heading
                    // positions first, so tasks without a heading lead.
                    SQLiteStatement statement = sqlDatabase.prepare("\n        SELECT\n            h.*,\n            t.*\n        FROM heading h\n            LEFT JOIN (\n                SELECT t.*\n                FROM task_view t\n                    LEFT JOIN list l ON task_list_id = list_id\n                WHERE \n                    task_list_id = ? AND \n                    (list_is_show_logged_items = 1 OR (task_status = 'PENDING' OR task_status = 'PAUSED'))\n                ) t ON t.task_heading_id = heading_id\n        WHERE \n            heading_list_id = ?\n\n        UNION ALL\n        \n        SELECT\n            NULL AS heading_id, \n            NULL AS heading_list_id, \n            NULL AS heading_position, \n            NULL AS heading_name,\n            t.*\n        FROM task_view t\n            LEFT JOIN list l ON task_list_id = list_id\n        WHERE \n            task_heading_id IS NULL AND \n            task_list_id = ? AND \n            (list_is_show_logged_items = 1 OR (task_status = 'PENDING' OR task_status = 'PAUSED'))\n\n        ORDER BY \n            heading_position ASC, \n            task_position ASC\n    ");
                    try {
                        // The same value is bound to all three placeholders. The first and third
                        // filter tasks by task_list_id, and the second filters headings by
                        // heading_list_id.
                        if (value == null) {
                            statement.bindNull(1);
                        } else {
                            statement.bindText(1, value);
                        }
                        if (value == null) {
                            statement.bindNull(2);
                        } else {
                            statement.bindText(2, value);
                        }
                        if (value == null) {
                            statement.bindNull(3);
                        } else {
                            statement.bindText(3, value);
                        }
                        int headingIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "heading_id");
                        int headingListIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "heading_list_id");
                        int headingPositionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "heading_position");
                        int headingNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "heading_name");
                        int taskIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_id");
                        int taskStatusIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_status");
                        int taskPositionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_position");
                        int taskIconIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_icon");
                        int taskColorIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_color");
                        int taskListIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_list_id");
                        int taskHeadingIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_heading_id");
                        int taskNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_name");
                        int taskNotesIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_notes");
                        int taskSubtasksIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_subtasks");
                        int taskAttachmentsIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_attachments");
                        int taskTagsIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_tags");
                        int taskIsPinnedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_is_pinned");
                        int taskDurationIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_duration");
                        int taskDoDateDateIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_do_date_date");
                        int taskDoDateTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_do_date_time");
                        int taskDoDateFlexibleTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_do_date_flexible_time");
                        int taskDoDateReminderIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_do_date_reminder");
                        int taskRepeatTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_repeat_type");
                        int taskRepeatRuleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_repeat_rule");
                        int taskDeadlineDateIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_deadline_date");
                        int taskDeadlineTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_deadline_time");
                        int taskDeadlineFlexibleTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_deadline_flexible_time");
                        int taskDeadlineReminderIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_deadline_reminder");
                        int taskLoggedOnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_logged_on");
                        int taskListIconIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_list_icon");
                        int taskListColorIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_list_color");
                        int taskListNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_list_name");
                        int taskHeadingNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_heading_name");
                        ArrayList result = new ArrayList();
                        // Worked example: heading H at position 1 holds tasks A at position 2 and
                        // B at position 1, heading K at position 2 has no visible task, and task C
                        // has no heading. The rows come back as (no heading, C), (H, B), (H, A),
                        // (K, no task).
                        while (statement.step()) {
                            // heading is null only when all four heading columns are NULL, which
                            // is how the second SELECT marks tasks without a heading.
                            // heading_position is read with getLong only after this check has
                            // passed.
                            XHeading heading = (statement.isNull(headingIdIndex) && statement.isNull(headingListIdIndex) && statement.isNull(headingPositionIndex) && statement.isNull(headingNameIndex)) ? null : new XHeading(statement.isNull(headingIdIndex) ? null : statement.getText(headingIdIndex), statement.isNull(headingListIdIndex) ? null : statement.getText(headingListIdIndex), statement.getLong(headingPositionIndex), statement.isNull(headingNameIndex) ? null : statement.getText(headingNameIndex));
                            // task is null only when all twenty-nine of its columns are NULL, the
                            // shape the LEFT JOIN gives a heading with no visible task. Otherwise
                            // it is built as in case 21, with the same nested null rules for
                            // doDate, repeat and deadline.
                            XTask task = (statement.isNull(taskIdIndex) && statement.isNull(taskStatusIndex) && statement.isNull(taskPositionIndex) && statement.isNull(taskIconIndex) && statement.isNull(taskColorIndex) && statement.isNull(taskListIdIndex) && statement.isNull(taskHeadingIdIndex) && statement.isNull(taskNameIndex) && statement.isNull(taskNotesIndex) && statement.isNull(taskSubtasksIndex) && statement.isNull(taskAttachmentsIndex) && statement.isNull(taskTagsIndex) && statement.isNull(taskIsPinnedIndex) && statement.isNull(taskDurationIndex) && statement.isNull(taskLoggedOnIndex) && statement.isNull(taskListIconIndex) && statement.isNull(taskListColorIndex) && statement.isNull(taskListNameIndex) && statement.isNull(taskHeadingNameIndex) && statement.isNull(taskDoDateDateIndex) && statement.isNull(taskDoDateTimeIndex) && statement.isNull(taskDoDateFlexibleTimeIndex) && statement.isNull(taskDoDateReminderIndex) && statement.isNull(taskRepeatTypeIndex) && statement.isNull(taskRepeatRuleIndex) && statement.isNull(taskDeadlineDateIndex) && statement.isNull(taskDeadlineTimeIndex) && statement.isNull(taskDeadlineFlexibleTimeIndex) && statement.isNull(taskDeadlineReminderIndex)) ? null : new XTask(statement.isNull(taskIdIndex) ? null : statement.getText(taskIdIndex), statement.isNull(taskListIdIndex) ? null : statement.getText(taskListIdIndex), statement.isNull(taskHeadingIdIndex) ? null : statement.getText(taskHeadingIdIndex), EntityConverters.parseStatus(statement.isNull(taskStatusIndex) ? null : statement.getText(taskStatusIndex)), statement.getLong(taskPositionIndex), statement.isNull(taskIconIndex) ? null : statement.getText(taskIconIndex), statement.isNull(taskColorIndex) ? null : statement.getText(taskColorIndex), statement.isNull(taskNameIndex) ? null : statement.getText(taskNameIndex), statement.isNull(taskNotesIndex) ? null : statement.getText(taskNotesIndex), EntityConverters.parseSubtasks(statement.isNull(taskSubtasksIndex) ? null : statement.getText(taskSubtasksIndex)), EntityConverters.parseAttachments(statement.isNull(taskAttachmentsIndex) ? null : statement.getText(taskAttachmentsIndex)), EntityConverters.parseTags(statement.isNull(taskTagsIndex) ? null : statement.getText(taskTagsIndex)), ((int) statement.getLong(taskIsPinnedIndex)) != 0, EntityConverters.parseDuration(statement.isNull(taskDurationIndex) ? null : statement.getText(taskDurationIndex)), (statement.isNull(taskDoDateDateIndex) && statement.isNull(taskDoDateTimeIndex) && statement.isNull(taskDoDateFlexibleTimeIndex) && statement.isNull(taskDoDateReminderIndex)) ? null : new XDateTime(EntityConverters.parseDate(statement.isNull(taskDoDateDateIndex) ? null : statement.getText(taskDoDateDateIndex)), EntityConverters.parseTime(statement.isNull(taskDoDateTimeIndex) ? null : statement.getText(taskDoDateTimeIndex)), EntityConverters.parseFlexibleTimeType(statement.isNull(taskDoDateFlexibleTimeIndex) ? null : statement.getText(taskDoDateFlexibleTimeIndex)), EntityConverters.parseDuration(statement.isNull(taskDoDateReminderIndex) ? null : statement.getText(taskDoDateReminderIndex))), (statement.isNull(taskRepeatTypeIndex) && statement.isNull(taskRepeatRuleIndex)) ? null : new XRepeat(EntityConverters.parseRepeatType(statement.isNull(taskRepeatTypeIndex) ? null : statement.getText(taskRepeatTypeIndex)), statement.isNull(taskRepeatRuleIndex) ? null : statement.getText(taskRepeatRuleIndex)), (statement.isNull(taskDeadlineDateIndex) && statement.isNull(taskDeadlineTimeIndex) && statement.isNull(taskDeadlineFlexibleTimeIndex) && statement.isNull(taskDeadlineReminderIndex)) ? null : new XDateTime(EntityConverters.parseDate(statement.isNull(taskDeadlineDateIndex) ? null : statement.getText(taskDeadlineDateIndex)), EntityConverters.parseTime(statement.isNull(taskDeadlineTimeIndex) ? null : statement.getText(taskDeadlineTimeIndex)), EntityConverters.parseFlexibleTimeType(statement.isNull(taskDeadlineFlexibleTimeIndex) ? null : statement.getText(taskDeadlineFlexibleTimeIndex)), EntityConverters.parseDuration(statement.isNull(taskDeadlineReminderIndex) ? null : statement.getText(taskDeadlineReminderIndex))), EntityConverters.parseDateTime(statement.isNull(taskLoggedOnIndex) ? null : statement.getText(taskLoggedOnIndex)), statement.isNull(taskListIconIndex) ? null : statement.getText(taskListIconIndex), statement.isNull(taskListColorIndex) ? null : statement.getText(taskListColorIndex), statement.isNull(taskListNameIndex) ? null : statement.getText(taskListNameIndex), statement.isNull(taskHeadingNameIndex) ? null : statement.getText(taskHeadingNameIndex));
                            // Only the heading and task slots of SelectionResult are filled. The
                            // other three slots are null in every row this branch produces.
                            result.add(new SelectionResult(null, null, heading, task, null));
                        }
                        return result;
                    } finally {
                        statement.close();
                    }
                }
                case 23: {
                    String value = argument;
                    // Runs the same outline query as case 22, with the same visibility filter and
                    // ordering, and maps its rows into SelectionResult values in the same way.
                    SQLiteStatement statement = sqlDatabase.prepare("\n        SELECT\n            h.*,\n            t.*\n        FROM heading h\n            LEFT JOIN (\n                SELECT t.*\n                FROM task_view t\n                    LEFT JOIN list l ON task_list_id = list_id\n                WHERE \n                    task_list_id = ? AND \n                    (list_is_show_logged_items = 1 OR (task_status = 'PENDING' OR task_status = 'PAUSED'))\n                ) t ON t.task_heading_id = heading_id\n        WHERE \n            heading_list_id = ?\n\n        UNION ALL\n        \n        SELECT\n            NULL AS heading_id, \n            NULL AS heading_list_id, \n            NULL AS heading_position, \n            NULL AS heading_name,\n            t.*\n        FROM task_view t\n            LEFT JOIN list l ON task_list_id = list_id\n        WHERE \n            task_heading_id IS NULL AND \n            task_list_id = ? AND \n            (list_is_show_logged_items = 1 OR (task_status = 'PENDING' OR task_status = 'PAUSED'))\n\n        ORDER BY \n            heading_position ASC, \n            task_position ASC\n    ");
                    try {
                        // Parameters 1 and 3 filter tasks by list id and parameter 2 filters
                        // headings, as in case 22.
                        statement.bindText(1, value);
                        statement.bindText(2, value);
                        statement.bindText(3, value);
                        int headingIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "heading_id");
                        int headingListIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "heading_list_id");
                        int headingPositionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "heading_position");
                        int headingNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "heading_name");
                        int taskIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_id");
                        int taskStatusIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_status");
                        int taskPositionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_position");
                        int taskIconIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_icon");
                        int taskColorIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_color");
                        int taskListIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_list_id");
                        int taskHeadingIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_heading_id");
                        int taskNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_name");
                        int taskNotesIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_notes");
                        int taskSubtasksIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_subtasks");
                        int taskAttachmentsIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_attachments");
                        int taskTagsIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_tags");
                        int taskIsPinnedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_is_pinned");
                        int taskDurationIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_duration");
                        int taskDoDateDateIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_do_date_date");
                        int taskDoDateTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_do_date_time");
                        int taskDoDateFlexibleTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_do_date_flexible_time");
                        int taskDoDateReminderIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_do_date_reminder");
                        int taskRepeatTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_repeat_type");
                        int taskRepeatRuleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_repeat_rule");
                        int taskDeadlineDateIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_deadline_date");
                        int taskDeadlineTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_deadline_time");
                        int taskDeadlineFlexibleTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_deadline_flexible_time");
                        int taskDeadlineReminderIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_deadline_reminder");
                        int taskLoggedOnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_logged_on");
                        int taskListIconIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_list_icon");
                        int taskListColorIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_list_color");
                        int taskListNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_list_name");
                        int taskHeadingNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_heading_name");
                        ArrayList result = new ArrayList();
                        // Each row again yields either a heading with a task, a heading alone, or
                        // a task alone, following the all-NULL tests below.
                        while (statement.step()) {
                            XHeading heading = (statement.isNull(headingIdIndex) && statement.isNull(headingListIdIndex) && statement.isNull(headingPositionIndex) && statement.isNull(headingNameIndex)) ? null : new XHeading(statement.isNull(headingIdIndex) ? null : statement.getText(headingIdIndex), statement.isNull(headingListIdIndex) ? null : statement.getText(headingListIdIndex), statement.getLong(headingPositionIndex), statement.isNull(headingNameIndex) ? null : statement.getText(headingNameIndex));
                            XTask task = (statement.isNull(taskIdIndex) && statement.isNull(taskStatusIndex) && statement.isNull(taskPositionIndex) && statement.isNull(taskIconIndex) && statement.isNull(taskColorIndex) && statement.isNull(taskListIdIndex) && statement.isNull(taskHeadingIdIndex) && statement.isNull(taskNameIndex) && statement.isNull(taskNotesIndex) && statement.isNull(taskSubtasksIndex) && statement.isNull(taskAttachmentsIndex) && statement.isNull(taskTagsIndex) && statement.isNull(taskIsPinnedIndex) && statement.isNull(taskDurationIndex) && statement.isNull(taskLoggedOnIndex) && statement.isNull(taskListIconIndex) && statement.isNull(taskListColorIndex) && statement.isNull(taskListNameIndex) && statement.isNull(taskHeadingNameIndex) && statement.isNull(taskDoDateDateIndex) && statement.isNull(taskDoDateTimeIndex) && statement.isNull(taskDoDateFlexibleTimeIndex) && statement.isNull(taskDoDateReminderIndex) && statement.isNull(taskRepeatTypeIndex) && statement.isNull(taskRepeatRuleIndex) && statement.isNull(taskDeadlineDateIndex) && statement.isNull(taskDeadlineTimeIndex) && statement.isNull(taskDeadlineFlexibleTimeIndex) && statement.isNull(taskDeadlineReminderIndex)) ? null : new XTask(statement.isNull(taskIdIndex) ? null : statement.getText(taskIdIndex), statement.isNull(taskListIdIndex) ? null : statement.getText(taskListIdIndex), statement.isNull(taskHeadingIdIndex) ? null : statement.getText(taskHeadingIdIndex), EntityConverters.parseStatus(statement.isNull(taskStatusIndex) ? null : statement.getText(taskStatusIndex)), statement.getLong(taskPositionIndex), statement.isNull(taskIconIndex) ? null : statement.getText(taskIconIndex), statement.isNull(taskColorIndex) ? null : statement.getText(taskColorIndex), statement.isNull(taskNameIndex) ? null : statement.getText(taskNameIndex), statement.isNull(taskNotesIndex) ? null : statement.getText(taskNotesIndex), EntityConverters.parseSubtasks(statement.isNull(taskSubtasksIndex) ? null : statement.getText(taskSubtasksIndex)), EntityConverters.parseAttachments(statement.isNull(taskAttachmentsIndex) ? null : statement.getText(taskAttachmentsIndex)), EntityConverters.parseTags(statement.isNull(taskTagsIndex) ? null : statement.getText(taskTagsIndex)), ((int) statement.getLong(taskIsPinnedIndex)) != 0, EntityConverters.parseDuration(statement.isNull(taskDurationIndex) ? null : statement.getText(taskDurationIndex)), (statement.isNull(taskDoDateDateIndex) && statement.isNull(taskDoDateTimeIndex) && statement.isNull(taskDoDateFlexibleTimeIndex) && statement.isNull(taskDoDateReminderIndex)) ? null : new XDateTime(EntityConverters.parseDate(statement.isNull(taskDoDateDateIndex) ? null : statement.getText(taskDoDateDateIndex)), EntityConverters.parseTime(statement.isNull(taskDoDateTimeIndex) ? null : statement.getText(taskDoDateTimeIndex)), EntityConverters.parseFlexibleTimeType(statement.isNull(taskDoDateFlexibleTimeIndex) ? null : statement.getText(taskDoDateFlexibleTimeIndex)), EntityConverters.parseDuration(statement.isNull(taskDoDateReminderIndex) ? null : statement.getText(taskDoDateReminderIndex))), (statement.isNull(taskRepeatTypeIndex) && statement.isNull(taskRepeatRuleIndex)) ? null : new XRepeat(EntityConverters.parseRepeatType(statement.isNull(taskRepeatTypeIndex) ? null : statement.getText(taskRepeatTypeIndex)), statement.isNull(taskRepeatRuleIndex) ? null : statement.getText(taskRepeatRuleIndex)), (statement.isNull(taskDeadlineDateIndex) && statement.isNull(taskDeadlineTimeIndex) && statement.isNull(taskDeadlineFlexibleTimeIndex) && statement.isNull(taskDeadlineReminderIndex)) ? null : new XDateTime(EntityConverters.parseDate(statement.isNull(taskDeadlineDateIndex) ? null : statement.getText(taskDeadlineDateIndex)), EntityConverters.parseTime(statement.isNull(taskDeadlineTimeIndex) ? null : statement.getText(taskDeadlineTimeIndex)), EntityConverters.parseFlexibleTimeType(statement.isNull(taskDeadlineFlexibleTimeIndex) ? null : statement.getText(taskDeadlineFlexibleTimeIndex)), EntityConverters.parseDuration(statement.isNull(taskDeadlineReminderIndex) ? null : statement.getText(taskDeadlineReminderIndex))), EntityConverters.parseDateTime(statement.isNull(taskLoggedOnIndex) ? null : statement.getText(taskLoggedOnIndex)), statement.isNull(taskListIconIndex) ? null : statement.getText(taskListIconIndex), statement.isNull(taskListColorIndex) ? null : statement.getText(taskListColorIndex), statement.isNull(taskListNameIndex) ? null : statement.getText(taskListNameIndex), statement.isNull(taskHeadingNameIndex) ? null : statement.getText(taskHeadingNameIndex));
                            result.add(new SelectionResult(null, null, heading, task, null));
                        }
                        return result;
                    } finally {
                        statement.close();
                    }
                }
                case 24: {
                    // Reads every collapsed-state record of one view. The order is unspecified
                    // because the query has no ORDER BY.
                    SQLiteStatement statement = sqlDatabase.prepare("SELECT * FROM collapsed_state WHERE collapsed_state_view_id = ?");
                    try {
                        String value = argument;
                        if (value == null) {
                            statement.bindNull(1);
                        } else {
                            statement.bindText(1, value);
                        }
                        int viewIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "collapsed_state_view_id");
                        int itemIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "collapsed_state_item_id");
                        int isCollapsedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "collapsed_state_is_collapsed");
                        ArrayList result = new ArrayList();
                        while (statement.step()) {
                            // The collapsed flag uses the same int-narrowing rule as the other
                            // booleans here, so a stored 1 gives true.
                            XCollapsedState collapsedState = new XCollapsedState(statement.isNull(viewIdIndex) ? null : statement.getText(viewIdIndex), statement.isNull(itemIdIndex) ? null : statement.getText(itemIdIndex), ((int) statement.getLong(isCollapsedIndex)) != 0);
                            result.add(collapsedState);
                        }
                        return result;
                    } finally {
                        statement.close();
                    }
                }
                case 25: {
                    // Runs the same DELETE as case 7, removing every task of the list id in
                    // argument.
                    SQLiteStatement statement = sqlDatabase.prepare("DELETE FROM task WHERE task_list_id = ?");
                    try {
                        String value = argument;
                        if (value == null) {
                            statement.bindNull(1);
                        } else {
                            statement.bindText(1, value);
                        }
                        statement.step();
                        break;
                    } finally {
                        statement.close();
                    }
                }
                case 26: {
                    // Runs the same DELETE as case 2, removing every heading of the list id in
                    // argument.
                    SQLiteStatement statement = sqlDatabase.prepare("DELETE FROM heading WHERE heading_list_id = ?");
                    try {
                        String value = argument;
                        if (value == null) {
                            statement.bindNull(1);
                        } else {
                            statement.bindText(1, value);
                        }
                        statement.step();
                        break;
                    } finally {
                        statement.close();
                    }
                }
                case 27: {
                    // Runs the same DELETE as cases 6 and 11. Running 25, 26 and 27 in that order
                    // removes a list's tasks, then its headings, then the list row itself.
                    SQLiteStatement statement = sqlDatabase.prepare("DELETE FROM list WHERE list_id = ?");
                    try {
                        String value = argument;
                        if (value == null) {
                            statement.bindNull(1);
                        } else {
                            statement.bindText(1, value);
                        }
                        statement.step();
                        break;
                    } finally {
                        statement.close();
                    }
                }
                case 28: {
                    String value = argument;
                    // Finds a PENDING task whose id starts with argument followed by a colon,
                    // using the pattern argument || ':' || '%'. Example: argument 'abc' builds
                    // 'abc:%', which matches 'abc:1' or 'abc:x' but not 'abc' or 'abcd:1'. Any %
                    // or _ inside the argument also acts as a LIKE wildcard.
                    SQLiteStatement statement = sqlDatabase.prepare("SELECT * FROM task_view WHERE task_id LIKE ? || ':' || '%' AND task_status == 'PENDING'");
                    try {
                        statement.bindText(1, value);
                        int taskIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_id");
                        int taskStatusIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_status");
                        int taskPositionIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_position");
                        int taskIconIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_icon");
                        int taskColorIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_color");
                        int taskListIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_list_id");
                        int taskHeadingIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_heading_id");
                        int taskNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_name");
                        int taskNotesIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_notes");
                        int taskSubtasksIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_subtasks");
                        int taskAttachmentsIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_attachments");
                        int taskTagsIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_tags");
                        int taskIsPinnedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_is_pinned");
                        int taskDurationIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_duration");
                        int taskDoDateDateIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_do_date_date");
                        int taskDoDateTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_do_date_time");
                        int taskDoDateFlexibleTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_do_date_flexible_time");
                        int taskDoDateReminderIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_do_date_reminder");
                        int taskRepeatTypeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_repeat_type");
                        int taskRepeatRuleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_repeat_rule");
                        int taskDeadlineDateIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_deadline_date");
                        int taskDeadlineTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_deadline_time");
                        int taskDeadlineFlexibleTimeIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_deadline_flexible_time");
                        int taskDeadlineReminderIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_deadline_reminder");
                        int taskLoggedOnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_logged_on");
                        int taskListIconIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_list_icon");
                        int taskListColorIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_list_color");
                        int taskListNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_list_name");
                        int taskHeadingNameIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_heading_name");
                        XTask task;
                        // Only the first matching row is mapped. With no ORDER BY, SQLite decides
                        // which row comes first when several ids share the prefix. No match
                        // returns null.
                        if (statement.step()) {
                            String id = statement.isNull(taskIdIndex) ? null : statement.getText(taskIdIndex);
                            StatusType status = EntityConverters.parseStatus(statement.isNull(taskStatusIndex) ? null : statement.getText(taskStatusIndex));
                            long position = statement.getLong(taskPositionIndex);
                            String icon = statement.isNull(taskIconIndex) ? null : statement.getText(taskIconIndex);
                            String color = statement.isNull(taskColorIndex) ? null : statement.getText(taskColorIndex);
                            String listId = statement.isNull(taskListIdIndex) ? null : statement.getText(taskListIdIndex);
                            String headingId = statement.isNull(taskHeadingIdIndex) ? null : statement.getText(taskHeadingIdIndex);
                            String name = statement.isNull(taskNameIndex) ? null : statement.getText(taskNameIndex);
                            String notes = statement.isNull(taskNotesIndex) ? null : statement.getText(taskNotesIndex);
                            List subtasks = EntityConverters.parseSubtasks(statement.isNull(taskSubtasksIndex) ? null : statement.getText(taskSubtasksIndex));
                            List attachments = EntityConverters.parseAttachments(statement.isNull(taskAttachmentsIndex) ? null : statement.getText(taskAttachmentsIndex));
                            List<String> tags = EntityConverters.parseTags(statement.isNull(taskTagsIndex) ? null : statement.getText(taskTagsIndex));
                            boolean isPinned = ((int) statement.getLong(taskIsPinnedIndex)) != 0;
                            Duration duration = EntityConverters.parseDuration(statement.isNull(taskDurationIndex) ? null : statement.getText(taskDurationIndex));
                            LocalDateTime loggedOn = EntityConverters.parseDateTime(statement.isNull(taskLoggedOnIndex) ? null : statement.getText(taskLoggedOnIndex));
                            String listIcon = statement.isNull(taskListIconIndex) ? null : statement.getText(taskListIconIndex);
                            String listColor = statement.isNull(taskListColorIndex) ? null : statement.getText(taskListColorIndex);
                            String listName = statement.isNull(taskListNameIndex) ? null : statement.getText(taskListNameIndex);
                            String headingName = statement.isNull(taskHeadingNameIndex) ? null : statement.getText(taskHeadingNameIndex);
                            XDateTime doDate = (statement.isNull(taskDoDateDateIndex) && statement.isNull(taskDoDateTimeIndex) && statement.isNull(taskDoDateFlexibleTimeIndex) && statement.isNull(taskDoDateReminderIndex)) ? null : new XDateTime(EntityConverters.parseDate(statement.isNull(taskDoDateDateIndex) ? null : statement.getText(taskDoDateDateIndex)), EntityConverters.parseTime(statement.isNull(taskDoDateTimeIndex) ? null : statement.getText(taskDoDateTimeIndex)), EntityConverters.parseFlexibleTimeType(statement.isNull(taskDoDateFlexibleTimeIndex) ? null : statement.getText(taskDoDateFlexibleTimeIndex)), EntityConverters.parseDuration(statement.isNull(taskDoDateReminderIndex) ? null : statement.getText(taskDoDateReminderIndex)));
                            XRepeat repeat = (statement.isNull(taskRepeatTypeIndex) && statement.isNull(taskRepeatRuleIndex)) ? null : new XRepeat(EntityConverters.parseRepeatType(statement.isNull(taskRepeatTypeIndex) ? null : statement.getText(taskRepeatTypeIndex)), statement.isNull(taskRepeatRuleIndex) ? null : statement.getText(taskRepeatRuleIndex));
                            XDateTime deadline = (statement.isNull(taskDeadlineDateIndex) && statement.isNull(taskDeadlineTimeIndex) && statement.isNull(taskDeadlineFlexibleTimeIndex) && statement.isNull(taskDeadlineReminderIndex)) ? null : new XDateTime(EntityConverters.parseDate(statement.isNull(taskDeadlineDateIndex) ? null : statement.getText(taskDeadlineDateIndex)), EntityConverters.parseTime(statement.isNull(taskDeadlineTimeIndex) ? null : statement.getText(taskDeadlineTimeIndex)), EntityConverters.parseFlexibleTimeType(statement.isNull(taskDeadlineFlexibleTimeIndex) ? null : statement.getText(taskDeadlineFlexibleTimeIndex)), EntityConverters.parseDuration(statement.isNull(taskDeadlineReminderIndex) ? null : statement.getText(taskDeadlineReminderIndex)));
                            task = new XTask(id, listId, headingId, status, position, icon, color, name, notes, subtasks, attachments, tags, isPinned, duration, doDate, repeat, deadline, loggedOn, listIcon, listColor, listName, headingName);
                        } else {
                            task = null;
                        }
                        return task;
                    } finally {
                        statement.close();
                    }
                }
                default: {
                    // Every queryId not listed above, such as 29 or -1, runs this DELETE on the
                    // group table. It is the same statement as cases 8 and 12.
                    SQLiteStatement statement = sqlDatabase.prepare("DELETE FROM `group` WHERE group_id = ?");
                    try {
                        String value = argument;
                        if (value == null) {
                            statement.bindNull(1);
                        } else {
                            statement.bindText(1, value);
                        }
                        statement.step();
                        break;
                    } finally {
                        statement.close();
                    }
                }
            }
            // Reached only by the DELETE branches and the default, whose break leaves the switch;
            // every read branch has already returned. Unit.INSTANCE is the Kotlin value that
            // stands for no result from a Function1.
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // Throwable is caught so the method needs no throws clause. sneakyThrow never returns
            // normally, and the throw keyword here only tells the compiler that this path ends.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions raised while closing a statement without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so it raises no ClassCastException.
        // The original Throwable object propagates with its own type and stack trace.
        throw (T) thrown;
    }
}
