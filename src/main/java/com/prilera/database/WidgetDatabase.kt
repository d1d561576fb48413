package com.prilera.database

import androidx.room.RoomDatabase
import app.database.WidgetRepository

/**
 * Room generates the implementation; its only DAO is the widget one.
 */
abstract class WidgetDatabase : RoomDatabase() {

  companion object {
    @Volatile
    private var instance: WidgetDatabase? = null
  }

  abstract fun getWidgetDao(): WidgetRepository
}
