/*
 * Enables a button as the text changes: types 0 and 1 enable an editor dialog's close button for
 * any non-blank text, and other types enable the email sign-in button only for a valid email
 * address.
 */
package app.dialogs

import app.ui.binding.EditorDialogBinding
import android.text.Editable
import android.util.Patterns
import com.prilera.core.component.signin.SignInWithEmailFragment
import app.datetime.SimpleTextWatcher

class ButtonStateWatcher(val owner: Any?, val type: Int) : SimpleTextWatcher() {
    override fun afterTextChanged(s: Editable) {
        when (type) {
            0 -> {
                // Trimming every character up to ' ' also strips control characters, so text of
                // only spaces or tabs disables the button.
                val text = s.toString().trim { it <= ' ' }
                val h = owner as EditorDialogBinding
                h.closeButton.isEnabled = text.isNotEmpty()
            }

            1 -> {
                val text = s.toString().trim { it <= ' ' }
                val h = owner as EditorDialogBinding
                h.closeButton.isEnabled = text.isNotEmpty()
            }

            else -> {
                // Surrounding whitespace is trimmed first, so it does not make the EMAIL_ADDRESS
                // match fail.
                val email = s.toString().trim()
                val fragment = owner as SignInWithEmailFragment
                val h = fragment.binding!!
                h.actionButton.isEnabled = email.isNotEmpty() && Patterns.EMAIL_ADDRESS.matcher(email).matches()
            }
        }
    }
}
