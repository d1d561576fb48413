package app.factory

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * What the bound app bars read from a screen's root view: [margin], the top system-bar inset in
 * pixels (0 before the root has insets), and [alpha], the app bar's opacity (1 = shown).
 */
class MarginConfig(val root: View) {
    @JvmField
    var margin: Int = ViewCompat.getRootWindowInsets(root)
        ?.getInsets(WindowInsetsCompat.Type.systemBars())?.top ?: 0

    @JvmField
    var alpha: Int = 1
}
