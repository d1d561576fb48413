/*
 * Keeps one Room database for the app in the file prilera.db and exposes its DAOs as abstract
 * properties that Room's generated subclass fills in. getInstance builds the database on first use
 * and caches it in instance, and isDatabaseEmpty runs a count query on that shared instance.
 */
package com.prilera.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import app.list.AppQueries
import app.dao.AppDaoImpl
import app.dao.CalendarSyncQueries
import app.dao.DashboardCollapsedStateDao_Impl
import app.dao.DatabaseHolder
import app.dao.DatabaseHolder2
import app.dao.DispatcherContext
import app.dao.ListCollapsedStateDao_Impl
import app.dao.ListDao
import app.dao.PrileraDaoImpl
import app.dao.PendingAttachmentDaoHolder
import app.dao.StatusQueries
import app.dao.SyncDaoHolder
import app.dao.TagDaoHolder

abstract class Database : RoomDatabase() {

  abstract val syncTokenDao: DispatcherContext
  abstract val groupDao: SyncDaoHolder
  abstract val userDao: DatabaseHolder2
  abstract val listDao: DatabaseHolder
  abstract val membershipDao: PrileraDaoImpl
  abstract val tagDao: TagDaoHolder
  abstract val alarmDao: DashboardCollapsedStateDao_Impl
  abstract val eventDao: ListDao
  abstract val calendarDao: ListCollapsedStateDao_Impl
  abstract val taskDao: AppDaoImpl
  abstract val headingDao: StatusQueries
  abstract val collapsedStateDao: PendingAttachmentDaoHolder
  abstract val pendingAttachmentDao: CalendarSyncQueries

  companion object {
    /**
     * Volatile so that a database stored under the lock is seen by threads that read instance
     * without taking the lock.
     */
    @Volatile
    @JvmField
    var instance: Database? = null

    @Synchronized
    fun getInstance(context: Context): Database {
      // A set instance is returned without locking; otherwise it is checked again inside the lock,
      // so only one caller builds the database.
      return instance ?: synchronized(this) {
        // The application context keeps the database from holding an Activity;
        // fallbackToDestructiveMigration drops and recreates the tables, losing their rows, when
        // the schema version changes and no migration is given.
        instance ?: Room
          .databaseBuilder(context.applicationContext, Database::class.java, "prilera.db")
          .fallbackToDestructiveMigration()
          .build()
          .also { instance = it }
      }
    }

    /**
     * Returns true only when the query's count result is exactly 0L; any other count gives false.
     */
    suspend fun isDatabaseEmpty(context: Context): Boolean {
      val db = getInstance(context)
      // AppQueries runs countLists for any index it does not list, such as 29.
      return performSuspending(db, true, false, AppQueries(29)) == 0L
    }
  }
}
