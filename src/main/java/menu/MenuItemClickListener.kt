package menu

import android.view.MenuItem
import androidx.appcompat.widget.ActionMenuView
import com.prilera.core.component.content.ContentListFragment

/** Hands the selection toolbar's menu clicks to the content screen. */
class MenuItemClickListener(private val fragment: ContentListFragment, private val mode: Int) : ActionMenuView.OnMenuItemClickListener {
    override fun onMenuItemClick(item: MenuItem): Boolean {
        fragment.onToolbarActionClick(item)
        return true
    }
}
