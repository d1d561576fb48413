/*
 * Runs statistics queries over a date range on the list and task tables, chosen by classId, with
 * invoke's argument cast to a SQLiteConnection. The stored from and to dates are turned into text
 * by EntityConverters.formatDate and bound again for each BETWEEN, because every subquery has its
 * own pair of placeholders. Results come back as a list of StatCompletionByDate, as a single
 * Totals, or from AppDaoImpl for the remaining cases.
 */
package app.dao;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import java.time.LocalDate;
import java.util.ArrayList;

import app.agenda.items.EntityConverters;
import app.agenda.items.StatCompletionByDate;
import app.agenda.items.Totals;

/**
 * classId 0 returns per-day completed and canceled counts, and 1 returns overall totals. 2 and any
 * other value delegate to AppDaoImpl for upcoming and overdue items in the same range.
 */
public final class StatsQuery implements Function1 {
    public final int classId;
    /**
     * Lower bound of the range. SQL BETWEEN includes both ends, so items logged on this day count.
     */
    public final LocalDate from;
    /**
     * Upper bound, inclusive as well. When from is later than to, BETWEEN is never true and the
     * range matches nothing.
     */
    public final LocalDate to;

    public StatsQuery(LocalDate localDate, LocalDate localDate2, int i) {
        this.classId = i;
        this.from = localDate;
        this.to = localDate2;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                final LocalDate localDate = this.from;
                final LocalDate localDate2 = this.to;
                // Each of the four inner SELECTs counts one status in one table per day, using the
                // first ten characters of the logged-on text as the day. The outer query sums them
                // per day. For example, 2 completed lists, 1 completed task and 1 canceled task on
                // one day become one row with completed 3 and canceled 1. Days with no completed
                // or canceled items produce no row.
                String sql = "\n        SELECT date, SUM(completed) AS completed, SUM(canceled) AS canceled\n        FROM (\n            SELECT\n               SUBSTR(list_logged_on, 1, 10) AS date,\n               COUNT(list_status) AS completed,\n               0 AS canceled\n            FROM list\n            WHERE list_status = 'COMPLETED' AND date BETWEEN ? AND ?\n            GROUP BY date\n            \n            UNION ALL\n            \n            SELECT\n               SUBSTR(list_logged_on, 1, 10) AS date,\n               0 AS completed,\n               COUNT(list_status) AS canceled\n            FROM list\n            WHERE list_status = 'CANCELED' AND date BETWEEN ? AND ?\n            GROUP BY date\n\n            UNION ALL\n\n            SELECT\n               SUBSTR(task_logged_on, 1, 10) AS date,\n               COUNT(task_status) AS completed,\n               0 AS canceled\n            FROM task\n            WHERE task_status = 'COMPLETED' AND date BETWEEN ? AND ?\n            GROUP BY date\n            \n            UNION ALL\n            \n            SELECT\n               SUBSTR(task_logged_on, 1, 10) AS date,\n               0 AS completed,\n               COUNT(task_status) AS canceled\n            FROM task\n            WHERE task_status = 'CANCELED' AND date BETWEEN ? AND ?\n            GROUP BY date\n        )\n\n        GROUP BY date\n        ORDER BY date ASC\n    ";
                SQLiteStatement sqlStatement = ((SQLiteConnection) obj).prepare(sql);
                try {
                    // Placeholders come in pairs, one pair per subquery: 1, 3, 5 and 7 take from,
                    // and 2, 4, 6 and 8 take to. The pattern must follow the order of the BETWEENs
                    // in the SQL.
                    String formatDate = EntityConverters.formatDate(localDate);
                    // If formatDate yields null, that bound becomes NULL. BETWEEN with a NULL
                    // bound is never true, so that subquery then adds no rows.
                    if (formatDate == null) {
                        sqlStatement.bindNull(1);
                    } else {
                        sqlStatement.bindText(1, formatDate);
                    }
                    String formatDate2 = EntityConverters.formatDate(localDate2);
                    if (formatDate2 == null) {
                        sqlStatement.bindNull(2);
                    } else {
                        sqlStatement.bindText(2, formatDate2);
                    }
                    String formatDate3 = EntityConverters.formatDate(localDate);
                    if (formatDate3 == null) {
                        sqlStatement.bindNull(3);
                    } else {
                        sqlStatement.bindText(3, formatDate3);
                    }
                    String formatDate4 = EntityConverters.formatDate(localDate2);
                    if (formatDate4 == null) {
                        sqlStatement.bindNull(4);
                    } else {
                        sqlStatement.bindText(4, formatDate4);
                    }
                    String formatDate5 = EntityConverters.formatDate(localDate);
                    if (formatDate5 == null) {
                        sqlStatement.bindNull(5);
                    } else {
                        sqlStatement.bindText(5, formatDate5);
                    }
                    String formatDate6 = EntityConverters.formatDate(localDate2);
                    if (formatDate6 == null) {
                        sqlStatement.bindNull(6);
                    } else {
                        sqlStatement.bindText(6, formatDate6);
                    }
                    String formatDate7 = EntityConverters.formatDate(localDate);
                    if (formatDate7 == null) {
                        sqlStatement.bindNull(7);
                    } else {
                        sqlStatement.bindText(7, formatDate7);
                    }
                    String formatDate8 = EntityConverters.formatDate(localDate2);
                    if (formatDate8 == null) {
                        sqlStatement.bindNull(8);
                    } else {
                        sqlStatement.bindText(8, formatDate8);
                    }
                    // Rows arrive in the SQL's ascending day order, so the list stays sorted by
                    // day. An empty result gives an empty list, not null.
                    ArrayList arrayList = new ArrayList();
                    while (sqlStatement.step()) {
                        // Column 0 is the day text, and a NULL day reaches parseDate as null. The
                        // StatCompletionByDate constructor takes completed and canceled, each
                        // narrowed from long to int, before the date.
                        LocalDate date = EntityConverters.parseDate(sqlStatement.isNull(0) ? null : sqlStatement.getText(0));
                        arrayList.add(new StatCompletionByDate((int) sqlStatement.getLong(1), (int) sqlStatement.getLong(2), date));
                    }
                    return arrayList;
                } finally {
                    // Closed in finally, so the statement is released whether the loop ends
                    // normally or a read throws.
                    sqlStatement.close();
                }
            case 1:
                final LocalDate localDate3 = this.from;
                final LocalDate localDate4 = this.to;
                // Unlike case 0, the two total subqueries have no WHERE. Total therefore counts
                // every list and task row, whatever their status or date, while completed and
                // canceled count only rows whose logged-on day is in the range. For example, 10
                // lists and 5 tasks, 3 of them completed in range, give total 15 and completed 3.
                String sql2 = "\n        SELECT \n            SUM(completed) AS completed, \n            SUM(canceled) AS canceled,\n            SUM(total) AS total\n        FROM (\n            SELECT\n               0 AS completed,\n               0 AS canceled,\n               COUNT(list_id) AS total\n            FROM list\n            \n            UNION ALL\n\n            SELECT\n               COUNT(list_status) AS completed,\n               0 AS canceled,\n               0 AS total\n            FROM list\n            WHERE list_status = 'COMPLETED' AND SUBSTR(list_logged_on, 1, 10) BETWEEN ? AND ?\n\n            UNION ALL\n            \n            SELECT\n               0 AS completed,\n               COUNT(list_status) AS canceled,\n               0 AS total\n            FROM list\n            WHERE list_status = 'CANCELED' AND SUBSTR(list_logged_on, 1, 10) BETWEEN ? AND ?\n\n            UNION ALL\n\n            SELECT\n               0 AS completed,\n               0 AS canceled,\n               COUNT(task_id) AS total\n            FROM task\n            \n            UNION ALL\n\n            SELECT\n               COUNT(task_status) AS completed,\n               0 AS canceled,\n               0 AS total\n            FROM task\n            WHERE task_status = 'COMPLETED' AND SUBSTR(task_logged_on, 1, 10) BETWEEN ? AND ?\n            \n            UNION ALL\n            \n            SELECT\n               0 AS completed,\n               COUNT(task_status) AS canceled,\n               0 AS total\n            FROM task\n            WHERE task_status = 'CANCELED' AND SUBSTR(task_logged_on, 1, 10) BETWEEN ? AND ?\n        )\n    ";
                SQLiteStatement sqlStatement2 = ((SQLiteConnection) obj).prepare(sql2);
                try {
                    // Bound in the same from/to pairs as case 0, matching the four BETWEENs in
                    // order; the total subqueries take no placeholders.
                    String formatDate9 = EntityConverters.formatDate(localDate3);
                    if (formatDate9 == null) {
                        sqlStatement2.bindNull(1);
                    } else {
                        sqlStatement2.bindText(1, formatDate9);
                    }
                    String formatDate10 = EntityConverters.formatDate(localDate4);
                    if (formatDate10 == null) {
                        sqlStatement2.bindNull(2);
                    } else {
                        sqlStatement2.bindText(2, formatDate10);
                    }
                    String formatDate11 = EntityConverters.formatDate(localDate3);
                    if (formatDate11 == null) {
                        sqlStatement2.bindNull(3);
                    } else {
                        sqlStatement2.bindText(3, formatDate11);
                    }
                    String formatDate12 = EntityConverters.formatDate(localDate4);
                    if (formatDate12 == null) {
                        sqlStatement2.bindNull(4);
                    } else {
                        sqlStatement2.bindText(4, formatDate12);
                    }
                    String formatDate13 = EntityConverters.formatDate(localDate3);
                    if (formatDate13 == null) {
                        sqlStatement2.bindNull(5);
                    } else {
                        sqlStatement2.bindText(5, formatDate13);
                    }
                    String formatDate14 = EntityConverters.formatDate(localDate4);
                    if (formatDate14 == null) {
                        sqlStatement2.bindNull(6);
                    } else {
                        sqlStatement2.bindText(6, formatDate14);
                    }
                    String formatDate15 = EntityConverters.formatDate(localDate3);
                    if (formatDate15 == null) {
                        sqlStatement2.bindNull(7);
                    } else {
                        sqlStatement2.bindText(7, formatDate15);
                    }
                    String formatDate16 = EntityConverters.formatDate(localDate4);
                    if (formatDate16 == null) {
                        sqlStatement2.bindNull(8);
                    } else {
                        sqlStatement2.bindText(8, formatDate16);
                    }
                    // An aggregate query without GROUP BY returns a single row, so totals is
                    // normally built; it stays null only if step returns false.
                    Totals totals = null;
                    if (sqlStatement2.step()) {
                        // Columns are read as completed, canceled and total, each narrowed from
                        // long to int.
                        totals = new Totals((int) sqlStatement2.getLong(0), (int) sqlStatement2.getLong(1), (int) sqlStatement2.getLong(2));
                    }
                    return totals;
                } finally {
                    sqlStatement2.close();
                }
            case 2:
                LocalDate localDate5 = this.from;
                LocalDate localDate6 = this.to;
                // Both remaining cases pass the same range and the connection to AppDaoImpl.
                return AppDaoImpl.readUpcomingItems(localDate5, localDate6, (SQLiteConnection) obj);
            // Any classId other than 0, 1 or 2, such as 3 or -1, reads the snapshot variant.
            default:
                LocalDate localDate7 = this.from;
                LocalDate localDate8 = this.to;
                return AppDaoImpl.readUpcomingItemsSnapshot(localDate7, localDate8, (SQLiteConnection) obj);
        }
    }
}
