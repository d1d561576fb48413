/*
 * Turns one agenda row into the values its layout binds. A built-in view takes its title, icon and
 * color from resources chosen by its view type. A user list supplies its own name, icon name and
 * color string. The two visibility fields let the layout show only the parts that fit the kind of
 * row present.
 */
package app.widget2

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.ContextCompat
import app.agenda.items.ListItem
import app.agenda.items.XListItem
import app.agenda.items.ViewItem
import com.prilera.R
import com.prilera.model.type.ViewType

/**
 * Display values for one row. The item must be a ViewItem (built-in view) or a XListItem (user
 * list), otherwise construction throws.
 */
internal class ViewItemPresentation(context: Context, item: ListItem) {
    val backgroundRes = 2131296261
    val title: String
    val icon: Drawable?
    val iconName: String?
    val color: Int
    val viewTypeVisibility: Int
    val listVisibility: Int

    init {
        val viewItem = item as? ViewItem
        val listItem = item as? XListItem
        require(viewItem != null || listItem != null) {
            "Invalid view type -> $item"
        }

        // The !! is reached only when viewItem is null, and the require above then guarantees that
        // listItem is set.
        title = viewItem?.let { context.getString(titleRes(it.viewType, item)) } ?: listItem!!.list.name
        icon = viewItem?.let { ContextCompat.getDrawable(context, iconRes(it.viewType, item)) }
        iconName = if (viewItem == null) listItem!!.list.icon else null
        // Color.parseColor throws IllegalArgumentException when the list's color string is not a
        // form it accepts, such as "#RRGGBB".
        color = viewItem?.let { ContextCompat.getColor(context, colorRes(it.viewType, item)) } ?: Color.parseColor(listItem!!.list.color)
        viewTypeVisibility = if (viewItem != null) View.VISIBLE else View.GONE
        listVisibility = if (listItem != null) View.VISIBLE else View.GONE
    }

    companion object {
        /**
         * Only INBOX, TODAY and UPCOMING have resources; any other view type throws, in the same
         * way in all three lookups.
         */
        private fun titleRes(viewType: ViewType, item: ListItem): Int {
            return when (viewType) {
                ViewType.INBOX -> R.string.inbox
                ViewType.TODAY -> R.string.today
                ViewType.UPCOMING -> R.string.upcoming
                else -> throw IllegalArgumentException("Invalid view type -> $item")
            }
        }

        private fun iconRes(viewType: ViewType, item: ListItem): Int {
            return when (viewType) {
                ViewType.INBOX -> R.drawable.ic_all_inbox_outline_16
                ViewType.TODAY -> R.drawable.ic_all_today_outline_16
                ViewType.UPCOMING -> R.drawable.ic_all_upcoming_outline_16
                else -> throw IllegalArgumentException("Invalid view type -> $item")
            }
        }

        private fun colorRes(viewType: ViewType, item: ListItem): Int {
            return when (viewType) {
                ViewType.INBOX -> R.color.text_color_07
                ViewType.TODAY -> R.color.text_color_add
                ViewType.UPCOMING -> R.color.text_color_up
                else -> throw IllegalArgumentException("Invalid view type -> $item")
            }
        }
    }
}
