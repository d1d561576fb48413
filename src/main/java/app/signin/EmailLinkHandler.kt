/*
 * Routes an incoming intent: email sign-in links open WelcomeActivity, completing sign-in first
 * when an email is stored, and anything else, including a null intent, goes through handleDeepLink
 * to MainActivity with an optional route extra. Failures inside the try block reach onError rather
 * than propagating.
 */
package app.signin

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.settings.PreferencesHelper
import app.settings.SettingsHelper
import com.google.firebase.auth.FirebaseAuth
import com.prilera.core.component.main.MainActivity
import com.prilera.welcome.presentation.ui.WelcomeActivity
import kotlinx.coroutines.tasks.await

/**
 * Interprets email sign-in links and deep links and starts the matching activity.
 * Routing info and errors are reported through callbacks.
 */
class EmailLinkHandler(private val auth: FirebaseAuth) {

    suspend fun handleSignInIntent(
        context: Context,
        intent: Intent?,
        onRoute: (Uri?) -> Unit,
        onError: (Exception) -> Unit
    ) {
        // no intent: open the main screen without a route
        if (intent == null) {
            // Being outside the try block, any exception from this call propagates instead of
            // reaching onError.
            handleDeepLink(context, null, onRoute)
            return
        }

        try {
            val link = intent.data.toString()
            if (!auth.isSignInWithEmailLink(link)) {
                handleDeepLink(context, intent.data, onRoute)
                return
            }

            val signInIntent = Intent(context, WelcomeActivity::class.java)
            val email = PreferencesHelper.getPreferences(SettingsHelper.context)
                .getString("pref_sign_in_email", null)

            // missing email
            if (email == null) {
                signInIntent.data = intent.data
                signInIntent.action = intent.action
                signInIntent.putExtra("is-signing-in-with-email", true)
                signInIntent.putExtra("is-missing-email", true)
            }
            // email exists
            else {
                // Awaiting before startActivity means a failed sign-in throws to onError and
                // WelcomeActivity never opens.
                auth.signInWithEmailLink(email, link).await()
            }

            context.startActivity(signInIntent)
            // Only the missing-email path sets data, so after a completed sign-in onRoute gets
            // null.
            onRoute(signInIntent.data)
        } catch (e: Exception) {
            onError(e)
        }
    }

    companion object {

        /**
         * Opens MainActivity, passing the route taken from the deep link if there is one.
         */
        fun handleDeepLink(
            context: Context,
            uri: Uri?,
            onRoute: (Uri?) -> Unit
        ) {
            val path = when {
                // A prilera-scheme uri yields its host, e.g. host settings gives route settings;
                // other uris yield their path.
                uri?.scheme == "prilera" -> uri.host
                uri != null -> uri.path
                else -> null
            }

            val signInIntent = Intent(context, MainActivity::class.java)
            if (path != null) {
                // One leading slash is stripped, so path /settings/a gives route settings/a.
                val normalizedPath = if (path.startsWith("/")) path.substring(1) else path
                signInIntent.putExtra("route", normalizedPath)
            }

            context.startActivity(signInIntent)
            onRoute(signInIntent.data)
        }
    }
}
