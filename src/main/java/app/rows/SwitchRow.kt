package app.rows

import android.view.View

/**
 * A settings row with a switch; a tap anywhere on the row toggles [switchView].
 */
interface SwitchRow {
    val switchView: View
}
