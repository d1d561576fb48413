package integration

import android.view.View
import android.widget.PopupWindow
import com.prilera.R
import com.prilera.core.component.content.ContentListFragment
import com.prilera.core.component.content.ContentPopupWindow
import com.prilera.model.type.SortByType

/**
 * A single function object whose `kind` picks the branch. `first` and `second` are captured up
 * front and `finalResponse` is the call argument. Each branch casts to fixed types and throws on a
 * mismatch. The program constructs only the content menu's kind (9), which every kind reaches; the
 * other kinds stand in ActionDispatcherLibrary, out of the build.
 */
class ActionDispatcher(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : (Any?) -> Any? {
    override fun invoke(finalResponse: Any?): Any? {
        return when (this.kind) {
            else -> {
                val window: PopupWindow = this.first as ContentPopupWindow
                val fragment = this.second as ContentListFragment
                val intValue = finalResponse as Int
                // Two ids toggle option sections in place and keep the popup open. Every other id
                // dismisses it first, including ids not handled below.
                if (intValue != R.id.action_sort_by_options && intValue != R.id.action_filter_by_options) {
                    window.dismiss()
                }
                when (intValue) {
                    R.id.action_view_as -> fragment.actionViewAs()
                    R.id.action_sort_by_options -> {
                        val view: View = fragment.menu.binding.actionSortByOptions
                        // This shows the section when it is hidden and hides it when it is shown.
                        fragment.updateMenuUI(!(view.visibility == View.VISIBLE))
                    }
                    R.id.action_sort_by_default -> fragment.actionSortBy(SortByType.DEFAULT)
                    // Picking the active sort again flips the direction. From any other sort it
                    // starts ascending.
                    R.id.action_sort_by_date -> fragment.actionSortBy(if (fragment.sortBy == SortByType.DATE_ASC) SortByType.DATE_DESC else SortByType.DATE_ASC)
                    R.id.action_sort_by_parent -> fragment.actionSortBy(if (fragment.sortBy == SortByType.PARENT_ASC) SortByType.PARENT_DESC else SortByType.PARENT_ASC)
                    R.id.action_sort_by_name -> fragment.actionSortBy(if (fragment.sortBy == SortByType.NAME_ASC) SortByType.NAME_DESC else SortByType.NAME_ASC)
                    R.id.action_filter_by_options -> {
                        val filterView: View = fragment.menu.binding.actionFilterByOptions
                        fragment.updateMenuUI(showFilterByOptions = !(filterView.visibility == View.VISIBLE))
                    }
                    R.id.action_view_logged_items -> fragment.actionViewLoggedItems()
                    R.id.action_item_add_to_today -> fragment.actionAddToToday()
                    R.id.action_item_complete -> fragment.actionComplete()
                    R.id.action_item_cancel -> fragment.actionCancel()
                    R.id.action_item_email_tasks -> fragment.actionEmailTasks()
                    R.id.action_item_edit -> fragment.actionEdit()
                    R.id.action_item_delete -> fragment.actionDelete()
                }
                Unit
            }
        }
    }
}
