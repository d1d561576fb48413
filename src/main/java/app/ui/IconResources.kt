package app.ui

import android.view.View
import com.google.android.material.snackbar.Snackbar

/** Snackbars of the app's screens. */
object IconResources {
    /** A snackbar with [text] at the bottom of [view]'s window, shown for the long duration. */
    fun make(view: View, text: CharSequence): Snackbar = Snackbar.make(view, text, Snackbar.LENGTH_LONG)
}
