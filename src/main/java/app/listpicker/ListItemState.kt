/*
 * Works out the display values for one list row once, at construction: title, icon, color,
 * background, and whether the group or the list view shows.
 */
package app.listpicker

import android.content.Context
import android.view.View
import app.utils.isGroup
import com.prilera.R
import com.prilera.model.XList

class ListItemState(context: Context, list: XList, trRemoving: String?, isSelected: Boolean) {
    val title: String
    val icon: String?
    val color: String?
    val selected: Boolean
    val backgroundRes: Int
    val groupVisibility: Int
    val listVisibility: Int

    init {
        // The "create-new" row gets a formatted adding label built from trRemoving, which must
        // then be non-null.
        title = (if (list.id == "create-new") {
            context.getString(R.string.plusargs_adding, trRemoving!!)
        } else {
            list.name
        })!!
        icon = list.icon
        color = list.color
        selected = isSelected
        backgroundRes = if (isSelected || list.id == "create-new") {
            R.drawable.quaternary_rounded_background
        } else {
            R.drawable.tertiary_rounded_background
        }
        // The two visibilities are always opposite, so exactly one of the views shows.
        groupVisibility = if (list.isGroup()) View.VISIBLE else View.GONE
        listVisibility = if (list.isGroup()) View.GONE else View.VISIBLE
    }
}
