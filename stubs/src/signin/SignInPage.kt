/*
 * Part of the sign-in stand-ins (Google's account chooser, Facebook's login page): the page each shows,
 * a title over a button that signs in the local user and one that cancels.
 */
package signin

import android.app.Activity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

abstract class SignInPage : Activity() {
    lateinit var continueButton: Button
    lateinit var cancelButton: Button

    /** Shows [title], a button labelled [continueText] that runs [onContinue], and Cancel, which leaves the page. */
    fun showPage(title: String, continueText: String, onContinue: () -> Unit) {
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        layout.setPadding(48, 48, 48, 48)
        layout.addView(TextView(this).apply { text = title })
        continueButton = Button(this).apply {
            text = continueText
            setOnClickListener { onContinue() }
        }
        cancelButton = Button(this).apply {
            text = "Cancel"
            setOnClickListener { finish() }
        }
        layout.addView(continueButton)
        layout.addView(cancelButton)
        setContentView(layout)
    }
}
