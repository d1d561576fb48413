/*
 * Serves the icon pickers by turning the chosen category and icon style, each held in a state
 * flow, into database reads of that category's icons. The reads re-run when the icon tables change
 * and reach the pickers as PagingData. Each new category from setCategory, and each new iconStyle,
 * restarts them.
 */
package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.paging.PagingData
import androidx.room.coroutines.createFlow
import app.list.AppQueries
import app.sync.IconQueryHolder
import com.prilera.model.XIcon
import com.prilera.model.XCategory
import com.prilera.model.type.IconStyleType
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.flatMapLatest
import javax.inject.Inject

@HiltViewModel
class CategoryViewModel @Inject constructor(private val service: IconQueryHolder) :
    ViewModel() {
    /**
     * Setting a new style restarts every read inside getSel, starting from LIGHT.
     */
    val iconStyle = MutableStateFlow(IconStyleType.LIGHT)
    private val category = MutableStateFlow<XCategory?>(null)
    private val selectedList = MutableStateFlow<String?>(null)
    /**
     * Each of the two properties builds its own chain on first access, and that chain restarts the
     * read on every new category.
     */
    val lazyFirst by lazy {
        category.flatMapLatest {
            service.getSel(category.value)
        }
    }
    val lazySecond by lazy {
        category.flatMapLatest {
            service.getSel(category.value)
        }
    }

    /** The icon tables the pickers page through. */
    val iconRepository: IconQueryHolder get() = service

    /** The search text of the icon pickers. */
    val source = MutableStateFlow("")

    /** Every icon category. */
    val categories: Flow<*> by lazy { createFlow(service.iconDao.database, false, arrayOf("category"), AppQueries(22)) }

    /**
     * The icons of [category] in the chosen style, brand icons included, most recently used
     * first; a new style restarts the read. No category gives no icons.
     */
    private fun IconQueryHolder.getSel(category: XCategory?): Flow<PagingData<XIcon>> =
        iconStyle.flatMapLatest { style ->
            createFlow(iconDao.database, false, arrayOf("icon", "category_icon")) { connection ->
                connection.prepare(
                    "SELECT icon_style, icon_unicode, icon_resource_id FROM icon " +
                        "JOIN category_icon ON category_icon_icon_id = icon_unicode " +
                        "WHERE category_icon_category_id = ? AND icon_style IN (?, ?) ORDER BY icon_used_on DESC"
                ).use { statement ->
                    statement.bindText(1, category?.id ?: "")
                    // The chosen style fills the first IN slot and BRANDS the second, so brand
                    // icons show up in whatever style is chosen.
                    statement.bindText(2, style.name)
                    statement.bindText(3, IconStyleType.BRANDS.name)
                    val result = ArrayList<XIcon>()
                    while (statement.step()) {
                        // valueOf turns the stored style name back into the enum, and a name the
                        // enum lacks throws IllegalArgumentException.
                        result.add(XIcon(IconStyleType.valueOf(statement.getText(0)), statement.getText(1), statement.getText(2)))
                    }
                    result
                }
            }.map { PagingData.from(it) }
        }

    fun setCategory(category: XCategory) {
        // Assigns only a different category, so an equal one leaves the running reads as they are.
        if (this.category.value != category) this.category.value = category
    }
}
