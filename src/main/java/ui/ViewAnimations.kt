package ui

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * Slides the view up a little while it fades in, e.g. an editor card as its screen opens.
 */
fun View.animateIn() {
    alpha = 0f
    translationY = resources.displayMetrics.density * 24f
    animate().alpha(1f).translationY(0f).setDuration(200L).start()
}

/**
 * Opens the soft keyboard for [view], which should hold the focus.
 */
fun Context.showKeyboard(view: View) {
    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}
