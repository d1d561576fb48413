/*
 * Runs one of several fixed SQL operations on a SQLite connection, chosen by the integer kind
 * given at construction, with two optional text values as its parameters. invoke casts its
 * argument to an open connection. Each branch then prepares one statement, binds the values, steps
 * it and closes it in a finally block. The write branches delete a collapsed-state row or set a
 * list's group, and return Unit. The search branch maps each result row to a SelectionResult
 * holding a group, a list and a heading, any of which may be null, and returns all of them as a
 * list.
 */
package app.dao;

import androidx.room.util.SQLiteStatementUtil;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import app.agenda.items.EntityConverters;
import app.agenda.items.SelectionResult;
import com.prilera.model.XDateTime;
import com.prilera.model.XGroup;
import com.prilera.model.XHeading;
import com.prilera.model.XList;
import com.prilera.model.type.FlexibleTimeType;
import com.prilera.model.type.SortByType;
import com.prilera.model.type.StatusType;
import com.prilera.model.type.ViewAsType;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Implements the one-argument function interface so the action can be passed where a function of
 * the connection is expected; all fields are final, so every invoke repeats the same action with a
 * freshly prepared statement.
 */
public final class DatabaseAction implements Function1 {
    /**
     * Branch selector read by invoke: 3 and 4 have their own branches, while 0, 1, 2, 5 and every
     * other value run the same collapsed-state delete.
     */
    public final int kind;
    /**
     * First bound parameter in the write branches; in kind 4 it is the search text, bound to five
     * of the six placeholders. A null binds SQL NULL.
     */
    public final String firstValue;
    /**
     * Second bound parameter in the write branches; in kind 4 it fills only placeholder 5, the
     * left side of "? LIKE ?".
     */
    public final String secondValue;

