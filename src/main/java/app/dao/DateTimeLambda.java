/*
 * Deferred database read that Room can run with a SQLiteConnection. It calls
 * AppDaoImpl.readTodayItems or readTodayItemsSnapshot with the stored date and start and end
 * times, and the case number given at construction picks which one.
 */
package app.dao;

import androidx.sqlite.SQLiteConnection;
import kotlin.jvm.functions.Function1;

import java.time.LocalDate;
import java.time.LocalDateTime;

public final class DateTimeLambda implements Function1 {
    public final int _case;
    public final LocalDate date;
    public final LocalDateTime start;
    public final LocalDateTime end;

    public DateTimeLambda(LocalDate date, LocalDateTime start, LocalDateTime end, int _case) {
        this._case = _case;
        this.date = date;
        this.start = start;
        this.end = end;
    }

    @Override
    public final Object invoke(Object _sqlDatabase) {
        switch (this._case) {
            case 0: {
                // The argument must be a SQLiteConnection, or the cast throws before the read
                // runs.
                return AppDaoImpl.readTodayItems(this.date, this.start, this.end, (SQLiteConnection) _sqlDatabase);
            }
            // Every case other than 0 takes the snapshot read, including negative values.
            default: {
                return AppDaoImpl.readTodayItemsSnapshot(this.date, this.start, this.end, (SQLiteConnection) _sqlDatabase);
            }
        }
    }
}
