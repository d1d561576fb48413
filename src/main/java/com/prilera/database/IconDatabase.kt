/*
 * Builds and caches a Room database of icons stored in prilera_icons.db and fills it from a
 * bundled JSON resource. When the database file is first created, the callback calls
 * prefetchIcons. prefetchIcons checks the term and icon counts and, if either table is empty,
 * reads the JSON with Gson. It flattens each category into category rows, category-icon links,
 * localized search terms and one icon row per style, then saves all four lists through iconDao.
 * Any failure is logged and nothing is rethrown.
 */
package com.prilera.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.google.gson.Gson
import com.google.gson.stream.JsonReader
import com.prilera.model.XCategory
import com.prilera.model.XCategoryIcon
import com.prilera.model.XIcon
import com.prilera.model.type.IconStyleType
import com.prilera.model.XTerm
import app.core.AppExecutors
import app.dao.IconDaos
import com.prilera.R
import timber.log.Timber
import java.io.InputStreamReader
import java.time.LocalDateTime

abstract class IconDatabase : RoomDatabase() {

  companion object {
    @Volatile
    @JvmField
    var instance: IconDatabase? = null

    @Synchronized
    fun prefetchIcons(context: Context) {
      // The load runs as a task on AppExecutors.executor; its getInstance call can build the
      // database and fire onCreate, which queues prefetchIcons again.
      AppExecutors.executor.execute {
        Timber.d("Creating icons...")
        val d = getInstance(context).iconDao
        // A single empty table is enough to reload everything; for example, 500 terms but 0 icons
        // still runs the full import.
        if (d.getTermCount() == 0 || d.getIconCount() == 0) {
          try {
            val reader = JsonReader(InputStreamReader(context.resources.openRawResource(R.raw.fa_icons)))
            // use closes the reader and the raw resource stream when the block ends, including
            // when an exception leaves it.
            reader.use {
              val cs = Gson().fromJson<Categories>(reader, Categories::class.java).categories

              val categories = arrayListOf<XCategory>()
              val categoryIcons = arrayListOf<XCategoryIcon>()
              val terms = arrayListOf<XTerm>()
              val icons = arrayListOf<XIcon>()

              val resources = context.resources
              // The time is taken once, so every XIcon row from one import carries the same
              // timestamp.
              val time = LocalDateTime.now()

              for (category in cs) {
                categories.add(XCategory(category.id, category.resourceId))
                for (icon in category.icons) {
                  // One link row is added for each icon in each category, so an icon listed under
                  // two categories gets two links.
                  categoryIcons.add(XCategoryIcon(category.id, icon.id))

                  // getIdentifier returns 0 for an unknown name instead of throwing; getString(0)
                  // then throws Resources.NotFoundException, which the outer catch logs.
                  val id = try {
                    context.resources.getIdentifier(category.resourceId, "string", context.packageName)
                  } catch (e: Exception) {
                    throw RuntimeException("No resource ID found for: " + category.resourceId + " / " + "string", e)
                  }
                  // Each icon gets its category's name as a search term, so a category with three
                  // icons adds that text three times, once per icon id.
                  terms.add(XTerm(iconId = icon.id, text = resources.getString(id)))

                  // Each term in the JSON is a string resource name, and it is stored as the
                  // localized text.
                  for (term in icon.terms) {
                    val termId = try {
                      context.resources.getIdentifier(term, "string", context.packageName)
                    } catch (e: Exception) {
                      throw RuntimeException("No resource ID found for: " + term + " / " + "string", e)
                    }
                    terms.add(XTerm(iconId = icon.id, text = resources.getString(termId)))
                  }

                  for (style in icon.styles) {
                    // unknown styles fall back to LIGHT
                    val iconStyle = when (style) {
                      IconStyleType.BRANDS.id -> IconStyleType.BRANDS
                      IconStyleType.LIGHT.id -> IconStyleType.LIGHT
                      IconStyleType.SOLID.id -> IconStyleType.SOLID
                      else -> IconStyleType.LIGHT
                    }

                    // One row is added for each style, so an icon offered in solid and light
                    // styles yields two XIcon rows with the same unicode.
                    icons.add(
                      XIcon(
                        iconStyle,
                        icon.unicode,
                        icon.resourceId,
                        time,
                      )
                    )
                  }
                }
              }

              // Saving starts only after the whole JSON has been converted, so an error anywhere
              // earlier leaves the tables unwritten.
              d.saveCategories(categories)
              d.saveCategoryIcons(categoryIcons)
              d.saveTerms(terms)
              d.saveIcons(icons)
              Timber.d("Icons created")
            }
          } catch (e: Exception) {
            // The exception is swallowed, so the counts stay at zero and the next prefetchIcons
            // call tries the import again.
            Timber.e(e, "Error initializing Icons DB")
          }
        }
      }
    }

    @Synchronized
    fun getInstance(context: Context): IconDatabase =
      instance ?: synchronized(this) {
        instance ?: build(context.applicationContext).also { instance = it }
      }

    /**
     * getInstance passes the application context, so the callback keeps that context rather than
     * an Activity.
     */
    private fun build(context: Context): IconDatabase =
      Room
        .databaseBuilder(context, IconDatabase::class.java, "prilera_icons.db")
        .fallbackToDestructiveMigration()
        .addCallback(IconDatabaseCallback(context))
        .build()

    // fills the icon tables the first time the database is created
    private class IconDatabaseCallback(private val context: Context) : RoomDatabase.Callback() {
      // Fires when the database file is first created; prefetchIcons's count check makes repeat
      // calls do nothing.
      override fun onCreate(db: SupportSQLiteDatabase) {
        prefetchIcons(context)
      }
    }
  }

  abstract val iconDao: IconDaos
}
