/*
 * Writes the user's view-as setting for one screen on the row with user_id 1. Index 0 sets
 * user_upcoming_view_as and any other index sets user_inbox_view_as. The ViewAsType is turned into
 * text by EntityConverters.formatViewAs and bound as the only parameter, or NULL when that yields
 * null.
 */
package app.dao;

import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import app.agenda.items.EntityConverters;
import com.prilera.model.type.ViewAsType;

public final class ViewAsUpdateFunction implements Function1 {

    public final int index;

    /**
     * Holds the ViewAsType to write to the chosen column.
     */
    public final ViewAsType dataSource;

    public ViewAsUpdateFunction(ViewAsType viewAs, int index) {
        this.index = index;
        this.dataSource = viewAs;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.index) {
            case 0:
                ViewAsType viewAs = this.dataSource;
                String text = "UPDATE user SET user_upcoming_view_as = ? WHERE user_id = 1";
                SQLiteStatement sqlStatement = ((SQLiteConnection) object).prepare(text);

                int argIndex = 1;
                try {
                    // The text variable is reused: it held the SQL until prepare and now holds the
                    // formatted value to bind.
                    text = EntityConverters.formatViewAs(viewAs);
                    if (text == null) {
                        sqlStatement.bindNull(argIndex);
                    } else {
                        sqlStatement.bindText(argIndex, text);
                    }
                    sqlStatement.step();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    sqlStatement.close();
                }

            // Any index other than 0, including negatives, updates the inbox column.
            default:
                ViewAsType dataSource = this.dataSource;
                text = "UPDATE user SET user_inbox_view_as = ? WHERE user_id = 1";
                sqlStatement = ((SQLiteConnection) object).prepare(text);
                argIndex = 1;
                try {
                    text = EntityConverters.formatViewAs(dataSource);
                    if (text == null) {
                        sqlStatement.bindNull(argIndex);
                    } else {
                        sqlStatement.bindText(argIndex, text);
                    }
                    sqlStatement.step();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    // Closed in finally so the statement is released even if formatting or step
                    // throws.
                    sqlStatement.close();
                }

        }

    }

}
