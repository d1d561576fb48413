/*
 * Connection callback that writes one status and one logged-on time with a single UPDATE, picked
 * by kind: 0 targets the tasks of a list that are PENDING or PAUSED, 1 one list row, and any other
 * kind one task row. Every branch converts status and time to text through EntityConverters, binds
 * them with the id as parameters 1 to 3, steps once, and closes the statement on both paths.
 */
package app.dao;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
import com.prilera.model.type.StatusType;

import java.time.LocalDateTime;

import app.agenda.items.EntityConverters;

public final class StatusUpdateAction implements Function1 {

    /**
     * Converted by EntityConverters.formatStatus; a null result from it binds NULL into the status
     * column.
     */
    public final StatusType status;
    /**
     * Converted by EntityConverters.formatDateTime; a null result from it binds NULL into the
     * logged-on column.
     */
    public final LocalDateTime loggedOn;
    /**
     * Its meaning depends on kind: it is compared with a list id for kinds 0 and 1, and with a
     * task id otherwise.
     */
    public final String id;

    public final int kind;

    public StatusUpdateAction(StatusType status, LocalDateTime loggedOn, String id, int kind) {
        this.kind = kind;
        this.status = status;
        this.loggedOn = loggedOn;
        this.id = id;
    }

    @Override
    public final Object invoke(Object p1) {
        try {
            switch (kind){
                case 0:{
                    StatusType status = this.status;
                    LocalDateTime loggedOn = this.loggedOn;
                    // Only tasks whose current status is PENDING or PAUSED change; tasks of the
                    // same list in any other status keep theirs, and a list with none of those
                    // changes nothing.
                    String _sql = "\n        UPDATE task \n        SET task_status = ?, \n            task_logged_on = ? \n        WHERE \n            task_list_id = ? AND \n            (task_status = 'PENDING' OR task_status = 'PAUSED')\n    ";
                    SQLiteStatement _stmt = ((SQLiteConnection) p1).prepare(_sql);
                    try {
                        // The conversion runs inside the try, so an exception thrown here still
                        // closes the statement before it propagates.
                        String _tmp = EntityConverters.formatStatus(status);
                        if (_tmp == null) {
                            _stmt.bindNull(1);
                        } else {
                            _stmt.bindText(1, _tmp);
                        }

                        String _tmpLoggedOn = EntityConverters.formatDateTime(loggedOn);
                        if (_tmpLoggedOn == null) {
                            _stmt.bindNull(2);
                        } else {
                            _stmt.bindText(2, _tmpLoggedOn);
                        }

                        String id = this.id;
                        if (id == null) {
                            _stmt.bindNull(3);
                        } else {
                            _stmt.bindText(3, id);
                        }

                        // The changed-row count is not read, so an id that matches nothing
                        // completes the same way as one that matches.
                        _stmt.step();
                    } catch (Throwable e) {
                        // Closes here on failure and after the try on success, never both.
                        _stmt.close();
                        throw e;
                    }
                    _stmt.close();
                    break;
                }
                case 1:{
                    StatusType status = this.status;
                    LocalDateTime loggedOn = this.loggedOn;
                    // Only the single list row changes; this branch leaves that list's tasks
                    // untouched.
                    String _sql = "\n        UPDATE list \n        SET list_status = ?, \n            list_logged_on = ? \n        WHERE list_id = ?\n    ";
                    SQLiteStatement _stmt = ((SQLiteConnection) p1).prepare(_sql);
                    try {
                        String _tmp = EntityConverters.formatStatus(status);
                        if (_tmp == null) {
                            _stmt.bindNull(1);
                        } else {
                            _stmt.bindText(1, _tmp);
                        }

                        String _tmpLoggedOn = EntityConverters.formatDateTime(loggedOn);
                        if (_tmpLoggedOn == null) {
                            _stmt.bindNull(2);
                        } else {
                            _stmt.bindText(2, _tmpLoggedOn);
                        }

                        String id = this.id;
                        if (id == null) {
                            _stmt.bindNull(3);
                        } else {
                            _stmt.bindText(3, id);
                        }

                        _stmt.step();
                    } catch (Throwable e) {
                        _stmt.close();
                        throw e;
                    }
                    _stmt.close();
                    break;
                }
                default:{
                    StatusType status = this.status;
                    LocalDateTime loggedOn = this.loggedOn;
                    // Matches by task id alone, with no status condition, so whatever status the
                    // task has is overwritten.
                    String _sql = "\n        UPDATE task \n        SET task_status = ?, \n            task_logged_on = ? \n        WHERE task_id = ?\n    ";
                    SQLiteStatement _stmt = ((SQLiteConnection) p1).prepare(_sql);
                    try {
                        String _tmp = EntityConverters.formatStatus(status);
                        if (_tmp == null) {
                            _stmt.bindNull(1);
                        } else {
                            _stmt.bindText(1, _tmp);
                        }

                        String _tmpLoggedOn = EntityConverters.formatDateTime(loggedOn);
                        if (_tmpLoggedOn == null) {
                            _stmt.bindNull(2);
                        } else {
                            _stmt.bindText(2, _tmpLoggedOn);
                        }

                        String id = this.id;
                        if (id == null) {
                            _stmt.bindNull(3);
                        } else {
                            _stmt.bindText(3, id);
                        }

                        _stmt.step();
                    } catch (Throwable e) {
                        _stmt.close();
                        throw e;
                    }
                    _stmt.close();
                    break;
                }
            }

            return Unit.INSTANCE;
        } catch (Throwable undeclared) {
            // Passes the original Throwable through rethrow without wrapping, so checked
            // exceptions from the statement reach the caller as they are.
            throw rethrow(undeclared);
        }
    }

    /**
     * The erased cast lets a checked Throwable escape a method that declares none.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
