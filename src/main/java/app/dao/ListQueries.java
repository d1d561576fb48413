/*
 * Runs one of six SQLite operations on a connection passed to invoke, chosen by the kind field,
 * with the date and targetId fields as bound parameters. Kinds 0, 2 and 3 read one row of
 * list_view, joined with a per-list count of pending or paused tasks dated on or before the date,
 * into an XList or null. Kinds 1 and 4 set a list's or a task's do date to the bare date and
 * return Unit. Any other kind runs a LIKE search and returns a list of SelectionResult. Each
 * operation prepares, binds, steps and closes its own statement, so calls share only the three
 * final fields.
 */
package app.dao;

import app.agenda.items.EntityConverters;
import app.agenda.items.SelectionResult;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import androidx.room.util.SQLiteStatementUtil;
import kotlin.jvm.functions.Function1;
import com.prilera.model.XDateTime;
import com.prilera.model.XList;
import com.prilera.model.XRepeat;
import com.prilera.model.XTask;
import com.prilera.model.type.SortByType;
import com.prilera.model.type.StatusType;
import com.prilera.model.type.ViewAsType;
import kotlin.Unit;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

/**
 * Instances are immutable, because the three fields are set once in the constructor, so one object
 * always runs the same operation with the same arguments. It can be invoked again on another
 * connection. The raw Function1 type means invoke takes and returns Object. The connection
 * argument is cast to SQLiteConnection, so passing anything else throws ClassCastException, which
 * is rethrown unchanged.
 */
public final class ListQueries implements Function1 {
    /**
     * Selects the operation in invoke: 0 is loadList, 1 is updateListDoDate, 2 is loadListRow, 3
     * is loadListFromView and 4 is updateTaskDoDate. Every other value, negative ones included,
     * runs selectListAndTasks.
     */
    public final int kind;
    /**
     * In the read and search kinds this is the cutoff for the overdue count, bound to both date
     * placeholders. In the two update kinds it is the new do date. It always goes through
     * EntityConverters.formatDate, and a null result from that call is bound as SQL NULL.
     */
    public final LocalDate date;
    /**
     * Its meaning depends on kind: a list id for kinds 0 to 3, a task id for kind 4, and a LIKE
     * pattern for the search. In the search it is bound unchanged, so wildcards such as % must
     * already be part of it.
     */
    public final String targetId;

    /**
     * The parameter order (date, targetId, kind) differs from the field order. Nothing is checked
     * here, so an unknown kind or a null id only has an effect once invoke runs.
     */
    public ListQueries(LocalDate date, String targetId, int kind) {
        this.kind = kind;
        this.date = date;
        this.targetId = targetId;
    }

