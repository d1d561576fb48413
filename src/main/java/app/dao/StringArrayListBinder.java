/*
 * Function1 block that Room runs with a SQLiteConnection. It prepares the stored SQL, binds the
 * list's strings to its parameters in order, steps the statement once and closes it. Because it
 * returns Unit, it fits statements whose rows are not read, such as the collapsed-state delete
 * built in ItemQueriesImpl. The case number is stored, but every branch, the default included,
 * runs the same code.
 */
package app.dao;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.ArrayList;

// Binds each string of the list (or null) to the next positional parameter and runs the statement.
public final class StringArrayListBinder implements Function1 {
    public final int _case;
    /**
     * Held by reference. Its size must match the placeholders in sql: extra elements push a bind
     * index out of range, and missing ones leave the remaining parameters NULL.
     */
    public final ArrayList args;
    public final String sql;

    public StringArrayListBinder(int _case, String sql, ArrayList args) {
        this._case = _case;
        this.sql = sql;
        this.args = args;
    }

    @Override
    public final Object invoke(Object _sqlDatabase) {
        switch (this._case) {
            case 0: {
                ArrayList list = this.args;
                // Preparing outside the try means that a failed prepare throws with no statement
                // to close.
                SQLiteStatement stmt = ((SQLiteConnection) _sqlDatabase).prepare(this.sql);
                try {
                    // The size is read once, so the loop binds exactly the elements present when
                    // it starts.
                    int size = list.size();
                    // SQLite parameter indices start at 1, so idx stays one ahead of i: element 0
                    // binds to ?1 and element 2 binds to ?3.
                    int idx = 1;
                    for (int i = 0; i < size; i += 1) {
                        // A non-String element throws ClassCastException here, and the finally
                        // block still closes the statement.
                        String arg = (String) list.get(i);
                        // Null elements bind SQL NULL, because bindText is only called with a real
                        // string.
                        if (arg == null) {
                            stmt.bindNull(idx);
                        } else {
                            stmt.bindText(idx, arg);
                        }
                        idx += 1;
                    }
                    // A single step runs a delete or update to completion. Any rows a query might
                    // yield beyond the first are never read.
                    stmt.step();
                    return Unit.INSTANCE;
                } finally {
                    // Closes the statement on success and on any exception from binding or
                    // stepping.
                    stmt.close();
                }
            }
            // Same as case 0: prepare, bind in order, step once, close.
            case 1: {
                ArrayList list = this.args;
                SQLiteStatement stmt = ((SQLiteConnection) _sqlDatabase).prepare(this.sql);
                try {
                    int size = list.size();
                    int idx = 1;
                    for (int i = 0; i < size; i += 1) {
                        String arg = (String) list.get(i);
                        if (arg == null) {
                            stmt.bindNull(idx);
                        } else {
                            stmt.bindText(idx, arg);
                        }
                        idx += 1;
                    }
                    stmt.step();
                    return Unit.INSTANCE;
                } finally {
                    stmt.close();
                }
            }
            // Identical body to case 0; nulls bind NULL and the index starts at 1.
            case 2: {
                ArrayList list = this.args;
                SQLiteStatement stmt = ((SQLiteConnection) _sqlDatabase).prepare(this.sql);
                try {
                    int size = list.size();
                    int idx = 1;
                    for (int i = 0; i < size; i += 1) {
                        String arg = (String) list.get(i);
                        if (arg == null) {
                            stmt.bindNull(idx);
                        } else {
                            stmt.bindText(idx, arg);
                        }
                        idx += 1;
                    }
                    stmt.step();
                    return Unit.INSTANCE;
                } finally {
                    stmt.close();
                }
            }
            // Same code again; an empty list binds nothing, and the statement still steps once.
            case 3: {
                ArrayList list = this.args;
                SQLiteStatement stmt = ((SQLiteConnection) _sqlDatabase).prepare(this.sql);
                try {
                    int size = list.size();
                    int idx = 1;
                    for (int i = 0; i < size; i += 1) {
                        String arg = (String) list.get(i);
                        if (arg == null) {
                            stmt.bindNull(idx);
                        } else {
                            stmt.bindText(idx, arg);
                        }
                        idx += 1;
                    }
                    stmt.step();
                    return Unit.INSTANCE;
                } finally {
                    stmt.close();
                }
            }
            // Same as case 0; the return value is always Unit, so no row count reaches the caller.
            case 4: {
                ArrayList list = this.args;
                SQLiteStatement stmt = ((SQLiteConnection) _sqlDatabase).prepare(this.sql);
                try {
                    int size = list.size();
                    int idx = 1;
                    for (int i = 0; i < size; i += 1) {
                        String arg = (String) list.get(i);
                        if (arg == null) {
                            stmt.bindNull(idx);
                        } else {
                            stmt.bindText(idx, arg);
                        }
                        idx += 1;
                    }
                    stmt.step();
                    return Unit.INSTANCE;
                } finally {
                    stmt.close();
                }
            }
            // Any case value other than 0 to 4 lands here and behaves exactly like the numbered
            // cases.
            default: {
                ArrayList list = this.args;
                SQLiteStatement stmt = ((SQLiteConnection) _sqlDatabase).prepare(this.sql);
                try {
                    int size = list.size();
                    int idx = 1;
                    for (int i = 0; i < size; i += 1) {
                        String arg = (String) list.get(i);
                        if (arg == null) {
                            stmt.bindNull(idx);
                        } else {
                            stmt.bindText(idx, arg);
                        }
                        idx += 1;
                    }
                    stmt.step();
                    return Unit.INSTANCE;
                } finally {
                    stmt.close();
                }
            }
        }
    }
}
