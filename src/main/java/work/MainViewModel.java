package work;

import androidx.room.migration.Migration;
import androidx.sqlite.SQLiteConnection;

/**
 * The main store's automatic migrations after ViewsMigration (113 to 114), selected by kind as
 * Database_Impl lists them: kind 2 moves 116 to 117 and kind 3 moves 117 to 118, the current
 * version. Their schema steps are not part of the sources, so they change nothing; Room validates
 * the schema after a migration and refuses a database these steps would leave out of shape.
 */
public final class MainViewModel extends Migration {

    public MainViewModel(int kind) {
        super(114 + kind, 115 + kind);
    }

    @Override
    public void migrate(SQLiteConnection connection) {
    }
}
