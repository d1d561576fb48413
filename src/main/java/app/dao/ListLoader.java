/*
 * Turns the rows of one of four database reads into results, picked by queryId when invoke is
 * called with an open SQLiteConnection. Queries 0 and 2 read lists and tasks from one UNION ALL
 * statement whose two halves pad each other's columns with NULL, so each row fills either the list
 * or the task slot of a SelectionResult. Query 1, in loadGroupsWithLists, pairs groups with their
 * pending lists. Queries 0 to 2 bind the stored date into the placeholders of an overdue-task
 * count and close their statement in a finally block. Other queryId values hand the date and
 * connection to AppDaoImpl.readDueItems.
 */
package app.dao;

import com.prilera.model.XDateTime;
import com.prilera.model.XGroup;
import com.prilera.model.XList;
import com.prilera.model.XRepeat;
import com.prilera.model.XTask;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import app.agenda.items.EntityConverters;
import app.agenda.items.SelectionResult;
import androidx.room.util.SQLiteStatementUtil;

import java.time.LocalDate;
import java.util.ArrayList;

// Runs one of several list/task queries against the database, chosen by queryId.
public final class ListLoader implements Function1 {
    /**
     * Formatted with EntityConverters.formatDate and bound into each overdue-count placeholder,
     * and also passed on to AppDaoImpl.readDueItems in the default branch. It is final and set
     * only in the constructor, so one instance always queries the same date however often invoke
     * runs.
     */
    public final LocalDate date;
    /**
     * Chooses the branch in invoke: 0 reads lists and tasks with reminders plus pinned tasks, 1
     * reads groups with their lists, 2 reads completed and canceled items, and any other value
     * goes to the default branch.
     */
    public final int queryId;

    /**
     * Stores both values without checking them. A null date is not rejected here; it reaches
     * formatDate, and that call's result decides between bindNull and bindText for each
     * placeholder.
     */
    public ListLoader(int queryId, LocalDate date) {
        this.queryId = queryId;
        this.date = date;
    }

