/*
 * Handles clicks for an EditorDialogFragment by kind: kind 0 focuses the input and opens the
 * keyboard on it, and any other kind hides the keyboard and dismisses the dialog.
 */
package app.dialogs

import android.view.View
import extensions.focus
import ui.hideKeyboard
import ui.showKeyboard

class ClickActionListener(
    val fragment: EditorDialogFragment,
    val kind: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                fragment.binding.input.focus()
                fragment.requireContext().showKeyboard(fragment.binding.input)
            }
            else -> {
                fragment.requireContext().hideKeyboard(fragment.binding.root)
                fragment.dismiss()
            }
        }
    }
}
