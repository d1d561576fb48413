/*
 * Wraps a list insert as a function over a SQLiteConnection. The mode, fixed at construction,
 * picks which of the repository's four list inserters writes items, and each call returns Unit.
 */
package app.dao;

import androidx.sqlite.SQLiteConnection;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class MembershipSyncStep implements Function1 {
    /**
     * 0, 1 and 2 select the first, second and third inserter; any other value, negative included,
     * falls through to the fourth.
     */
    public final int mode;
    public final SyncRepository repository;
    public final List items;

    public MembershipSyncStep(SyncRepository repository, List items, int mode) {
        super();
        this.mode = mode;
        this.repository = repository;
        this.items = items;
    }

    @Override
    public final Object invoke(Object arg) {
        // The argument must be a SQLiteConnection, or the cast throws ClassCastException before
        // any insert runs.
        SQLiteConnection connection = (SQLiteConnection) arg;
        switch(this.mode) {
            case 0: {
                this.repository.firstListInserter.insertAll(connection, this.items);
                return Unit.INSTANCE;
            }
            case 1: {
                this.repository.secondListInserter.insertAll(connection, this.items);
                return Unit.INSTANCE;
            }
            case 2: {
                this.repository.thirdListInserter.insertAll(connection, this.items);
                return Unit.INSTANCE;
            }
        }

        // Reached for every mode not matched above, e.g. 3 or -1.
        this.repository.fourthListInserter.insertAll(connection, this.items);
        return Unit.INSTANCE;
    }
}
