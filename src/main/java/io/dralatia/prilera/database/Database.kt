/*
 * Room database that exposes one DAO per data area and is shared as a single process-wide instance
 * created on first use. getInstance builds it once under a lock. The build falls back to dropping
 * and recreating tables when no migration path exists, so that data is lost. A creation callback
 * hands seeding to a background executor when the database file is first created.
 */
package io.dralatia.prilera.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import app.core.base.AppExecutors
import app.core.base.dao.ActionDao
import app.core.base.dao.AlarmDao
import app.core.base.dao.AttachmentDao
import app.core.base.dao.CalendarDao
import app.core.base.dao.CapturedStateDao
import app.core.base.dao.CategoryDao
import app.core.base.dao.DateFormatDao
import app.core.base.dao.DeleteTaskDao
import app.core.base.dao.IconDao
import app.core.base.dao.SettingsDao
import app.core.base.dao.SubtaskDao
import app.core.base.dao.TaskDao
import app.core.base.dao.UserDao
import timber.log.Timber

abstract class Database : RoomDatabase() {

    abstract val actionDao: ActionDao

    abstract val attachmentDao: AttachmentDao

    abstract val calendarDao: CalendarDao

    abstract val categoryDao: CategoryDao

    abstract val iconDao: IconDao

    abstract val capturedStateDao: CapturedStateDao

    abstract val dateFormatDao: DateFormatDao

    abstract val deleteTaskDao: DeleteTaskDao

    abstract val alarmDao: AlarmDao

    abstract val subtaskDao: SubtaskDao

    abstract val taskDao: TaskDao

    abstract val userDao: UserDao

    abstract val settingsDao: SettingsDao

    companion object Provider {

        /**
         * Volatile so a thread reading the field sees the instance once another thread has stored
         * it.
         */
        @Volatile
        private var INSTANCE: Database? = null

        /**
         * Synchronized so that concurrent first calls cannot each build a separate Room instance;
         * later calls return the stored one.
         */
        @Synchronized
        fun getInstance(context: Context): Database {
            if (INSTANCE == null) {
                INSTANCE = Room.databaseBuilder(context, Database::class.java, "prilera.db")
                    .fallbackToDestructiveMigration()
                    .addCallback(CreateCallback(context))
                    .build()
            }
            return INSTANCE!!
        }

        // Fills a freshly created database in the background
        private class CreateCallback(private val context: Context) : RoomDatabase.Callback() {
            override fun onCreate(db: SupportSQLiteDatabase) {
                Timber.d("Initializing database...")
                // Seeding is posted to the shared executor so onCreate returns without waiting for
                // seedDatabase to finish.
                AppExecutors.executor.execute {
                    seedDatabase(context)
                }
            }
        }
    }
}
