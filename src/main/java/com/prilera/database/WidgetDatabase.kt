/*
 * Declares a Room database that exposes widgetDao, with a volatile, nullable instance field for a
 * shared copy.
 */
package com.prilera.database

import androidx.room.RoomDatabase
import app.dao.WidgetDaos

abstract class WidgetDatabase : RoomDatabase() {

  companion object {
    @Volatile
    @JvmField
    var instance: WidgetDatabase? = null
  }

  abstract val widgetDao: WidgetDaos
}
