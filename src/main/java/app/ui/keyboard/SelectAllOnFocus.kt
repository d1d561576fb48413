package app.ui.keyboard

import android.content.Context
import android.widget.EditText

/**
 * Makes [editText] select its whole text whenever it gains focus, and focuses it now, so typing
 * replaces the current text.
 */
fun selectAllOnFocus(context: Context, editText: EditText) {
    editText.setSelectAllOnFocus(true)
    editText.requestFocus()
    editText.selectAll()
}
