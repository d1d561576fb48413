package app.textinput

import android.widget.EditText

/**
 * Clears the text of [editText] for a clear button, then tells [onTextCleared].
 */
interface ClearTextDelegate {
    val editText: EditText?

    fun onTextCleared()
}
