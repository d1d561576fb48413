/*
 * Gives callers the Room icon database, building it on first request and reusing the copy cached
 * in IconDatabase.instance afterwards, and starts icon prefetching on a shared executor.
 */
package app.dao

import android.content.Context
import androidx.room.Room
import app.concurrent.Executors
import app.icons.IconPrefetchTask
import app.di.IconSeedSupplier
import app.tasks.TaskRunnable
import com.prilera.database.IconDatabase

class IconDatabaseHolder {

    @Synchronized
    fun prefetchIcons(context: Context) {
        val task = IconPrefetchTask(context, 2)
        Executors.computeDefaultCount.execute(TaskRunnable(task, 7))
    }

    fun getIconDatabase(context: Context): IconDatabase {
        synchronized(this) {
            // The application context keeps the database from holding an Activity. If no migration
            // path exists, fallbackToDestructiveMigration drops and recreates the tables, so
            // stored icons are lost and the seed callback runs again.
            return IconDatabase.instance ?: synchronized(this) {
                IconDatabase.instance ?: Room.databaseBuilder(
                    context.applicationContext,
                    IconDatabase::class.java,
                    "acme_icons.db"
                ).fallbackToDestructiveMigration()
                    .addCallback(IconSeedSupplier(context.applicationContext, 2))
                    .build().also { IconDatabase.instance = it }
            }
        }
    }
}
