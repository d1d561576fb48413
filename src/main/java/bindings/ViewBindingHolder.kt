package bindings

import android.view.View

/**
 * Holds the two views a small layout is bound to. [kind] tells which layout they came from.
 */
class ViewBindingHolder(
    val kind: Int,
    val primary: View,
    val secondary: View,
)
