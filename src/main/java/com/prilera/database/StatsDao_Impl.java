/*
 * Reads completion statistics from the list and task tables for a date window and passes each
 * query to r6.s0_2.a as a Callable, together with the names of those two tables. Both methods
 * build an SQL string with eight placeholders and bind the start and end dates to them in
 * alternating pairs. Inside each Callable the bound statement runs through p1.c_2.b, columns are
 * found by name, and rows become TotalCompletionStat or DateCompletionStat objects before the
 * cursor is closed. The only shared state is the database given to the constructor, which every
 * query and Callable uses.
 */
package com.prilera.database;

import android.database.Cursor;

import app.converters.Converters;
import app.converters.DateCompletionStat;
import app.converters.TotalCompletionStat;
import app.database.CalendarRepository;

import j$.time.LocalDate;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class StatsDao_Impl implements CalendarRepository {
    /**
     * Set once at construction and used twice per query: to create the returned value and to run
     * the statement inside each Callable.
     */
    public final m1.d0_2 database;

    public StatsDao_Impl(m1.d0_2 database) {
        this.database = database;
    }

    /**
     * Completed and canceled count only items whose logged_on prefix falls inside the inclusive
     * range, but total counts every list and task row whatever its date or status, so total can
     * exceed completed plus canceled.
     */
    @Override
    public qh.e_2<TotalCompletionStat> observeSummary(LocalDate startDate, LocalDate endDate) {
        // Each of the six inner SELECTs is an aggregate without GROUP BY and yields exactly one
        // row that fills one column and leaves zeros in the others, and the outer SUM adds them.
        // For example, 5 list rows with 2 completed and 1 canceled in range, plus 3 task rows with
        // 1 completed in range, give completed 3, canceled 1 and total 8.
        final String _sql = "\n"
                + "        SELECT \n"
                + "            SUM(completed) AS completed, \n"
                + "            SUM(canceled) AS canceled,\n"
                + "            SUM(total) AS total\n"
                + "        FROM (\n"
                + "            SELECT\n"
                + "               0 AS completed,\n"
                + "               0 AS canceled,\n"
                + "               COUNT(list_id) AS total\n"
                + "            FROM list\n"
                + "            \n"
                + "            UNION ALL\n"
                + "\n"
                + "            SELECT\n"
                + "               COUNT(list_status) AS completed,\n"
                + "               0 AS canceled,\n"
                + "               0 AS total\n"
                + "            FROM list\n"
                + "            WHERE list_status = 'COMPLETED' AND SUBSTR(list_logged_on, 1, 10) BETWEEN ? AND ?\n"
                + "\n"
                + "            UNION ALL\n"
                + "            \n"
                + "            SELECT\n"
                + "               0 AS completed,\n"
                + "               COUNT(list_status) AS canceled,\n"
                + "               0 AS total\n"
                + "            FROM list\n"
                + "            WHERE list_status = 'CANCELED' AND SUBSTR(list_logged_on, 1, 10) BETWEEN ? AND ?\n"
                + "\n"
                + "            UNION ALL\n"
                + "\n"
                + "            SELECT\n"
                + "               0 AS completed,\n"
                + "               0 AS canceled,\n"
                + "               COUNT(task_id) AS total\n"
                + "            FROM task\n"
                + "            \n"
                + "            UNION ALL\n"
                + "\n"
                + "            SELECT\n"
                + "               COUNT(task_status) AS completed,\n"
                + "               0 AS canceled,\n"
                + "               0 AS total\n"
                + "            FROM task\n"
                + "            WHERE task_status = 'COMPLETED' AND SUBSTR(task_logged_on, 1, 10) BETWEEN ? AND ?\n"
                + "            \n"
                + "            UNION ALL\n"
                + "            \n"
                + "            SELECT\n"
                + "               0 AS completed,\n"
                + "               COUNT(task_status) AS canceled,\n"
                + "               0 AS total\n"
                + "            FROM task\n"
                + "            WHERE task_status = 'CANCELED' AND SUBSTR(task_logged_on, 1, 10) BETWEEN ? AND ?\n"
                + "        )\n"
                + "    ";
        // The eight slots match the eight question marks in the order start,end for completed
        // lists, canceled lists, completed tasks and canceled tasks, so the bindings below must
        // follow that sequence.
        final m1.i0_2 _statement = m1.i0_2.c(_sql, 8);
        int _argIndex = 1;
        final String _tmp = Converters.dateToString(startDate);
        // A null from the converter sends the index to G rather than w, and the same check is
        // repeated for every slot.
        if (_tmp == null) {
            _statement.G(_argIndex);
        } else {
            _statement.w(_argIndex, _tmp);
        }
        _argIndex = 2;
        final String _tmp_1 = Converters.dateToString(endDate);
        if (_tmp_1 == null) {
            _statement.G(_argIndex);
        } else {
            _statement.w(_argIndex, _tmp_1);
        }
        // Slots 3 and 4 repeat the range for the canceled-list subquery, because each placeholder
        // needs its own binding even when the values are the same.
        _argIndex = 3;
        final String _tmp_2 = Converters.dateToString(startDate);
        if (_tmp_2 == null) {
            _statement.G(_argIndex);
        } else {
            _statement.w(_argIndex, _tmp_2);
        }
        _argIndex = 4;
        final String _tmp_3 = Converters.dateToString(endDate);
        if (_tmp_3 == null) {
            _statement.G(_argIndex);
        } else {
            _statement.w(_argIndex, _tmp_3);
        }
        _argIndex = 5;
        final String _tmp_4 = Converters.dateToString(startDate);
        if (_tmp_4 == null) {
            _statement.G(_argIndex);
        } else {
            _statement.w(_argIndex, _tmp_4);
        }
        _argIndex = 6;
        final String _tmp_5 = Converters.dateToString(endDate);
        if (_tmp_5 == null) {
            _statement.G(_argIndex);
        } else {
            _statement.w(_argIndex, _tmp_5);
        }
        _argIndex = 7;
        final String _tmp_6 = Converters.dateToString(startDate);
        if (_tmp_6 == null) {
            _statement.G(_argIndex);
        } else {
            _statement.w(_argIndex, _tmp_6);
        }
        _argIndex = 8;
        final String _tmp_7 = Converters.dateToString(endDate);
        if (_tmp_7 == null) {
            _statement.G(_argIndex);
        } else {
            _statement.w(_argIndex, _tmp_7);
        }
        // The Callable reruns the same _statement on every call, so the dates bound above stay
        // fixed for as long as the returned value exists.
        return r6.s0_2.a(database, false, new String[]{"list","task"}, new Callable<TotalCompletionStat>() {
            @Override
            public TotalCompletionStat call() throws Exception {
                // The cursor is opened on each call and closed in the finally block, even if a
                // column lookup or getInt throws.
                final Cursor _cursor = p1.c_2.b(database, _statement, false, null);
                try {
                    final int _cursorIndexOfCompleted = p1.b_2.a(_cursor, "completed");
                    final int _cursorIndexOfCanceled = p1.b_2.a(_cursor, "canceled");
                    final int _cursorIndexOfTotal = p1.b_2.a(_cursor, "total");
                    final TotalCompletionStat _result;
                    // The outer aggregate has no GROUP BY, so one row is expected even when both
                    // tables are empty, with each COUNT giving 0. The null result appears only if
                    // the cursor has no row at all.
                    if (_cursor.moveToFirst()) {
                        final int _tmpCompleted;
                        _tmpCompleted = _cursor.getInt(_cursorIndexOfCompleted);
                        final int _tmpCanceled;
                        _tmpCanceled = _cursor.getInt(_cursorIndexOfCanceled);
                        final int _tmpTotal;
                        _tmpTotal = _cursor.getInt(_cursorIndexOfTotal);
                        // The constructor takes its arguments in the order completed, canceled,
                        // total, matching the column order of the query.
                        _result = new TotalCompletionStat(_tmpCompleted,_tmpCanceled,_tmpTotal);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // q is called on the statement only when this Callable is finalized, so the statement
            // stays usable for every call until then.
            @Override
            public void finalize() {
                _statement.q();
            }
        });
    }

    /**
     * Gives one entry per date string that has at least one completed or canceled list or task
     * logged inside the inclusive range. Days with no such items are left out rather than reported
     * as zero.
     */
    @Override
    public qh.e_2<List<DateCompletionStat>> observeDailyStats(LocalDate startDate, LocalDate endDate) {
        // Each inner SELECT groups one table and one status by the first ten characters of
        // logged_on and filters on that alias in WHERE, which SQLite resolves to the SUBSTR
        // expression. The outer GROUP BY merges the partial rows for a day: for example, (d,2,0)
        // from completed lists, (d,0,1) from canceled tasks and (d,1,0) from completed tasks sum
        // to (d,3,1).
        final String _sql = "\n"
                + "        SELECT date, SUM(completed) AS completed, SUM(canceled) AS canceled\n"
                + "        FROM (\n"
                + "            SELECT\n"
                + "               SUBSTR(list_logged_on, 1, 10) AS date,\n"
                + "               COUNT(list_status) AS completed,\n"
                + "               0 AS canceled\n"
                + "            FROM list\n"
                + "            WHERE list_status = 'COMPLETED' AND date BETWEEN ? AND ?\n"
                + "            GROUP BY date\n"
                + "            \n"
                + "            UNION ALL\n"
                + "            \n"
                + "            SELECT\n"
                + "               SUBSTR(list_logged_on, 1, 10) AS date,\n"
                + "               0 AS completed,\n"
                + "               COUNT(list_status) AS canceled\n"
                + "            FROM list\n"
                + "            WHERE list_status = 'CANCELED' AND date BETWEEN ? AND ?\n"
                + "            GROUP BY date\n"
                + "\n"
                + "            UNION ALL\n"
                + "\n"
                + "            SELECT\n"
                + "               SUBSTR(task_logged_on, 1, 10) AS date,\n"
                + "               COUNT(task_status) AS completed,\n"
                + "               0 AS canceled\n"
                + "            FROM task\n"
                + "            WHERE task_status = 'COMPLETED' AND date BETWEEN ? AND ?\n"
                + "            GROUP BY date\n"
                + "            \n"
                + "            UNION ALL\n"
                + "            \n"
                + "            SELECT\n"
                + "               SUBSTR(task_logged_on, 1, 10) AS date,\n"
                + "               0 AS completed,\n"
                + "               COUNT(task_status) AS canceled\n"
                + "            FROM task\n"
                + "            WHERE task_status = 'CANCELED' AND date BETWEEN ? AND ?\n"
                + "            GROUP BY date\n"
                + "        )\n"
                + "\n"
                + "        GROUP BY date\n"
                + "        ORDER BY date ASC\n"
                + "    ";
        // The slot order matches observeSummary: a start,end pair for completed lists, canceled
        // lists, completed tasks and canceled tasks, bound in that sequence below.
        final m1.i0_2 _statement = m1.i0_2.c(_sql, 8);
        int _argIndex = 1;
        final String _tmp = Converters.dateToString(startDate);
        if (_tmp == null) {
            _statement.G(_argIndex);
        } else {
            _statement.w(_argIndex, _tmp);
        }
        _argIndex = 2;
        final String _tmp_1 = Converters.dateToString(endDate);
        if (_tmp_1 == null) {
            _statement.G(_argIndex);
        } else {
            _statement.w(_argIndex, _tmp_1);
        }
        _argIndex = 3;
        final String _tmp_2 = Converters.dateToString(startDate);
        if (_tmp_2 == null) {
            _statement.G(_argIndex);
        } else {
            _statement.w(_argIndex, _tmp_2);
        }
        _argIndex = 4;
        final String _tmp_3 = Converters.dateToString(endDate);
        if (_tmp_3 == null) {
            _statement.G(_argIndex);
        } else {
            _statement.w(_argIndex, _tmp_3);
        }
        _argIndex = 5;
        final String _tmp_4 = Converters.dateToString(startDate);
        if (_tmp_4 == null) {
            _statement.G(_argIndex);
        } else {
            _statement.w(_argIndex, _tmp_4);
        }
        _argIndex = 6;
        final String _tmp_5 = Converters.dateToString(endDate);
        if (_tmp_5 == null) {
            _statement.G(_argIndex);
        } else {
            _statement.w(_argIndex, _tmp_5);
        }
        _argIndex = 7;
        final String _tmp_6 = Converters.dateToString(startDate);
        if (_tmp_6 == null) {
            _statement.G(_argIndex);
        } else {
            _statement.w(_argIndex, _tmp_6);
        }
        _argIndex = 8;
        final String _tmp_7 = Converters.dateToString(endDate);
        if (_tmp_7 == null) {
            _statement.G(_argIndex);
        } else {
            _statement.w(_argIndex, _tmp_7);
        }
        // As in observeSummary, the Callable reads the single statement bound above, so the range
        // cannot change after this method returns.
        return r6.s0_2.a(database, false, new String[]{"list","task"}, new Callable<List<DateCompletionStat>>() {
            @Override
            public List<DateCompletionStat> call() throws Exception {
                final Cursor _cursor = p1.c_2.b(database, _statement, false, null);
                try {
                    // Column indices are looked up once before the loop and reused for every row.
                    final int _cursorIndexOfDate = p1.b_2.a(_cursor, "date");
                    final int _cursorIndexOfCompleted = p1.b_2.a(_cursor, "completed");
                    final int _cursorIndexOfCanceled = p1.b_2.a(_cursor, "canceled");
                    // getCount sizes the list in advance, and a query with no matching days
                    // returns an empty list rather than null.
                    final List<DateCompletionStat> _result = new ArrayList<DateCompletionStat>(_cursor.getCount());
                    // Rows arrive ascending by date string because of ORDER BY, and the list keeps
                    // that order.
                    while (_cursor.moveToNext()) {
                        final DateCompletionStat _item;
                        final LocalDate _tmpDate;
                        final String _tmp;
                        // A NULL date column is passed to the converter as null instead of being
                        // read with getString.
                        if (_cursor.isNull(_cursorIndexOfDate)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(_cursorIndexOfDate);
                        }
                        _tmpDate = Converters.localDateFromString(_tmp);
                        final int _tmpCompleted;
                        _tmpCompleted = _cursor.getInt(_cursorIndexOfCompleted);
                        final int _tmpCanceled;
                        _tmpCanceled = _cursor.getInt(_cursorIndexOfCanceled);
                        // Unlike the query's column order, DateCompletionStat takes completed and
                        // canceled first and the date last.
                        _item = new DateCompletionStat(_tmpCompleted,_tmpCanceled,_tmpDate);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // As above, q runs on the statement only at finalization, so every call until then can
            // reuse it.
            @Override
            public void finalize() {
                _statement.q();
            }
        });
    }
}
