@file:Suppress("UNCHECKED_CAST")

package app.home

import app.settings.SettingsHelper
import com.prilera.R
import com.prilera.model.XCategory
import com.prilera.model.XCollapsedState
import g9.B_2
import app.agenda.items.GroupItem
import app.agenda.items.HeaderItem
import app.agenda.items.XListItem
import app.agenda.items.SelectionResult
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlin.jvm.functions.Function2
import app.icon.CategoryMenuListener
import menus.CategoryMenuView
import app.icon.ClearIconListener
import providers.DataStoreProviderCategory

/**
 * Kinds that stood in RenderCoroutine and that nothing in the program starts: the icon category menu
 * (kind 1), whose menu view, data store provider and listeners exist nowhere (IconPickerView builds
 * that menu itself), and a DataStore internal step (the other kinds, library code). Kept here, out
 * of the build, as the first commit wrote them; RenderCoroutine keeps the dashboard render (kind 0).
 */
class RenderCoroutineLibrary(val kind: Int, val first: Any?, val second: Any?) {
    var scope: Any? = null

    fun invokeSuspend(result: Result<Any?>): Any? {
        when (kind) {
            1 -> {
                val view = second as DataStoreProviderCategory
                val binding = first as CategoryMenuView
                val activeCategoryIds = scope as List<XCategory>

                // The popup menu is rebuilt from scratch on every run.
                CategoryMenuView.popupOf(binding).b.clear()
                val selectedCategory = SettingsHelper.getIconCategory()
                val noCategoryItem = CategoryMenuView.popupOf(binding).b.add(R.string.pref_app_icon_category_none)
                val noCategoryItemMenu = noCategoryItem as n.o_2

                // "None" is checked only when no icon category is selected.
                noCategoryItemMenu.setChecked(selectedCategory == null)
                noCategoryItemMenu.x = ClearIconListener(binding, view)

                val sortedCategories = activeCategoryIds.sortedWith(CategoryHelperFn(binding, 5))

                for (category in sortedCategories) {
                    val context = binding.context
                    val resourceId = category.resourceId
                    val identifier = try {
                        binding.context.resources.getIdentifier(resourceId, "string", "io.dralatia.prilera")
                    } catch (e: Exception) {
                        throw RuntimeException("No resource ID found for: $resourceId / string", e)
                    }
                    val categoryLabel = context.getString(identifier)

                    val menuItem = CategoryMenuView.popupOf(binding).b.a(0, 0, 0, categoryLabel)
                    // Only the category equal to the selected one is checked.
                    menuItem.setChecked(category == selectedCategory)
                    menuItem.x = CategoryMenuListener(binding, categoryLabel, category, view)
                }

                // Group 0 is made checkable and exclusive, so at most one entry shows as checked.
                CategoryMenuView.popupOf(binding).b.setGroupCheckable(0, true, true)
                return Unit
            }
            else -> {
                (scope as m0.b_2).d(first as m0.d_2<Long>, second as Long)
                return Unit
            }
        }
    }
}
