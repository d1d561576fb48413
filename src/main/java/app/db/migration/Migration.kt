package app.db.migration

import androidx.room.driver.SupportSQLiteConnection
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Base class for a database migration.
 *
 * Each migration can move between 2 versions that are defined by [startVersion] and [endVersion].
 *
 * In [migrate] function, you can implement the migration path between these versions.
 *
 * @param startVersion The start version of the database.
 * @param endVersion   The end version of the database after this migration is applied.
 */
abstract class Migration(@JvmField val startVersion: Int, @JvmField val endVersion: Int) {

    /**
     * Should run the necessary migrations.
     *
     * At the minimum, you should use the [startVersion] and [endVersion] and implement a
     * migration path from [startVersion] to [endVersion].
     *
     * @param connection The connection to the database.
     */
    open fun migrate(connection: SQLiteConnection) {
        // For a SupportSQLiteConnection, its db is handed to migrate(SupportSQLiteDatabase), so a
        // subclass overriding only that overload still runs.
        if (connection is SupportSQLiteConnection) {
            migrate(connection.db)
        } else {
            // Any other connection type needs this overload overridden.
            throw NotImplementedError(
                "Migration functionality with a provided " +
                    "SQLiteDriver requires overriding the migrate(SQLiteConnection) function."
            )
        }
    }

    /**
     * Should run the necessary migrations.
     *
     * At the minimum, you should use the [startVersion] and [endVersion] and implement a
     * migration path from [startVersion] to [endVersion].
     *
     * @param db The database.
     */
    open fun migrate(db: SupportSQLiteDatabase) {
        // Reached when neither overload is overridden, so every subclass must override the one
        // matching its connection kind.
        throw NotImplementedError(
            "Migration functionality with a SupportSQLiteDatabase (without a " +
                "provided SQLiteDriver) requires overriding the migrate(SupportSQLiteDatabase) function."
        )
    }
}
