/*
 * Derives a dashboard list row's display values from its XListItem and the fragment's selection
 * state: title, icon, colors, pending-task summary and background. The content color blends the
 * list's own color with the theme's colorOnSurface.
 */
package app.dashboard

import android.content.Context
import android.graphics.Color
import android.view.View
import app.selection.BaseItemModel
import app.agenda.items.XListItem
import app.datetime.ColorUtils
import com.prilera.R

class ListHeaderModel(context: Context, list: XListItem, selected: Boolean, activated: Boolean, viewsActivated: Boolean) : BaseItemModel(selected, activated) {
    private val item = list.list

    val alpha = if (viewsActivated && !selected) 0.55f else 1f
    val accent = item.overdueTasks > 0
    val icon = list.icon
    val colorString = list.color
    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the model
     * cannot be built.
     */
    val color = Color.parseColor(colorString)
    val title = list.name
    val summary = item.pendingTasks.toString()
    val contentColor: Int = ColorUtils.blendColors(
        color,
        0.9f,
        context.obtainStyledAttributes(intArrayOf(R.attr.colorOnSurface)).let { attributes ->
            val value = attributes.getColor(0, 0)
            // The TypedArray is recycled after the read. A missing attribute gives the fallback
            // color 0.
            attributes.recycle()
            value
        }
    )
    /**
     * A list with no pending tasks hides its count.
     */
    val summaryVisibility = if (item.pendingTasks > 0) View.VISIBLE else View.GONE
    val background = if (selected || activated) 2131296262 else 2131296260
}
