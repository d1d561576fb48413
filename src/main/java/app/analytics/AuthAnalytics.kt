/*
 * Sends sign-up and welcome sign-in events to Firebase Analytics, each with the given method
 * string under the key "method". The companion logs a bare event through any passed instance.
 */
package app.analytics

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

class AuthAnalytics(context: Context) {

    private val analytics = FirebaseAnalytics.getInstance(context)

    fun logSignUp(method: String) {
        val params = Bundle()
        params.putString("method", method)
        analytics.logEvent("sign_up", params)
    }

    fun logWelcomeSignIn(method: String) {
        val params = Bundle()
        params.putString("method", method)
        analytics.logEvent("welcome_sign_in_start", params)
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        var instance: AuthAnalytics? = null

        fun logEvent(
            analytics: AuthAnalytics,
            event: String
        ) {
            // Companion code can read the passed object's private analytics field; the event is
            // logged with no parameter bundle.
            analytics.analytics.logEvent(event, null)
        }
    }
}
