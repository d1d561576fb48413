package ui

import android.app.Activity
import androidx.core.view.WindowCompat

/**
 * Lays this activity's content out behind the system bars.
 */
fun Activity.applyEdgeToEdge() {
    WindowCompat.setDecorFitsSystemWindows(window, false)
}
