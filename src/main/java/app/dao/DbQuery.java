package app.dao;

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
public final class DbQuery implements V8.l_2 {

    /**
     * This chooses the statement. Ids 0 through 28 each have their own case, and every other value
     * falls to the default DELETE.
     */
    public final int queryId;

    /**
     * This value is bound to every placeholder of the chosen statement. Cases 5, 22 and 23 bind it
     * more than once.
     */
    public final String argument;

    /**
     * The parameters come in the order (argument, queryId), which is the reverse of the field
     * order.
     */
    public DbQuery(String argument, int queryId) {
        this.queryId = queryId;
        this.argument = argument;
    }

    /**
     * The return type depends on queryId. The list queries return an ArrayList; cases 1 and 20
     * return a Long; case 19 returns an Integer; cases 21 and 28 return an XTask or null. The
     * DELETE ids and the default return the value after the switch.
     */
    @Override
    public final Object invoke(Object input) {
        // If input is not an a1.a_2, the cast throws ClassCastException before any statement is
        // prepared. The catch below rethrows it unchanged.
        a1.a_2 sqlDatabase = (a1.a_2) input;
        try {
            switch (queryId) {
                case 0: {
                    // There is no null branch in this case; the argument always goes to t, unlike
                    // most other cases.
                    a1.c_2 statement = sqlDatabase.W("SELECT heading_id FROM heading WHERE heading_list_id = ?");
                    try {
                        String value = argument;
                        statement.t(1, value);
                        // The list keeps one element per row, in row order. A NULL heading_id
                        // becomes a null element rather than being skipped.
                        ArrayList result = new ArrayList();
                        while (true) {
                            String text = null;
                            if (!statement.Q()) {
                                // This return runs inside the try, so the finally below closes the
                                // statement before the list reaches the caller.
                                return result;
                            }
                            // A NULL column becomes a null entry in the list, so the list size
                            // always equals the number of rows read.
                            if (!statement.isNull(0)) {
                                text = statement.H(0);
                            }
                            result.add(text);
                        }
                    } finally {
                        // The finally runs on every exit path, whether a normal return, a break,
                        // or an exception from binding or mapping. No path leaves the statement
                        // open.
                        statement.close();
                    }
                }
                case 1: {
                    // `==` is an equality test here, as in `=`. If the bound parameter is NULL, no
                    // row matches, because comparison with NULL is never true.
                    a1.c_2 statement = sqlDatabase.W("SELECT COUNT(list_id) FROM list WHERE list_status == 'PENDING' AND list_group_id == ?");
                    try {
                        String value = argument;
                        if (value == null) {
                            statement.e(1);
                        } else {
                            statement.t(1, value);
                        }
                        if (statement.Q()) {
                            if (!statement.isNull(0)) {
                                // The count is returned as a Long. It is null when no row is read
                                // or the value is NULL.
                                return Long.valueOf(statement.getLong(0));
                            }
                        }
                        return null;
                    } finally {
                        statement.close();
                    }
                }
                case 2: {
                    // This removes every heading of the given list, and leaves the list's tasks
                    // untouched.
                    a1.c_2 statement = sqlDatabase.W("DELETE FROM heading WHERE heading_list_id = ?");
                    try {
                        String value = argument;
                        if (value == null) {
                            statement.e(1);
                        } else {
                            statement.t(1, value);
                        }
                        // The return value of Q is ignored for deletes, and nothing reports how
                        // many rows were removed.
                        statement.Q();
                        // The break leaves the switch after the finally has closed the statement.
                        // The method then returns the shared value at the end of invoke.
                        break;
                    } finally {
                        statement.close();
                    }
                }
                case 3: {
                    // This removes every collapsed-state row recorded for the given view id.
                    a1.c_2 statement = sqlDatabase.W("DELETE FROM collapsed_state WHERE collapsed_state_view_id = ?");
                    try {
                        String value = argument;
                        if (value == null) {
                            statement.e(1);
                        } else {
                            statement.t(1, value);
                        }
                        statement.Q();
                        break;
                    } finally {
                        statement.close();
                    }
                }
                case 4: {
                    // This returns the ids of the lists in the given group, with NULL ids kept as
                    // null elements.
                    a1.c_2 statement = sqlDatabase.W("SELECT list_id FROM list WHERE list_group_id = ?");
                    try {
                        String value = argument;
                        if (value == null) {
                            statement.e(1);
                        } else {
                            statement.t(1, value);
                        }
                        ArrayList result = new ArrayList();
                        while (true) {
                            String text = null;
                            if (!statement.Q()) {
                                return result;
                            }
                            if (!statement.isNull(0)) {
                                text = statement.H(0);
                            }
                            result.add(text);
                        }
                    } finally {
                        statement.close();
                    }
                }
                case 5: {
                    // The argument is used as a LIKE pattern and is not escaped. A caller that
                    // wants a substring match must add the '%' itself. list_overdue_tasks is the
                    // constant 0 here, so every list in this result reports zero overdue tasks.
                    a1.c_2 statement = sqlDatabase.W("\n        SELECT \n            l.*, \n            0 AS list_overdue_tasks\n        FROM list_view l\n        WHERE list_status = 'PENDING' AND (list_name LIKE ? OR list_group_name LIKE ?)\n        ORDER BY list_name ASC, list_position ASC\n    ");
                    try {
                        String value = argument;
                        if (value == null) {
                            statement.e(1);
                        } else {
                            statement.t(1, value);
                        }
                        // The same argument fills the second placeholder, so it is matched against
                        // list_name and against list_group_name. A list appears if either one
                        // matches.
                        if (value == null) {
                            statement.e(2);
                        } else {
                            statement.t(2, value);
                        }
                        // The column positions are looked up by name once, before the loop. Every
                        // row is then read by position.
                        int idIndex = X0.i_2.h(statement, "list_id");
                        int statusIndex = X0.i_2.h(statement, "list_status");
                        int positionIndex = X0.i_2.h(statement, "list_position");
                        int iconIndex = X0.i_2.h(statement, "list_icon");
                        int colorIndex = X0.i_2.h(statement, "list_color");
                        int viewAsIndex = X0.i_2.h(statement, "list_view_as");
                        int sortByIndex = X0.i_2.h(statement, "list_sort_by");
                        int groupIdIndex = X0.i_2.h(statement, "list_group_id");
                        int nameIndex = X0.i_2.h(statement, "list_name");
                        int notesIndex = X0.i_2.h(statement, "list_notes");
                        int tagsIndex = X0.i_2.h(statement, "list_tags");
                        int doDateDateIndex = X0.i_2.h(statement, "list_do_date_date");
                        int doDateTimeIndex = X0.i_2.h(statement, "list_do_date_time");
                        int doDateFlexibleTimeIndex = X0.i_2.h(statement, "list_do_date_flexible_time");
                        int doDateReminderIndex = X0.i_2.h(statement, "list_do_date_reminder");
                        int deadlineDateIndex = X0.i_2.h(statement, "list_deadline_date");
                        int deadlineTimeIndex = X0.i_2.h(statement, "list_deadline_time");
                        int deadlineFlexibleTimeIndex = X0.i_2.h(statement, "list_deadline_flexible_time");
                        int deadlineReminderIndex = X0.i_2.h(statement, "list_deadline_reminder");
                        int isShowLoggedItemsIndex = X0.i_2.h(statement, "list_is_show_logged_items");
                        int loggedOnIndex = X0.i_2.h(statement, "list_logged_on");
                        int recipientIdIndex = X0.i_2.h(statement, "list_recipient_id");
                        int groupNameIndex = X0.i_2.h(statement, "list_group_name");
                        int totalTasksIndex = X0.i_2.h(statement, "list_total_tasks");
                        int pendingTasksIndex = X0.i_2.h(statement, "list_pending_tasks");
                        int overdueTasksIndex = X0.i_2.h(statement, "list_overdue_tasks");
                        ArrayList result = new ArrayList();
                        while (statement.Q()) {
                            String id = statement.isNull(idIndex) ? null : statement.H(idIndex);
                            StatusType status = EntityConverters.parseStatus(statement.isNull(statusIndex) ? null : statement.H(statusIndex));
                            long position = statement.getLong(positionIndex);
                            String icon = statement.isNull(iconIndex) ? null : statement.H(iconIndex);
                            String color = statement.isNull(colorIndex) ? null : statement.H(colorIndex);
                            ViewAsType viewAs = EntityConverters.parseViewAs(statement.isNull(viewAsIndex) ? null : statement.H(viewAsIndex));
                            SortByType sortBy = EntityConverters.parseSortBy(statement.isNull(sortByIndex) ? null : statement.H(sortByIndex));
                            String groupId = statement.isNull(groupIdIndex) ? null : statement.H(groupIdIndex);
                            String name = statement.isNull(nameIndex) ? null : statement.H(nameIndex);
                            String notes = statement.isNull(notesIndex) ? null : statement.H(notesIndex);
                            List<String> tags = EntityConverters.parseTags(statement.isNull(tagsIndex) ? null : statement.H(tagsIndex));
                            // The long is narrowed to int before the test, so only the low 32 bits
                            // count. For example, 4294967296 (2^32) narrows to 0 and reads as
                            // false, while 1 reads as true.
                            boolean isShowLoggedItems = ((int) statement.getLong(isShowLoggedItemsIndex)) != 0;
                            LocalDateTime loggedOn = EntityConverters.parseDateTime(statement.isNull(loggedOnIndex) ? null : statement.H(loggedOnIndex));
                            String recipientId = statement.isNull(recipientIdIndex) ? null : statement.H(recipientIdIndex);
                            String groupName = statement.isNull(groupNameIndex) ? null : statement.H(groupNameIndex);
                            // The counts are narrowed from long to int. Values above 2147483647
                            // wrap, for example 2147483648 becomes -2147483648.
                            int totalTasks = (int) statement.getLong(totalTasksIndex);
                            int pendingTasks = (int) statement.getLong(pendingTasksIndex);
                            int overdueTasks = (int) statement.getLong(overdueTasksIndex);
                            // A doDate is built only when at least one of its four columns is
                            // non-null. When all four are NULL, the result is null and no
                            // XDateTime is created. Columns that are NULL inside a built XDateTime
                            // reach their parser as null.
                            XDateTime doDate = (statement.isNull(doDateDateIndex) && statement.isNull(doDateTimeIndex) && statement.isNull(doDateFlexibleTimeIndex) && statement.isNull(doDateReminderIndex)) ? null : new XDateTime(EntityConverters.parseDate(statement.isNull(doDateDateIndex) ? null : statement.H(doDateDateIndex)), EntityConverters.parseTime(statement.isNull(doDateTimeIndex) ? null : statement.H(doDateTimeIndex)), EntityConverters.parseFlexibleTimeType(statement.isNull(doDateFlexibleTimeIndex) ? null : statement.H(doDateFlexibleTimeIndex)), EntityConverters.parseDuration(statement.isNull(doDateReminderIndex) ? null : statement.H(doDateReminderIndex)));
                            // This follows the same all-four-NULL rule as doDate, applied to the
                            // deadline columns.
                            XDateTime deadline = (statement.isNull(deadlineDateIndex) && statement.isNull(deadlineTimeIndex) && statement.isNull(deadlineFlexibleTimeIndex) && statement.isNull(deadlineReminderIndex)) ? null : new XDateTime(EntityConverters.parseDate(statement.isNull(deadlineDateIndex) ? null : statement.H(deadlineDateIndex)), EntityConverters.parseTime(statement.isNull(deadlineTimeIndex) ? null : statement.H(deadlineTimeIndex)), EntityConverters.parseFlexibleTimeType(statement.isNull(deadlineFlexibleTimeIndex) ? null : statement.H(deadlineFlexibleTimeIndex)), EntityConverters.parseDuration(statement.isNull(deadlineReminderIndex) ? null : statement.H(deadlineReminderIndex)));
                            result.add(new XList(id, groupId, status, position, icon, color, viewAs, sortBy, name, notes, tags, doDate, deadline, isShowLoggedItems, loggedOn, recipientId, groupName, totalTasks, pendingTasks, overdueTasks));
                        }
                        return result;
                    } finally {
                        statement.close();
                    }
                }
                case 6: {
                    // This removes only the list row. Its tasks and headings are deleted by other
                    // ids, such as 7 and 2, not here.
                    a1.c_2 statement = sqlDatabase.W("DELETE FROM list WHERE list_id = ?");
                    try {
                        String value = argument;
                        if (value == null) {
                            statement.e(1);
                        } else {
                            statement.t(1, value);
                        }
                        statement.Q();
                        break;
                    } finally {
                        statement.close();
                    }
                }
                case 7: {
                    // This removes every task of the given list. With a NULL parameter, no row
                    // matches.
                    a1.c_2 statement = sqlDatabase.W("DELETE FROM task WHERE task_list_id = ?");
                    try {
                        String value = argument;
                        if (value == null) {
                            statement.e(1);
                        } else {
                            statement.t(1, value);
                        }
                        statement.Q();
                        break;
                    } finally {
                        statement.close();
                    }
                }
                case 8: {
                    // `group` is a reserved SQL keyword, so the table name needs quotes. Without
                    // them, the statement fails to parse.
                    a1.c_2 statement = sqlDatabase.W("DELETE FROM `group` WHERE group_id = ?");
                    try {
                        String value = argument;
                        if (value == null) {
                            statement.e(1);
                        } else {
                            statement.t(1, value);
                        }
                        statement.Q();
                        break;
                    } finally {
                        statement.close();
                    }
                }
                case 9: {
                    a1.c_2 statement = sqlDatabase.W("DELETE FROM heading WHERE heading_id = ?");
                    try {
                        String value = argument;
                        if (value == null) {
                            statement.e(1);
                        } else {
                            statement.t(1, value);
                        }
                        statement.Q();
                        break;
                    } finally {
                        statement.close();
                    }
                }
                case 10: {
                    // This is the same statement as case 9.
                    a1.c_2 statement = sqlDatabase.W("DELETE FROM heading WHERE heading_id = ?");
                    try {
                        String value = argument;
                        if (value == null) {
                            statement.e(1);
                        } else {
                            statement.t(1, value);
                        }
                        statement.Q();
                        break;
                    } finally {
                        statement.close();
                    }
                }
                case 11: {
                    // This is the same statement as cases 6 and 27. Each id runs its own copy, so
                    // editing one does not change the others.
                    a1.c_2 statement = sqlDatabase.W("DELETE FROM list WHERE list_id = ?");
                    try {
                        String value = argument;
                        if (value == null) {
                            statement.e(1);
                        } else {
                            statement.t(1, value);
                        }
                        statement.Q();
                        break;
                    } finally {
                        statement.close();
                    }
                }
                case 12: {
                    // This is the same statement as case 8 and as the default branch.
                    a1.c_2 statement = sqlDatabase.W("DELETE FROM `group` WHERE group_id = ?");
                    try {
                        String value = argument;
                        if (value == null) {
                            statement.e(1);
                        } else {
                            statement.t(1, value);
                        }
                        statement.Q();
                        break;
                    } finally {
                        statement.close();
                    }
                }
                case 13: {
                    a1.c_2 statement = sqlDatabase.W("DELETE FROM sync_command WHERE sync_command_id = ?");
                    try {
                        String value = argument;
                        if (value == null) {
                            statement.e(1);
                        } else {
                            statement.t(1, value);
                        }
                        statement.Q();
                        break;
                    } finally {
                        statement.close();
                    }
                }
                case 14: {
                    // This removes tags by parent id. A parent with no tags removes nothing and
                    // raises no error.
                    a1.c_2 statement = sqlDatabase.W("DELETE FROM tag WHERE tag_parent_id = ?");
                    try {
                        String value = argument;
                        if (value == null) {
                            statement.e(1);
                        } else {
                            statement.t(1, value);
                        }
                        statement.Q();
                        break;
                    } finally {
                        statement.close();
                    }
                }
                case 15: {
                    a1.c_2 statement = sqlDatabase.W("DELETE FROM task WHERE task_id = ?");
                    try {
                        String value = argument;
                        if (value == null) {
                            statement.e(1);
                        } else {
                            statement.t(1, value);
                        }
                        statement.Q();
                        break;
                    } finally {
                        statement.close();
                    }
                }
                case 16: {
                    // LOWER is applied on both sides, so the match ignores case. The argument
                    // "Work" deletes the tags "work", "WORK" and "Work". It compares the whole
                    // name, not a pattern.
                    a1.c_2 statement = sqlDatabase.W("\n        DELETE \n        FROM tag \n        WHERE LOWER(tag_name) = LOWER(?)\n    ");
                    try {
                        String value = argument;
                        if (value == null) {
                            statement.e(1);
                        } else {
                            statement.t(1, value);
                        }
                        statement.Q();
                        break;
                    } finally {
                        statement.close();
                    }
                }
                case 17: {
                    // Names that differ only in case collapse into one lowercase entry. The
                    // entries come back lowercased, while the ORDER BY sorts on the stored
                    // tag_name, not on the lowercased value.
                    a1.c_2 statement = sqlDatabase.W("\n        SELECT DISTINCT(LOWER(tag_name)) \n        FROM tag \n        WHERE tag_parent_id = ? \n        ORDER BY tag_name\n    ");
                    try {
                        String value = argument;
                        if (value == null) {
                            statement.e(1);
                        } else {
                            statement.t(1, value);
                        }
                        ArrayList result = new ArrayList();
                        while (true) {
                            String text = null;
                            if (!statement.Q()) {
                                return result;
                            }
                            if (!statement.isNull(0)) {
                                text = statement.H(0);
                            }
                            result.add(text);
                        }
                    } finally {
                        statement.close();
                    }
                }
                case 18: {
                    // The argument is a LIKE pattern that the caller supplies, wildcards included.
                    // The same case folding and de-duplication as case 17 applies to the results.
                    a1.c_2 statement = sqlDatabase.W("\n        SELECT DISTINCT(LOWER(tag_name)) \n        FROM tag \n        WHERE tag_name LIKE ? \n        ORDER BY tag_name\n    ");
                    try {
                        String value = argument;
                        if (value == null) {
                            statement.e(1);
                        } else {
                            statement.t(1, value);
                        }
                        ArrayList result = new ArrayList();
                        while (true) {
                            String text = null;
                            if (!statement.Q()) {
                                return result;
                            }
                            if (!statement.isNull(0)) {
                                text = statement.H(0);
                            }
                            result.add(text);
                        }
                    } finally {
                        statement.close();
                    }
                }
                case 19: {
                    a1.c_2 statement = sqlDatabase.W("\n        SELECT COUNT(task_id)\n        FROM task\n        WHERE task_id = ?\n    ");
                    try {
                        String value = argument;
                        if (value == null) {
                            statement.e(1);
                        } else {
                            statement.t(1, value);
                        }
                        if (statement.Q()) {
                            if (!statement.isNull(0)) {
                                // This case returns an Integer, while cases 1 and 20 return a
                                // Long. Callers must unbox the matching type. The result is null
                                // when no row is read or the count column is NULL.
                                return Integer.valueOf((int) statement.getLong(0));
                            }
                        }
                        return null;
                    } finally {
                        statement.close();
                    }
                }
                case 20: {
                    // This counts pending tasks through task_view, not the task table, so it sees
                    // whatever rows that view exposes for the list.
                    a1.c_2 statement = sqlDatabase.W("SELECT COUNT(task_id) FROM task_view WHERE task_status == 'PENDING' AND task_list_id == ?");
                    try {
                        String value = argument;
                        if (value == null) {
                            statement.e(1);
                        } else {
                            statement.t(1, value);
                        }
                        if (statement.Q()) {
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
                    // This fetches a single task by id from task_view, which also carries the list
                    // and heading names.
                    a1.c_2 statement = sqlDatabase.W("SELECT * FROM task_view WHERE task_id = ?");
                    try {
                        if (value == null) {
                            statement.e(1);
                        } else {
                            statement.t(1, value);
                        }
                        int taskIdIndex = X0.i_2.h(statement, "task_id");
                        int taskStatusIndex = X0.i_2.h(statement, "task_status");
                        int taskPositionIndex = X0.i_2.h(statement, "task_position");
                        int taskIconIndex = X0.i_2.h(statement, "task_icon");
                        int taskColorIndex = X0.i_2.h(statement, "task_color");
                        int taskListIdIndex = X0.i_2.h(statement, "task_list_id");
                        int taskHeadingIdIndex = X0.i_2.h(statement, "task_heading_id");
                        int taskNameIndex = X0.i_2.h(statement, "task_name");
                        int taskNotesIndex = X0.i_2.h(statement, "task_notes");
                        int taskSubtasksIndex = X0.i_2.h(statement, "task_subtasks");
                        int taskAttachmentsIndex = X0.i_2.h(statement, "task_attachments");
                        int taskTagsIndex = X0.i_2.h(statement, "task_tags");
                        int taskIsPinnedIndex = X0.i_2.h(statement, "task_is_pinned");
                        int taskDurationIndex = X0.i_2.h(statement, "task_duration");
                        int taskDoDateDateIndex = X0.i_2.h(statement, "task_do_date_date");
                        int taskDoDateTimeIndex = X0.i_2.h(statement, "task_do_date_time");
                        int taskDoDateFlexibleTimeIndex = X0.i_2.h(statement, "task_do_date_flexible_time");
                        int taskDoDateReminderIndex = X0.i_2.h(statement, "task_do_date_reminder");
                        int taskRepeatTypeIndex = X0.i_2.h(statement, "task_repeat_type");
                        int taskRepeatRuleIndex = X0.i_2.h(statement, "task_repeat_rule");
                        int taskDeadlineDateIndex = X0.i_2.h(statement, "task_deadline_date");
                        int taskDeadlineTimeIndex = X0.i_2.h(statement, "task_deadline_time");
                        int taskDeadlineFlexibleTimeIndex = X0.i_2.h(statement, "task_deadline_flexible_time");
                        int taskDeadlineReminderIndex = X0.i_2.h(statement, "task_deadline_reminder");
                        int taskLoggedOnIndex = X0.i_2.h(statement, "task_logged_on");
                        int taskListIconIndex = X0.i_2.h(statement, "task_list_icon");
                        int taskListColorIndex = X0.i_2.h(statement, "task_list_color");
                        int taskListNameIndex = X0.i_2.h(statement, "task_list_name");
                        int taskHeadingNameIndex = X0.i_2.h(statement, "task_heading_name");
                        XTask task;
                        // Only the first row is mapped. The result is null when no task has this
                        // id.
                        if (statement.Q()) {
                            String id = statement.isNull(taskIdIndex) ? null : statement.H(taskIdIndex);
                            StatusType status = EntityConverters.parseStatus(statement.isNull(taskStatusIndex) ? null : statement.H(taskStatusIndex));
                            long position = statement.getLong(taskPositionIndex);
                            String icon = statement.isNull(taskIconIndex) ? null : statement.H(taskIconIndex);
                            String color = statement.isNull(taskColorIndex) ? null : statement.H(taskColorIndex);
                            String listId = statement.isNull(taskListIdIndex) ? null : statement.H(taskListIdIndex);
                            String headingId = statement.isNull(taskHeadingIdIndex) ? null : statement.H(taskHeadingIdIndex);
                            String name = statement.isNull(taskNameIndex) ? null : statement.H(taskNameIndex);
                            String notes = statement.isNull(taskNotesIndex) ? null : statement.H(taskNotesIndex);
                            List subtasks = EntityConverters.parseSubtasks(statement.isNull(taskSubtasksIndex) ? null : statement.H(taskSubtasksIndex));
                            List attachments = EntityConverters.parseAttachments(statement.isNull(taskAttachmentsIndex) ? null : statement.H(taskAttachmentsIndex));
                            List<String> tags = EntityConverters.parseTags(statement.isNull(taskTagsIndex) ? null : statement.H(taskTagsIndex));
                            // A non-zero value means pinned. The value is narrowed to int first,
                            // as with the other flags.
                            boolean isPinned = ((int) statement.getLong(taskIsPinnedIndex)) != 0;
                            Duration duration = EntityConverters.parseDuration(statement.isNull(taskDurationIndex) ? null : statement.H(taskDurationIndex));
                            LocalDateTime loggedOn = EntityConverters.parseDateTime(statement.isNull(taskLoggedOnIndex) ? null : statement.H(taskLoggedOnIndex));
                            String listIcon = statement.isNull(taskListIconIndex) ? null : statement.H(taskListIconIndex);
                            String listColor = statement.isNull(taskListColorIndex) ? null : statement.H(taskListColorIndex);
                            String listName = statement.isNull(taskListNameIndex) ? null : statement.H(taskListNameIndex);
                            String headingName = statement.isNull(taskHeadingNameIndex) ? null : statement.H(taskHeadingNameIndex);
                            // This uses the same all-four-NULL rule as the list query: an
                            // XDateTime is created only if some do-date column holds a value.
                            XDateTime doDate = (statement.isNull(taskDoDateDateIndex) && statement.isNull(taskDoDateTimeIndex) && statement.isNull(taskDoDateFlexibleTimeIndex) && statement.isNull(taskDoDateReminderIndex)) ? null : new XDateTime(EntityConverters.parseDate(statement.isNull(taskDoDateDateIndex) ? null : statement.H(taskDoDateDateIndex)), EntityConverters.parseTime(statement.isNull(taskDoDateTimeIndex) ? null : statement.H(taskDoDateTimeIndex)), EntityConverters.parseFlexibleTimeType(statement.isNull(taskDoDateFlexibleTimeIndex) ? null : statement.H(taskDoDateFlexibleTimeIndex)), EntityConverters.parseDuration(statement.isNull(taskDoDateReminderIndex) ? null : statement.H(taskDoDateReminderIndex)));
                            // A repeat is built when the type or the rule is non-null. The rule
                            // string is passed through without parsing.
                            XRepeat repeat = (statement.isNull(taskRepeatTypeIndex) && statement.isNull(taskRepeatRuleIndex)) ? null : new XRepeat(EntityConverters.parseRepeatType(statement.isNull(taskRepeatTypeIndex) ? null : statement.H(taskRepeatTypeIndex)), statement.isNull(taskRepeatRuleIndex) ? null : statement.H(taskRepeatRuleIndex));
                            XDateTime deadline = (statement.isNull(taskDeadlineDateIndex) && statement.isNull(taskDeadlineTimeIndex) && statement.isNull(taskDeadlineFlexibleTimeIndex) && statement.isNull(taskDeadlineReminderIndex)) ? null : new XDateTime(EntityConverters.parseDate(statement.isNull(taskDeadlineDateIndex) ? null : statement.H(taskDeadlineDateIndex)), EntityConverters.parseTime(statement.isNull(taskDeadlineTimeIndex) ? null : statement.H(taskDeadlineTimeIndex)), EntityConverters.parseFlexibleTimeType(statement.isNull(taskDeadlineFlexibleTimeIndex) ? null : statement.H(taskDeadlineFlexibleTimeIndex)), EntityConverters.parseDuration(statement.isNull(taskDeadlineReminderIndex) ? null : statement.H(taskDeadlineReminderIndex)));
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
                    // The first half returns one row per heading of the list, joined with that
                    // heading's visible tasks. The second half adds tasks of the same list that
                    // have no heading. A task is visible when its list shows logged items or its
                    // status is PENDING or PAUSED. The argument fills all three placeholders:
                    // task_list_id in the subquery, heading_list_id, and task_list_id in the
                    // second half.
                    a1.c_2 statement = sqlDatabase.W("\n        SELECT\n            h.*,\n            t.*\n        FROM heading h\n            LEFT JOIN (\n                SELECT t.*\n                FROM task_view t\n                    LEFT JOIN list l ON task_list_id = list_id\n                WHERE \n                    task_list_id = ? AND \n                    (list_is_show_logged_items = 1 OR (task_status = 'PENDING' OR task_status = 'PAUSED'))\n                ) t ON t.task_heading_id = heading_id\n        WHERE \n            heading_list_id = ?\n\n        UNION ALL\n        \n        SELECT\n            NULL AS heading_id, \n            NULL AS heading_list_id, \n            NULL AS heading_position, \n            NULL AS heading_name,\n            t.*\n        FROM task_view t\n            LEFT JOIN list l ON task_list_id = list_id\n        WHERE \n            task_heading_id IS NULL AND \n            task_list_id = ? AND \n            (list_is_show_logged_items = 1 OR (task_status = 'PENDING' OR task_status = 'PAUSED'))\n\n        ORDER BY \n            heading_position ASC, \n            task_position ASC\n    ");
                    try {
                        if (value == null) {
                            statement.e(1);
                        } else {
                            statement.t(1, value);
                        }
                        if (value == null) {
                            statement.e(2);
                        } else {
                            statement.t(2, value);
                        }
                        if (value == null) {
                            statement.e(3);
                        } else {
                            statement.t(3, value);
                        }
                        int headingIdIndex = X0.i_2.h(statement, "heading_id");
                        int headingListIdIndex = X0.i_2.h(statement, "heading_list_id");
                        int headingPositionIndex = X0.i_2.h(statement, "heading_position");
                        int headingNameIndex = X0.i_2.h(statement, "heading_name");
                        int taskIdIndex = X0.i_2.h(statement, "task_id");
                        int taskStatusIndex = X0.i_2.h(statement, "task_status");
                        int taskPositionIndex = X0.i_2.h(statement, "task_position");
                        int taskIconIndex = X0.i_2.h(statement, "task_icon");
                        int taskColorIndex = X0.i_2.h(statement, "task_color");
                        int taskListIdIndex = X0.i_2.h(statement, "task_list_id");
                        int taskHeadingIdIndex = X0.i_2.h(statement, "task_heading_id");
                        int taskNameIndex = X0.i_2.h(statement, "task_name");
                        int taskNotesIndex = X0.i_2.h(statement, "task_notes");
                        int taskSubtasksIndex = X0.i_2.h(statement, "task_subtasks");
                        int taskAttachmentsIndex = X0.i_2.h(statement, "task_attachments");
                        int taskTagsIndex = X0.i_2.h(statement, "task_tags");
                        int taskIsPinnedIndex = X0.i_2.h(statement, "task_is_pinned");
                        int taskDurationIndex = X0.i_2.h(statement, "task_duration");
                        int taskDoDateDateIndex = X0.i_2.h(statement, "task_do_date_date");
                        int taskDoDateTimeIndex = X0.i_2.h(statement, "task_do_date_time");
                        int taskDoDateFlexibleTimeIndex = X0.i_2.h(statement, "task_do_date_flexible_time");
                        int taskDoDateReminderIndex = X0.i_2.h(statement, "task_do_date_reminder");
                        int taskRepeatTypeIndex = X0.i_2.h(statement, "task_repeat_type");
                        int taskRepeatRuleIndex = X0.i_2.h(statement, "task_repeat_rule");
                        int taskDeadlineDateIndex = X0.i_2.h(statement, "task_deadline_date");
                        int taskDeadlineTimeIndex = X0.i_2.h(statement, "task_deadline_time");
                        int taskDeadlineFlexibleTimeIndex = X0.i_2.h(statement, "task_deadline_flexible_time");
                        int taskDeadlineReminderIndex = X0.i_2.h(statement, "task_deadline_reminder");
                        int taskLoggedOnIndex = X0.i_2.h(statement, "task_logged_on");
                        int taskListIconIndex = X0.i_2.h(statement, "task_list_icon");
                        int taskListColorIndex = X0.i_2.h(statement, "task_list_color");
                        int taskListNameIndex = X0.i_2.h(statement, "task_list_name");
                        int taskHeadingNameIndex = X0.i_2.h(statement, "task_heading_name");
                        ArrayList result = new ArrayList();
                        // Rows come in three shapes. A heading with N visible tasks gives N rows,
                        // and each row repeats the heading. A heading with no visible task gives
                        // one row whose task columns are all NULL because of the LEFT JOIN. A
                        // headingless task gives a row whose four heading columns are all NULL.
                        while (statement.Q()) {
                            // A heading is built only when at least one of its four columns is
                            // non-null. The NULL-filled columns of the second UNION half therefore
                            // yield a null heading.
                            XHeading heading = (statement.isNull(headingIdIndex) && statement.isNull(headingListIdIndex) && statement.isNull(headingPositionIndex) && statement.isNull(headingNameIndex)) ? null : new XHeading(statement.isNull(headingIdIndex) ? null : statement.H(headingIdIndex), statement.isNull(headingListIdIndex) ? null : statement.H(headingListIdIndex), statement.getLong(headingPositionIndex), statement.isNull(headingNameIndex) ? null : statement.H(headingNameIndex));
                            // A task is built if any one of its columns is non-null. Only the
                            // all-NULL side of an empty LEFT JOIN gives a null task.
                            XTask task = (statement.isNull(taskIdIndex) && statement.isNull(taskStatusIndex) && statement.isNull(taskPositionIndex) && statement.isNull(taskIconIndex) && statement.isNull(taskColorIndex) && statement.isNull(taskListIdIndex) && statement.isNull(taskHeadingIdIndex) && statement.isNull(taskNameIndex) && statement.isNull(taskNotesIndex) && statement.isNull(taskSubtasksIndex) && statement.isNull(taskAttachmentsIndex) && statement.isNull(taskTagsIndex) && statement.isNull(taskIsPinnedIndex) && statement.isNull(taskDurationIndex) && statement.isNull(taskLoggedOnIndex) && statement.isNull(taskListIconIndex) && statement.isNull(taskListColorIndex) && statement.isNull(taskListNameIndex) && statement.isNull(taskHeadingNameIndex) && statement.isNull(taskDoDateDateIndex) && statement.isNull(taskDoDateTimeIndex) && statement.isNull(taskDoDateFlexibleTimeIndex) && statement.isNull(taskDoDateReminderIndex) && statement.isNull(taskRepeatTypeIndex) && statement.isNull(taskRepeatRuleIndex) && statement.isNull(taskDeadlineDateIndex) && statement.isNull(taskDeadlineTimeIndex) && statement.isNull(taskDeadlineFlexibleTimeIndex) && statement.isNull(taskDeadlineReminderIndex)) ? null : new XTask(statement.isNull(taskIdIndex) ? null : statement.H(taskIdIndex), statement.isNull(taskListIdIndex) ? null : statement.H(taskListIdIndex), statement.isNull(taskHeadingIdIndex) ? null : statement.H(taskHeadingIdIndex), EntityConverters.parseStatus(statement.isNull(taskStatusIndex) ? null : statement.H(taskStatusIndex)), statement.getLong(taskPositionIndex), statement.isNull(taskIconIndex) ? null : statement.H(taskIconIndex), statement.isNull(taskColorIndex) ? null : statement.H(taskColorIndex), statement.isNull(taskNameIndex) ? null : statement.H(taskNameIndex), statement.isNull(taskNotesIndex) ? null : statement.H(taskNotesIndex), EntityConverters.parseSubtasks(statement.isNull(taskSubtasksIndex) ? null : statement.H(taskSubtasksIndex)), EntityConverters.parseAttachments(statement.isNull(taskAttachmentsIndex) ? null : statement.H(taskAttachmentsIndex)), EntityConverters.parseTags(statement.isNull(taskTagsIndex) ? null : statement.H(taskTagsIndex)), ((int) statement.getLong(taskIsPinnedIndex)) != 0, EntityConverters.parseDuration(statement.isNull(taskDurationIndex) ? null : statement.H(taskDurationIndex)), (statement.isNull(taskDoDateDateIndex) && statement.isNull(taskDoDateTimeIndex) && statement.isNull(taskDoDateFlexibleTimeIndex) && statement.isNull(taskDoDateReminderIndex)) ? null : new XDateTime(EntityConverters.parseDate(statement.isNull(taskDoDateDateIndex) ? null : statement.H(taskDoDateDateIndex)), EntityConverters.parseTime(statement.isNull(taskDoDateTimeIndex) ? null : statement.H(taskDoDateTimeIndex)), EntityConverters.parseFlexibleTimeType(statement.isNull(taskDoDateFlexibleTimeIndex) ? null : statement.H(taskDoDateFlexibleTimeIndex)), EntityConverters.parseDuration(statement.isNull(taskDoDateReminderIndex) ? null : statement.H(taskDoDateReminderIndex))), (statement.isNull(taskRepeatTypeIndex) && statement.isNull(taskRepeatRuleIndex)) ? null : new XRepeat(EntityConverters.parseRepeatType(statement.isNull(taskRepeatTypeIndex) ? null : statement.H(taskRepeatTypeIndex)), statement.isNull(taskRepeatRuleIndex) ? null : statement.H(taskRepeatRuleIndex)), (statement.isNull(taskDeadlineDateIndex) && statement.isNull(taskDeadlineTimeIndex) && statement.isNull(taskDeadlineFlexibleTimeIndex) && statement.isNull(taskDeadlineReminderIndex)) ? null : new XDateTime(EntityConverters.parseDate(statement.isNull(taskDeadlineDateIndex) ? null : statement.H(taskDeadlineDateIndex)), EntityConverters.parseTime(statement.isNull(taskDeadlineTimeIndex) ? null : statement.H(taskDeadlineTimeIndex)), EntityConverters.parseFlexibleTimeType(statement.isNull(taskDeadlineFlexibleTimeIndex) ? null : statement.H(taskDeadlineFlexibleTimeIndex)), EntityConverters.parseDuration(statement.isNull(taskDeadlineReminderIndex) ? null : statement.H(taskDeadlineReminderIndex))), EntityConverters.parseDateTime(statement.isNull(taskLoggedOnIndex) ? null : statement.H(taskLoggedOnIndex)), statement.isNull(taskListIconIndex) ? null : statement.H(taskListIconIndex), statement.isNull(taskListColorIndex) ? null : statement.H(taskListColorIndex), statement.isNull(taskListNameIndex) ? null : statement.H(taskListNameIndex), statement.isNull(taskHeadingNameIndex) ? null : statement.H(taskHeadingNameIndex));
                            // Each row becomes its own SelectionResult. A heading with several
                            // tasks therefore appears once per task, as separate but equal
                            // XHeading objects.
                            result.add(new SelectionResult(null, null, heading, task, null));
                        }
                        return result;
                    } finally {
                        statement.close();
                    }
                }
                case 23: {
                    String value = argument;
                    // This is the same SQL text as case 22. The difference is the binding below,
                    // where a null argument is not routed through e.
                    a1.c_2 statement = sqlDatabase.W("\n        SELECT\n            h.*,\n            t.*\n        FROM heading h\n            LEFT JOIN (\n                SELECT t.*\n                FROM task_view t\n                    LEFT JOIN list l ON task_list_id = list_id\n                WHERE \n                    task_list_id = ? AND \n                    (list_is_show_logged_items = 1 OR (task_status = 'PENDING' OR task_status = 'PAUSED'))\n                ) t ON t.task_heading_id = heading_id\n        WHERE \n            heading_list_id = ?\n\n        UNION ALL\n        \n        SELECT\n            NULL AS heading_id, \n            NULL AS heading_list_id, \n            NULL AS heading_position, \n            NULL AS heading_name,\n            t.*\n        FROM task_view t\n            LEFT JOIN list l ON task_list_id = list_id\n        WHERE \n            task_heading_id IS NULL AND \n            task_list_id = ? AND \n            (list_is_show_logged_items = 1 OR (task_status = 'PENDING' OR task_status = 'PAUSED'))\n\n        ORDER BY \n            heading_position ASC, \n            task_position ASC\n    ");
                    try {
                        // Unlike case 22, this case always calls t on all three placeholders,
                        // whatever the argument is, null included.
                        statement.t(1, value);
                        statement.t(2, value);
                        statement.t(3, value);
                        int headingIdIndex = X0.i_2.h(statement, "heading_id");
                        int headingListIdIndex = X0.i_2.h(statement, "heading_list_id");
                        int headingPositionIndex = X0.i_2.h(statement, "heading_position");
                        int headingNameIndex = X0.i_2.h(statement, "heading_name");
                        int taskIdIndex = X0.i_2.h(statement, "task_id");
                        int taskStatusIndex = X0.i_2.h(statement, "task_status");
                        int taskPositionIndex = X0.i_2.h(statement, "task_position");
                        int taskIconIndex = X0.i_2.h(statement, "task_icon");
                        int taskColorIndex = X0.i_2.h(statement, "task_color");
                        int taskListIdIndex = X0.i_2.h(statement, "task_list_id");
                        int taskHeadingIdIndex = X0.i_2.h(statement, "task_heading_id");
                        int taskNameIndex = X0.i_2.h(statement, "task_name");
                        int taskNotesIndex = X0.i_2.h(statement, "task_notes");
                        int taskSubtasksIndex = X0.i_2.h(statement, "task_subtasks");
                        int taskAttachmentsIndex = X0.i_2.h(statement, "task_attachments");
                        int taskTagsIndex = X0.i_2.h(statement, "task_tags");
                        int taskIsPinnedIndex = X0.i_2.h(statement, "task_is_pinned");
                        int taskDurationIndex = X0.i_2.h(statement, "task_duration");
                        int taskDoDateDateIndex = X0.i_2.h(statement, "task_do_date_date");
                        int taskDoDateTimeIndex = X0.i_2.h(statement, "task_do_date_time");
                        int taskDoDateFlexibleTimeIndex = X0.i_2.h(statement, "task_do_date_flexible_time");
                        int taskDoDateReminderIndex = X0.i_2.h(statement, "task_do_date_reminder");
                        int taskRepeatTypeIndex = X0.i_2.h(statement, "task_repeat_type");
                        int taskRepeatRuleIndex = X0.i_2.h(statement, "task_repeat_rule");
                        int taskDeadlineDateIndex = X0.i_2.h(statement, "task_deadline_date");
                        int taskDeadlineTimeIndex = X0.i_2.h(statement, "task_deadline_time");
                        int taskDeadlineFlexibleTimeIndex = X0.i_2.h(statement, "task_deadline_flexible_time");
                        int taskDeadlineReminderIndex = X0.i_2.h(statement, "task_deadline_reminder");
                        int taskLoggedOnIndex = X0.i_2.h(statement, "task_logged_on");
                        int taskListIconIndex = X0.i_2.h(statement, "task_list_icon");
                        int taskListColorIndex = X0.i_2.h(statement, "task_list_color");
                        int taskListNameIndex = X0.i_2.h(statement, "task_list_name");
                        int taskHeadingNameIndex = X0.i_2.h(statement, "task_heading_name");
                        ArrayList result = new ArrayList();
                        while (statement.Q()) {
                            XHeading heading = (statement.isNull(headingIdIndex) && statement.isNull(headingListIdIndex) && statement.isNull(headingPositionIndex) && statement.isNull(headingNameIndex)) ? null : new XHeading(statement.isNull(headingIdIndex) ? null : statement.H(headingIdIndex), statement.isNull(headingListIdIndex) ? null : statement.H(headingListIdIndex), statement.getLong(headingPositionIndex), statement.isNull(headingNameIndex) ? null : statement.H(headingNameIndex));
                            XTask task = (statement.isNull(taskIdIndex) && statement.isNull(taskStatusIndex) && statement.isNull(taskPositionIndex) && statement.isNull(taskIconIndex) && statement.isNull(taskColorIndex) && statement.isNull(taskListIdIndex) && statement.isNull(taskHeadingIdIndex) && statement.isNull(taskNameIndex) && statement.isNull(taskNotesIndex) && statement.isNull(taskSubtasksIndex) && statement.isNull(taskAttachmentsIndex) && statement.isNull(taskTagsIndex) && statement.isNull(taskIsPinnedIndex) && statement.isNull(taskDurationIndex) && statement.isNull(taskLoggedOnIndex) && statement.isNull(taskListIconIndex) && statement.isNull(taskListColorIndex) && statement.isNull(taskListNameIndex) && statement.isNull(taskHeadingNameIndex) && statement.isNull(taskDoDateDateIndex) && statement.isNull(taskDoDateTimeIndex) && statement.isNull(taskDoDateFlexibleTimeIndex) && statement.isNull(taskDoDateReminderIndex) && statement.isNull(taskRepeatTypeIndex) && statement.isNull(taskRepeatRuleIndex) && statement.isNull(taskDeadlineDateIndex) && statement.isNull(taskDeadlineTimeIndex) && statement.isNull(taskDeadlineFlexibleTimeIndex) && statement.isNull(taskDeadlineReminderIndex)) ? null : new XTask(statement.isNull(taskIdIndex) ? null : statement.H(taskIdIndex), statement.isNull(taskListIdIndex) ? null : statement.H(taskListIdIndex), statement.isNull(taskHeadingIdIndex) ? null : statement.H(taskHeadingIdIndex), EntityConverters.parseStatus(statement.isNull(taskStatusIndex) ? null : statement.H(taskStatusIndex)), statement.getLong(taskPositionIndex), statement.isNull(taskIconIndex) ? null : statement.H(taskIconIndex), statement.isNull(taskColorIndex) ? null : statement.H(taskColorIndex), statement.isNull(taskNameIndex) ? null : statement.H(taskNameIndex), statement.isNull(taskNotesIndex) ? null : statement.H(taskNotesIndex), EntityConverters.parseSubtasks(statement.isNull(taskSubtasksIndex) ? null : statement.H(taskSubtasksIndex)), EntityConverters.parseAttachments(statement.isNull(taskAttachmentsIndex) ? null : statement.H(taskAttachmentsIndex)), EntityConverters.parseTags(statement.isNull(taskTagsIndex) ? null : statement.H(taskTagsIndex)), ((int) statement.getLong(taskIsPinnedIndex)) != 0, EntityConverters.parseDuration(statement.isNull(taskDurationIndex) ? null : statement.H(taskDurationIndex)), (statement.isNull(taskDoDateDateIndex) && statement.isNull(taskDoDateTimeIndex) && statement.isNull(taskDoDateFlexibleTimeIndex) && statement.isNull(taskDoDateReminderIndex)) ? null : new XDateTime(EntityConverters.parseDate(statement.isNull(taskDoDateDateIndex) ? null : statement.H(taskDoDateDateIndex)), EntityConverters.parseTime(statement.isNull(taskDoDateTimeIndex) ? null : statement.H(taskDoDateTimeIndex)), EntityConverters.parseFlexibleTimeType(statement.isNull(taskDoDateFlexibleTimeIndex) ? null : statement.H(taskDoDateFlexibleTimeIndex)), EntityConverters.parseDuration(statement.isNull(taskDoDateReminderIndex) ? null : statement.H(taskDoDateReminderIndex))), (statement.isNull(taskRepeatTypeIndex) && statement.isNull(taskRepeatRuleIndex)) ? null : new XRepeat(EntityConverters.parseRepeatType(statement.isNull(taskRepeatTypeIndex) ? null : statement.H(taskRepeatTypeIndex)), statement.isNull(taskRepeatRuleIndex) ? null : statement.H(taskRepeatRuleIndex)), (statement.isNull(taskDeadlineDateIndex) && statement.isNull(taskDeadlineTimeIndex) && statement.isNull(taskDeadlineFlexibleTimeIndex) && statement.isNull(taskDeadlineReminderIndex)) ? null : new XDateTime(EntityConverters.parseDate(statement.isNull(taskDeadlineDateIndex) ? null : statement.H(taskDeadlineDateIndex)), EntityConverters.parseTime(statement.isNull(taskDeadlineTimeIndex) ? null : statement.H(taskDeadlineTimeIndex)), EntityConverters.parseFlexibleTimeType(statement.isNull(taskDeadlineFlexibleTimeIndex) ? null : statement.H(taskDeadlineFlexibleTimeIndex)), EntityConverters.parseDuration(statement.isNull(taskDeadlineReminderIndex) ? null : statement.H(taskDeadlineReminderIndex))), EntityConverters.parseDateTime(statement.isNull(taskLoggedOnIndex) ? null : statement.H(taskLoggedOnIndex)), statement.isNull(taskListIconIndex) ? null : statement.H(taskListIconIndex), statement.isNull(taskListColorIndex) ? null : statement.H(taskListColorIndex), statement.isNull(taskListNameIndex) ? null : statement.H(taskListNameIndex), statement.isNull(taskHeadingNameIndex) ? null : statement.H(taskHeadingNameIndex));
                            result.add(new SelectionResult(null, null, heading, task, null));
                        }
                        return result;
                    } finally {
                        statement.close();
                    }
                }
                case 24: {
                    // This returns every collapsed-state row of one view. The list is empty when
                    // the view has none.
                    a1.c_2 statement = sqlDatabase.W("SELECT * FROM collapsed_state WHERE collapsed_state_view_id = ?");
                    try {
                        String value = argument;
                        if (value == null) {
                            statement.e(1);
                        } else {
                            statement.t(1, value);
                        }
                        int viewIdIndex = X0.i_2.h(statement, "collapsed_state_view_id");
                        int itemIdIndex = X0.i_2.h(statement, "collapsed_state_item_id");
                        int isCollapsedIndex = X0.i_2.h(statement, "collapsed_state_is_collapsed");
                        ArrayList result = new ArrayList();
                        while (statement.Q()) {
                            // A non-zero is_collapsed counts as collapsed. A NULL view id or item
                            // id comes through as null.
                            XCollapsedState collapsedState = new XCollapsedState(statement.isNull(viewIdIndex) ? null : statement.H(viewIdIndex), statement.isNull(itemIdIndex) ? null : statement.H(itemIdIndex), ((int) statement.getLong(isCollapsedIndex)) != 0);
                            result.add(collapsedState);
                        }
                        return result;
                    } finally {
                        statement.close();
                    }
                }
                case 25: {
                    // This is the same statement as case 7.
                    a1.c_2 statement = sqlDatabase.W("DELETE FROM task WHERE task_list_id = ?");
                    try {
                        String value = argument;
                        if (value == null) {
                            statement.e(1);
                        } else {
                            statement.t(1, value);
                        }
                        statement.Q();
                        break;
                    } finally {
                        statement.close();
                    }
                }
                case 26: {
                    // This is the same statement as case 2.
                    a1.c_2 statement = sqlDatabase.W("DELETE FROM heading WHERE heading_list_id = ?");
                    try {
                        String value = argument;
                        if (value == null) {
                            statement.e(1);
                        } else {
                            statement.t(1, value);
                        }
                        statement.Q();
                        break;
                    } finally {
                        statement.close();
                    }
                }
                case 27: {
                    // This is the same statement as cases 6 and 11.
                    a1.c_2 statement = sqlDatabase.W("DELETE FROM list WHERE list_id = ?");
                    try {
                        String value = argument;
                        if (value == null) {
                            statement.e(1);
                        } else {
                            statement.t(1, value);
                        }
                        statement.Q();
                        break;
                    } finally {
                        statement.close();
                    }
                }
                case 28: {
                    String value = argument;
                    // `||` binds tighter than LIKE, so the pattern is the argument, then ':', then
                    // '%'. With argument "abc" the query matches task ids "abc:1" and "abc:x", but
                    // not "abc1" or "abc". Any '%' or '_' inside the argument also acts as a
                    // wildcard.
                    a1.c_2 statement = sqlDatabase.W("SELECT * FROM task_view WHERE task_id LIKE ? || ':' || '%' AND task_status == 'PENDING'");
                    try {
                        // There is no null branch here; the argument always goes to t as it is.
                        statement.t(1, value);
                        int taskIdIndex = X0.i_2.h(statement, "task_id");
                        int taskStatusIndex = X0.i_2.h(statement, "task_status");
                        int taskPositionIndex = X0.i_2.h(statement, "task_position");
                        int taskIconIndex = X0.i_2.h(statement, "task_icon");
                        int taskColorIndex = X0.i_2.h(statement, "task_color");
                        int taskListIdIndex = X0.i_2.h(statement, "task_list_id");
                        int taskHeadingIdIndex = X0.i_2.h(statement, "task_heading_id");
                        int taskNameIndex = X0.i_2.h(statement, "task_name");
                        int taskNotesIndex = X0.i_2.h(statement, "task_notes");
                        int taskSubtasksIndex = X0.i_2.h(statement, "task_subtasks");
                        int taskAttachmentsIndex = X0.i_2.h(statement, "task_attachments");
                        int taskTagsIndex = X0.i_2.h(statement, "task_tags");
                        int taskIsPinnedIndex = X0.i_2.h(statement, "task_is_pinned");
                        int taskDurationIndex = X0.i_2.h(statement, "task_duration");
                        int taskDoDateDateIndex = X0.i_2.h(statement, "task_do_date_date");
                        int taskDoDateTimeIndex = X0.i_2.h(statement, "task_do_date_time");
                        int taskDoDateFlexibleTimeIndex = X0.i_2.h(statement, "task_do_date_flexible_time");
                        int taskDoDateReminderIndex = X0.i_2.h(statement, "task_do_date_reminder");
                        int taskRepeatTypeIndex = X0.i_2.h(statement, "task_repeat_type");
                        int taskRepeatRuleIndex = X0.i_2.h(statement, "task_repeat_rule");
                        int taskDeadlineDateIndex = X0.i_2.h(statement, "task_deadline_date");
                        int taskDeadlineTimeIndex = X0.i_2.h(statement, "task_deadline_time");
                        int taskDeadlineFlexibleTimeIndex = X0.i_2.h(statement, "task_deadline_flexible_time");
                        int taskDeadlineReminderIndex = X0.i_2.h(statement, "task_deadline_reminder");
                        int taskLoggedOnIndex = X0.i_2.h(statement, "task_logged_on");
                        int taskListIconIndex = X0.i_2.h(statement, "task_list_icon");
                        int taskListColorIndex = X0.i_2.h(statement, "task_list_color");
                        int taskListNameIndex = X0.i_2.h(statement, "task_list_name");
                        int taskHeadingNameIndex = X0.i_2.h(statement, "task_heading_name");
                        XTask task;
                        // Only the first matching row is read, and there is no ORDER BY. When
                        // several pending tasks share the prefix, SQL does not fix which one is
                        // returned.
                        if (statement.Q()) {
                            String id = statement.isNull(taskIdIndex) ? null : statement.H(taskIdIndex);
                            StatusType status = EntityConverters.parseStatus(statement.isNull(taskStatusIndex) ? null : statement.H(taskStatusIndex));
                            long position = statement.getLong(taskPositionIndex);
                            String icon = statement.isNull(taskIconIndex) ? null : statement.H(taskIconIndex);
                            String color = statement.isNull(taskColorIndex) ? null : statement.H(taskColorIndex);
                            String listId = statement.isNull(taskListIdIndex) ? null : statement.H(taskListIdIndex);
                            String headingId = statement.isNull(taskHeadingIdIndex) ? null : statement.H(taskHeadingIdIndex);
                            String name = statement.isNull(taskNameIndex) ? null : statement.H(taskNameIndex);
                            String notes = statement.isNull(taskNotesIndex) ? null : statement.H(taskNotesIndex);
                            List subtasks = EntityConverters.parseSubtasks(statement.isNull(taskSubtasksIndex) ? null : statement.H(taskSubtasksIndex));
                            List attachments = EntityConverters.parseAttachments(statement.isNull(taskAttachmentsIndex) ? null : statement.H(taskAttachmentsIndex));
                            List<String> tags = EntityConverters.parseTags(statement.isNull(taskTagsIndex) ? null : statement.H(taskTagsIndex));
                            boolean isPinned = ((int) statement.getLong(taskIsPinnedIndex)) != 0;
                            Duration duration = EntityConverters.parseDuration(statement.isNull(taskDurationIndex) ? null : statement.H(taskDurationIndex));
                            LocalDateTime loggedOn = EntityConverters.parseDateTime(statement.isNull(taskLoggedOnIndex) ? null : statement.H(taskLoggedOnIndex));
                            String listIcon = statement.isNull(taskListIconIndex) ? null : statement.H(taskListIconIndex);
                            String listColor = statement.isNull(taskListColorIndex) ? null : statement.H(taskListColorIndex);
                            String listName = statement.isNull(taskListNameIndex) ? null : statement.H(taskListNameIndex);
                            String headingName = statement.isNull(taskHeadingNameIndex) ? null : statement.H(taskHeadingNameIndex);
                            XDateTime doDate = (statement.isNull(taskDoDateDateIndex) && statement.isNull(taskDoDateTimeIndex) && statement.isNull(taskDoDateFlexibleTimeIndex) && statement.isNull(taskDoDateReminderIndex)) ? null : new XDateTime(EntityConverters.parseDate(statement.isNull(taskDoDateDateIndex) ? null : statement.H(taskDoDateDateIndex)), EntityConverters.parseTime(statement.isNull(taskDoDateTimeIndex) ? null : statement.H(taskDoDateTimeIndex)), EntityConverters.parseFlexibleTimeType(statement.isNull(taskDoDateFlexibleTimeIndex) ? null : statement.H(taskDoDateFlexibleTimeIndex)), EntityConverters.parseDuration(statement.isNull(taskDoDateReminderIndex) ? null : statement.H(taskDoDateReminderIndex)));
                            XRepeat repeat = (statement.isNull(taskRepeatTypeIndex) && statement.isNull(taskRepeatRuleIndex)) ? null : new XRepeat(EntityConverters.parseRepeatType(statement.isNull(taskRepeatTypeIndex) ? null : statement.H(taskRepeatTypeIndex)), statement.isNull(taskRepeatRuleIndex) ? null : statement.H(taskRepeatRuleIndex));
                            XDateTime deadline = (statement.isNull(taskDeadlineDateIndex) && statement.isNull(taskDeadlineTimeIndex) && statement.isNull(taskDeadlineFlexibleTimeIndex) && statement.isNull(taskDeadlineReminderIndex)) ? null : new XDateTime(EntityConverters.parseDate(statement.isNull(taskDeadlineDateIndex) ? null : statement.H(taskDeadlineDateIndex)), EntityConverters.parseTime(statement.isNull(taskDeadlineTimeIndex) ? null : statement.H(taskDeadlineTimeIndex)), EntityConverters.parseFlexibleTimeType(statement.isNull(taskDeadlineFlexibleTimeIndex) ? null : statement.H(taskDeadlineFlexibleTimeIndex)), EntityConverters.parseDuration(statement.isNull(taskDeadlineReminderIndex) ? null : statement.H(taskDeadlineReminderIndex)));
                            task = new XTask(id, listId, headingId, status, position, icon, color, name, notes, subtasks, attachments, tags, isPinned, duration, doDate, repeat, deadline, loggedOn, listIcon, listColor, listName, headingName);
                        } else {
                            task = null;
                        }
                        // The result is null when no pending task matches the prefix.
                        return task;
                    } finally {
                        statement.close();
                    }
                }
                // Every queryId not matched above ends up here, negative values and anything above
                // 28 included. So an unknown id does not fail: it runs this DELETE on `group` with
                // the argument as group_id. It is the same statement as cases 8 and 12.
                default: {
                    a1.c_2 statement = sqlDatabase.W("DELETE FROM `group` WHERE group_id = ?");
                    try {
                        String value = argument;
                        if (value == null) {
                            statement.e(1);
                        } else {
                            statement.t(1, value);
                        }
                        statement.Q();
                        break;
                    } finally {
                        statement.close();
                    }
                }
            }
            // This value is reached only by the DELETE cases and the default. Every SELECT case
            // returns from inside its own block.
            return H8.y_2.a;
        } catch (Throwable thrown) {
            // Every Throwable from the switch is rethrown unchanged, checked exceptions included,
            // and is not wrapped. The outer `throw` never runs because sneakyThrow always throws.
            // It exists only so the compiler accepts the method's end.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions raised while closing a statement without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased at runtime, so this cast is unchecked and cannot raise ClassCastException.
        // The original Throwable propagates as-is even though invoke declares no checked
        // exceptions.
        throw (T) thrown;
    }
}
