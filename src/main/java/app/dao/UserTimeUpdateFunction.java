/*
 * Stores one LocalTime setting of the user row with user_id 1, picked by index: 0 for night, 1 for
 * evening, 2 for afternoon, 3 for morning, and any other index for the all-day time. Each branch
 * converts the time to text through EntityConverters.formatTime and binds it, or NULL, as the only
 * parameter. It then runs the update once on the given SQLiteConnection and closes the statement
 * in finally.
 */
package app.dao;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import app.agenda.items.EntityConverters;

import java.time.LocalTime;

public final class UserTimeUpdateFunction implements Function1 {

    /**
     * Chooses the column; anything other than 0 to 3 writes user_all_day_time.
     */
    public final int index;

    /**
     * Time written to the chosen column; the conversion to text happens at invoke time, not here.
     */
    public final LocalTime time;

    public UserTimeUpdateFunction(LocalTime localTime, int index) {
        this.index = index;
        this.time = localTime;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.index) {
            case 0:
                LocalTime localTime = this.time;

                String sql = "UPDATE user SET user_night_time = ? WHERE user_id = 1";
                // The statement is prepared before the try, so a failed prepare leaves nothing to
                // close.
                SQLiteStatement query = ((SQLiteConnection) object).prepare(sql);

                try {
                    // When formatTime returns null, the column is set to NULL instead of a text
                    // value.
                    String text = EntityConverters.formatTime(localTime);
                    if (text == null) {
                        query.bindNull(1);
                    } else {
                        query.bindText(1, text);
                    }

                    // One step executes the UPDATE; its result is not read because the statement
                    // returns no rows.
                    query.step();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    // Closing here covers both a normal return and an exception from formatting,
                    // binding or stepping.
                    query.close();
                }

            case 1:
                localTime = this.time;
                sql = "UPDATE user SET user_evening_time = ? WHERE user_id = 1";
                query = ((SQLiteConnection) object).prepare(sql);
                try {
                    String text = EntityConverters.formatTime(localTime);
                    if (text == null) {
                        query.bindNull(1);
                    } else {
                        query.bindText(1, text);
                    }
                    query.step();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    query.close();
                }

            case 2:
                localTime = this.time;
                sql = "UPDATE user SET user_afternoon_time = ? WHERE user_id = 1";
                query = ((SQLiteConnection) object).prepare(sql);
                try {
                    String text = EntityConverters.formatTime(localTime);
                    if (text == null) {
                        query.bindNull(1);
                    } else {
                        query.bindText(1, text);
                    }
                    query.step();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    query.close();
                }

            case 3:
                localTime = this.time;
                sql = "UPDATE user SET user_morning_time = ? WHERE user_id = 1";
                query = ((SQLiteConnection) object).prepare(sql);
                try {
                    String text = EntityConverters.formatTime(localTime);
                    if (text == null) {
                        query.bindNull(1);
                    } else {
                        query.bindText(1, text);
                    }
                    query.step();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    query.close();
                }

            // Reached for index 4 and for any other value outside 0 to 3.
            default:
                localTime = this.time;
                sql = "UPDATE user SET user_all_day_time = ? WHERE user_id = 1";
                query = ((SQLiteConnection) object).prepare(sql);
                try {
                    String text = EntityConverters.formatTime(localTime);
                    if (text == null) {
                        query.bindNull(1);
                    } else {
                        query.bindText(1, text);
                    }
                    query.step();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    query.close();
                }

        }
    }

}
