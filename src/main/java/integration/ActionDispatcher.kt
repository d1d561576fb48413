package integration

import android.view.View
import android.widget.PopupWindow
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
                if (intValue != 2131361935 && intValue != 2131361897) {
                    window.dismiss()
                }
                when (intValue) {
                    2131361948 -> fragment.actionViewAs()
                    2131361935 -> {
                        val view: View = fragment.menu.binding.actionSortByOptions
                        // This shows the section when it is hidden and hides it when it is shown.
                        fragment.updateMenuUI(!(view.visibility == View.VISIBLE))
                    }
                    2131361940 -> fragment.actionSortBy(SortByType.DEFAULT)
                    // Picking the active sort again flips the direction. From any other sort it
                    // starts ascending.
                    2131361936 -> fragment.actionSortBy(if (fragment.sortBy == SortByType.DATE_ASC) SortByType.DATE_DESC else SortByType.DATE_ASC)
                    2131361939 -> fragment.actionSortBy(if (fragment.sortBy == SortByType.PARENT_ASC) SortByType.PARENT_DESC else SortByType.PARENT_ASC)
                    2131361937 -> fragment.actionSortBy(if (fragment.sortBy == SortByType.NAME_ASC) SortByType.NAME_DESC else SortByType.NAME_ASC)
                    2131361897 -> {
                        val filterView: View = fragment.menu.binding.actionFilterByOptions
                        fragment.updateMenuUI(showFilterByOptions = !(filterView.visibility == View.VISIBLE))
                    }
                    2131361907 -> fragment.actionViewLoggedItems()
                    2131361870 -> fragment.actionAddToToday()
                    2131361882 -> fragment.actionComplete()
                    2131361880 -> fragment.actionCancel()
                    2131361895 -> fragment.actionEmailTasks()
                    2131361894 -> fragment.actionEdit()
                    2131361887 -> fragment.actionDelete()
                }
                Unit
            }
        }
    }
}
