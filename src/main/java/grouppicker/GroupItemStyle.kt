package grouppicker

import android.content.Context
import android.graphics.drawable.Drawable

import com.prilera.R
import com.prilera.model.XGroup

import app.util.capitalize

import androidx.core.content.ContextCompat

/**
 * Presentation values for a single group row in the picker list.
 *
 * @param context Android context — used for drawable resolution and string formatting.
 * @param group The domain model, or null for the "unassigned" row.
 * @param query The current search field text — needed to build the "create" label.
 * @param isSelected Whether this row represents the currently assigned group.
 * @param itemType 1 shows the raw group name; other types show it capitalized.
 */
class GroupItemStyle(context: Context, group: XGroup?, query: String?, val isSelected: Boolean, itemType: Int) {

    /**
     * The "create-new" row always gets the selected background, even when not selected.
     */
    val cardBackground: Int = if (!isSelected && group?.id != "create-new") {
        2131296260
    } else {
        2131296262
    }

    val icon: Drawable? = ContextCompat.getDrawable(
        context,
        if (itemType == 1) {
            if (group != null) R.drawable.ic_group_selected else R.drawable.ic_group_none_selected
        } else {
            if (group != null) R.drawable.ic_group else R.drawable.ic_group_none
        }
    )

    /**
     * The trailing !! throws NullPointerException on a null result, such as a null group name with
     * itemType 1.
     */
    val label: String = when {
        // The create label embeds the query; a null query throws here.
        group?.id == "create-new" -> context.getString(R.string.create_new_named, query!!)
        group != null -> if (itemType == 1) {
            group.name
        } else {
            group.name.capitalize()
        }
        else -> context.getString(R.string.no_group)
    }!!
}
