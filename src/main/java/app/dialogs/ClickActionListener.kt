package app.dialogs

import android.view.View
import app.keyboard.KeyboardUtils
import app.ui.ViewUtils

class ClickActionListener(
    val fragment: EditorDialogFragment,
    val kind: Int
) : View.OnClickListener {

    /**
     * Kind 0 focuses the PIN input and opens the keyboard; any other kind hides the keyboard and
     * then dismisses.
     */
    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                ViewUtils.focus(fragment.binding.pinInput)
                KeyboardUtils.showKeyboard(fragment.requireContext(), fragment.binding.pinInput)
            }
            else -> {
                // Hidden before dismiss, while the root view is still attached.
                KeyboardUtils.hideKeyboard(fragment.requireContext(), fragment.binding.root)
                fragment.dismiss()
            }
        }
    }
}
