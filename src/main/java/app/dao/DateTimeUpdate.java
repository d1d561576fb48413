/*
 * Runs one of four SQL UPDATEs that set an item's position together with a date, time,
 * flexible-time type and reminder, chosen by classId. 0 writes the list do-date columns, 1 the
 * list deadline columns, 2 the task do-date columns, and any other value the task deadline
 * columns. invoke casts its argument to a SQLiteConnection, prepares the statement, binds six
 * placeholders in the same order in every branch, steps once, closes the statement and returns
 * Unit. Date, time, type and reminder are turned into text by EntityConverters before binding.
 */
package app.dao;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import com.prilera.model.type.FlexibleTimeType;

import app.agenda.items.EntityConverters;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;

public final class DateTimeUpdate implements Function1 {
    /**
     * Picks the table and the column group that invoke writes; it is never changed after
     * construction.
     */
    public final int classId;
    public final LocalDate date;
    /**
     * Turned into text by EntityConverters.formatDuration before binding; a null from the
     * converter writes SQL NULL to the reminder column.
     */
    public final Duration reminder;
    public final String itemId;
    /**
     * Always bound with bindLong as placeholder 1, so every branch overwrites the position column,
     * never with NULL.
     */
    public final long position;
    public final LocalTime time;
    public final FlexibleTimeType type;

