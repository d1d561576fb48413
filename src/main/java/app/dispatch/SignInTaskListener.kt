/*
 * Handles completion of a Play services Task, either passing an Intent on to the target or
 * updating a SignInWithEmailFragment after an email-link sign-in request. The constructor's mode
 * picks the branch, and data is read to match: an Intent for mode 0, the email String otherwise.
 * On success it saves the email, replaces the form with a confirmation message and rewires the
 * action button. On failure it logs the error, shows its message and unlocks the form. Fragment UI
 * is updated only while the fragment is added.
 */
package app.dispatch

import android.content.ComponentCallbacks
import android.content.Intent
import android.view.View
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.settings.PreferencesHelper
import app.settings.SettingsHelper
import app.ui.card.CardExtensions
import app.ui.click.FragmentClickListener
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.prilera.R
import com.prilera.core.component.signin.SignInWithEmailFragment
import timber.log.Timber

/**
 * target must be an IntentHandler when mode is 0 and a SignInWithEmailFragment otherwise, or the
 * cast below throws ClassCastException; data must match the same way.
 */
class SignInTaskListener(val target: ComponentCallbacks, val data: Any?, val mode: Int) :
    OnCompleteListener<Any> {

    override fun onComplete(task: Task<Any>) {
        // mode 0 forwards the intent; any other mode handles the email sign-in link result
        when (mode) {
            0 -> IntentHandler::class.java.cast(target)?.handleIntent(data as Intent?)
            else -> {
                val fragment = SignInWithEmailFragment::class.java.cast(target)
                val email = data as String?

                if (fragment?.isAdded == true) {
                    if (task.isSuccessful) {
                        // Logged only after a successful attempt.
                        fragment.analytics.logSignUp("Email Link")
                        // Saves the email passed in data, which may be null, in the app
                        // preferences.
                        PreferencesHelper.getPreferences(SettingsHelper.context).edit()
                            .putString("pref_sign_in_email", email)
                            .apply()

                        fragment.binding!!.titleText.visibility = View.GONE
                        fragment.binding!!.input.visibility = View.GONE
                        // The input's text is still read here even though the field was just
                        // hidden, because hiding a view does not clear its text.
                        fragment.binding!!.subtitleText.text =
                            fragment.getString(
                                R.string.we_send_magic_themes_link_to_image_uri,
                                fragment.binding!!.input.text
                            )
                        fragment.binding!!.subtitleText.visibility = View.VISIBLE
                        fragment.binding!!.includedLayout.progressBar.progressiveStop()

                        val context = fragment.requireContext()
                        CardExtensions.applyCardStyle(context, fragment.binding!!.root)

                        fragment.binding!!.actionButton.setImageDrawable(
                            ContextCompat.getDrawable(
                                fragment.requireContext(), R.drawable.ic_redo_24dp
                            )
                        )
                        fragment.binding!!.actionButton.setOnClickListener(
                            FragmentClickListener(fragment, 1)
                        )
                    } else {
                        Timber.e(task.exception, "processSignInTask")

                        val message = task.exception?.message
                        // A toast appears only when the exception has a non-blank message; the
                        // error is logged either way.
                        if (!message.isNullOrBlank())
                            Toast
                                .makeText(fragment.context, message, Toast.LENGTH_LONG)
                                .show()

                        // Stops the progress indicator and re-enables the form so the user can try
                        // again.
                        fragment.binding!!.includedLayout.progressBar.progressiveStop()
                        fragment.binding!!.input.isEnabled = true
                        fragment.binding!!.actionButton.isEnabled = true
                    }

                    // This runs after either branch; the email field stays locked only after
                    // success, and the button is enabled.
                    fragment.binding!!.input.isEnabled = !task.isSuccessful
                    fragment.binding!!.actionButton.isEnabled = true
                }
            }
        }
    }
}
