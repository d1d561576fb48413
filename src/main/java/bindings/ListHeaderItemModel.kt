package bindings

import actions.ActionItem
import android.graphics.drawable.Drawable

/** A header row made from one toolbar action: the action's icon and title. */
class ListHeaderItemModel(item: ActionItem) {
    @JvmField
    val icon: Drawable? = item.icon

    @JvmField
    val title: CharSequence? = item.title
}