    /**
     * The argument order differs from the field order: position, date, time, type, reminder, item
     * id, then classId.
     */
    public DateTimeUpdate(long position, LocalDate localDate, LocalTime localTime, FlexibleTimeType flexibleTimeType, Duration reminder, String itemId, int classId) {
        // The caller picks the branch through the last argument. For example, classId 2 makes
        // invoke write the task_do_date columns of the task with this id.
        this.classId = classId;
        this.position = position;
        this.date = localDate;
        this.time = localTime;
        this.type = flexibleTimeType;
        this.reminder = reminder;
        this.itemId = itemId;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                // The fields are copied into locals before the statement is prepared; all six
                // values are read even when some are null.
                final long position = this.position;
                final LocalDate localDate = this.date;
                final LocalTime localTime = this.time;
                final FlexibleTimeType flexibleTimeType = this.type;
                final Duration duration = this.reminder;
                final String itemId = this.itemId;
                // Placeholders are: 1 position, 2 date, 3 time, 4 flexible time, 5 reminder, 6
                // list_id in the WHERE clause. The bind calls below must keep this order, or
                // values land in the wrong columns.
                String sql = "\n        UPDATE list \n        SET \n            list_position = ?, \n            list_do_date_date = ?, \n            list_do_date_time = ?,\n            list_do_date_flexible_time = ?,\n            list_do_date_reminder = ?\n        WHERE \n            list_id = ?\n    ";
                SQLiteStatement sqlStatement = ((SQLiteConnection) obj).prepare(sql);
                try {
                    // Position is bound even when every date part is null, so one statement
                    // replaces the position and the whole do-date group together.
                    sqlStatement.bindLong(1, position);
                    // The converted text is bound, not the LocalDate. If the converter yields
                    // null, bindNull writes SQL NULL instead of passing null to bindText.
                    String formatDate = EntityConverters.formatDate(localDate);
                    if (formatDate == null) {
                        sqlStatement.bindNull(2);
                    } else {
                        sqlStatement.bindText(2, formatDate);
                    }
                    String formatTime = EntityConverters.formatTime(localTime);
                    if (formatTime == null) {
                        sqlStatement.bindNull(3);
                    } else {
                        sqlStatement.bindText(3, formatTime);
                    }
                    // The flexible-time type is also stored as text; a null from its converter
                    // clears the column to NULL in the same way as the date and time.
                    String formatFlexibleTimeType = EntityConverters.formatFlexibleTimeType(flexibleTimeType);
                    if (formatFlexibleTimeType == null) {
                        sqlStatement.bindNull(4);
                    } else {
                        sqlStatement.bindText(4, formatFlexibleTimeType);
                    }
                    String formatDuration = EntityConverters.formatDuration(duration);
                    if (formatDuration == null) {
                        sqlStatement.bindNull(5);
                    } else {
                        sqlStatement.bindText(5, formatDuration);
                    }
                    // A null item id binds NULL in the WHERE clause. In SQL, list_id = NULL is
                    // never true, so no row is updated and the call still returns Unit.
                    if (itemId == null) {
                        sqlStatement.bindNull(6);
                    } else {
                        sqlStatement.bindText(6, itemId);
                    }
                    // One step executes the UPDATE. Its return value is not read, so an id with no
                    // matching row is not reported.
                    sqlStatement.step();
                    // Returning inside try still runs the finally block, so the statement is
                    // closed before Unit reaches the caller.
                    return Unit.INSTANCE;
                } finally {
                    // Closing in finally releases the prepared statement even when a converter or
                    // a bind call throws.
                    sqlStatement.close();
                }
            case 1:
                final long position2 = this.position;
                final LocalDate localDate2 = this.date;
                final LocalTime localTime2 = this.time;
                final FlexibleTimeType flexibleTimeType2 = this.type;
                final Duration duration2 = this.reminder;
                final String itemId2 = this.itemId;
                // Same bind order as case 0, but the columns are the list_deadline group. For
                // example, classId 1 with a given date writes it to list_deadline_date and leaves
                // list_do_date_date as it was.
                String sql2 = "\n        UPDATE list \n        SET \n            list_position = ?, \n            list_deadline_date = ?, \n            list_deadline_time = ?,\n            list_deadline_flexible_time = ?,\n            list_deadline_reminder = ?\n        WHERE \n            list_id = ?\n    ";
                SQLiteStatement sqlStatement2 = ((SQLiteConnection) obj).prepare(sql2);
                try {
                    sqlStatement2.bindLong(1, position2);
                    String formatDate2 = EntityConverters.formatDate(localDate2);
                    if (formatDate2 == null) {
                        sqlStatement2.bindNull(2);
                    } else {
                        sqlStatement2.bindText(2, formatDate2);
                    }
                    String formatTime2 = EntityConverters.formatTime(localTime2);
                    if (formatTime2 == null) {
                        sqlStatement2.bindNull(3);
                    } else {
                        sqlStatement2.bindText(3, formatTime2);
                    }
                    String formatFlexibleTimeType2 = EntityConverters.formatFlexibleTimeType(flexibleTimeType2);
                    if (formatFlexibleTimeType2 == null) {
                        sqlStatement2.bindNull(4);
                    } else {
                        sqlStatement2.bindText(4, formatFlexibleTimeType2);
                    }
                    String formatDuration2 = EntityConverters.formatDuration(duration2);
                    if (formatDuration2 == null) {
                        sqlStatement2.bindNull(5);
                    } else {
                        sqlStatement2.bindText(5, formatDuration2);
                    }
                    if (itemId2 == null) {
                        sqlStatement2.bindNull(6);
                    } else {
                        sqlStatement2.bindText(6, itemId2);
                    }
                    // As in case 0, a NULL or unknown item id makes this step update nothing.
                    sqlStatement2.step();
                    return Unit.INSTANCE;
                } finally {
                    sqlStatement2.close();
                }
            case 2:
                final long position3 = this.position;
                final LocalDate localDate3 = this.date;
                final LocalTime localTime3 = this.time;
                final FlexibleTimeType flexibleTimeType3 = this.type;
                final Duration duration3 = this.reminder;
                final String itemId3 = this.itemId;
                // Targets the task table's do-date columns; placeholder 6 is compared with task_id
                // rather than list_id.
                String sql3 = "\n        UPDATE task \n        SET \n            task_position = ?, \n            task_do_date_date = ?, \n            task_do_date_time = ?,\n            task_do_date_flexible_time = ?,\n            task_do_date_reminder = ?\n        WHERE \n            task_id = ?\n    ";
                SQLiteStatement sqlStatement3 = ((SQLiteConnection) obj).prepare(sql3);
                try {
                    sqlStatement3.bindLong(1, position3);
                    String formatDate3 = EntityConverters.formatDate(localDate3);
                    if (formatDate3 == null) {
                        sqlStatement3.bindNull(2);
                    } else {
                        sqlStatement3.bindText(2, formatDate3);
                    }
                    String formatTime3 = EntityConverters.formatTime(localTime3);
                    if (formatTime3 == null) {
                        sqlStatement3.bindNull(3);
                    } else {
                        sqlStatement3.bindText(3, formatTime3);
                    }
                    String formatFlexibleTimeType3 = EntityConverters.formatFlexibleTimeType(flexibleTimeType3);
                    if (formatFlexibleTimeType3 == null) {
                        sqlStatement3.bindNull(4);
                    } else {
                        sqlStatement3.bindText(4, formatFlexibleTimeType3);
                    }
                    String formatDuration3 = EntityConverters.formatDuration(duration3);
                    if (formatDuration3 == null) {
                        sqlStatement3.bindNull(5);
                    } else {
                        sqlStatement3.bindText(5, formatDuration3);
                    }
                    if (itemId3 == null) {
                        sqlStatement3.bindNull(6);
                    } else {
                        sqlStatement3.bindText(6, itemId3);
                    }
                    sqlStatement3.step();
                    return Unit.INSTANCE;
                } finally {
                    sqlStatement3.close();
                }
            // Any classId other than 0, 1 or 2, such as 3 or -1, ends here and updates the task
            // deadline columns.
            default:
                final long position4 = this.position;
                final LocalDate localDate4 = this.date;
                final LocalTime localTime4 = this.time;
                final FlexibleTimeType flexibleTimeType4 = this.type;
                final Duration duration4 = this.reminder;
                final String itemId4 = this.itemId;
                // Same six placeholders in the same order as the other branches, with
                // task_deadline columns and task_id in the WHERE clause.
                String sql4 = "\n        UPDATE task \n        SET \n            task_position = ?, \n            task_deadline_date = ?, \n            task_deadline_time = ?,\n            task_deadline_flexible_time = ?,\n            task_deadline_reminder = ?\n        WHERE \n            task_id = ?\n    ";
                SQLiteStatement sqlStatement4 = ((SQLiteConnection) obj).prepare(sql4);
                try {
                    sqlStatement4.bindLong(1, position4);
                    String formatDate4 = EntityConverters.formatDate(localDate4);
                    if (formatDate4 == null) {
                        sqlStatement4.bindNull(2);
                    } else {
                        sqlStatement4.bindText(2, formatDate4);
                    }
                    String formatTime4 = EntityConverters.formatTime(localTime4);
                    if (formatTime4 == null) {
                        sqlStatement4.bindNull(3);
                    } else {
                        sqlStatement4.bindText(3, formatTime4);
                    }
                    String formatFlexibleTimeType4 = EntityConverters.formatFlexibleTimeType(flexibleTimeType4);
                    if (formatFlexibleTimeType4 == null) {
                        sqlStatement4.bindNull(4);
                    } else {
                        sqlStatement4.bindText(4, formatFlexibleTimeType4);
                    }
                    String formatDuration4 = EntityConverters.formatDuration(duration4);
                    if (formatDuration4 == null) {
                        sqlStatement4.bindNull(5);
                    } else {
                        sqlStatement4.bindText(5, formatDuration4);
                    }
                    if (itemId4 == null) {
                        sqlStatement4.bindNull(6);
                    } else {
                        sqlStatement4.bindText(6, itemId4);
                    }
                    sqlStatement4.step();
                    return Unit.INSTANCE;
                } finally {
                    // The finally block runs on both the normal return and any exception, so each
                    // of the four branches releases its own statement.
                    sqlStatement4.close();
                }
        }
    }
}
