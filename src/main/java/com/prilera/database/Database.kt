package com.prilera.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import dao.AlarmDao
import app.database.AttachmentDao
import app.database.CalendarRepository
import app.database.SettingsRepository
import app.database.TagRepository

abstract class Database : RoomDatabase() {

  abstract fun alarmDao(): AlarmDao
  abstract fun attachmentDao(): AttachmentDao
  abstract fun calendarRepository(): CalendarRepository
  abstract fun dashboardDao(): DashboardDao
  abstract fun eventDao(): EventDao
  abstract fun googleCalendarDao(): GoogleCalendarDao
  abstract fun groupDao(): GroupDao
  abstract fun headingDao(): HeadingDao
  abstract fun listDao(): ListDao
  abstract fun settingsRepository(): SettingsRepository
  abstract fun syncCommandDao(): SyncCommandDao
  abstract fun tagRepository(): TagRepository
  abstract fun taskDao(): TaskDao

  companion object {
    @Volatile
    private var instance: Database? = null

    @Synchronized
    fun getInstance(context: Context): Database {
      return instance ?: synchronized(this) {
        instance ?: Room
          .databaseBuilder(context.applicationContext, Database::class.java, "prilera.db")
          .fallbackToDestructiveMigration()
          .build()
          .also { instance = it }
      }
    }

    /**
     * Counts only lists, so other tables having rows does not make this false.
     */
    suspend fun isEmpty(context: Context): Boolean {
      val db = getInstance(context)
      return db.listDao().countLists() == 0
    }
  }
}
