package extensions

import android.view.View
import android.widget.EditText

/**
 * Moves the focus to this view; a text field also gets its cursor placed after the text.
 */
fun View.focus() {
    requestFocus()
    if (this is EditText) {
        setSelection(text?.length ?: 0)
    }
}
