/*
 * Hands out data-access objects taken from the database that dbProvider supplies, choosing which
 * one by switchId. Each get() calls dbProvider.get() again and casts the result, so that provider
 * must return the type the case expects: Database for 0 and 2 to 5, DatabaseHolder for 1, and
 * WidgetDatabase for any other value. A mismatch throws ClassCastException.
 */
package app.di3

import app.dao.DatabaseHolder
import dagger.internal.Provider
import app.sync.RecentTasksLoader
import dagger.internal.Preconditions
import com.prilera.database.Database
import com.prilera.database.WidgetDatabase

class DaoProvider(
    appHolder: AppHolder,
    val dbProvider: Provider<Any>,
    val switchId: Int,
) : Provider<Any?> {
    override fun get(): Any? =
        when (switchId) {
            0 -> {
                val database = dbProvider.get() as Database
                val statsDao = database.listDao
                // Dagger's check throws NullPointerException if the database returns a null DAO,
                // so the failure surfaces here rather than later at the caller.
                Preconditions.checkNotNullFromProvides(statsDao)
                statsDao
            }
            // This is the only case that builds a new object instead of returning a DAO; a fresh
            // loader is created on each call.
            1 -> RecentTasksLoader(dbProvider.get() as DatabaseHolder)
            2 -> {
                val database = dbProvider.get() as Database
                val syncTokenDao = database.syncTokenDao
                Preconditions.checkNotNullFromProvides(syncTokenDao)
                syncTokenDao
            }
            3 -> {
                val database = dbProvider.get() as Database
                val tagDao = database.tagDao
                Preconditions.checkNotNullFromProvides(tagDao)
                tagDao
            }
            4 -> {
                val database = dbProvider.get() as Database
                val taskDao = database.taskDao
                Preconditions.checkNotNullFromProvides(taskDao)
                taskDao
            }
            5 -> {
                val database = dbProvider.get() as Database
                val userDao = database.userDao
                Preconditions.checkNotNullFromProvides(userDao)
                userDao
            }
            else -> {
                val database = dbProvider.get() as WidgetDatabase
                val widgetDao = database.widgetDao
                Preconditions.checkNotNullFromProvides(widgetDao)
                widgetDao
            }
        }
}