    /**
     * Returns whatever the chosen operation returns: an XList or null, Unit.INSTANCE, or a List of
     * SelectionResult. Callers must cast the result to match the kind they built the object with.
     */
    @Override
    public final Object invoke(Object connection) {
        // The try wraps every branch. Any Throwable from preparing, binding, stepping or mapping,
        // checked or not, therefore leaves through sneakyThrow.
        try {
            switch (kind) {
                case 0: return loadList((SQLiteConnection) connection);
                case 1: return updateListDoDate((SQLiteConnection) connection);
                case 2: return loadListRow((SQLiteConnection) connection);
                case 3: return loadListFromView((SQLiteConnection) connection);
                case 4: return updateTaskDoDate((SQLiteConnection) connection);
                default: return selectListAndTasks((SQLiteConnection) connection);
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns normally, so the throw keyword here only satisfies the
            // compiler's flow analysis. Because the same object is rethrown, a checked exception
            // from the driver or a converter reaches the caller unwrapped, even though invoke
            // declares none.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Reads the list whose list_id equals targetId, with its overdue count taken as of date.
     * Returns a fully built XList, or null when no row matches.
     */
    private Object loadList(SQLiteConnection connection) throws Exception {
        // The derived table counts, for each task_list_id, the tasks with status PENDING or PAUSED
        // whose do date or deadline date is on or before the bound date. The dates are compared as
        // the strings formatDate produces, so the result follows date order only if that format
        // sorts lexically. The LEFT JOIN keeps lists that have no such task, with a NULL count. A
        // NULL cutoff makes every comparison NULL, so no task counts. Example: for a cutoff D, a
        // pending task whose deadline is the day before D counts, while a task with any other
        // status does not.
        final String sql = "\n        SELECT \n            l.*, \n            overdue_tasks AS list_overdue_tasks\n        FROM list_view l \n            LEFT JOIN (\n                SELECT task_list_id, COUNT(task_id) AS overdue_tasks \n                FROM task \n                WHERE (task_status = 'PENDING' OR task_status = 'PAUSED') AND (? >= task_do_date_date OR ? >= task_deadline_date) \n                GROUP BY task_list_id\n            ) overdue ON list_id = overdue.task_list_id\n        WHERE list_id = ?\n    ";
        final SQLiteStatement statement = connection.prepare(sql);
        try {
            // Placeholders 1 and 2 are the two sides of the overdue OR. Both get the same cutoff,
            // and formatDate is called once for each.
            final String dateStr = EntityConverters.formatDate(this.date);
            if (dateStr == null)
                statement.bindNull(1);
            else
                statement.bindText(1, dateStr);

            final String deadlineDateStr = EntityConverters.formatDate(this.date);
            if (deadlineDateStr == null)
                statement.bindNull(2);
            else
                statement.bindText(2, deadlineDateStr);
            // Placeholder 3 is the list_id filter of the outer query. The outer WHERE compares
            // with =, and only the first resulting row is read below.
            statement.bindText(3, this.targetId);

            // Indices are resolved by name once, before stepping, and then used for the row.
            // getColumnIndexOrThrow throws if list_view stops exposing any of these columns, so a
            // renamed view column fails at run time instead of reading the wrong value.
            // list_overdue_tasks comes from the alias in the SELECT, not from the view itself.
            final int idColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_id");
            final int statusColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_status");
            final int positionColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_position");
            final int iconColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_icon");
            final int colorColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_color");
            final int viewAsColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_view_as");
            final int sortByColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_sort_by");
            final int groupIdColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_group_id");
            final int nameColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_name");
            final int notesColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_notes");
            final int tagsColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_tags");
            final int doDateDateColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_do_date_date");
            final int doDateTimeColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_do_date_time");
            final int doDateFlexibleTimeColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_do_date_flexible_time");
            final int doDateReminderColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_do_date_reminder");
            final int deadlineDateColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_deadline_date");
            final int deadlineTimeColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_deadline_time");
            final int deadlineFlexibleTimeColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_deadline_flexible_time");
            final int deadlineReminderColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_deadline_reminder");
            final int isShowLoggedItemsColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_is_show_logged_items");
            final int loggedOnColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_logged_on");
            final int recipientIdColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_recipient_id");
            final int groupNameColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_group_name");
            final int totalTasksColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_total_tasks");
            final int pendingTasksColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_pending_tasks");
            final int overdueTasksColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_overdue_tasks");
            // Only the first row is read. When step finds no row, for example because no list has
            // that id, the method returns null instead of throwing.
            if (statement.step()) {
                final String id = statement.isNull(idColIdx) ? null : statement.getText(idColIdx);
                // A NULL text column is read as null instead of calling getText. The enum-valued
                // columns are passed as strings to EntityConverters, which turns them into
                // StatusType, ViewAsType and SortByType.
                final StatusType status = EntityConverters.parseStatus(statement.isNull(statusColIdx) ? null : statement.getText(statusColIdx));
                // Position is read with getLong and no null check, so under SQLite's integer
                // conversion a NULL position becomes 0.
                final long position = statement.getLong(positionColIdx);
                final String icon = statement.isNull(iconColIdx) ? null : statement.getText(iconColIdx);
                final String color = statement.isNull(colorColIdx) ? null : statement.getText(colorColIdx);
                final ViewAsType viewAs = EntityConverters.parseViewAs(statement.isNull(viewAsColIdx) ? null : statement.getText(viewAsColIdx));
                final SortByType sortBy = EntityConverters.parseSortBy(statement.isNull(sortByColIdx) ? null : statement.getText(sortByColIdx));
                final String groupId = statement.isNull(groupIdColIdx) ? null : statement.getText(groupIdColIdx);
                final String name = statement.isNull(nameColIdx) ? null : statement.getText(nameColIdx);
                final String notes = statement.isNull(notesColIdx) ? null : statement.getText(notesColIdx);
                final List tags = EntityConverters.parseTags(statement.isNull(tagsColIdx) ? null : statement.getText(tagsColIdx));
                // doDate is built only when at least one of its four columns is non-NULL. If all
                // four are NULL, the list has no do date and gets null instead of an XDateTime
                // made of nulls. Example: a row with a date but NULL time, flexible time and
                // reminder, which is exactly what updateListDoDate leaves, gives an XDateTime from
                // the parsed date and three null converter inputs.
                final XDateTime doDate = (!statement.isNull(doDateDateColIdx) || !statement.isNull(doDateTimeColIdx) || !statement.isNull(doDateFlexibleTimeColIdx) || !statement.isNull(doDateReminderColIdx)) ? (new XDateTime(EntityConverters.parseDate(statement.isNull(doDateDateColIdx) ? null : statement.getText(doDateDateColIdx)), EntityConverters.parseTime(statement.isNull(doDateTimeColIdx) ? null : statement.getText(doDateTimeColIdx)), EntityConverters.parseFlexibleTimeType(statement.isNull(doDateFlexibleTimeColIdx) ? null : statement.getText(doDateFlexibleTimeColIdx)), EntityConverters.parseDuration(statement.isNull(doDateReminderColIdx) ? null : statement.getText(doDateReminderColIdx)))) : null;
                // The deadline follows the same rule but is checked separately, so a list can have
                // a deadline without a do date, or the other way round.
                final XDateTime deadline = (!statement.isNull(deadlineDateColIdx) || !statement.isNull(deadlineTimeColIdx) || !statement.isNull(deadlineFlexibleTimeColIdx) || !statement.isNull(deadlineReminderColIdx)) ? (new XDateTime(EntityConverters.parseDate(statement.isNull(deadlineDateColIdx) ? null : statement.getText(deadlineDateColIdx)), EntityConverters.parseTime(statement.isNull(deadlineTimeColIdx) ? null : statement.getText(deadlineTimeColIdx)), EntityConverters.parseFlexibleTimeType(statement.isNull(deadlineFlexibleTimeColIdx) ? null : statement.getText(deadlineFlexibleTimeColIdx)), EntityConverters.parseDuration(statement.isNull(deadlineReminderColIdx) ? null : statement.getText(deadlineReminderColIdx)))) : null;
                // The flag is stored as an integer, and any non-zero value reads as true. NULL
                // converts to 0 and so reads as false.
                final boolean isShowLoggedItems = (int) statement.getLong(isShowLoggedItemsColIdx) != 0;
                final LocalDateTime loggedOn = EntityConverters.parseDateTime(statement.isNull(loggedOnColIdx) ? null : statement.getText(loggedOnColIdx));
                final String recipientId = statement.isNull(recipientIdColIdx) ? null : statement.getText(recipientIdColIdx);
                final String groupName = statement.isNull(groupNameColIdx) ? null : statement.getText(groupNameColIdx);
                // The three counts are read as long and narrowed to int. A NULL count, which the
                // LEFT JOIN produces for a list with no overdue task, reads as 0.
                final int totalTasks = (int) statement.getLong(totalTasksColIdx);
                final int pendingTasks = (int) statement.getLong(pendingTasksColIdx);
                final int overdueTasks = (int) statement.getLong(overdueTasksColIdx);
                // XList takes groupId second and status third, which is not the order the columns
                // were read in. Any edit to these arguments must follow the constructor's order.
                return new XList(id, groupId, status, position, icon, color, viewAs, sortBy, name, notes, tags, doDate, deadline, isShowLoggedItems, loggedOn, recipientId, groupName, totalTasks, pendingTasks, overdueTasks);
            } else {
                return null;
            }
        } finally {
            // The finally block closes the statement on every exit, including both returns and any
            // exception from binding, stepping or a converter.
            statement.close();
        }
    }

    /**
     * Gives the list a date-only do date. The date column takes the bound value, and time,
     * flexible time and reminder are cleared in the same statement, so no old time or reminder
     * outlives a date change. With a NULL date all four columns become NULL, and the readers in
     * this class then produce a null doDate.
     */
    private Object updateListDoDate(SQLiteConnection connection) throws Exception {
        final String sql = "\n        UPDATE list \n        SET list_do_date_date = ?, \n            list_do_date_time = NULL, \n            list_do_date_flexible_time = NULL, \n            list_do_date_reminder = NULL\n        WHERE \n            list_id = ?\n    ";
        final SQLiteStatement statement = connection.prepare(sql);
        try {
            final String dateStr = EntityConverters.formatDate(this.date);
            if (dateStr == null)
                statement.bindNull(1);
            else
                statement.bindText(1, dateStr);

            // A null id is bound as NULL. Since list_id = NULL is never true, that update changes
            // no row.
            final String targetId = this.targetId;
            if (targetId == null)
                statement.bindNull(2);
            else
                statement.bindText(2, targetId);
            // A single step executes the UPDATE and its boolean result is not used. An id that
            // matches no list changes nothing and raises no error.
            statement.step();
        } finally {
            statement.close();
        }

        // Function1 must return an object. Unit.INSTANCE is Kotlin's value for a call that
        // produces no result.
        return Unit.INSTANCE;
    }

    /**
     * Runs the same query and mapping as loadList, but a null targetId is bound as NULL here.
     * Since list_id = NULL is never true in SQL, a null id yields null.
     */
    private Object loadListRow(SQLiteConnection connection) throws Exception {
        final String sql = "\n        SELECT \n            l.*, \n            overdue_tasks AS list_overdue_tasks\n        FROM list_view l\n            LEFT JOIN (\n                SELECT task_list_id, COUNT(task_id) AS overdue_tasks \n                FROM task \n                WHERE \n                    (task_status = 'PENDING' OR task_status = 'PAUSED') AND \n                    (? >= task_do_date_date OR ? >= task_deadline_date) \n                GROUP BY task_list_id\n            ) overdue ON list_id = overdue.task_list_id\n        WHERE list_id = ?\n    ";
        final SQLiteStatement statement = connection.prepare(sql);
        try {
            final String dateStr = EntityConverters.formatDate(this.date);
            if (dateStr == null)
                statement.bindNull(1);
            else
                statement.bindText(1, dateStr);

            final String deadlineDateStr = EntityConverters.formatDate(this.date);
            if (deadlineDateStr == null)
                statement.bindNull(2);
            else
                statement.bindText(2, deadlineDateStr);
            final String targetId = this.targetId;
            if (targetId == null)
                statement.bindNull(3);
            else
                statement.bindText(3, targetId);

            // These names and the XList argument order are the same in all three single-list
            // readers. A change to list_view's columns therefore has to be made in each of them.
            final int idColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_id");
            final int statusColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_status");
            final int positionColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_position");
            final int iconColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_icon");
            final int colorColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_color");
            final int viewAsColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_view_as");
            final int sortByColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_sort_by");
            final int groupIdColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_group_id");
            final int nameColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_name");
            final int notesColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_notes");
            final int tagsColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_tags");
            final int doDateDateColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_do_date_date");
            final int doDateTimeColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_do_date_time");
            final int doDateFlexibleTimeColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_do_date_flexible_time");
            final int doDateReminderColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_do_date_reminder");
            final int deadlineDateColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_deadline_date");
            final int deadlineTimeColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_deadline_time");
            final int deadlineFlexibleTimeColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_deadline_flexible_time");
            final int deadlineReminderColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_deadline_reminder");
            final int isShowLoggedItemsColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_is_show_logged_items");
            final int loggedOnColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_logged_on");
            final int recipientIdColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_recipient_id");
            final int groupNameColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_group_name");
            final int totalTasksColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_total_tasks");
            final int pendingTasksColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_pending_tasks");
            final int overdueTasksColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_overdue_tasks");
            if (statement.step()) {
                final String id = statement.isNull(idColIdx) ? null : statement.getText(idColIdx);
                final StatusType status = EntityConverters.parseStatus(statement.isNull(statusColIdx) ? null : statement.getText(statusColIdx));
                final long position = statement.getLong(positionColIdx);
                final String icon = statement.isNull(iconColIdx) ? null : statement.getText(iconColIdx);
                final String color = statement.isNull(colorColIdx) ? null : statement.getText(colorColIdx);
                final ViewAsType viewAs = EntityConverters.parseViewAs(statement.isNull(viewAsColIdx) ? null : statement.getText(viewAsColIdx));
                final SortByType sortBy = EntityConverters.parseSortBy(statement.isNull(sortByColIdx) ? null : statement.getText(sortByColIdx));
                final String groupId = statement.isNull(groupIdColIdx) ? null : statement.getText(groupIdColIdx);
                final String name = statement.isNull(nameColIdx) ? null : statement.getText(nameColIdx);
                final String notes = statement.isNull(notesColIdx) ? null : statement.getText(notesColIdx);
                final List tags = EntityConverters.parseTags(statement.isNull(tagsColIdx) ? null : statement.getText(tagsColIdx));
                final XDateTime doDate = (!statement.isNull(doDateDateColIdx) || !statement.isNull(doDateTimeColIdx) || !statement.isNull(doDateFlexibleTimeColIdx) || !statement.isNull(doDateReminderColIdx)) ? (new XDateTime(EntityConverters.parseDate(statement.isNull(doDateDateColIdx) ? null : statement.getText(doDateDateColIdx)), EntityConverters.parseTime(statement.isNull(doDateTimeColIdx) ? null : statement.getText(doDateTimeColIdx)), EntityConverters.parseFlexibleTimeType(statement.isNull(doDateFlexibleTimeColIdx) ? null : statement.getText(doDateFlexibleTimeColIdx)), EntityConverters.parseDuration(statement.isNull(doDateReminderColIdx) ? null : statement.getText(doDateReminderColIdx)))) : null;
                final XDateTime deadline = (!statement.isNull(deadlineDateColIdx) || !statement.isNull(deadlineTimeColIdx) || !statement.isNull(deadlineFlexibleTimeColIdx) || !statement.isNull(deadlineReminderColIdx)) ? (new XDateTime(EntityConverters.parseDate(statement.isNull(deadlineDateColIdx) ? null : statement.getText(deadlineDateColIdx)), EntityConverters.parseTime(statement.isNull(deadlineTimeColIdx) ? null : statement.getText(deadlineTimeColIdx)), EntityConverters.parseFlexibleTimeType(statement.isNull(deadlineFlexibleTimeColIdx) ? null : statement.getText(deadlineFlexibleTimeColIdx)), EntityConverters.parseDuration(statement.isNull(deadlineReminderColIdx) ? null : statement.getText(deadlineReminderColIdx)))) : null;
                final boolean isShowLoggedItems = (int) statement.getLong(isShowLoggedItemsColIdx) != 0;
                final LocalDateTime loggedOn = EntityConverters.parseDateTime(statement.isNull(loggedOnColIdx) ? null : statement.getText(loggedOnColIdx));
                final String recipientId = statement.isNull(recipientIdColIdx) ? null : statement.getText(recipientIdColIdx);
                final String groupName = statement.isNull(groupNameColIdx) ? null : statement.getText(groupNameColIdx);
                final int totalTasks = (int) statement.getLong(totalTasksColIdx);
                final int pendingTasks = (int) statement.getLong(pendingTasksColIdx);
                final int overdueTasks = (int) statement.getLong(overdueTasksColIdx);
                return new XList(id, groupId, status, position, icon, color, viewAs, sortBy, name, notes, tags, doDate, deadline, isShowLoggedItems, loggedOn, recipientId, groupName, totalTasks, pendingTasks, overdueTasks);
            } else {
                return null;
            }
        } finally {
            statement.close();
        }
    }

    /**
     * Uses the same statement, bindings and mapping as loadListRow. The result is one list by id
     * with its overdue count as of date, or null when the id is null or matches nothing.
     */
    private Object loadListFromView(SQLiteConnection connection) throws Exception {
        final String sql = "\n        SELECT \n            l.*, \n            overdue_tasks AS list_overdue_tasks\n        FROM list_view l\n            LEFT JOIN (\n                SELECT task_list_id, COUNT(task_id) AS overdue_tasks \n                FROM task \n                WHERE \n                    (task_status = 'PENDING' OR task_status = 'PAUSED') AND \n                    (? >= task_do_date_date OR ? >= task_deadline_date) \n                GROUP BY task_list_id\n            ) overdue ON list_id = overdue.task_list_id\n        WHERE list_id = ?\n    ";
        final SQLiteStatement statement = connection.prepare(sql);
        try {
            final String dateStr = EntityConverters.formatDate(this.date);
            if (dateStr == null)
                statement.bindNull(1);
            else
                statement.bindText(1, dateStr);

            final String deadlineDateStr = EntityConverters.formatDate(this.date);
            if (deadlineDateStr == null)
                statement.bindNull(2);
            else
                statement.bindText(2, deadlineDateStr);
            final String targetId = this.targetId;
            if (targetId == null)
                statement.bindNull(3);
            else
                statement.bindText(3, targetId);

            final int idColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_id");
            final int statusColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_status");
            final int positionColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_position");
            final int iconColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_icon");
            final int colorColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_color");
            final int viewAsColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_view_as");
            final int sortByColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_sort_by");
            final int groupIdColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_group_id");
            final int nameColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_name");
            final int notesColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_notes");
            final int tagsColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_tags");
            final int doDateDateColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_do_date_date");
            final int doDateTimeColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_do_date_time");
            final int doDateFlexibleTimeColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_do_date_flexible_time");
            final int doDateReminderColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_do_date_reminder");
            final int deadlineDateColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_deadline_date");
            final int deadlineTimeColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_deadline_time");
            final int deadlineFlexibleTimeColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_deadline_flexible_time");
            final int deadlineReminderColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_deadline_reminder");
            final int isShowLoggedItemsColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_is_show_logged_items");
            final int loggedOnColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_logged_on");
            final int recipientIdColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_recipient_id");
            final int groupNameColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_group_name");
            final int totalTasksColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_total_tasks");
            final int pendingTasksColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_pending_tasks");
            // The overdue column exists only because of the alias in this SELECT. For a list with
            // no qualifying task it is NULL, and it reads as 0 below.
            final int overdueTasksColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_overdue_tasks");
            if (statement.step()) {
                final String id = statement.isNull(idColIdx) ? null : statement.getText(idColIdx);
                final StatusType status = EntityConverters.parseStatus(statement.isNull(statusColIdx) ? null : statement.getText(statusColIdx));
                final long position = statement.getLong(positionColIdx);
                final String icon = statement.isNull(iconColIdx) ? null : statement.getText(iconColIdx);
                final String color = statement.isNull(colorColIdx) ? null : statement.getText(colorColIdx);
                final ViewAsType viewAs = EntityConverters.parseViewAs(statement.isNull(viewAsColIdx) ? null : statement.getText(viewAsColIdx));
                final SortByType sortBy = EntityConverters.parseSortBy(statement.isNull(sortByColIdx) ? null : statement.getText(sortByColIdx));
                final String groupId = statement.isNull(groupIdColIdx) ? null : statement.getText(groupIdColIdx);
                final String name = statement.isNull(nameColIdx) ? null : statement.getText(nameColIdx);
                final String notes = statement.isNull(notesColIdx) ? null : statement.getText(notesColIdx);
                final List tags = EntityConverters.parseTags(statement.isNull(tagsColIdx) ? null : statement.getText(tagsColIdx));
                final XDateTime doDate = (!statement.isNull(doDateDateColIdx) || !statement.isNull(doDateTimeColIdx) || !statement.isNull(doDateFlexibleTimeColIdx) || !statement.isNull(doDateReminderColIdx)) ? (new XDateTime(EntityConverters.parseDate(statement.isNull(doDateDateColIdx) ? null : statement.getText(doDateDateColIdx)), EntityConverters.parseTime(statement.isNull(doDateTimeColIdx) ? null : statement.getText(doDateTimeColIdx)), EntityConverters.parseFlexibleTimeType(statement.isNull(doDateFlexibleTimeColIdx) ? null : statement.getText(doDateFlexibleTimeColIdx)), EntityConverters.parseDuration(statement.isNull(doDateReminderColIdx) ? null : statement.getText(doDateReminderColIdx)))) : null;
                final XDateTime deadline = (!statement.isNull(deadlineDateColIdx) || !statement.isNull(deadlineTimeColIdx) || !statement.isNull(deadlineFlexibleTimeColIdx) || !statement.isNull(deadlineReminderColIdx)) ? (new XDateTime(EntityConverters.parseDate(statement.isNull(deadlineDateColIdx) ? null : statement.getText(deadlineDateColIdx)), EntityConverters.parseTime(statement.isNull(deadlineTimeColIdx) ? null : statement.getText(deadlineTimeColIdx)), EntityConverters.parseFlexibleTimeType(statement.isNull(deadlineFlexibleTimeColIdx) ? null : statement.getText(deadlineFlexibleTimeColIdx)), EntityConverters.parseDuration(statement.isNull(deadlineReminderColIdx) ? null : statement.getText(deadlineReminderColIdx)))) : null;
                final boolean isShowLoggedItems = (int) statement.getLong(isShowLoggedItemsColIdx) != 0;
                final LocalDateTime loggedOn = EntityConverters.parseDateTime(statement.isNull(loggedOnColIdx) ? null : statement.getText(loggedOnColIdx));
                final String recipientId = statement.isNull(recipientIdColIdx) ? null : statement.getText(recipientIdColIdx);
                final String groupName = statement.isNull(groupNameColIdx) ? null : statement.getText(groupNameColIdx);
                final int totalTasks = (int) statement.getLong(totalTasksColIdx);
                final int pendingTasks = (int) statement.getLong(pendingTasksColIdx);
                final int overdueTasks = (int) statement.getLong(overdueTasksColIdx);
                return new XList(id, groupId, status, position, icon, color, viewAs, sortBy, name, notes, tags, doDate, deadline, isShowLoggedItems, loggedOn, recipientId, groupName, totalTasks, pendingTasks, overdueTasks);
            } else {
                return null;
            }
        } finally {
            statement.close();
        }
    }

    /**
     * Gives a task a date-only do date, clearing time, flexible time and reminder, and returns
     * Unit. The heading id is kept only for a task that belongs to a list. A task whose
     * task_list_id is NULL also loses its heading.
     */
    private Object updateTaskDoDate(SQLiteConnection connection) throws Exception {
        // The CASE reads the row's values as they were before the update. task_list_id is not
        // assigned in this statement, so the check sees the task's current list. Example: a task
        // with both a list and a heading keeps the heading, while a task with a heading but no
        // list has it set to NULL.
        final String sql = "\n        UPDATE task \n        SET \n            task_heading_id = CASE WHEN task_list_id IS NOT NULL THEN task_heading_id ELSE NULL END,\n            \n            task_do_date_date = ?, \n            task_do_date_time = NULL, \n            task_do_date_flexible_time = NULL, \n            task_do_date_reminder = NULL \n        WHERE \n            task_id = ?\n    ";
        final SQLiteStatement statement = connection.prepare(sql);
        try {
            // This uses the same formatDate conversion as the list update. A NULL date clears all
            // four do-date columns of the task.
            final String dateStr = EntityConverters.formatDate(this.date);
            if (dateStr == null)
                statement.bindNull(1);
            else
                statement.bindText(1, dateStr);

            final String targetId = this.targetId;
            if (targetId == null)
                statement.bindNull(2);
            else
                statement.bindText(2, targetId);
            // As with the list update, a NULL or unknown id affects no row and nothing reports it.
            statement.step();
        } finally {
            statement.close();
        }

        return Unit.INSTANCE;
    }

    // Lists and tasks matching the pattern, followed by matching tasks that belong to no list
    private Object selectListAndTasks(SQLiteConnection connection) throws Exception {
        // Placeholders 1 and 2 are the overdue cutoff, and 3 to 11 all take the search pattern. In
        // the first branch, a list yields one row for each of its tasks whose name or notes match.
        // A list with no such task yields one row with NULL task columns, which the outer WHERE
        // keeps only if the list's name, notes or group name match. UNION ALL then appends
        // matching tasks that have no list, with every list column NULL. The second branch writes
        // out 26 list columns by hand, so l.* plus the overdue alias must keep that count and
        // order.
        final String sql = "\n        SELECT \n            l.*,\n            overdue_tasks AS list_overdue_tasks,\n            t.*\n        FROM list_view l\n            LEFT JOIN (\n                SELECT task_list_id, COUNT(task_id) AS overdue_tasks \n                FROM task \n                WHERE (task_status = 'PENDING' OR task_status = 'PAUSED') AND (? >= task_do_date_date OR ? >= task_deadline_date) \n                GROUP BY task_list_id\n            ) overdue ON list_id = overdue.task_list_id\n            LEFT JOIN (\n                SELECT t.* \n                FROM task_view t \n                WHERE task_name LIKE ? OR task_notes LIKE ?\n            ) t ON t.task_list_id = list_id\n        WHERE \n            list_name LIKE ? OR \n            list_notes LIKE ? OR \n            list_group_name LIKE ? OR\n            task_name LIKE ? OR\n            task_notes LIKE ?\n            \n        UNION ALL\n        \n        SELECT\n            NULL AS list_id,\n            NULL AS list_status,\n            NULL AS list_position,\n            NULL AS list_icon,\n            NULL AS list_color,\n            NULL AS list_view_as,\n            NULL AS list_sort_by,\n            NULL AS list_group_id,\n            NULL AS list_name,\n            NULL AS list_notes,\n            NULL AS list_tags,\n            NULL AS list_do_date_date,\n            NULL AS list_do_date_time,\n            NULL AS list_do_date_flexible_time,\n            NULL AS list_do_date_reminder,\n            NULL AS list_deadline_date,\n            NULL AS list_deadline_time,\n            NULL AS list_deadline_flexible_time,\n            NULL AS list_deadline_reminder,\n            NULL AS list_is_show_logged_items,\n            NULL AS list_logged_on,\n            NULL AS list_recipient_id,\n            NULL AS list_group_name,\n            NULL AS list_total_tasks,\n            NULL AS list_pending_tasks,\n            NULL AS list_overdue_tasks,\n            t.*\n        FROM task_view t\n        WHERE\n            task_list_id IS NULL AND \n            (task_name LIKE ? OR task_notes LIKE ?)\n        \n        ORDER BY \n            list_name ASC, \n            list_id ASC, \n            task_name ASC, \n            task_position ASC            \n    ";
        // Rows come back ascending on list_name, then list_id, task_name and task_position. SQLite
        // sorts NULL before any value in ascending order, so rows without a list name, including
        // every row of the second branch, come before named lists. A list with two matching tasks
        // gives two adjacent rows ordered by task name.
        final SQLiteStatement statement = connection.prepare(sql);
        try {
            final String dateStr = EntityConverters.formatDate(this.date);
            if (dateStr == null)
                statement.bindNull(1);
            else
                statement.bindText(1, dateStr);

            final String deadlineDateStr = EntityConverters.formatDate(this.date);
            if (deadlineDateStr == null)
                statement.bindNull(2);
            else
                statement.bindText(2, deadlineDateStr);
            // All of placeholders 3 to 11 receive targetId, in SQL order: task name and notes in
            // the joined subquery; list name, notes and group name; task name and notes in the
            // outer WHERE; then task name and notes for tasks with no list. Example: %gym% finds a
            // list named Gym, since SQLite's LIKE ignores ASCII case, plus every task containing
            // gym in its name or notes. A null targetId binds NULL everywhere, and LIKE NULL is
            // never true, so the search returns an empty list.
            final String targetId = this.targetId;
            if (targetId == null)
                statement.bindNull(3);
            else
                statement.bindText(3, targetId);
            if (targetId == null)
                statement.bindNull(4);
            else
                statement.bindText(4, targetId);
            if (targetId == null)
                statement.bindNull(5);
            else
                statement.bindText(5, targetId);
            if (targetId == null)
                statement.bindNull(6);
            else
                statement.bindText(6, targetId);
            if (targetId == null)
                statement.bindNull(7);
            else
                statement.bindText(7, targetId);
            if (targetId == null)
                statement.bindNull(8);
            else
                statement.bindText(8, targetId);
            if (targetId == null)
                statement.bindNull(9);
            else
                statement.bindText(9, targetId);
            if (targetId == null)
                statement.bindNull(10);
            else
                statement.bindText(10, targetId);
            if (targetId == null)
                statement.bindNull(11);
            else
                statement.bindText(11, targetId);

            // SQLite takes the result column names of a compound SELECT from its first branch. The
            // names and aliases there decide what these lookups find.
            final int idColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_id");
            final int statusColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_status");
            final int positionColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_position");
            final int iconColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_icon");
            final int colorColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_color");
            final int viewAsColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_view_as");
            final int sortByColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_sort_by");
            final int groupIdColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_group_id");
            final int nameColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_name");
            final int notesColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_notes");
            final int tagsColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_tags");
            final int doDateDateColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_do_date_date");
            final int doDateTimeColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_do_date_time");
            final int doDateFlexibleTimeColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_do_date_flexible_time");
            final int doDateReminderColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_do_date_reminder");
            final int deadlineDateColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_deadline_date");
            final int deadlineTimeColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_deadline_time");
            final int deadlineFlexibleTimeColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_deadline_flexible_time");
            final int deadlineReminderColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_deadline_reminder");
            final int isShowLoggedItemsColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_is_show_logged_items");
            final int loggedOnColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_logged_on");
            final int recipientIdColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_recipient_id");
            final int groupNameColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_group_name");
            final int totalTasksColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_total_tasks");
            final int pendingTasksColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_pending_tasks");
            final int overdueTasksColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "list_overdue_tasks");
            // Task columns come from task_view through t.* in both branches. task_list_icon,
            // task_list_color, task_list_name and task_heading_name must therefore exist in that
            // view, or these lookups throw before any row is read.
            final int id1ColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_id");
            final int status1ColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_status");
            final int position1ColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_position");
            final int icon1ColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_icon");
            final int color1ColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_color");
            final int listId1ColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_list_id");
            final int headingIdColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_heading_id");
            final int name1ColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_name");
            final int notes1ColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_notes");
            final int subtasksColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_subtasks");
            final int attachmentsColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_attachments");
            final int tags1ColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_tags");
            final int isPinnedColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_is_pinned");
            final int durationColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_duration");
            final int doDate1DateColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_do_date_date");
            final int doDate1TimeColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_do_date_time");
            final int doDate1FlexibleTimeColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_do_date_flexible_time");
            final int doDate1ReminderColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_do_date_reminder");
            final int repeatTypeColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_repeat_type");
            final int repeatRuleColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_repeat_rule");
            final int deadline1DateColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_deadline_date");
            final int deadline1TimeColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_deadline_time");
            final int deadline1FlexibleTimeColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_deadline_flexible_time");
            final int deadline1ReminderColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_deadline_reminder");
            final int loggedOn1ColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_logged_on");
            final int taskListIconColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_list_icon");
            final int taskListColorColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_list_color");
            final int taskListNameColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_list_name");
            final int taskHeadingNameColIdx = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "task_heading_name");
            // Holds one SelectionResult per result row. It is returned empty, not null, when
            // nothing matches.
            final List results = new ArrayList();
            // The loop ends only when step returns false after the last row, or when an exception
            // is thrown.
            while (true) {
                if (statement.step()) {
                    // A list is built only when at least one mapped list column is non-NULL. Rows
                    // from the second branch have every list column NULL, so they carry a null
                    // list. The same list appears as a separate XList object on each row it is
                    // paired with.
                    final XList list =
                            (!statement.isNull(idColIdx) || !statement.isNull(statusColIdx) || !statement.isNull(positionColIdx) || !statement.isNull(iconColIdx) || !statement.isNull(colorColIdx) || !statement.isNull(viewAsColIdx) || !statement.isNull(sortByColIdx) || !statement.isNull(groupIdColIdx) || !statement.isNull(nameColIdx) || !statement.isNull(notesColIdx) || !statement.isNull(tagsColIdx) || !statement.isNull(isShowLoggedItemsColIdx) || !statement.isNull(loggedOnColIdx) || !statement.isNull(recipientIdColIdx) || !statement.isNull(groupNameColIdx) || !statement.isNull(totalTasksColIdx) || !statement.isNull(pendingTasksColIdx) || !statement.isNull(overdueTasksColIdx) || !statement.isNull(doDateDateColIdx) || !statement.isNull(doDateTimeColIdx) || !statement.isNull(doDateFlexibleTimeColIdx) || !statement.isNull(doDateReminderColIdx) || !statement.isNull(deadlineDateColIdx) || !statement.isNull(deadlineTimeColIdx) || !statement.isNull(deadlineFlexibleTimeColIdx) || !statement.isNull(deadlineReminderColIdx)) ? (new XList(statement.isNull(idColIdx) ? null : statement.getText(idColIdx), statement.isNull(groupIdColIdx) ? null : statement.getText(groupIdColIdx), EntityConverters.parseStatus(statement.isNull(statusColIdx) ? null : statement.getText(statusColIdx)), statement.getLong(positionColIdx), statement.isNull(iconColIdx) ? null : statement.getText(iconColIdx), statement.isNull(colorColIdx) ? null : statement.getText(colorColIdx), EntityConverters.parseViewAs(statement.isNull(viewAsColIdx) ? null : statement.getText(viewAsColIdx)), EntityConverters.parseSortBy(statement.isNull(sortByColIdx) ? null : statement.getText(sortByColIdx)), statement.isNull(nameColIdx) ? null : statement.getText(nameColIdx), statement.isNull(notesColIdx) ? null : statement.getText(notesColIdx), EntityConverters.parseTags(statement.isNull(tagsColIdx) ? null : statement.getText(tagsColIdx)), (statement.isNull(doDateDateColIdx) && statement.isNull(doDateTimeColIdx) && statement.isNull(doDateFlexibleTimeColIdx) && statement.isNull(doDateReminderColIdx)) ? null : new XDateTime(EntityConverters.parseDate(statement.isNull(doDateDateColIdx) ? null : statement.getText(doDateDateColIdx)), EntityConverters.parseTime(statement.isNull(doDateTimeColIdx) ? null : statement.getText(doDateTimeColIdx)), EntityConverters.parseFlexibleTimeType(statement.isNull(doDateFlexibleTimeColIdx) ? null : statement.getText(doDateFlexibleTimeColIdx)), EntityConverters.parseDuration(statement.isNull(doDateReminderColIdx) ? null : statement.getText(doDateReminderColIdx))), (statement.isNull(deadlineDateColIdx) && statement.isNull(deadlineTimeColIdx) && statement.isNull(deadlineFlexibleTimeColIdx) && statement.isNull(deadlineReminderColIdx)) ? null : new XDateTime(EntityConverters.parseDate(statement.isNull(deadlineDateColIdx) ? null : statement.getText(deadlineDateColIdx)), EntityConverters.parseTime(statement.isNull(deadlineTimeColIdx) ? null : statement.getText(deadlineTimeColIdx)), EntityConverters.parseFlexibleTimeType(statement.isNull(deadlineFlexibleTimeColIdx) ? null : statement.getText(deadlineFlexibleTimeColIdx)), EntityConverters.parseDuration(statement.isNull(deadlineReminderColIdx) ? null : statement.getText(deadlineReminderColIdx))), (int) statement.getLong(isShowLoggedItemsColIdx) != 0, EntityConverters.parseDateTime(statement.isNull(loggedOnColIdx) ? null : statement.getText(loggedOnColIdx)), statement.isNull(recipientIdColIdx) ? null : statement.getText(recipientIdColIdx), statement.isNull(groupNameColIdx) ? null : statement.getText(groupNameColIdx), (int) statement.getLong(totalTasksColIdx), (int) statement.getLong(pendingTasksColIdx), (int) statement.getLong(overdueTasksColIdx))) : null;
                    // The task is null when every task column is NULL, which happens for a list
                    // row whose LEFT JOIN found no matching task. XRepeat is created only if the
                    // repeat type or the rule is non-NULL. The do date and deadline follow the
                    // same all-NULL rule as for lists. XTask takes the list id and heading id
                    // before status, unlike the column order.
                    final XTask task =
                            (!statement.isNull(id1ColIdx) || !statement.isNull(status1ColIdx) || !statement.isNull(position1ColIdx) || !statement.isNull(icon1ColIdx) || !statement.isNull(color1ColIdx) || !statement.isNull(listId1ColIdx) || !statement.isNull(headingIdColIdx) || !statement.isNull(name1ColIdx) || !statement.isNull(notes1ColIdx) || !statement.isNull(subtasksColIdx) || !statement.isNull(attachmentsColIdx) || !statement.isNull(tags1ColIdx) || !statement.isNull(isPinnedColIdx) || !statement.isNull(durationColIdx) || !statement.isNull(loggedOn1ColIdx) || !statement.isNull(taskListIconColIdx) || !statement.isNull(taskListColorColIdx) || !statement.isNull(taskListNameColIdx) || !statement.isNull(taskHeadingNameColIdx) || !statement.isNull(doDate1DateColIdx) || !statement.isNull(doDate1TimeColIdx) || !statement.isNull(doDate1FlexibleTimeColIdx) || !statement.isNull(doDate1ReminderColIdx) || !statement.isNull(repeatTypeColIdx) || !statement.isNull(repeatRuleColIdx) || !statement.isNull(deadline1DateColIdx) || !statement.isNull(deadline1TimeColIdx) || !statement.isNull(deadline1FlexibleTimeColIdx) || !statement.isNull(deadline1ReminderColIdx)) ? (new XTask(statement.isNull(id1ColIdx) ? null : statement.getText(id1ColIdx), statement.isNull(listId1ColIdx) ? null : statement.getText(listId1ColIdx), statement.isNull(headingIdColIdx) ? null : statement.getText(headingIdColIdx), EntityConverters.parseStatus(statement.isNull(status1ColIdx) ? null : statement.getText(status1ColIdx)), statement.getLong(position1ColIdx), statement.isNull(icon1ColIdx) ? null : statement.getText(icon1ColIdx), statement.isNull(color1ColIdx) ? null : statement.getText(color1ColIdx), statement.isNull(name1ColIdx) ? null : statement.getText(name1ColIdx), statement.isNull(notes1ColIdx) ? null : statement.getText(notes1ColIdx), EntityConverters.parseSubtasks(statement.isNull(subtasksColIdx) ? null : statement.getText(subtasksColIdx)), EntityConverters.parseAttachments(statement.isNull(attachmentsColIdx) ? null : statement.getText(attachmentsColIdx)), EntityConverters.parseTags(statement.isNull(tags1ColIdx) ? null : statement.getText(tags1ColIdx)), (int) statement.getLong(isPinnedColIdx) != 0, EntityConverters.parseDuration(statement.isNull(durationColIdx) ? null : statement.getText(durationColIdx)), (statement.isNull(doDate1DateColIdx) && statement.isNull(doDate1TimeColIdx) && statement.isNull(doDate1FlexibleTimeColIdx) && statement.isNull(doDate1ReminderColIdx)) ? null : new XDateTime(EntityConverters.parseDate(statement.isNull(doDate1DateColIdx) ? null : statement.getText(doDate1DateColIdx)), EntityConverters.parseTime(statement.isNull(doDate1TimeColIdx) ? null : statement.getText(doDate1TimeColIdx)), EntityConverters.parseFlexibleTimeType(statement.isNull(doDate1FlexibleTimeColIdx) ? null : statement.getText(doDate1FlexibleTimeColIdx)), EntityConverters.parseDuration(statement.isNull(doDate1ReminderColIdx) ? null : statement.getText(doDate1ReminderColIdx))), (statement.isNull(repeatTypeColIdx) && statement.isNull(repeatRuleColIdx)) ? null : (new XRepeat(EntityConverters.parseRepeatType(statement.isNull(repeatTypeColIdx) ? null : statement.getText(repeatTypeColIdx)), statement.isNull(repeatRuleColIdx) ? null : statement.getText(repeatRuleColIdx))), (statement.isNull(deadline1DateColIdx) && statement.isNull(deadline1TimeColIdx) && statement.isNull(deadline1FlexibleTimeColIdx) && statement.isNull(deadline1ReminderColIdx)) ? null : new XDateTime(EntityConverters.parseDate(statement.isNull(deadline1DateColIdx) ? null : statement.getText(deadline1DateColIdx)), EntityConverters.parseTime(statement.isNull(deadline1TimeColIdx) ? null : statement.getText(deadline1TimeColIdx)), EntityConverters.parseFlexibleTimeType(statement.isNull(deadline1FlexibleTimeColIdx) ? null : statement.getText(deadline1FlexibleTimeColIdx)), EntityConverters.parseDuration(statement.isNull(deadline1ReminderColIdx) ? null : statement.getText(deadline1ReminderColIdx))), EntityConverters.parseDateTime(statement.isNull(loggedOn1ColIdx) ? null : statement.getText(loggedOn1ColIdx)), statement.isNull(taskListIconColIdx) ? null : statement.getText(taskListIconColIdx), statement.isNull(taskListColorColIdx) ? null : statement.getText(taskListColorColIdx), statement.isNull(taskListNameColIdx) ? null : statement.getText(taskListNameColIdx), statement.isNull(taskHeadingNameColIdx) ? null : statement.getText(taskHeadingNameColIdx))) : null;
                    // Only the second and fourth constructor arguments are filled, with the list
                    // and the task. The other three are null for every row this search builds.
                    SelectionResult result = new SelectionResult(null, list, null, task, null);
                    results.add(result);
                } else {
                    break;
                }
            }
            // The list is complete at this point, and the finally block still closes the statement
            // after the return.
            return results;
        } finally {
            statement.close();
        }
    }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure turns T into Throwable here, so the cast never fails. At the call site Java
        // infers T as RuntimeException, which lets checked exceptions leave invoke without a
        // throws clause or any wrapping.
        throw (T) thrown;
    }
}