    /**
     * Stores the values as given with no checks; an unknown kind is accepted and later falls to
     * the default branch.
     */
    public DatabaseAction(int kind, String firstValue, String secondValue) {
        this.kind = kind;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    // Kind 3 moves a list into a group, kind 4 searches lists and headings, all others delete a collapsed state.
    @Override
    public final Object invoke(Object connection) {
        // Throws ClassCastException if the argument is not a SQLiteConnection.
        SQLiteConnection db = (SQLiteConnection) connection;
        switch (kind) {
            // Kinds 0, 1 and 5 share this branch, and case 2 and default run the same SQL text, so
            // all of them delete the row keyed by view id and item id.
            case 0:
            case 1:
            case 5: {
                String first;
                String second;
                // Because "= NULL" is never true in SQL, a null firstValue or secondValue makes
                // the delete match no row, and no error is raised.
                SQLiteStatement statement = db.prepare("DELETE FROM collapsed_state WHERE    collapsed_state_view_id = ? AND    collapsed_state_item_id = ?");
                try {
                    first = this.firstValue;
                    if (first == null) {
                        statement.bindNull(1);
                    } else {
                        statement.bindText(1, first);
                    }
                    second = this.secondValue;
                    if (second == null) {
                        statement.bindNull(2);
                    } else {
                        statement.bindText(2, second);
                    }
                    // The boolean from step is ignored because DELETE yields no rows; deleting
                    // zero rows still returns Unit.
                    statement.step();
                    return Unit.INSTANCE;
                } finally {
                    // Runs whether binding or stepping throws, so the prepared statement is always
                    // released back to the connection.
                    statement.close();
                }
            }
            // Kind 2 binds and runs exactly the same delete as kinds 0, 1 and 5.
            case 2: {
                String first;
                String second;
                SQLiteStatement statement = db.prepare("DELETE FROM collapsed_state WHERE    collapsed_state_view_id = ? AND    collapsed_state_item_id = ?");
                try {
                    first = this.firstValue;
                    if (first == null) {
                        statement.bindNull(1);
                    } else {
                        statement.bindText(1, first);
                    }
                    second = this.secondValue;
                    if (second == null) {
                        statement.bindNull(2);
                    } else {
                        statement.bindText(2, second);
                    }
                    statement.step();
                    return Unit.INSTANCE;
                } finally {
                    statement.close();
                }
            }
            case 3: {
                String first;
                String second;
                // firstValue becomes the list's group id, so a null firstValue binds NULL and
                // ungroups the list; secondValue picks the list, and a null or unknown id updates
                // no rows.
                SQLiteStatement statement = db.prepare("UPDATE list SET list_group_id = ? WHERE list_id = ?");
                try {
                    first = this.firstValue;
                    if (first == null) {
                        statement.bindNull(1);
                    } else {
                        statement.bindText(1, first);
                    }
                    second = this.secondValue;
                    if (second == null) {
                        statement.bindNull(2);
                    } else {
                        statement.bindText(2, second);
                    }
                    statement.step();
                    return Unit.INSTANCE;
                } finally {
                    statement.close();
                }
            }
            case 4: {
                XDateTime doDate;
                // The first SELECT returns pending lists joined to their group and headings,
                // keeping a row when the text matches the list, group or heading name, with
                // list_overdue_tasks fixed at 0. The second SELECT returns headings that have no
                // list, padding every group and list column with NULL so the union lines up by
                // position. Example: a matching pending list with headings A and B gives two rows,
                // one per heading; a matching list with no headings gives one row with NULL
                // heading columns. SQLite sorts NULL first in ascending order, so ungrouped lists
                // and list-less headings come before grouped ones.
                String sql = "\n        SELECT \n            g.*,\n            l.*, \n            0 AS list_overdue_tasks,\n            h.*\n        FROM list_view l\n            LEFT JOIN `group` g ON group_id = list_group_id\n            LEFT JOIN heading h ON heading_list_id = list_id\n        WHERE list_status = 'PENDING' AND (list_name LIKE ? OR list_group_name LIKE ? OR heading_name LIKE ?)\n\n        UNION ALL\n\n        SELECT\n            NULL AS group_id,\n            NULL AS group_position,\n            NULL AS group_name,\n            NULL AS group_active_lists,\n            NULL AS list_id,\n            NULL AS list_status,\n            NULL AS list_position,\n            NULL AS list_icon,\n            NULL AS list_color,\n            NULL AS list_view_as,\n            NULL AS list_sort_by,\n            NULL AS list_group_id,\n            NULL AS list_name,\n            NULL AS list_notes,\n            NULL AS list_tags,\n            NULL AS list_do_date_date,\n            NULL AS list_do_date_time,\n            NULL AS list_do_date_flexible_time,\n            NULL AS list_do_date_reminder,\n            NULL AS list_deadline_date,\n            NULL AS list_deadline_time,\n            NULL AS list_deadline_flexible_time,\n            NULL AS list_deadline_reminder,\n            NULL AS list_is_show_logged_items,\n            NULL AS list_logged_on,\n            NULL AS list_recipient_id,\n            NULL AS list_group_name,\n            NULL AS list_total_tasks,\n            NULL AS list_pending_tasks,\n            NULL AS list_overdue_tasks,\n            h.*\n        FROM heading h\n        WHERE heading_list_id IS NULL AND (heading_name LIKE ? OR ? LIKE ?)\n        \n        ORDER BY group_position ASC, list_position ASC, heading_position ASC\n    ";
                String second = this.secondValue;
                SQLiteStatement statement = db.prepare(sql);
                try {
                    // Placeholders 1 to 3 take firstValue for list, group and heading names.
                    // Placeholders 4 and 6 also take firstValue, and 5 takes secondValue, so the
                    // second SELECT tests heading_name LIKE first OR second LIKE first.
                    String first = this.firstValue;
                    if (first == null) {
                        statement.bindNull(1);
                    } else {
                        statement.bindText(1, first);
                    }
                    if (first == null) {
                        statement.bindNull(2);
                    } else {
                        statement.bindText(2, first);
                    }
                    if (first == null) {
                        statement.bindNull(3);
                    } else {
                        statement.bindText(3, first);
                    }
                    if (first == null) {
                        statement.bindNull(4);
                    } else {
                        statement.bindText(4, first);
                    }
                    // With a null firstValue every LIKE yields NULL and no row is returned. A null
                    // secondValue only turns "? LIKE ?" into NULL, so headings without a list then
                    // match by heading_name alone.
                    if (second == null) {
                        statement.bindNull(5);
                    } else {
                        statement.bindText(5, second);
                    }
                    if (first == null) {
                        statement.bindNull(6);
                    } else {
                        statement.bindText(6, first);
                    }
                    // Indices are resolved by name once, before the row loop.
                    // getColumnIndexOrThrow throws if a name is absent from the result, so a
                    // schema change fails here before any row is read.
                    int groupidcolumnindex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "group_id");
                    int groupPositioncolumnindex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "group_position");
                    int groupNamecolumnindex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "group_name");
                    int groupActiveListscolumnindex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "group_active_lists");
                    int listIdcolumnindex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_id");
                    int listStatuscolumnindex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_status");
                    int listPositioncolumnindex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_position");
                    int listIconcolumnindex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_icon");
                    int listColorcolumnindex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_color");
                    int listViewAscolumnindex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_view_as");
                    int listSortBycolumnindex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_sort_by");
                    int listGroupIdcolumnindex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_group_id");
                    int listNamecolumnindex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_name");
                    int listNotescolumnindex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_notes");
                    int listTagscolumnindex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_tags");
                    int listDoDateDatecolumnindex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_do_date_date");
                    int listDoDateTimecolumnindex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_do_date_time");
                    int listDoDateFlexibleTimecolumnindex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_do_date_flexible_time");
                    int listDoDateReminderecolumnindex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_do_date_reminder");
                    int listDeadlineDatecolumnindex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_deadline_date");
                    int listDeadlineTimecolumnindex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_deadline_time");
                    int listDeadlineFlexibleTimecolumnindex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_deadline_flexible_time");
                    int listDeadlineReminderecolumnindex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_deadline_reminder");
                    int listIsShowLoggedItemscolumnindex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_is_show_logged_items");
                    int listLoggedOncolumnindex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_logged_on");
                    int listRecipientIdcolumnindex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_recipient_id");
                    int listGroupNamecolumnindex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_group_name");
                    int listTotalTaskscolumnindex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_total_tasks");
                    int listPendingTaskscolumnindex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_pending_tasks");
                    int listOverdueTaskscolumnindex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_overdue_tasks");
                    int headingIdcolumnindex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "heading_id");
                    int headingListIdcolumnindex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "heading_list_id");
                    int headingPositioncolumnindex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "heading_position");
                    int headingNamecolumnindex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "heading_name");
                    ArrayList results = new ArrayList();
                    // results and list are the same ArrayList; a search with no matches returns an
                    // empty list, not null.
                    List list = results;
                    // step returns true while a row is available and false once the result is
                    // exhausted, ending the loop.
                    while (statement.step()) {
                        XGroup xGroup;
                        XList listEntityToModel;
                        XHeading headingEntityToModel;
                        // A group is built when any of its four columns is non-null. Rows from the
                        // second SELECT, and lists whose LEFT JOIN found no group, have all four
                        // NULL and get a null group.
                        if (!statement.isNull(groupidcolumnindex) || !statement.isNull(groupPositioncolumnindex) || !statement.isNull(groupNamecolumnindex) || !statement.isNull(groupActiveListscolumnindex)) {
                            String groupId = statement.isNull(groupidcolumnindex) ? null : statement.getText(groupidcolumnindex);
                            // Read without a null check; SQLite returns 0 when a NULL column is
                            // read as an integer.
                            long groupPosition = statement.getLong(groupPositioncolumnindex);
                            String groupName = statement.isNull(groupNamecolumnindex) ? null : statement.getText(groupNamecolumnindex);
                            long activeListsValue = statement.getLong(groupActiveListscolumnindex);
                            // The narrowing cast keeps only the low 32 bits of the stored count.
                            int activeLists = (int) activeListsValue;
                            xGroup = new XGroup(groupId, groupPosition, groupName, activeLists);
                        } else {
                            xGroup = null;
                        }
                        // The list is null only when every list column is NULL, which is the case
                        // for heading-only rows from the second SELECT. A single non-null column
                        // is enough to build an XList, with the other text fields left null.
                        if (statement.isNull(listIdcolumnindex) && statement.isNull(listStatuscolumnindex) && statement.isNull(listPositioncolumnindex) && statement.isNull(listIconcolumnindex) && statement.isNull(listColorcolumnindex) && statement.isNull(listViewAscolumnindex) && statement.isNull(listSortBycolumnindex) && statement.isNull(listGroupIdcolumnindex) && statement.isNull(listNamecolumnindex) && statement.isNull(listNotescolumnindex) && statement.isNull(listTagscolumnindex) && statement.isNull(listIsShowLoggedItemscolumnindex) && statement.isNull(listLoggedOncolumnindex) && statement.isNull(listRecipientIdcolumnindex) && statement.isNull(listGroupNamecolumnindex) && statement.isNull(listTotalTaskscolumnindex) && statement.isNull(listPendingTaskscolumnindex) && statement.isNull(listOverdueTaskscolumnindex) && statement.isNull(listDoDateDatecolumnindex) && statement.isNull(listDoDateTimecolumnindex) && statement.isNull(listDoDateFlexibleTimecolumnindex) && statement.isNull(listDoDateReminderecolumnindex) && statement.isNull(listDeadlineDatecolumnindex) && statement.isNull(listDeadlineTimecolumnindex) && statement.isNull(listDeadlineFlexibleTimecolumnindex) && statement.isNull(listDeadlineReminderecolumnindex)) {
                            listEntityToModel = null;
                        } else {
                            String listId = statement.isNull(listIdcolumnindex) ? null : statement.getText(listIdcolumnindex);
                            // Each EntityConverters call gets the raw column text, or null when
                            // the column is NULL, and returns the typed value stored in the model.
                            StatusType status = EntityConverters.parseStatus(statement.isNull(listStatuscolumnindex) ? null : statement.getText(listStatuscolumnindex));
                            long position = statement.getLong(listPositioncolumnindex);
                            String icon = statement.isNull(listIconcolumnindex) ? null : statement.getText(listIconcolumnindex);
                            String color = statement.isNull(listColorcolumnindex) ? null : statement.getText(listColorcolumnindex);
                            ViewAsType viewAs = EntityConverters.parseViewAs(statement.isNull(listViewAscolumnindex) ? null : statement.getText(listViewAscolumnindex));
                            SortByType sortBy = EntityConverters.parseSortBy(statement.isNull(listSortBycolumnindex) ? null : statement.getText(listSortBycolumnindex));
                            String listGroupId = statement.isNull(listGroupIdcolumnindex) ? null : statement.getText(listGroupIdcolumnindex);
                            String name = statement.isNull(listNamecolumnindex) ? null : statement.getText(listNamecolumnindex);
                            String notes = statement.isNull(listNotescolumnindex) ? null : statement.getText(listNotescolumnindex);
                            List<String> tags = EntityConverters.parseTags(statement.isNull(listTagscolumnindex) ? null : statement.getText(listTagscolumnindex));
                            long showLoggedItemsValue = statement.getLong(listIsShowLoggedItemscolumnindex);
                            XDateTime deadline;
                            // Converted to a boolean at construction by testing != 0, so any
                            // nonzero stored value means true.
                            int showLoggedItems = (int) showLoggedItemsValue;
                            // Holds the parsed logged-on timestamp and is passed to XList after
                            // showLoggedItems.
                            LocalDateTime encoded = EntityConverters.parseDateTime(statement.isNull(listLoggedOncolumnindex) ? null : statement.getText(listLoggedOncolumnindex));
                            String recipientId = statement.isNull(listRecipientIdcolumnindex) ? null : statement.getText(listRecipientIdcolumnindex);
                            String listGroupName = statement.isNull(listGroupNamecolumnindex) ? null : statement.getText(listGroupNamecolumnindex);
                            long totalTasksValue = statement.getLong(listTotalTaskscolumnindex);
                            int totalTasks = (int) totalTasksValue;
                            long pendingTasksValue = statement.getLong(listPendingTaskscolumnindex);
                            int pendingTasks = (int) pendingTasksValue;
                            long overdueTasksValue = statement.getLong(listOverdueTaskscolumnindex);
                            // For rows from the first SELECT this is always 0, because that SELECT
                            // supplies the column as the constant 0.
                            int overdueTasks = (int) overdueTasksValue;
                            // The do date is null only when all four of its columns are NULL. A
                            // list with only a reminder stored still gets an XDateTime, with null
                            // day, time and flexible type and the parsed duration.
                            if (statement.isNull(listDoDateDatecolumnindex) && statement.isNull(listDoDateTimecolumnindex) && statement.isNull(listDoDateFlexibleTimecolumnindex) && statement.isNull(listDoDateReminderecolumnindex)) {
                                doDate = null;
                            } else {
                                LocalDate doDateDay = EntityConverters.parseDate(statement.isNull(listDoDateDatecolumnindex) ? null : statement.getText(listDoDateDatecolumnindex));
                                LocalTime doDateTime = EntityConverters.parseTime(statement.isNull(listDoDateTimecolumnindex) ? null : statement.getText(listDoDateTimecolumnindex));
                                FlexibleTimeType flexibleTimeType = EntityConverters.parseFlexibleTimeType(statement.isNull(listDoDateFlexibleTimecolumnindex) ? null : statement.getText(listDoDateFlexibleTimecolumnindex));
                                Duration duration = EntityConverters.parseDuration(statement.isNull(listDoDateReminderecolumnindex) ? null : statement.getText(listDoDateReminderecolumnindex));
                                doDate = new XDateTime(doDateDay, doDateTime, flexibleTimeType, duration);
                            }
                            // The deadline follows the same all-NULL rule independently, so a list
                            // can have a deadline without a do date or the reverse.
                            if (statement.isNull(listDeadlineDatecolumnindex) && statement.isNull(listDeadlineTimecolumnindex) && statement.isNull(listDeadlineFlexibleTimecolumnindex) && statement.isNull(listDeadlineReminderecolumnindex)) {
                                deadline = null;
                            } else {
                                LocalDate deadlineDay = EntityConverters.parseDate(statement.isNull(listDeadlineDatecolumnindex) ? null : statement.getText(listDeadlineDatecolumnindex));
                                LocalTime deadlineTime = EntityConverters.parseTime(statement.isNull(listDeadlineTimecolumnindex) ? null : statement.getText(listDeadlineTimecolumnindex));
                                FlexibleTimeType deadlineFlexibleTime = EntityConverters.parseFlexibleTimeType(statement.isNull(listDeadlineFlexibleTimecolumnindex) ? null : statement.getText(listDeadlineFlexibleTimecolumnindex));
                                Duration deadlineReminder = EntityConverters.parseDuration(statement.isNull(listDeadlineReminderecolumnindex) ? null : statement.getText(listDeadlineReminderecolumnindex));
                                deadline = new XDateTime(deadlineDay, deadlineTime, deadlineFlexibleTime, deadlineReminder);
                            }
                            // The argument order differs from the column order: listGroupId comes
                            // second, before status, and the show-logged flag becomes a boolean
                            // here.
                            listEntityToModel = new XList(listId, listGroupId, status, position, icon, color, viewAs, sortBy, name, notes, tags, doDate, deadline, showLoggedItems != 0, encoded, recipientId, listGroupName, totalTasks, pendingTasks, overdueTasks);
                        }
                        // The heading is null when all four heading columns are NULL, which
                        // happens when a list's LEFT JOIN found no heading.
                        if (statement.isNull(headingIdcolumnindex) && statement.isNull(headingListIdcolumnindex) && statement.isNull(headingPositioncolumnindex) && statement.isNull(headingNamecolumnindex)) {
                            headingEntityToModel = null;
                        } else {
                            String headingId = statement.isNull(headingIdcolumnindex) ? null : statement.getText(headingIdcolumnindex);
                            String headingListId = statement.isNull(headingListIdcolumnindex) ? null : statement.getText(headingListIdcolumnindex);
                            // A NULL heading position is read as 0 by getLong.
                            long headingPosition = statement.getLong(headingPositioncolumnindex);
                            headingEntityToModel = new XHeading(headingId, headingListId, headingPosition, statement.isNull(headingNamecolumnindex) ? null : statement.getText(headingNamecolumnindex));
                        }
                        // One result is added per row, so the same list can appear in several
                        // results, one for each matching heading; the last two constructor
                        // arguments are always null here.
                        list.add(new SelectionResult(xGroup, listEntityToModel, headingEntityToModel, null, null));
                    }
                    // Rows keep the order set by the SQL ORDER BY clause.
                    return list;
                } finally {
                    statement.close();
                }
            }
            // Any kind not matched above, including negative values, runs the collapsed-state
            // delete.
            default: {
                String first;
                String second;
                SQLiteStatement statement = db.prepare("DELETE FROM collapsed_state WHERE    collapsed_state_view_id = ? AND    collapsed_state_item_id = ?");
                try {
                    first = this.firstValue;
                    if (first == null) {
                        statement.bindNull(1);
                    } else {
                        statement.bindText(1, first);
                    }
                    second = this.secondValue;
                    if (second == null) {
                        statement.bindNull(2);
                    } else {
                        statement.bindText(2, second);
                    }
                    statement.step();
                    return Unit.INSTANCE;
                } finally {
                    statement.close();
                }
            }
        }
    }
}
