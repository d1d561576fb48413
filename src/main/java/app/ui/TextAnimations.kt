package app.ui

import android.widget.TextView

/**
 * Fades the text out, swaps it and fades it back in. The same text is set at once, without the
 * fade.
 */
fun TextView.setTextAnimated(text: CharSequence?) {
    if (text == this.text) {
        animate().cancel()
        alpha = 1f
        this.text = text
        return
    }
    animate().cancel()
    animate().alpha(0f).setDuration(100L).withEndAction {
        this.text = text
        animate().alpha(1f).setDuration(100L).start()
    }.start()
}