    // Loads groups together with their pending lists, plus pending lists without a group.
    private Object loadGroupsWithLists(SQLiteConnection sqlDatabase) {
        // The same date feeds all four placeholders, so both overdue subqueries count tasks
        // against one day.
        LocalDate date = this.date;
        // The first SELECT starts from group_view, so every group appears even with no pending
        // list, and in that case the list columns come back NULL. The second SELECT starts from
        // list_view and keeps pending lists whose left join found no group, which covers lists
        // with no group id and lists whose group id matches no group. Each half has its own
        // overdue subquery with two placeholders, giving four in total, numbered 1 to 4 in text
        // order. In SQLite the GROUP BY after the second SELECT belongs to that SELECT alone,
        // while ORDER BY sorts the combined rows.
        SQLiteStatement sqQuery = sqlDatabase.prepare("\n        SELECT \n            g.*, \n            l.*, \n            overdue_tasks AS list_overdue_tasks\n        FROM group_view g\n            LEFT JOIN (\n                SELECT l.* \n                FROM list_view l \n                WHERE list_status = 'PENDING'\n            ) l ON list_group_id = group_id\n            LEFT JOIN (\n                SELECT task_list_id, COUNT(task_id) AS overdue_tasks \n                FROM task \n                WHERE (task_status = 'PENDING' OR task_status = 'PAUSED') AND (? >= task_do_date_date OR ? >= task_deadline_date) \n                GROUP BY task_list_id\n            ) overdue ON list_id = overdue.task_list_id\n   \n        UNION ALL\n        \n        SELECT \n            g.*, \n            l.*, \n            overdue_tasks AS list_overdue_tasks\n        FROM list_view l \n            LEFT JOIN group_view g ON list_group_id = group_id\n            LEFT JOIN (\n                SELECT task_list_id, COUNT(task_id) AS overdue_tasks \n                FROM task \n                WHERE (task_status = 'PENDING' OR task_status = 'PAUSED') AND (? >= task_do_date_date OR ? >= task_deadline_date) \n                GROUP BY task_list_id\n            ) overdue ON list_id = overdue.task_list_id\n        WHERE \n            group_id IS NULL AND \n            list_status = 'PENDING'\n\n        GROUP BY group_id, list_id\n        ORDER BY \n            group_position ASC, \n            list_position ASC\n    ");
        try {
            // Placeholder 1 is the do-date comparison in the first overdue subquery. A task is
            // counted there when it is PENDING or PAUSED and this date compares greater than or
            // equal to its do date or its deadline. For example, with D bound, a pending task
            // whose deadline equals D is counted, while a task whose do date and deadline are both
            // NULL is not, because a comparison with NULL is never true.
            String strFormatDate = EntityConverters.formatDate(date);
            // When formatDate yields null, the placeholder is bound to NULL and its comparison can
            // never be true. If both placeholders of a subquery are NULL, that subquery counts no
            // task and list_overdue_tasks comes back NULL.
            if (strFormatDate == null) {
                sqQuery.bindNull(1);
            } else {
                sqQuery.bindText(1, strFormatDate);
            }
            // Placeholder 2 is the deadline comparison of the same first subquery. It must hold
            // the same date as placeholder 1; otherwise a task could be judged overdue by its do
            // date and by its deadline against different days.
            String strFormatDate2 = EntityConverters.formatDate(date);
            if (strFormatDate2 == null) {
                sqQuery.bindNull(2);
            } else {
                sqQuery.bindText(2, strFormatDate2);
            }
            // Placeholders 3 and 4 belong to the overdue subquery of the second SELECT, which
            // serves the lists without a group. The numbering follows the order of the question
            // marks in the SQL text, so reordering that text requires reordering these binds.
            String strFormatDate3 = EntityConverters.formatDate(date);
            if (strFormatDate3 == null) {
                sqQuery.bindNull(3);
            } else {
                sqQuery.bindText(3, strFormatDate3);
            }
            // Placeholder 4 completes the second subquery. SQLite treats an unbound placeholder as
            // NULL, so leaving it out would drop overdue counts by deadline for ungrouped lists
            // without raising an error.
            String strFormatDate4 = EntityConverters.formatDate(date);
            if (strFormatDate4 == null) {
                sqQuery.bindNull(4);
            } else {
                sqQuery.bindText(4, strFormatDate4);
            }
            // Column positions are resolved by name once, before stepping. getColumnIndexOrThrow
            // throws if a name is absent, so renaming a column in group_view or list_view, or one
            // of the aliases in the SQL, makes this method fail here.
            int iColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "group_id");
            int iColumnIndex2 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "group_position");
            int iColumnIndex3 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "group_name");
            // Read with getLong and narrowed to int for the XGroup constructor; the cast keeps
            // only the low 32 bits of the stored value.
            int iColumnIndex4 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "group_active_lists");
            int iColumnIndex5 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "list_id");
            int iColumnIndex6 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "list_status");
            int iColumnIndex7 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "list_position");
            int iColumnIndex8 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "list_icon");
            int iColumnIndex9 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "list_color");
            int iColumnIndex10 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "list_view_as");
            int iColumnIndex11 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "list_sort_by");
            int iColumnIndex12 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "list_group_id");
            int iColumnIndex13 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "list_name");
            int iColumnIndex14 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "list_notes");
            int iColumnIndex15 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "list_tags");
            int iColumnIndex16 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "list_do_date_date");
            int iColumnIndex17 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "list_do_date_time");
            int iColumnIndex18 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "list_do_date_flexible_time");
            int iColumnIndex19 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "list_do_date_reminder");
            int iColumnIndex20 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "list_deadline_date");
            int iColumnIndex21 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "list_deadline_time");
            int iColumnIndex22 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "list_deadline_flexible_time");
            int iColumnIndex23 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "list_deadline_reminder");
            int iColumnIndex24 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "list_is_show_logged_items");
            int iColumnIndex25 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "list_logged_on");
            int iColumnIndex26 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "list_recipient_id");
            // list_group_name is not named in the SQL, so it must reach the result through g.* or
            // l.* like the other view columns. Only list_overdue_tasks is added by this query.
            int iColumnIndex27 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "list_group_name");
            int iColumnIndex28 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "list_total_tasks");
            int iColumnIndex29 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "list_pending_tasks");
            // Alias of overdue_tasks from the subquery. It is NULL both for a list with no counted
            // task and for a group row with no list.
            int iColumnIndex30 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "list_overdue_tasks");
            // Rows are appended in step order, so the result keeps the ORDER BY of the query:
            // group_position, then list_position, both ascending. SQLite sorts NULL first in
            // ascending order, so ungrouped lists, whose group_position is NULL, come before every
            // grouped row.
            ArrayList arrayList = new ArrayList();
            // step returns false once the rows run out. With no matching rows the loop never runs
            // and an empty list is returned.
            while (sqQuery.step()) {
                // A group is built unless all four group columns are NULL, which is the case for
                // rows from the second SELECT. group_position is read with getLong even when NULL,
                // giving 0, and the group id and name stay null when their columns are NULL.
                XGroup xGroupFrom = sqQuery.isNull(iColumnIndex) && sqQuery.isNull(iColumnIndex2) && sqQuery.isNull(iColumnIndex3) && sqQuery.isNull(iColumnIndex4) ? null : new XGroup(sqQuery.isNull(iColumnIndex) ? null : sqQuery.getText(iColumnIndex), sqQuery.getLong(iColumnIndex2), sqQuery.isNull(iColumnIndex3) ? null : sqQuery.getText(iColumnIndex3), (int) sqQuery.getLong(iColumnIndex4));
                // The list is null only when all 26 list columns are NULL, as for a group with no
                // pending list. Arguments follow the XList constructor order, not the column
                // order: list_group_id is passed second, before the status. Each XDateTime is
                // built only when at least one of its date, time, flexible-time or reminder
                // columns is set. Numeric columns go through getLong, so a NULL count such as
                // list_overdue_tasks becomes 0, and list_is_show_logged_items is true for any
                // nonzero value.
                XList xListFrom = sqQuery.isNull(iColumnIndex5) && sqQuery.isNull(iColumnIndex6) && sqQuery.isNull(iColumnIndex7) && sqQuery.isNull(iColumnIndex8) && sqQuery.isNull(iColumnIndex9) && sqQuery.isNull(iColumnIndex10) && sqQuery.isNull(iColumnIndex11) && sqQuery.isNull(iColumnIndex12) && sqQuery.isNull(iColumnIndex13) && sqQuery.isNull(iColumnIndex14) && sqQuery.isNull(iColumnIndex15) && sqQuery.isNull(iColumnIndex24) && sqQuery.isNull(iColumnIndex25) && sqQuery.isNull(iColumnIndex26) && sqQuery.isNull(iColumnIndex27) && sqQuery.isNull(iColumnIndex28) && sqQuery.isNull(iColumnIndex29) && sqQuery.isNull(iColumnIndex30) && sqQuery.isNull(iColumnIndex16) && sqQuery.isNull(iColumnIndex17) && sqQuery.isNull(iColumnIndex18) && sqQuery.isNull(iColumnIndex19) && sqQuery.isNull(iColumnIndex20) && sqQuery.isNull(iColumnIndex21) && sqQuery.isNull(iColumnIndex22) && sqQuery.isNull(iColumnIndex23) ? null : new XList(sqQuery.isNull(iColumnIndex5) ? null : sqQuery.getText(iColumnIndex5), sqQuery.isNull(iColumnIndex12) ? null : sqQuery.getText(iColumnIndex12), EntityConverters.parseStatus(sqQuery.isNull(iColumnIndex6) ? null : sqQuery.getText(iColumnIndex6)), sqQuery.getLong(iColumnIndex7), sqQuery.isNull(iColumnIndex8) ? null : sqQuery.getText(iColumnIndex8), sqQuery.isNull(iColumnIndex9) ? null : sqQuery.getText(iColumnIndex9), EntityConverters.parseViewAs(sqQuery.isNull(iColumnIndex10) ? null : sqQuery.getText(iColumnIndex10)), EntityConverters.parseSortBy(sqQuery.isNull(iColumnIndex11) ? null : sqQuery.getText(iColumnIndex11)), sqQuery.isNull(iColumnIndex13) ? null : sqQuery.getText(iColumnIndex13), sqQuery.isNull(iColumnIndex14) ? null : sqQuery.getText(iColumnIndex14), EntityConverters.parseTags(sqQuery.isNull(iColumnIndex15) ? null : sqQuery.getText(iColumnIndex15)), (sqQuery.isNull(iColumnIndex16) && sqQuery.isNull(iColumnIndex17) && sqQuery.isNull(iColumnIndex18) && sqQuery.isNull(iColumnIndex19)) ? null : new XDateTime(EntityConverters.parseDate(sqQuery.isNull(iColumnIndex16) ? null : sqQuery.getText(iColumnIndex16)), EntityConverters.parseTime(sqQuery.isNull(iColumnIndex17) ? null : sqQuery.getText(iColumnIndex17)), EntityConverters.parseFlexibleTimeType(sqQuery.isNull(iColumnIndex18) ? null : sqQuery.getText(iColumnIndex18)), EntityConverters.parseDuration(sqQuery.isNull(iColumnIndex19) ? null : sqQuery.getText(iColumnIndex19))), (sqQuery.isNull(iColumnIndex20) && sqQuery.isNull(iColumnIndex21) && sqQuery.isNull(iColumnIndex22) && sqQuery.isNull(iColumnIndex23)) ? null : new XDateTime(EntityConverters.parseDate(sqQuery.isNull(iColumnIndex20) ? null : sqQuery.getText(iColumnIndex20)), EntityConverters.parseTime(sqQuery.isNull(iColumnIndex21) ? null : sqQuery.getText(iColumnIndex21)), EntityConverters.parseFlexibleTimeType(sqQuery.isNull(iColumnIndex22) ? null : sqQuery.getText(iColumnIndex22)), EntityConverters.parseDuration(sqQuery.isNull(iColumnIndex23) ? null : sqQuery.getText(iColumnIndex23))), (int) sqQuery.getLong(iColumnIndex24) != 0, EntityConverters.parseDateTime(sqQuery.isNull(iColumnIndex25) ? null : sqQuery.getText(iColumnIndex25)), sqQuery.isNull(iColumnIndex26) ? null : sqQuery.getText(iColumnIndex26), sqQuery.isNull(iColumnIndex27) ? null : sqQuery.getText(iColumnIndex27), (int) sqQuery.getLong(iColumnIndex28), (int) sqQuery.getLong(iColumnIndex29), (int) sqQuery.getLong(iColumnIndex30));
                // Only the group and list slots of SelectionResult are filled here; the other
                // three are passed as null. A group with two pending lists yields two results,
                // each holding its own XGroup built from the same columns.
                arrayList.add(new SelectionResult(xGroupFrom, xListFrom, null, null, null));
            }
            // The return value is taken before the finally block runs, so the caller gets the
            // filled list after the statement has been closed.
            return arrayList;
        } finally {
            // Closing in finally releases the prepared statement even when a bind, a column lookup
            // or a converter throws.
            sqQuery.close();
        }
    }

    /**
     * Entry point of Function1. Each branch casts the argument to SQLiteConnection, so any other
     * argument type throws ClassCastException. For queryIds 0 to 2 the result is an ArrayList of
     * SelectionResult; otherwise it is whatever AppDaoImpl.readDueItems returns.
     */
    @Override
    public final Object invoke(Object o) {
        // Cases 0 and 2 return from inside their try blocks, so no case falls through into the
        // next one.
        switch (this.queryId) {
            // Case 0 reads pending lists that carry a do-date or deadline reminder, together with
            // pending tasks that are pinned or carry either reminder.
            case 0:
                // This statement has only one overdue subquery, so the date fills two placeholders
                // rather than four.
                LocalDate date = this.date;
                // In SQLite a UNION ALL pairs columns by position and names them after the first
                // SELECT. The NULL padding in each half must therefore match the other half in
                // count and order: t.* has to yield the task columns in the order task_id to
                // task_heading_name, and l.* the list columns from list_id to list_pending_tasks.
                // Only the list half joins the overdue counts. There is no ORDER BY, so the row
                // order is left to SQLite, and callers cannot rely on lists coming before tasks.
                SQLiteStatement sqQuery = ((SQLiteConnection) o).prepare("\n        SELECT\n            l.*,\n            overdue_tasks AS list_overdue_tasks,\n            NULL AS task_id,\n            NULL AS task_status,\n            NULL AS task_position,\n            NULL AS task_icon,\n            NULL AS task_color,\n            NULL AS task_list_id,\n            NULL AS task_heading_id,\n            NULL AS task_name,\n            NULL AS task_notes,\n            NULL AS task_subtasks,\n            NULL AS task_attachments,\n            NULL AS task_tags,\n            NULL AS task_is_pinned,\n            NULL AS task_duration,\n            NULL AS task_do_date_date,\n            NULL AS task_do_date_time,\n            NULL AS task_do_date_flexible_time,\n            NULL AS task_do_date_reminder,\n            NULL AS task_repeat_type,\n            NULL AS task_repeat_rule,\n            NULL AS task_deadline_date,\n            NULL AS task_deadline_time,\n            NULL AS task_deadline_flexible_time,\n            NULL AS task_deadline_reminder,\n            NULL AS task_logged_on,\n            NULL AS task_list_icon,\n            NULL AS task_list_color,\n            NULL AS task_list_name,\n            NULL AS task_heading_name\n        FROM list_view l\n            LEFT JOIN (\n                SELECT task_list_id, COUNT(task_id) AS overdue_tasks \n                FROM task \n                WHERE (task_status = 'PENDING' OR task_status = 'PAUSED') AND (? >= task_do_date_date OR ? >= task_deadline_date) \n                GROUP BY task_list_id\n            ) overdue ON list_id = overdue.task_list_id\n        WHERE\n            list_status = 'PENDING' AND (list_do_date_reminder IS NOT NULL OR list_deadline_reminder IS NOT NULL)\n\n        UNION ALL\n        \n        SELECT\n            NULL AS list_id,\n            NULL AS list_status,\n            NULL AS list_position,\n            NULL AS list_icon,\n            NULL AS list_color,\n            NULL AS list_view_as,\n            NULL AS list_sort_by,\n            NULL AS list_group_id,\n            NULL AS list_name,\n            NULL AS list_notes,\n            NULL AS list_tags,\n            NULL AS list_do_date_date,\n            NULL AS list_do_date_time,\n            NULL AS list_do_date_flexible_time,\n            NULL AS list_do_date_reminder,\n            NULL AS list_deadline_date,\n            NULL AS list_deadline_time,\n            NULL AS list_deadline_flexible_time,\n            NULL AS list_deadline_reminder,\n            NULL AS list_is_show_logged_items,\n            NULL AS list_logged_on,\n            NULL AS list_recipient_id,\n            NULL AS list_group_name,\n            NULL AS list_total_tasks,\n            NULL AS list_pending_tasks,\n            NULL AS list_overdue_tasks,\n            t.*\n        FROM task_view t\n        WHERE\n            task_status = 'PENDING' AND (task_is_pinned = 1 OR task_do_date_reminder IS NOT NULL OR task_deadline_reminder IS NOT NULL)\n        ");
                try {
                    // Placeholders 1 and 2 are the do-date and deadline comparisons of the list
                    // half's overdue count. A NULL bind makes its comparison never true, so that
                    // side counts no task.
                    String strFormatDate = EntityConverters.formatDate(date);
                    if (strFormatDate == null) {
                        sqQuery.bindNull(1);
                    } else {
                        sqQuery.bindText(1, strFormatDate);
                    }
                    String strFormatDate2 = EntityConverters.formatDate(date);
                    if (strFormatDate2 == null) {
                        sqQuery.bindNull(2);
                    } else {
                        sqQuery.bindText(2, strFormatDate2);
                    }
                    // Lookups of task_* names succeed because the first SELECT aliases its NULL
                    // padding to them. SQLite takes result names from the first SELECT of a
                    // compound, so a name that exists only in the second half would throw here.
                    int iColumnIndex = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "list_id");
                    int iColumnIndex2 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "list_status");
                    int iColumnIndex3 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "list_position");
                    int iColumnIndex4 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "list_icon");
                    int iColumnIndex5 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "list_color");
                    int iColumnIndex6 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "list_view_as");
                    int iColumnIndex7 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "list_sort_by");
                    int iColumnIndex8 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "list_group_id");
                    int iColumnIndex9 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "list_name");
                    int iColumnIndex10 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "list_notes");
                    int iColumnIndex11 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "list_tags");
                    int iColumnIndex12 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "list_do_date_date");
                    int iColumnIndex13 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "list_do_date_time");
                    int iColumnIndex14 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "list_do_date_flexible_time");
                    int iColumnIndex15 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "list_do_date_reminder");
                    int iColumnIndex16 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "list_deadline_date");
                    int iColumnIndex17 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "list_deadline_time");
                    int iColumnIndex18 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "list_deadline_flexible_time");
                    int iColumnIndex19 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "list_deadline_reminder");
                    int iColumnIndex20 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "list_is_show_logged_items");
                    int iColumnIndex21 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "list_logged_on");
                    int iColumnIndex22 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "list_recipient_id");
                    int iColumnIndex23 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "list_group_name");
                    int iColumnIndex24 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "list_total_tasks");
                    int iColumnIndex25 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "list_pending_tasks");
                    int iColumnIndex26 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "list_overdue_tasks");
                    // From here on the lookups cover the task columns. In list rows every one of
                    // them holds the NULL padding from the first SELECT.
                    int iColumnIndex27 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "task_id");
                    int iColumnIndex28 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "task_status");
                    int iColumnIndex29 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "task_position");
                    int iColumnIndex30 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "task_icon");
                    int iColumnIndex31 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "task_color");
                    int iColumnIndex32 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "task_list_id");
                    int iColumnIndex33 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "task_heading_id");
                    int iColumnIndex34 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "task_name");
                    int iColumnIndex35 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "task_notes");
                    int iColumnIndex36 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "task_subtasks");
                    int iColumnIndex37 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "task_attachments");
                    int iColumnIndex38 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "task_tags");
                    int iColumnIndex39 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "task_is_pinned");
                    int iColumnIndex40 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "task_duration");
                    int iColumnIndex41 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "task_do_date_date");
                    int iColumnIndex42 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "task_do_date_time");
                    int iColumnIndex43 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "task_do_date_flexible_time");
                    int iColumnIndex44 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "task_do_date_reminder");
                    int iColumnIndex45 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "task_repeat_type");
                    int iColumnIndex46 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "task_repeat_rule");
                    int iColumnIndex47 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "task_deadline_date");
                    int iColumnIndex48 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "task_deadline_time");
                    int iColumnIndex49 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "task_deadline_flexible_time");
                    int iColumnIndex50 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "task_deadline_reminder");
                    int iColumnIndex51 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "task_logged_on");
                    int iColumnIndex52 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "task_list_icon");
                    int iColumnIndex53 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "task_list_color");
                    int iColumnIndex54 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "task_list_name");
                    int iColumnIndex55 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery, "task_heading_name");
                    // Rows are appended in the order SQLite returns them, so the result mixes list
                    // rows and task rows.
                    ArrayList arrayList = new ArrayList();
                    // With no reminder lists and no qualifying tasks the loop never runs and an
                    // empty list is returned.
                    while (sqQuery.step()) {
                        // In a task row all list columns are padded NULL, so xListFrom is null. In
                        // a list row the same XList mapping as in loadGroupsWithLists applies,
                        // including list_group_id passed as the second argument and NULL counts
                        // read as 0.
                        XList xListFrom = sqQuery.isNull(iColumnIndex) && sqQuery.isNull(iColumnIndex2) && sqQuery.isNull(iColumnIndex3) && sqQuery.isNull(iColumnIndex4) && sqQuery.isNull(iColumnIndex5) && sqQuery.isNull(iColumnIndex6) && sqQuery.isNull(iColumnIndex7) && sqQuery.isNull(iColumnIndex8) && sqQuery.isNull(iColumnIndex9) && sqQuery.isNull(iColumnIndex10) && sqQuery.isNull(iColumnIndex11) && sqQuery.isNull(iColumnIndex20) && sqQuery.isNull(iColumnIndex21) && sqQuery.isNull(iColumnIndex22) && sqQuery.isNull(iColumnIndex23) && sqQuery.isNull(iColumnIndex24) && sqQuery.isNull(iColumnIndex25) && sqQuery.isNull(iColumnIndex26) && sqQuery.isNull(iColumnIndex12) && sqQuery.isNull(iColumnIndex13) && sqQuery.isNull(iColumnIndex14) && sqQuery.isNull(iColumnIndex15) && sqQuery.isNull(iColumnIndex16) && sqQuery.isNull(iColumnIndex17) && sqQuery.isNull(iColumnIndex18) && sqQuery.isNull(iColumnIndex19) ? null : new XList(sqQuery.isNull(iColumnIndex) ? null : sqQuery.getText(iColumnIndex), sqQuery.isNull(iColumnIndex8) ? null : sqQuery.getText(iColumnIndex8), EntityConverters.parseStatus(sqQuery.isNull(iColumnIndex2) ? null : sqQuery.getText(iColumnIndex2)), sqQuery.getLong(iColumnIndex3), sqQuery.isNull(iColumnIndex4) ? null : sqQuery.getText(iColumnIndex4), sqQuery.isNull(iColumnIndex5) ? null : sqQuery.getText(iColumnIndex5), EntityConverters.parseViewAs(sqQuery.isNull(iColumnIndex6) ? null : sqQuery.getText(iColumnIndex6)), EntityConverters.parseSortBy(sqQuery.isNull(iColumnIndex7) ? null : sqQuery.getText(iColumnIndex7)), sqQuery.isNull(iColumnIndex9) ? null : sqQuery.getText(iColumnIndex9), sqQuery.isNull(iColumnIndex10) ? null : sqQuery.getText(iColumnIndex10), EntityConverters.parseTags(sqQuery.isNull(iColumnIndex11) ? null : sqQuery.getText(iColumnIndex11)), (sqQuery.isNull(iColumnIndex12) && sqQuery.isNull(iColumnIndex13) && sqQuery.isNull(iColumnIndex14) && sqQuery.isNull(iColumnIndex15)) ? null : new XDateTime(EntityConverters.parseDate(sqQuery.isNull(iColumnIndex12) ? null : sqQuery.getText(iColumnIndex12)), EntityConverters.parseTime(sqQuery.isNull(iColumnIndex13) ? null : sqQuery.getText(iColumnIndex13)), EntityConverters.parseFlexibleTimeType(sqQuery.isNull(iColumnIndex14) ? null : sqQuery.getText(iColumnIndex14)), EntityConverters.parseDuration(sqQuery.isNull(iColumnIndex15) ? null : sqQuery.getText(iColumnIndex15))), (sqQuery.isNull(iColumnIndex16) && sqQuery.isNull(iColumnIndex17) && sqQuery.isNull(iColumnIndex18) && sqQuery.isNull(iColumnIndex19)) ? null : new XDateTime(EntityConverters.parseDate(sqQuery.isNull(iColumnIndex16) ? null : sqQuery.getText(iColumnIndex16)), EntityConverters.parseTime(sqQuery.isNull(iColumnIndex17) ? null : sqQuery.getText(iColumnIndex17)), EntityConverters.parseFlexibleTimeType(sqQuery.isNull(iColumnIndex18) ? null : sqQuery.getText(iColumnIndex18)), EntityConverters.parseDuration(sqQuery.isNull(iColumnIndex19) ? null : sqQuery.getText(iColumnIndex19))), (int) sqQuery.getLong(iColumnIndex20) != 0, EntityConverters.parseDateTime(sqQuery.isNull(iColumnIndex21) ? null : sqQuery.getText(iColumnIndex21)), sqQuery.isNull(iColumnIndex22) ? null : sqQuery.getText(iColumnIndex22), sqQuery.isNull(iColumnIndex23) ? null : sqQuery.getText(iColumnIndex23), (int) sqQuery.getLong(iColumnIndex24), (int) sqQuery.getLong(iColumnIndex25), (int) sqQuery.getLong(iColumnIndex26));
                        // The task is null only when all 29 task columns are NULL, which holds for
                        // every list row. Arguments follow the XTask constructor order:
                        // task_list_id and task_heading_id come right after task_id, ahead of the
                        // status. task_is_pinned is true for any nonzero value. XRepeat is built
                        // when either repeat column is set, and each XDateTime when any of its
                        // four columns is set.
                        XTask xTaskFrom = sqQuery.isNull(iColumnIndex27) && sqQuery.isNull(iColumnIndex28) && sqQuery.isNull(iColumnIndex29) && sqQuery.isNull(iColumnIndex30) && sqQuery.isNull(iColumnIndex31) && sqQuery.isNull(iColumnIndex32) && sqQuery.isNull(iColumnIndex33) && sqQuery.isNull(iColumnIndex34) && sqQuery.isNull(iColumnIndex35) && sqQuery.isNull(iColumnIndex36) && sqQuery.isNull(iColumnIndex37) && sqQuery.isNull(iColumnIndex38) && sqQuery.isNull(iColumnIndex39) && sqQuery.isNull(iColumnIndex40) && sqQuery.isNull(iColumnIndex51) && sqQuery.isNull(iColumnIndex52) && sqQuery.isNull(iColumnIndex53) && sqQuery.isNull(iColumnIndex54) && sqQuery.isNull(iColumnIndex55) && sqQuery.isNull(iColumnIndex41) && sqQuery.isNull(iColumnIndex42) && sqQuery.isNull(iColumnIndex43) && sqQuery.isNull(iColumnIndex44) && sqQuery.isNull(iColumnIndex45) && sqQuery.isNull(iColumnIndex46) && sqQuery.isNull(iColumnIndex47) && sqQuery.isNull(iColumnIndex48) && sqQuery.isNull(iColumnIndex49) && sqQuery.isNull(iColumnIndex50) ? null : new XTask(sqQuery.isNull(iColumnIndex27) ? null : sqQuery.getText(iColumnIndex27), sqQuery.isNull(iColumnIndex32) ? null : sqQuery.getText(iColumnIndex32), sqQuery.isNull(iColumnIndex33) ? null : sqQuery.getText(iColumnIndex33), EntityConverters.parseStatus(sqQuery.isNull(iColumnIndex28) ? null : sqQuery.getText(iColumnIndex28)), sqQuery.getLong(iColumnIndex29), sqQuery.isNull(iColumnIndex30) ? null : sqQuery.getText(iColumnIndex30), sqQuery.isNull(iColumnIndex31) ? null : sqQuery.getText(iColumnIndex31), sqQuery.isNull(iColumnIndex34) ? null : sqQuery.getText(iColumnIndex34), sqQuery.isNull(iColumnIndex35) ? null : sqQuery.getText(iColumnIndex35), EntityConverters.parseSubtasks(sqQuery.isNull(iColumnIndex36) ? null : sqQuery.getText(iColumnIndex36)), EntityConverters.parseAttachments(sqQuery.isNull(iColumnIndex37) ? null : sqQuery.getText(iColumnIndex37)), EntityConverters.parseTags(sqQuery.isNull(iColumnIndex38) ? null : sqQuery.getText(iColumnIndex38)), (int) sqQuery.getLong(iColumnIndex39) != 0, EntityConverters.parseDuration(sqQuery.isNull(iColumnIndex40) ? null : sqQuery.getText(iColumnIndex40)), (sqQuery.isNull(iColumnIndex41) && sqQuery.isNull(iColumnIndex42) && sqQuery.isNull(iColumnIndex43) && sqQuery.isNull(iColumnIndex44)) ? null : new XDateTime(EntityConverters.parseDate(sqQuery.isNull(iColumnIndex41) ? null : sqQuery.getText(iColumnIndex41)), EntityConverters.parseTime(sqQuery.isNull(iColumnIndex42) ? null : sqQuery.getText(iColumnIndex42)), EntityConverters.parseFlexibleTimeType(sqQuery.isNull(iColumnIndex43) ? null : sqQuery.getText(iColumnIndex43)), EntityConverters.parseDuration(sqQuery.isNull(iColumnIndex44) ? null : sqQuery.getText(iColumnIndex44))), (sqQuery.isNull(iColumnIndex45) && sqQuery.isNull(iColumnIndex46)) ? null : new XRepeat(EntityConverters.parseRepeatType(sqQuery.isNull(iColumnIndex45) ? null : sqQuery.getText(iColumnIndex45)), sqQuery.isNull(iColumnIndex46) ? null : sqQuery.getText(iColumnIndex46)), (sqQuery.isNull(iColumnIndex47) && sqQuery.isNull(iColumnIndex48) && sqQuery.isNull(iColumnIndex49) && sqQuery.isNull(iColumnIndex50)) ? null : new XDateTime(EntityConverters.parseDate(sqQuery.isNull(iColumnIndex47) ? null : sqQuery.getText(iColumnIndex47)), EntityConverters.parseTime(sqQuery.isNull(iColumnIndex48) ? null : sqQuery.getText(iColumnIndex48)), EntityConverters.parseFlexibleTimeType(sqQuery.isNull(iColumnIndex49) ? null : sqQuery.getText(iColumnIndex49)), EntityConverters.parseDuration(sqQuery.isNull(iColumnIndex50) ? null : sqQuery.getText(iColumnIndex50))), EntityConverters.parseDateTime(sqQuery.isNull(iColumnIndex51) ? null : sqQuery.getText(iColumnIndex51)), sqQuery.isNull(iColumnIndex52) ? null : sqQuery.getText(iColumnIndex52), sqQuery.isNull(iColumnIndex53) ? null : sqQuery.getText(iColumnIndex53), sqQuery.isNull(iColumnIndex54) ? null : sqQuery.getText(iColumnIndex54), sqQuery.isNull(iColumnIndex55) ? null : sqQuery.getText(iColumnIndex55));
                        // Each row fills exactly one of the list and task slots. List rows require
                        // list_status PENDING and task rows require task_status PENDING, so the
                        // filled half is never all NULL. The group slot and the other two slots
                        // stay null.
                        arrayList.add(new SelectionResult(null, xListFrom, null, xTaskFrom, null));
                    }
                    // The list is handed back before the finally block closes the statement.
                    return arrayList;
                } finally {
                    // The statement is closed on both the normal return and any exception from
                    // binding, lookup or mapping.
                    sqQuery.close();
                }
            // Case 1 lives in its own method. It binds four placeholders and fills the group slot
            // instead of the task slot.
            case 1:
                return loadGroupsWithLists((SQLiteConnection) o);
            // Case 2 reads lists and tasks whose status is COMPLETED or CANCELED, newest logged
            // first.
            case 2:
                LocalDate date2 = this.date;
                // Both halves end with a logged_on column, taken from list_logged_on or
                // task_logged_on, so ORDER BY can sort the whole union by one name; SQLite
                // requires an ORDER BY term of a compound to match one of its result columns.
                // ORDER BY and LIMIT apply to the combined rows, so at most 101 lists and tasks
                // together are returned. SQLite sorts NULL lowest, so in descending order items
                // with NULL logged_on come last. The Java below never reads logged_on itself.
                SQLiteStatement sqQuery2 = ((SQLiteConnection) o).prepare("\n        SELECT\n            l.*,\n            overdue_tasks AS list_overdue_tasks,\n            NULL AS task_id,\n            NULL AS task_status,\n            NULL AS task_position,\n            NULL AS task_icon,\n            NULL AS task_color,\n            NULL AS task_list_id,\n            NULL AS task_heading_id,\n            NULL AS task_name,\n            NULL AS task_notes,\n            NULL AS task_subtasks,\n            NULL AS task_attachments,\n            NULL AS task_tags,\n            NULL AS task_is_pinned,\n            NULL AS task_duration,\n            NULL AS task_do_date_date,\n            NULL AS task_do_date_time,\n            NULL AS task_do_date_flexible_time,\n            NULL AS task_do_date_reminder,\n            NULL AS task_repeat_type,\n            NULL AS task_repeat_rule,\n            NULL AS task_deadline_date,\n            NULL AS task_deadline_time,\n            NULL AS task_deadline_flexible_time,\n            NULL AS task_deadline_reminder,\n            NULL AS task_logged_on,\n            NULL AS task_list_icon,\n            NULL AS task_list_color,\n            NULL AS task_list_name,\n            NULL AS task_heading_name,\n\n            list_logged_on AS logged_on\n        FROM list_view l\n            LEFT JOIN (\n                SELECT task_list_id, COUNT(task_id) AS overdue_tasks \n                FROM task \n                WHERE (task_status = 'PENDING' OR task_status = 'PAUSED') AND (? >= task_do_date_date OR ? >= task_deadline_date) \n                GROUP BY task_list_id\n            ) overdue ON list_id = overdue.task_list_id\n        WHERE \n            list_status = 'COMPLETED' OR list_status = 'CANCELED' \n              \n        UNION ALL\n        \n        SELECT\n            NULL AS list_id,\n            NULL AS list_status,\n            NULL AS list_position,\n            NULL AS list_icon,\n            NULL AS list_color,\n            NULL AS list_view_as,\n            NULL AS list_sort_by,\n            NULL AS list_group_id,\n            NULL AS list_name,\n            NULL AS list_notes,\n            NULL AS list_tags,\n            NULL AS list_do_date_date,\n            NULL AS list_do_date_time,\n            NULL AS list_do_date_flexible_time,\n            NULL AS list_do_date_reminder,\n            NULL AS list_deadline_date,\n            NULL AS list_deadline_time,\n            NULL AS list_deadline_flexible_time,\n            NULL AS list_deadline_reminder,\n            NULL AS list_is_show_logged_items,\n            NULL AS list_logged_on,\n            NULL AS list_recipient_id,\n            NULL AS list_group_name,\n            NULL AS list_total_tasks,\n            NULL AS list_pending_tasks,\n            NULL AS list_overdue_tasks,\n            t.*,\n\n            task_logged_on AS logged_on\n        FROM task_view t\n        WHERE \n            task_status = 'COMPLETED' OR task_status = 'CANCELED' \n              \n        ORDER BY logged_on DESC\n        LIMIT 101\n    ");
                try {
                    // Placeholders 1 and 2 serve the overdue count of the list half. That count
                    // looks only at PENDING or PAUSED tasks, so a completed or canceled list can
                    // still report overdue tasks left in it.
                    String strFormatDate3 = EntityConverters.formatDate(date2);
                    if (strFormatDate3 == null) {
                        sqQuery2.bindNull(1);
                    } else {
                        sqQuery2.bindText(1, strFormatDate3);
                    }
                    String strFormatDate4 = EntityConverters.formatDate(date2);
                    if (strFormatDate4 == null) {
                        sqQuery2.bindNull(2);
                    } else {
                        sqQuery2.bindText(2, strFormatDate4);
                    }
                    // These locals belong to this branch only. They map to the same columns as in
                    // case 0 because the padding and t.* layout are the same; logged_on is an
                    // extra last column that is never looked up.
                    int iColumnIndex51 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery2, "list_id");
                    int iColumnIndex52 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery2, "list_status");
                    int iColumnIndex53 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery2, "list_position");
                    int iColumnIndex54 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery2, "list_icon");
                    int iColumnIndex55 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery2, "list_color");
                    int iColumnIndex56 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery2, "list_view_as");
                    int iColumnIndex57 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery2, "list_sort_by");
                    int iColumnIndex58 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery2, "list_group_id");
                    int iColumnIndex59 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery2, "list_name");
                    int iColumnIndex60 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery2, "list_notes");
                    int iColumnIndex61 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery2, "list_tags");
                    int iColumnIndex62 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery2, "list_do_date_date");
                    int iColumnIndex63 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery2, "list_do_date_time");
                    int iColumnIndex64 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery2, "list_do_date_flexible_time");
                    int iColumnIndex65 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery2, "list_do_date_reminder");
                    int iColumnIndex66 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery2, "list_deadline_date");
                    int iColumnIndex67 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery2, "list_deadline_time");
                    int iColumnIndex68 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery2, "list_deadline_flexible_time");
                    int iColumnIndex69 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery2, "list_deadline_reminder");
                    int iColumnIndex70 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery2, "list_is_show_logged_items");
                    int iColumnIndex71 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery2, "list_logged_on");
                    int iColumnIndex72 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery2, "list_recipient_id");
                    int iColumnIndex73 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery2, "list_group_name");
                    int iColumnIndex74 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery2, "list_total_tasks");
                    int iColumnIndex75 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery2, "list_pending_tasks");
                    int iColumnIndex76 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery2, "list_overdue_tasks");
                    int iColumnIndex77 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery2, "task_id");
                    int iColumnIndex78 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery2, "task_status");
                    int iColumnIndex79 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery2, "task_position");
                    int iColumnIndex80 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery2, "task_icon");
                    int iColumnIndex81 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery2, "task_color");
                    int iColumnIndex82 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery2, "task_list_id");
                    int iColumnIndex83 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery2, "task_heading_id");
                    int iColumnIndex84 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery2, "task_name");
                    int iColumnIndex85 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery2, "task_notes");
                    int iColumnIndex86 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery2, "task_subtasks");
                    int iColumnIndex87 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery2, "task_attachments");
                    int iColumnIndex88 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery2, "task_tags");
                    int iColumnIndex89 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery2, "task_is_pinned");
                    int iColumnIndex90 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery2, "task_duration");
                    int iColumnIndex91 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery2, "task_do_date_date");
                    int iColumnIndex92 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery2, "task_do_date_time");
                    int iColumnIndex93 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery2, "task_do_date_flexible_time");
                    int iColumnIndex94 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery2, "task_do_date_reminder");
                    int iColumnIndex95 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery2, "task_repeat_type");
                    int iColumnIndex96 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery2, "task_repeat_rule");
                    int iColumnIndex97 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery2, "task_deadline_date");
                    int iColumnIndex98 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery2, "task_deadline_time");
                    int iColumnIndex99 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery2, "task_deadline_flexible_time");
                    int iColumnIndex100 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery2, "task_deadline_reminder");
                    // task_logged_on is read on its own into the XTask through parseDateTime,
                    // apart from the logged_on sort key.
                    int iColumnIndex101 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery2, "task_logged_on");
                    int iColumnIndex102 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery2, "task_list_icon");
                    int iColumnIndex103 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery2, "task_list_color");
                    int iColumnIndex104 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery2, "task_list_name");
                    int iColumnIndex105 = SQLiteStatementUtil.getColumnIndexOrThrow(sqQuery2, "task_heading_name");
                    // Filled in the descending logged_on order of the query, so a caller can treat
                    // the first element as the most recently logged item.
                    ArrayList arrayList2 = new ArrayList();
                    // At most 101 iterations, because of the LIMIT in the SQL.
                    while (sqQuery2.step()) {
                        // NULL in task rows. For list rows the mapping matches the other branches,
                        // with list_logged_on parsed into the list's logged date.
                        XList xListFrom2 = sqQuery2.isNull(iColumnIndex51) && sqQuery2.isNull(iColumnIndex52) && sqQuery2.isNull(iColumnIndex53) && sqQuery2.isNull(iColumnIndex54) && sqQuery2.isNull(iColumnIndex55) && sqQuery2.isNull(iColumnIndex56) && sqQuery2.isNull(iColumnIndex57) && sqQuery2.isNull(iColumnIndex58) && sqQuery2.isNull(iColumnIndex59) && sqQuery2.isNull(iColumnIndex60) && sqQuery2.isNull(iColumnIndex61) && sqQuery2.isNull(iColumnIndex70) && sqQuery2.isNull(iColumnIndex71) && sqQuery2.isNull(iColumnIndex72) && sqQuery2.isNull(iColumnIndex73) && sqQuery2.isNull(iColumnIndex74) && sqQuery2.isNull(iColumnIndex75) && sqQuery2.isNull(iColumnIndex76) && sqQuery2.isNull(iColumnIndex62) && sqQuery2.isNull(iColumnIndex63) && sqQuery2.isNull(iColumnIndex64) && sqQuery2.isNull(iColumnIndex65) && sqQuery2.isNull(iColumnIndex66) && sqQuery2.isNull(iColumnIndex67) && sqQuery2.isNull(iColumnIndex68) && sqQuery2.isNull(iColumnIndex69) ? null : new XList(sqQuery2.isNull(iColumnIndex51) ? null : sqQuery2.getText(iColumnIndex51), sqQuery2.isNull(iColumnIndex58) ? null : sqQuery2.getText(iColumnIndex58), EntityConverters.parseStatus(sqQuery2.isNull(iColumnIndex52) ? null : sqQuery2.getText(iColumnIndex52)), sqQuery2.getLong(iColumnIndex53), sqQuery2.isNull(iColumnIndex54) ? null : sqQuery2.getText(iColumnIndex54), sqQuery2.isNull(iColumnIndex55) ? null : sqQuery2.getText(iColumnIndex55), EntityConverters.parseViewAs(sqQuery2.isNull(iColumnIndex56) ? null : sqQuery2.getText(iColumnIndex56)), EntityConverters.parseSortBy(sqQuery2.isNull(iColumnIndex57) ? null : sqQuery2.getText(iColumnIndex57)), sqQuery2.isNull(iColumnIndex59) ? null : sqQuery2.getText(iColumnIndex59), sqQuery2.isNull(iColumnIndex60) ? null : sqQuery2.getText(iColumnIndex60), EntityConverters.parseTags(sqQuery2.isNull(iColumnIndex61) ? null : sqQuery2.getText(iColumnIndex61)), (sqQuery2.isNull(iColumnIndex62) && sqQuery2.isNull(iColumnIndex63) && sqQuery2.isNull(iColumnIndex64) && sqQuery2.isNull(iColumnIndex65)) ? null : new XDateTime(EntityConverters.parseDate(sqQuery2.isNull(iColumnIndex62) ? null : sqQuery2.getText(iColumnIndex62)), EntityConverters.parseTime(sqQuery2.isNull(iColumnIndex63) ? null : sqQuery2.getText(iColumnIndex63)), EntityConverters.parseFlexibleTimeType(sqQuery2.isNull(iColumnIndex64) ? null : sqQuery2.getText(iColumnIndex64)), EntityConverters.parseDuration(sqQuery2.isNull(iColumnIndex65) ? null : sqQuery2.getText(iColumnIndex65))), (sqQuery2.isNull(iColumnIndex66) && sqQuery2.isNull(iColumnIndex67) && sqQuery2.isNull(iColumnIndex68) && sqQuery2.isNull(iColumnIndex69)) ? null : new XDateTime(EntityConverters.parseDate(sqQuery2.isNull(iColumnIndex66) ? null : sqQuery2.getText(iColumnIndex66)), EntityConverters.parseTime(sqQuery2.isNull(iColumnIndex67) ? null : sqQuery2.getText(iColumnIndex67)), EntityConverters.parseFlexibleTimeType(sqQuery2.isNull(iColumnIndex68) ? null : sqQuery2.getText(iColumnIndex68)), EntityConverters.parseDuration(sqQuery2.isNull(iColumnIndex69) ? null : sqQuery2.getText(iColumnIndex69))), (int) sqQuery2.getLong(iColumnIndex70) != 0, EntityConverters.parseDateTime(sqQuery2.isNull(iColumnIndex71) ? null : sqQuery2.getText(iColumnIndex71)), sqQuery2.isNull(iColumnIndex72) ? null : sqQuery2.getText(iColumnIndex72), sqQuery2.isNull(iColumnIndex73) ? null : sqQuery2.getText(iColumnIndex73), (int) sqQuery2.getLong(iColumnIndex74), (int) sqQuery2.getLong(iColumnIndex75), (int) sqQuery2.getLong(iColumnIndex76));
                        // NULL in list rows. In task rows the mapping matches case 0, with
                        // task_logged_on passed through parseDateTime as the logged date.
                        XTask xTaskFrom2 = sqQuery2.isNull(iColumnIndex77) && sqQuery2.isNull(iColumnIndex78) && sqQuery2.isNull(iColumnIndex79) && sqQuery2.isNull(iColumnIndex80) && sqQuery2.isNull(iColumnIndex81) && sqQuery2.isNull(iColumnIndex82) && sqQuery2.isNull(iColumnIndex83) && sqQuery2.isNull(iColumnIndex84) && sqQuery2.isNull(iColumnIndex85) && sqQuery2.isNull(iColumnIndex86) && sqQuery2.isNull(iColumnIndex87) && sqQuery2.isNull(iColumnIndex88) && sqQuery2.isNull(iColumnIndex89) && sqQuery2.isNull(iColumnIndex90) && sqQuery2.isNull(iColumnIndex101) && sqQuery2.isNull(iColumnIndex102) && sqQuery2.isNull(iColumnIndex103) && sqQuery2.isNull(iColumnIndex104) && sqQuery2.isNull(iColumnIndex105) && sqQuery2.isNull(iColumnIndex91) && sqQuery2.isNull(iColumnIndex92) && sqQuery2.isNull(iColumnIndex93) && sqQuery2.isNull(iColumnIndex94) && sqQuery2.isNull(iColumnIndex95) && sqQuery2.isNull(iColumnIndex96) && sqQuery2.isNull(iColumnIndex97) && sqQuery2.isNull(iColumnIndex98) && sqQuery2.isNull(iColumnIndex99) && sqQuery2.isNull(iColumnIndex100) ? null : new XTask(sqQuery2.isNull(iColumnIndex77) ? null : sqQuery2.getText(iColumnIndex77), sqQuery2.isNull(iColumnIndex82) ? null : sqQuery2.getText(iColumnIndex82), sqQuery2.isNull(iColumnIndex83) ? null : sqQuery2.getText(iColumnIndex83), EntityConverters.parseStatus(sqQuery2.isNull(iColumnIndex78) ? null : sqQuery2.getText(iColumnIndex78)), sqQuery2.getLong(iColumnIndex79), sqQuery2.isNull(iColumnIndex80) ? null : sqQuery2.getText(iColumnIndex80), sqQuery2.isNull(iColumnIndex81) ? null : sqQuery2.getText(iColumnIndex81), sqQuery2.isNull(iColumnIndex84) ? null : sqQuery2.getText(iColumnIndex84), sqQuery2.isNull(iColumnIndex85) ? null : sqQuery2.getText(iColumnIndex85), EntityConverters.parseSubtasks(sqQuery2.isNull(iColumnIndex86) ? null : sqQuery2.getText(iColumnIndex86)), EntityConverters.parseAttachments(sqQuery2.isNull(iColumnIndex87) ? null : sqQuery2.getText(iColumnIndex87)), EntityConverters.parseTags(sqQuery2.isNull(iColumnIndex88) ? null : sqQuery2.getText(iColumnIndex88)), (int) sqQuery2.getLong(iColumnIndex89) != 0, EntityConverters.parseDuration(sqQuery2.isNull(iColumnIndex90) ? null : sqQuery2.getText(iColumnIndex90)), (sqQuery2.isNull(iColumnIndex91) && sqQuery2.isNull(iColumnIndex92) && sqQuery2.isNull(iColumnIndex93) && sqQuery2.isNull(iColumnIndex94)) ? null : new XDateTime(EntityConverters.parseDate(sqQuery2.isNull(iColumnIndex91) ? null : sqQuery2.getText(iColumnIndex91)), EntityConverters.parseTime(sqQuery2.isNull(iColumnIndex92) ? null : sqQuery2.getText(iColumnIndex92)), EntityConverters.parseFlexibleTimeType(sqQuery2.isNull(iColumnIndex93) ? null : sqQuery2.getText(iColumnIndex93)), EntityConverters.parseDuration(sqQuery2.isNull(iColumnIndex94) ? null : sqQuery2.getText(iColumnIndex94))), (sqQuery2.isNull(iColumnIndex95) && sqQuery2.isNull(iColumnIndex96)) ? null : new XRepeat(EntityConverters.parseRepeatType(sqQuery2.isNull(iColumnIndex95) ? null : sqQuery2.getText(iColumnIndex95)), sqQuery2.isNull(iColumnIndex96) ? null : sqQuery2.getText(iColumnIndex96)), (sqQuery2.isNull(iColumnIndex97) && sqQuery2.isNull(iColumnIndex98) && sqQuery2.isNull(iColumnIndex99) && sqQuery2.isNull(iColumnIndex100)) ? null : new XDateTime(EntityConverters.parseDate(sqQuery2.isNull(iColumnIndex97) ? null : sqQuery2.getText(iColumnIndex97)), EntityConverters.parseTime(sqQuery2.isNull(iColumnIndex98) ? null : sqQuery2.getText(iColumnIndex98)), EntityConverters.parseFlexibleTimeType(sqQuery2.isNull(iColumnIndex99) ? null : sqQuery2.getText(iColumnIndex99)), EntityConverters.parseDuration(sqQuery2.isNull(iColumnIndex100) ? null : sqQuery2.getText(iColumnIndex100))), EntityConverters.parseDateTime(sqQuery2.isNull(iColumnIndex101) ? null : sqQuery2.getText(iColumnIndex101)), sqQuery2.isNull(iColumnIndex102) ? null : sqQuery2.getText(iColumnIndex102), sqQuery2.isNull(iColumnIndex103) ? null : sqQuery2.getText(iColumnIndex103), sqQuery2.isNull(iColumnIndex104) ? null : sqQuery2.getText(iColumnIndex104), sqQuery2.isNull(iColumnIndex105) ? null : sqQuery2.getText(iColumnIndex105));
                        // As in case 0, a list row fills the list slot and a task row fills the
                        // task slot, never both.
                        arrayList2.add(new SelectionResult(null, xListFrom2, null, xTaskFrom2, null));
                    }
                    // Returned before the finally block closes sqQuery2.
                    return arrayList2;
                } finally {
                    // Releases the statement on every exit from this branch, including exceptions
                    // thrown while mapping a row.
                    sqQuery2.close();
                }
            // Any queryId other than 0, 1 or 2, negatives included, reaches this branch.
            default:
                // Delegates to AppDaoImpl.readDueItems with the stored date and the same
                // connection, and returns its result unchanged.
                return AppDaoImpl.readDueItems(this.date, (SQLiteConnection) o);
        }
    }
}
