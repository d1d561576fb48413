/*
 * List-based counterpart of StringArrayListBinder. Room calls invoke with a SQLiteConnection, and
 * the block prepares the stored SQL, binds each list element in iteration order, steps once and
 * closes the statement, returning Unit. ItemQueriesImpl uses cases 0, 1 and 2 for its heading,
 * task and list deletes by id. Every branch, the default included, has the same body, so the case
 * number never changes the outcome.
 */
package app.dao;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.Iterator;
import java.util.List;

// Binds each string of the list (or null) to the next positional parameter and runs the statement.
public final class StringListBinder implements Function1 {
    public final int _case;
    public final String sql;
    /**
     * Kept by reference, not copied. Its element count must match the placeholders in sql: extra
     * elements send a bind index out of range, and missing ones leave parameters NULL.
     */
    public final List args;

    public StringListBinder(String sql, int _case, List args) {
        this._case = _case;
        this.sql = sql;
        this.args = args;
    }

    @Override
    public final Object invoke(Object database) {
        switch (this._case) {
            // Case used by deleteHeadingsByListIds. With SQL ending "IN (?,?)" and ids [a, b], a
            // binds to ?1 and b binds to ?2.
            case 0: {
                List list = this.args;
                // Preparing before the try means that a failed prepare throws with no statement
                // left to close.
                SQLiteStatement stmt = ((SQLiteConnection) database).prepare(this.sql);
                try {
                    // Walking the list with an iterator keeps each step cheap for any List
                    // implementation, where get(i) on a linked list would rescan.
                    Iterator iterator = list.iterator();
                    // idx starts at 1 because SQLite parameters are 1-based, and it advances once
                    // per element, whether that element is null or not.
                    for (int idx = 1; iterator.hasNext(); idx += 1) {
                        // A non-String element throws ClassCastException here, and the finally
                        // block still closes the statement.
                        String arg = (String) iterator.next();
                        // Null binds SQL NULL; bindText is reached only with a real string.
                        if (arg == null) {
                            stmt.bindNull(idx);
                        } else {
                            stmt.bindText(idx, arg);
                        }
                    }
                    // One step runs the delete to completion; no result rows are read.
                    stmt.step();
                    return Unit.INSTANCE;
                } finally {
                    // Runs on success and on any exception from binding or stepping.
                    stmt.close();
                }
            }
            // Case used by deleteTasksByListIds; it binds exactly as case 0 does.
            case 1: {
                List list = this.args;
                SQLiteStatement stmt = ((SQLiteConnection) database).prepare(this.sql);
                try {
                    Iterator iterator = list.iterator();
                    for (int idx = 1; iterator.hasNext(); idx += 1) {
                        String arg = (String) iterator.next();
                        if (arg == null) {
                            stmt.bindNull(idx);
                        } else {
                            stmt.bindText(idx, arg);
                        }
                    }
                    stmt.step();
                    return Unit.INSTANCE;
                } finally {
                    stmt.close();
                }
            }
            // Case used by deleteListsByIds; it binds exactly as case 0 does.
            case 2: {
                List list = this.args;
                SQLiteStatement stmt = ((SQLiteConnection) database).prepare(this.sql);
                try {
                    Iterator iterator = list.iterator();
                    for (int idx = 1; iterator.hasNext(); idx += 1) {
                        String arg = (String) iterator.next();
                        if (arg == null) {
                            stmt.bindNull(idx);
                        } else {
                            stmt.bindText(idx, arg);
                        }
                    }
                    stmt.step();
                    return Unit.INSTANCE;
                } finally {
                    stmt.close();
                }
            }
            // Identical to case 0. An empty list binds nothing, and the statement is still stepped
            // once.
            case 3: {
                List list = this.args;
                SQLiteStatement stmt = ((SQLiteConnection) database).prepare(this.sql);
                try {
                    Iterator iterator = list.iterator();
                    for (int idx = 1; iterator.hasNext(); idx += 1) {
                        String arg = (String) iterator.next();
                        if (arg == null) {
                            stmt.bindNull(idx);
                        } else {
                            stmt.bindText(idx, arg);
                        }
                    }
                    stmt.step();
                    return Unit.INSTANCE;
                } finally {
                    stmt.close();
                }
            }
            // Same body again. A null element binds SQL NULL, which inside an IN list matches no
            // row.
            case 4: {
                List list = this.args;
                SQLiteStatement stmt = ((SQLiteConnection) database).prepare(this.sql);
                try {
                    Iterator iterator = list.iterator();
                    for (int idx = 1; iterator.hasNext(); idx += 1) {
                        String arg = (String) iterator.next();
                        if (arg == null) {
                            stmt.bindNull(idx);
                        } else {
                            stmt.bindText(idx, arg);
                        }
                    }
                    stmt.step();
                    return Unit.INSTANCE;
                } finally {
                    stmt.close();
                }
            }
            // Same as case 0. A non-String element fails at the cast, and the statement is still
            // closed.
            case 5: {
                List list = this.args;
                SQLiteStatement stmt = ((SQLiteConnection) database).prepare(this.sql);
                try {
                    Iterator iterator = list.iterator();
                    for (int idx = 1; iterator.hasNext(); idx += 1) {
                        String arg = (String) iterator.next();
                        if (arg == null) {
                            stmt.bindNull(idx);
                        } else {
                            stmt.bindText(idx, arg);
                        }
                    }
                    stmt.step();
                    return Unit.INSTANCE;
                } finally {
                    stmt.close();
                }
            }
            // Same body. The statement is stepped only once, so for a query only the first row
            // would be produced, and even that is not read.
            case 6: {
                List list = this.args;
                SQLiteStatement stmt = ((SQLiteConnection) database).prepare(this.sql);
                try {
                    Iterator iterator = list.iterator();
                    for (int idx = 1; iterator.hasNext(); idx += 1) {
                        String arg = (String) iterator.next();
                        if (arg == null) {
                            stmt.bindNull(idx);
                        } else {
                            stmt.bindText(idx, arg);
                        }
                    }
                    stmt.step();
                    return Unit.INSTANCE;
                } finally {
                    stmt.close();
                }
            }
            // Same as case 0. The result is always Unit, so callers never learn how many rows
            // changed.
            case 7: {
                List list = this.args;
                SQLiteStatement stmt = ((SQLiteConnection) database).prepare(this.sql);
                try {
                    Iterator iterator = list.iterator();
                    for (int idx = 1; iterator.hasNext(); idx += 1) {
                        String arg = (String) iterator.next();
                        if (arg == null) {
                            stmt.bindNull(idx);
                        } else {
                            stmt.bindText(idx, arg);
                        }
                    }
                    stmt.step();
                    return Unit.INSTANCE;
                } finally {
                    stmt.close();
                }
            }
            // Same body. Each call prepares a fresh statement, so nothing is cached between
            // invocations.
            case 8: {
                List list = this.args;
                SQLiteStatement stmt = ((SQLiteConnection) database).prepare(this.sql);
                try {
                    Iterator iterator = list.iterator();
                    for (int idx = 1; iterator.hasNext(); idx += 1) {
                        String arg = (String) iterator.next();
                        if (arg == null) {
                            stmt.bindNull(idx);
                        } else {
                            stmt.bindText(idx, arg);
                        }
                    }
                    stmt.step();
                    return Unit.INSTANCE;
                } finally {
                    stmt.close();
                }
            }
            // Same as case 0. idx and the iterator advance together, so the n-th element always
            // lands on parameter n.
            case 9: {
                List list = this.args;
                SQLiteStatement stmt = ((SQLiteConnection) database).prepare(this.sql);
                try {
                    Iterator iterator = list.iterator();
                    for (int idx = 1; iterator.hasNext(); idx += 1) {
                        String arg = (String) iterator.next();
                        if (arg == null) {
                            stmt.bindNull(idx);
                        } else {
                            stmt.bindText(idx, arg);
                        }
                    }
                    stmt.step();
                    return Unit.INSTANCE;
                } finally {
                    stmt.close();
                }
            }
            // Same body. The list is read when invoke runs, not when the binder is built, so
            // changes made in between are bound.
            case 10: {
                List list = this.args;
                SQLiteStatement stmt = ((SQLiteConnection) database).prepare(this.sql);
                try {
                    Iterator iterator = list.iterator();
                    for (int idx = 1; iterator.hasNext(); idx += 1) {
                        String arg = (String) iterator.next();
                        if (arg == null) {
                            stmt.bindNull(idx);
                        } else {
                            stmt.bindText(idx, arg);
                        }
                    }
                    stmt.step();
                    return Unit.INSTANCE;
                } finally {
                    stmt.close();
                }
            }
            // Same as case 0. The cast requires Room to invoke the block with a SQLiteConnection.
            case 11: {
                List list = this.args;
                SQLiteStatement stmt = ((SQLiteConnection) database).prepare(this.sql);
                try {
                    Iterator iterator = list.iterator();
                    for (int idx = 1; iterator.hasNext(); idx += 1) {
                        String arg = (String) iterator.next();
                        if (arg == null) {
                            stmt.bindNull(idx);
                        } else {
                            stmt.bindText(idx, arg);
                        }
                    }
                    stmt.step();
                    return Unit.INSTANCE;
                } finally {
                    stmt.close();
                }
            }
            // Same body. The statement is closed in finally whether step returns or throws.
            case 12: {
                List list = this.args;
                SQLiteStatement stmt = ((SQLiteConnection) database).prepare(this.sql);
                try {
                    Iterator iterator = list.iterator();
                    for (int idx = 1; iterator.hasNext(); idx += 1) {
                        String arg = (String) iterator.next();
                        if (arg == null) {
                            stmt.bindNull(idx);
                        } else {
                            stmt.bindText(idx, arg);
                        }
                    }
                    stmt.step();
                    return Unit.INSTANCE;
                } finally {
                    stmt.close();
                }
            }
            // Same as case 0. With three ids the loop binds ?1, ?2 and ?3, then stops when the
            // iterator is exhausted.
            case 13: {
                List list = this.args;
                SQLiteStatement stmt = ((SQLiteConnection) database).prepare(this.sql);
                try {
                    Iterator iterator = list.iterator();
                    for (int idx = 1; iterator.hasNext(); idx += 1) {
                        String arg = (String) iterator.next();
                        if (arg == null) {
                            stmt.bindNull(idx);
                        } else {
                            stmt.bindText(idx, arg);
                        }
                    }
                    stmt.step();
                    return Unit.INSTANCE;
                } finally {
                    stmt.close();
                }
            }
            // Negative values and values above 13 land here and behave exactly like every numbered
            // case.
            default: {
                List list = this.args;
                SQLiteStatement stmt = ((SQLiteConnection) database).prepare(this.sql);
                try {
                    Iterator iterator = list.iterator();
                    for (int idx = 1; iterator.hasNext(); idx += 1) {
                        String arg = (String) iterator.next();
                        if (arg == null) {
                            stmt.bindNull(idx);
                        } else {
                            stmt.bindText(idx, arg);
                        }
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
