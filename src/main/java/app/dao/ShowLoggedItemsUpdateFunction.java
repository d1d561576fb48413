/*
 * Runs one of two single-row flag updates on the given SQLiteConnection, chosen by index. Index 0
 * sets calendar_is_enabled on a calendar whose provider is google, and any other index sets
 * list_is_show_logged_items on a list. The boolean value is stored as 1 or 0, and the loader field
 * supplies the row id.
 */
package app.dao;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

public final class ShowLoggedItemsUpdateFunction implements Function1 {

    public final int index;

    public final boolean value;

    /**
     * Row id bound as the second parameter: a calendar_id for index 0 and a list_id otherwise.
     */
    public final String loader;

    public ShowLoggedItemsUpdateFunction(boolean value, String loader, int index) {
        this.index = index;
        this.value = value;
        this.loader = loader;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.index) {
            case 0:
                boolean enabled = this.value;
                int flag = enabled ? 1 : 0;

                SQLiteStatement sqlStatement = ((SQLiteConnection) object).prepare("\n        UPDATE calendar \n        SET calendar_is_enabled = ? \n        WHERE calendar_id = ? AND calendar_provider = 'google'\n    ");

                try {
                    sqlStatement.bindLong(1, (long) flag);

                    String id = this.loader;
                    // A null id binds NULL, and since = NULL never matches in SQL, the update then
                    // changes no rows.
                    if (id == null) {
                        sqlStatement.bindNull(2);
                    } else {
                        sqlStatement.bindText(2, id);
                    }
                    sqlStatement.step();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    // Closing in finally releases the statement even when binding or step throws.
                    sqlStatement.close();
                }

            default:
                enabled = this.value;
                flag = enabled ? 1 : 0;
                sqlStatement = ((SQLiteConnection) object).prepare("UPDATE list SET list_is_show_logged_items = ? WHERE list_id = ?");
                try {
                    sqlStatement.bindLong(1, (long) flag);

                    String id = this.loader;
                    if (id == null) {
                        sqlStatement.bindNull(2);
                    } else {
                        sqlStatement.bindText(2, id);
                    }
                    sqlStatement.step();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    sqlStatement.close();
                }

        }
    }

}
