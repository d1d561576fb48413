/*
 * Sets an item's position and its parent in one SQL UPDATE, chosen by classId. 0 writes
 * list_position and list_group_id for a list_id, and any other value writes task_position and
 * task_heading_id for a task_id. invoke casts its argument to a SQLiteConnection, prepares the
 * statement, binds it, steps once, closes it in finally and returns Unit.
 */
package app.dao;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
public final class PositionAndParentUpdate implements Function1 {
    public final int classId;
    public final long position;
    public final String parentId;
    public final String itemId;

    /**
     * The parent id comes first among the arguments but is bound second. The item id comes last,
     * just before classId.
     */
    public PositionAndParentUpdate(String str, long j, String str2, int i) {
        this.classId = i;
        this.position = j;
        this.parentId = str;
        this.itemId = str2;
    }

    @Override
    public final Object invoke(Object obj) {
        // Both branches use the index arguments 1, 2 and 3 in the same order as the placeholders
        // in the SQL text: position, then parent id, then item id.
        switch (this.classId) {
            case 0:
                final long j = this.position;
                final String str = this.parentId;
                final String str2 = this.itemId;
                // The SQL text is prepared fresh on every call; the statement lives only until the
                // finally block closes it.
                String str3 = "\n        UPDATE list \n        SET \n            list_position = ?, \n            list_group_id = ? \n        WHERE \n            list_id = ?\n        ";
                SQLiteStatement sqlStatement = ((SQLiteConnection) obj).prepare(str3);
                try {
                    sqlStatement.bindLong(1, j);
                    // A null group id takes its own call instead of the string call. Both branches
                    // handle the parent id and the item id this way.
                    if (str == null) {
                        sqlStatement.bindNull(2);
                    } else {
                        sqlStatement.bindText(2, str);
                    }
                    // A null item id binds NULL, and list_id = NULL is never true in SQL, so the
                    // call then changes nothing.
                    if (str2 == null) {
                        sqlStatement.bindNull(3);
                    } else {
                        sqlStatement.bindText(3, str2);
                    }
                    sqlStatement.step();
                    // The finally block still closes the statement after this return.
                    return Unit.INSTANCE;
                } finally {
                    sqlStatement.close();
                }
            // Any classId other than 0, such as 1 or -1, updates the task table.
            default:
                final long j2 = this.position;
                final String str4 = this.parentId;
                final String str5 = this.itemId;
                String str6 = "\n        UPDATE task \n        SET task_position = ?, \n            task_heading_id = ? \n        WHERE \n            task_id = ?\n    ";
                SQLiteStatement sqlStatement2 = ((SQLiteConnection) obj).prepare(str6);
                try {
                    sqlStatement2.bindLong(1, j2);
                    if (str4 == null) {
                        sqlStatement2.bindNull(2);
                    } else {
                        sqlStatement2.bindText(2, str4);
                    }
                    if (str5 == null) {
                        sqlStatement2.bindNull(3);
                    } else {
                        sqlStatement2.bindText(3, str5);
                    }
                    sqlStatement2.step();
                    return Unit.INSTANCE;
                } finally {
                    sqlStatement2.close();
                }
        }
    }
}
