package app.analytics

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Each log method sends one named event whose only parameter is the sign-in method.
 */
class AuthAnalytics(context: Context) {

    private val analytics = FirebaseAnalytics.getInstance(context)

    fun logSignUp(method: String) {
        val params = Bundle()
        params.putString("method", method)
        analytics.a(params, "sign_up")
    }

    fun logWelcomeSignIn(method: String) {
        val params = Bundle()
        params.putString("method", method)
        analytics.a(params, "welcome_sign_in_start")
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        var instance: AuthAnalytics? = null

        fun logEvent(
            analytics: AuthAnalytics,
            event: String
        ) {
            // Passes null where the other calls pass a parameter bundle.
            analytics.analytics.a(null, event)
        }
    }
}
