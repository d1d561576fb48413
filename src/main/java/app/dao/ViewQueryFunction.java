/*
 * Each instance pairs one text argument with an index and, when invoked on a SQLiteConnection,
 * runs a single statement that binds that text as its only parameter, or NULL when it is null.
 * Index 0 and any index outside 0 to 3 read rows and return an ArrayList, while indexes 1 to 3
 * delete rows and return Unit. Every branch closes its statement in finally, so it is released
 * even when a step or a column read throws.
 */
package app.dao;

import androidx.room.util.SQLiteStatementUtil;
import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import com.prilera.model.XCollapsedState;

import java.util.ArrayList;

// Room statements on lists, collapsed states, tasks and headings, chosen by index.
public final class ViewQueryFunction implements Function1 {

    /**
     * The value bound in every statement: a group id, view id, task id or heading id, depending on
     * index.
     */
    public final String line;

    public final int index;

    public ViewQueryFunction(String line, int index) {
        this.index = index;
        this.line = line;
    }

    @Override
    public final Object invoke(Object object) {
        // The cast happens before the switch, so any argument that is not a connection fails with
        // ClassCastException whatever the index.
        SQLiteConnection connection = (SQLiteConnection) object;
        switch (this.index) {
            case 0: {
                SQLiteStatement query = connection.prepare("SELECT list_id FROM list WHERE list_group_id = ?");
                String line = this.line;
                try {
                    // A null line binds NULL, and = NULL matches nothing in SQL, so the query then
                    // returns an empty list.
                    if (line == null) {
                        query.bindNull(1);
                    } else {
                        query.bindText(1, line);
                    }

                    ArrayList arrayList = new ArrayList();

                    while (query.step()) {
                        // A NULL list_id becomes a null element rather than being skipped, so the
                        // list size equals the row count.
                        arrayList.add(query.isNull(0) ? null : query.getText(0));
                    }
                    return arrayList;
                } finally {
                    query.close();
                }
            }

            case 1: {
                // Removes every collapsed state recorded for the view; zero matches is not an
                // error.
                SQLiteStatement query = connection.prepare("DELETE FROM collapsed_state WHERE collapsed_state_view_id = ?");
                String line = this.line;
                try {
                    if (line == null) {
                        query.bindNull(1);
                    } else {
                        query.bindText(1, line);
                    }
                    query.step();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    query.close();
                }
            }

            case 2: {
                SQLiteStatement query = connection.prepare("DELETE FROM task WHERE task_id = ?");
                String line = this.line;
                try {
                    if (line == null) {
                        query.bindNull(1);
                    } else {
                        query.bindText(1, line);
                    }
                    query.step();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    query.close();
                }
            }

            case 3: {
                SQLiteStatement query = connection.prepare("DELETE FROM heading WHERE heading_id = ?");
                String line = this.line;
                try {
                    if (line == null) {
                        query.bindNull(1);
                    } else {
                        query.bindText(1, line);
                    }
                    query.step();
                    return kotlin.Unit.INSTANCE;
                } finally {
                    query.close();
                }
            }

            // Any index not in 0 to 3 lands here, returning the view's collapsed states as
            // XCollapsedState objects.
            default: {
                SQLiteStatement query = connection.prepare("SELECT * FROM collapsed_state WHERE collapsed_state_view_id = ?");
                String line = this.line;
                try {
                    if (line == null) {
                        query.bindNull(1);
                    } else {
                        query.bindText(1, line);
                    }

                    // Column positions are looked up by name once before the loop, so the column
                    // order of SELECT * does not matter, and a missing column throws.
                    int viewIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(query, "collapsed_state_view_id");
                    int itemIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(query, "collapsed_state_item_id");
                    int collapsedIndex = SQLiteStatementUtil.getColumnIndexOrThrow(query, "collapsed_state_is_collapsed");
                    ArrayList arrayList = new ArrayList();

                    while (query.step()) {
                        String viewId = query.isNull(viewIdIndex) ? null : query.getText(viewIdIndex);
                        String itemId = query.isNull(itemIdIndex) ? null : query.getText(itemIdIndex);
                        // The flag is stored as an integer, and any nonzero value reads as
                        // collapsed: for example, 1 gives true and 0 gives false.
                        boolean collapsed = (int) query.getLong(collapsedIndex) != 0;
                        arrayList.add(new XCollapsedState(viewId, itemId, collapsed));
                    }
                    return arrayList;
                } finally {
                    query.close();
                }
            }
        }
    }

}
