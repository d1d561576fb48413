/*
 * Reacts to sign-in changes for one of two screens, chosen by type. Type 0 treats the fragment as
 * the main screen. Any other type passes the fragment, cast to WelcomeFragment, and the auth
 * object to the welcome screen's static handler.
 */
package app.main

import androidx.fragment.app.Fragment
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.prilera.core.component.main.MainFragment
import com.prilera.welcome.presentation.ui.WelcomeFragment

class AuthStateCallback(val fragment: Fragment, val type: Int) : FirebaseAuth.AuthStateListener {
    override fun onAuthStateChanged(auth: FirebaseAuth) {
        when (type) {
            0 -> {
                val mainFragment = fragment as MainFragment
                val user = auth.currentUser
                if (user != null) {
                    val firebaseUser = user
                    val email = firebaseUser.email
                    // A user whose email is null or blank is handled like no user: control falls
                    // through to onSignedOut instead of setting the crash user id and providers.
                    if (email != null && !email.isBlank()) {
                        val crashlytics = FirebaseCrashlytics.getInstance()
                        val uid = firebaseUser.uid
                        crashlytics.setUserId(uid)
                        val currentState = mainFragment.currentState
                        currentState.setProviders(firebaseUser.providerData)
                        return
                    }
                }
                mainFragment.onSignedOut()
            }
            else -> WelcomeFragment.handleAuthState(fragment as WelcomeFragment, auth)
        }
    }
}
