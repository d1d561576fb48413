package actions

import android.graphics.drawable.Drawable

/**
 * One action of an action toolbar row: the menu item id, its icon, and its title, which is shown
 * only when [showLabel] is true.
 */
class ActionItem @JvmOverloads constructor(
    @JvmField val id: Int,
    @JvmField val icon: Drawable?,
    @JvmField val title: CharSequence? = null,
    @JvmField val showLabel: Boolean = false,
    /** Whether its long-press popup offers to move it up into the toolbar's menu; every row action does. */
    @JvmField val showUp: Boolean = true,
)
