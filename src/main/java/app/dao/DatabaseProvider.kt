/*
 * Builds and caches one Room database instance in Database.instance and reports whether that
 * database holds any status rows.
 */
package app.dao

import android.content.Context
import androidx.room.Room
import androidx.room.util.performSuspending
import com.prilera.database.Database

object DatabaseProvider {

    @Synchronized
    fun getDatabase(context: Context): Database {
        // Rechecks the cache under the lock, so concurrent first calls build only one instance.
        return Database.instance ?: synchronized(this) {
            Database.instance ?: Room.databaseBuilder(
                context.applicationContext,
                Database::class.java,
                "prilera.db",
            ).apply {
                fallbackToDestructiveMigration(true)
            }.build().also { Database.instance = it }
        }
    }

    suspend fun isDatabaseEmpty(context: Context): Boolean {
        val listQueries = getDatabase(context).eventDao
        val count = performSuspending(listQueries.database, true, false) { connection ->
            connection.prepare("SELECT count(*) FROM status").use { statement ->
                if (statement.step()) statement.getLong(0) else 0L
            }
        }
        // Only the status table counts, and a query that returns no row is treated as zero.
        return count == 0L
    }
}
