/*
 * Wraps one of three database operations as a function of a single argument, chosen by classId. 0
 * and 1 forward the stored id, flag and date-time to ListDao's complete- or cancel-status update
 * with the Continuation passed in and return that call's result. Any other value treats the
 * argument as a SQLiteConnection and runs one SQL UPDATE on a calendar row.
 */
package app.dao;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import java.time.LocalDateTime;

/**
 * The fields are reused differently per classId. For 0 and 1, color holds a ListDao and
 * calendarId a LocalDateTime. For 2, both hold strings. Reading them under the wrong classId
 * fails the cast.
 */
public final class CalendarUpdate implements Function1 {
    public final Object calendarId;
    public final Object color;
    public final boolean isPrimary;
    public final String name;
    public final int classId;

    /**
     * Fixes classId at 2, so invoke always takes the SQL path; the other constructor lets the
     * caller pick branch 0 or 1.
     */
    public CalendarUpdate(String name, String color, String calendarId, boolean isPrimary) {
        this.classId = 2;
        this.name = name;
        this.color = color;
        this.isPrimary = isPrimary;
        this.calendarId = calendarId;
    }

    public CalendarUpdate(ListDao listRepository, String id, boolean canceled, LocalDateTime localDateTime, int i) {
        this.classId = i;
        this.color = listRepository;
        this.name = id;
        this.isPrimary = canceled;
        this.calendarId = localDateTime;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                ListDao listRepository = (ListDao) this.color;
                String str = this.name;
                boolean z = this.isPrimary;
                LocalDateTime localDateTime = (LocalDateTime) this.calendarId;
                Continuation continuation = (Continuation) obj;
                return listRepository.updateCompleteStatus(str, z, localDateTime, continuation);
            case 1:
                ListDao listRepository2 = (ListDao) this.color;
                String str2 = this.name;
                boolean z2 = this.isPrimary;
                LocalDateTime localDateTime2 = (LocalDateTime) this.calendarId;
                Continuation continuation2 = (Continuation) obj;
                return listRepository2.updateCancelStatus(str2, z2, localDateTime2, continuation2);
            default:
                final String color = (String) this.color;
                // The flag is stored as a number, so true binds 1 and false binds 0 to
                // calendar_is_primary.
                final long j = this.isPrimary ? 1L : 0L;
                final String calendarId = (String) this.calendarId;
                // Placeholders 1 to 4 take name, color, flag and calendar id in that order. The
                // WHERE also requires provider 'google', so a row with a matching id but another
                // provider is left untouched.
                String sql = "\n        UPDATE calendar \n        SET \n            calendar_name = ?, \n            calendar_color = ?, \n            calendar_is_primary = ? \n        WHERE calendar_id = ? AND calendar_provider = 'google'\n    ";
                SQLiteStatement sqlStatement = ((SQLiteConnection) obj).prepare(sql);
                try {
                    String name = this.name;
                    if (name == null) {
                        sqlStatement.bindNull(1);
                    } else {
                        sqlStatement.bindText(1, name);
                    }
                    if (color == null) {
                        sqlStatement.bindNull(2);
                    } else {
                        sqlStatement.bindText(2, color);
                    }
                    sqlStatement.bindLong(3, j);
                    if (calendarId == null) {
                        sqlStatement.bindNull(4);
                    } else {
                        sqlStatement.bindText(4, calendarId);
                    }
                    // One step runs the update, and no row count is read. An id that matches no
                    // row therefore changes nothing and still returns Unit.
                    sqlStatement.step();
                } finally {
                    // Closing in finally releases the statement even when a bind or step throws.
                    sqlStatement.close();
                }
                return Unit.INSTANCE;
        }
    }
}
