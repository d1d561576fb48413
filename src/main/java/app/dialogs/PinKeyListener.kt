/*
 * Builds a PIN of up to five digits from key presses and keeps it in the shared pinState
 * reference. Each digit is shown in its own slot of the EditorDialogFragment binding, and the
 * submit button is enabled and recolored once all five are entered.
 */
package app.dialogs

import android.view.KeyEvent
import android.view.View
import androidx.core.content.ContextCompat
import com.prilera.R
import kotlin.jvm.internal.Ref

class PinKeyListener(
    val fragment: EditorDialogFragment,
    val pinState: Ref.ObjectRef<String>
) : View.OnKeyListener {

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {

        // While the fragment is loading, every key is consumed and nothing changes.
        if (fragment.isLoading) {
            return true
        }

        // Only key-down edits the PIN. Key-up still reaches the button update below.
        if (event!!.action == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DEL) {
                if (pinState.element.isNotEmpty()) {
                    // Delete drops the last digit and does nothing on an empty PIN.
                    pinState.element = pinState.element.substring(0, pinState.element.length - 1)
                }
            } else if (keyCode in KeyEvent.KEYCODE_0..KeyEvent.KEYCODE_9 && pinState.element.length < 5) {
                // The digit is the key code's offset from KEYCODE_0, so KEYCODE_7 appends "7".
                // Digits after the fifth are ignored.
                pinState.element += (keyCode - KeyEvent.KEYCODE_0).toString()
            }

            // Each slot shows the digit at its position or is cleared, so after a delete the
            // emptied slot goes blank.
            if (pinState.element.isNotEmpty()) {
                fragment.binding.option1.text = pinState.element[0].toString()
            } else {
                fragment.binding.option1.text = null
            }

            if (pinState.element.length > 1) {
                fragment.binding.option2.text = pinState.element[1].toString()
            } else {
                fragment.binding.option2.text = null
            }

            if (pinState.element.length > 2) {
                fragment.binding.option3.text = pinState.element[2].toString()
            } else {
                fragment.binding.option3.text = null
            }

            if (pinState.element.length > 3) {
                fragment.binding.option4.text = pinState.element[3].toString()
            } else {
                fragment.binding.option4.text = null
            }

            if (pinState.element.length > 4) {
                fragment.binding.option5.text = pinState.element[4].toString()
            } else {
                fragment.binding.option5.text = null
            }
        }

        // Enable the button only once all five digits are entered
        fragment.binding.submit.isEnabled = pinState.element.length == 5

        if (fragment.binding.submit.isEnabled) {
            fragment.binding.submit.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.passlock_primary))
        } else {
            fragment.binding.submit.setTextColor(ContextCompat.getColor(fragment.requireContext(), R.color.passlock_accent))
        }

        // Returning false leaves the event to the view's own handling.
        return false
    }
}
