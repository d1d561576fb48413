/*
 * Yields, on each invoke, either a DataStore file or a one-time seeding of the icon database,
 * chosen by kind. The factories below hand kinds 0 and 1 to DataStoreCreator.create. Any other
 * kind runs createIcons. It parses a bundled JSON resource with Gson, builds category, link, term
 * and icon rows, and inserts the four lists through the DAO in that order.
 */
package app.di

import android.content.Context
import androidx.datastore.dataStoreFile
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.prilera.database.IconDatabase
import com.prilera.model.Categories
import com.prilera.model.XCategory
import com.prilera.model.XCategoryIcon
import com.prilera.model.XIcon
import com.prilera.model.XTerm
import com.prilera.model.type.IconStyleType
import com.prilera.R
import timber.log.Timber
import java.time.LocalDateTime

class MainViewModel(val context: Context, val kind: Int) : Function0<Any> {
    /**
     * Kinds 0 and 1 return a File; any other kind returns Unit, the result of createIcons.
     */
    override fun invoke(): Any =
        when (kind) {
            0 -> context.dataStoreFile("aqs/sessionConfigsDataStore.data")
            1 -> context.dataStoreFile("aqs/sessionDataStore.data")
            else -> createIcons()
        }

    private fun createIcons() {
        Timber.d("Creating icons...")

        val iconsDao = IconDatabase.getInstance(context).iconDao
        val count1 = iconsDao.getXIconCount() != 0
        // Seeding is skipped only when both the icon and the category tables already hold rows; if
        // either is empty, all four lists are rebuilt and inserted.
        if (count1 && iconsDao.getXCategoryCount() != 0) return

        try {
            val (categories) =
                JsonReader(
                    context
                        .resources
                        .openRawResource(R.raw.icons)
                        .reader()
                ).use { Gson().fromJson(it, TypeToken.get(Categories::class.java)) }

            val xCategories = mutableListOf<XCategory>()
            val xCategoryIcons = mutableListOf<XCategoryIcon>()
            val xTerms = mutableListOf<XTerm>()
            val xIcons = mutableListOf<XIcon>()

            val resources = context.resources
            val now = LocalDateTime.now()

            categories.forEach { (resourceName, name, icons) ->
                xCategories.add(XCategory(name, resourceName))
                icons.forEach { (iconName, iconId, styles, terms) ->
                    xCategoryIcons.add(XCategoryIcon(name, iconId))

                    // Each icon gets one term for its category's string plus one per term key, so
                    // an icon with two term keys yields three XTerm rows.
                    val categoryId = getStringIdentifier(resourceName)
                    val categoryTerm = resources.getString(categoryId)
                    xTerms.add(XTerm(iconId = iconId, text = categoryTerm))

                    terms.forEach {
                        val termId = getStringIdentifier(it)
                        val termName = resources.getString(termId)
                        xTerms.add(XTerm(iconId = iconId, text = termName))
                    }

                    // One XIcon is added per style, all sharing the same now; an unrecognised
                    // style id falls back to LIGHT.
                    styles.forEach { style ->
                        val iconType =
                            when (style) {
                                IconStyleType.LIGHT.id -> IconStyleType.LIGHT
                                IconStyleType.BRANDS.id -> IconStyleType.BRANDS
                                IconStyleType.SOLID.id -> IconStyleType.SOLID
                                else -> IconStyleType.LIGHT
                            }
                        xIcons.add(XIcon(iconType, iconId, iconName, now))
                    }
                }
            }

            // Inserts start only after every list is built, so a failure while parsing or
            // resolving strings inserts nothing.
            iconsDao.insertCategories(xCategories)
            iconsDao.insertCategoryIcons(xCategoryIcons)
            iconsDao.insertTerms(xTerms)
            iconsDao.insertIcons(xIcons)

            Timber.d("Icons created")
        } catch (ex: Exception) {
            Timber.e(ex, "Error initializing Icons DB")
        }
    }

    private fun getStringIdentifier(resourceName: String): Int =
        try {
            // Any exception is rewrapped with the resource name, then caught and logged by
            // createIcons.
            context.resources.getIdentifier(resourceName, "string", "io.dralatia.prilera")
        } catch (e: Exception) {
            throw RuntimeException("No resource ID found for: $resourceName / string", e)
        }
}
