package app.dao;

import kotlin.coroutines.Continuation;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import java.time.LocalDateTime;

/**
 * The fields are reused differently per classId. For 0 and 1, $color holds a ListQueries2 and
 * $calendarId a LocalDateTime. For 2, both hold strings. Reading them under the wrong classId
 * fails the cast.
 */
public final class CalendarUpdate implements Function1 {
    public final Object $calendarId;
    public final Object $color;
    public final boolean $isPrimary;
    public final String $name;
    public final int classId;

    /**
     * This constructor always sets classId 2. Its argument order is name, color, calendar id, then
     * the primary flag.
     */
    public CalendarUpdate(String str, String str2, String str3, boolean z) {
        this.classId = 2;
        this.$name = str;
        this.$color = str2;
        this.$isPrimary = z;
        this.$calendarId = str3;
    }

    public CalendarUpdate(ListQueries2 listRepository, String str, boolean z, LocalDateTime localDateTime, int i) {
        this.classId = i;
        this.$color = listRepository;
        this.$name = str;
        this.$isPrimary = z;
        this.$calendarId = localDateTime;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.classId) {
            case 0:
                ListQueries2 listRepository = (ListQueries2) this.$color;
                String str = this.$name;
                boolean z = this.$isPrimary;
                LocalDateTime localDateTime = (LocalDateTime) this.$calendarId;
                Continuation continuation = (Continuation) obj;
                return listRepository.updateCompleteStatus(str, z, localDateTime, continuation);
            case 1:
                ListQueries2 listRepository2 = (ListQueries2) this.$color;
                String str2 = this.$name;
                boolean z2 = this.$isPrimary;
                LocalDateTime localDateTime2 = (LocalDateTime) this.$calendarId;
                Continuation continuation2 = (Continuation) obj;
                return listRepository2.updateCancelStatus(str2, z2, localDateTime2, continuation2);
            default:
                final String str3 = (String) this.$color;
                // The flag is bound as a long, so true becomes 1 and false becomes 0.
                final long j = this.$isPrimary ? 1L : 0L;
                final String str4 = (String) this.$calendarId;
                // Only rows whose provider is 'google' match. A calendar id from any other
                // provider updates no row.
                String str5 = "\n        UPDATE calendar \n        SET \n            calendar_name = ?, \n            calendar_color = ?, \n            calendar_is_primary = ? \n        WHERE calendar_id = ? AND calendar_provider = 'google'\n    ";
                SQLiteStatement sqlStatement = ((SQLiteConnection) obj).prepare(str5);
                try {
                    String str6 = this.$name;
                    if (str6 == null) {
                        sqlStatement.bindNull(1);
                    } else {
                        sqlStatement.bindText(1, str6);
                    }
                    if (str3 == null) {
                        sqlStatement.bindNull(2);
                    } else {
                        sqlStatement.bindText(2, str3);
                    }
                    sqlStatement.bindLong(3, j);
                    if (str4 == null) {
                        sqlStatement.bindNull(4);
                    } else {
                        sqlStatement.bindText(4, str4);
                    }
                    sqlStatement.step();
                } finally {
                    sqlStatement.close();
                }
                return Unit.INSTANCE;
        }
    }
}
