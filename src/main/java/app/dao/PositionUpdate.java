/*
 * Connection callback that writes one position for one row, in the group table for kind 0 and in
 * the heading table for any other kind. Each branch prepares its own statement, binds the position
 * and then the id, steps once, and closes the statement on both the normal and the failing path.
 */
package app.dao;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;
// Лямбда-коллбек для присвоения значений позиций либо HEADING, либо GROUP

public final class PositionUpdate implements Function1 {

    public final String itemId;
    public final long position;

    public final int kind;

    public PositionUpdate(String itemId, long position, int kind) {
        this.kind = kind;
        this.position = position;
        this.itemId = itemId;
    }

    @Override
    public final Object invoke(Object p1) {
        try {
            switch (kind){
                case 0:{
                    String _sql = "\n        UPDATE `group` \n        SET group_position = ? \n        WHERE group_id = ?\n    ";
                    SQLiteStatement _stmt = ((SQLiteConnection) p1).prepare(_sql);
                    try {
                        _stmt.bindLong(1, this.position);
                        int _argIndex_2 = 2;
                        // A null itemId binds NULL, and a comparison with NULL in SQL matches no
                        // row, so the update then changes nothing.
                        if (this.itemId == null) {
                            _stmt.bindNull(_argIndex_2);
                        } else {
                            _stmt.bindText(_argIndex_2, this.itemId);
                        }
                        // A single step runs the UPDATE; the changed-row count is not read, so an
                        // unknown id completes without error.
                        _stmt.step();
                    } catch (Throwable e) {
                        _stmt.close();
                        throw e;
                    }
                    _stmt.close();
                    break;
                }
                default:{
                    String _sql = "\n        UPDATE heading \n        SET heading_position = ? \n        WHERE heading_id = ?\n    ";
                    SQLiteStatement _stmt = ((SQLiteConnection) p1).prepare(_sql);
                    try {
                        _stmt.bindLong(1, this.position);
                        int _argIndex_2 = 2;
                        if (this.itemId == null) {
                            _stmt.bindNull(_argIndex_2);
                        } else {
                            _stmt.bindText(_argIndex_2, this.itemId);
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
            // Lets any Throwable, checked ones included, leave invoke as the same object instead
            // of being wrapped.
            throw rethrow(undeclared);
        }
    }

    /**
     * The cast to T is erased, so the original object is thrown; the RuntimeException return type
     * only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
