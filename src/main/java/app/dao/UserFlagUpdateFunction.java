/*
 * Writes one boolean setting of the user row with user_id 1, picked by type: 0 for reminders
 * enabled, 1 for clear-logbook enabled, 2 for inbox show-logged-items, and any other type for
 * today show-logged-items. Every branch binds value as 1 or 0, runs the update once on the given
 * SQLiteConnection, closes the statement and returns Unit.
 */
package app.dao;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class UserFlagUpdateFunction implements Function1 {

    /**
     * Selects the column; values other than 0, 1 and 2, including negatives, all fall to the today
     * column.
     */
    public final int type;

    public final boolean value;

    public UserFlagUpdateFunction(int type, boolean value) {
        this.type = type;
        this.value = value;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.type) {
            case 0:
                SQLiteConnection connection = (SQLiteConnection) object;

                boolean enabled = this.value;
                // SQLite has no boolean type, so true is stored as 1 and false as 0. For example,
                // type 2 with value true sets user_is_inbox_show_logged_items to 1.
                int flag = enabled ? 1 : 0;

                String sql = "UPDATE user SET user_is_reminders_enabled = ? WHERE user_id = 1";
                SQLiteStatement sqlStatement = connection.prepare(sql);

                try {
                    sqlStatement.bindLong(1, flag);
                    // If there is no user row with id 1, the update changes nothing and still
                    // returns Unit.
                    sqlStatement.step();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    // The finally block closes the statement whether step succeeds or throws.
                    sqlStatement.close();
                }

            case 1:
                connection = (SQLiteConnection) object;
                enabled = this.value;
                flag = enabled ? 1 : 0;
                sql = "UPDATE user SET user_is_clear_logbook_enabled = ? WHERE user_id = 1";
                sqlStatement = connection.prepare(sql);
                try {
                    sqlStatement.bindLong(1, flag);
                    sqlStatement.step();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    sqlStatement.close();
                }

            case 2:
                connection = (SQLiteConnection) object;
                enabled = this.value;
                flag = enabled ? 1 : 0;
                sqlStatement = connection.prepare("UPDATE user SET user_is_inbox_show_logged_items = ? WHERE user_id = 1");
                try {
                    sqlStatement.bindLong(1, flag);
                    sqlStatement.step();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    sqlStatement.close();
                }

            default:
                connection = (SQLiteConnection) object;
                enabled = this.value;
                flag = enabled ? 1 : 0;
                sqlStatement = connection.prepare("UPDATE user SET user_is_today_show_logged_items = ? WHERE user_id = 1");

                try {
                    sqlStatement.bindLong(1, flag);
                    sqlStatement.step();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    sqlStatement.close();
                }

        }
    }

}
