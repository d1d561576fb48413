package ui

import android.view.View

/**
 * The views of the repeat picker popup: its root, the custom editor ([primary]), the list of
 * repeats, and the switcher between list and editor ([secondary]).
 */
class ViewHolder(
    val root: View,
    val primary: View,
    val list: View,
    val secondary: View,
)
