package app.main

import androidx.fragment.app.Fragment
import com.google.firebase.auth.FirebaseAuth
import com.prilera.core.component.main.MainFragment
import com.prilera.welcome.presentation.ui.WelcomeFragment

class AuthStateCallback(val fragment: Fragment, val type: Int) : X4.f_2 {
    override fun a(auth: FirebaseAuth) {
        when (type) {
            0 -> {
                // Type 0 requires a MainFragment; any other type requires a WelcomeFragment, or
                // the cast throws.
                val mainFragment = fragment as MainFragment
                val user = auth.f
                if (user != null) {
                    val firebaseUser = user as Y4.e_2
                    val email = firebaseUser.b.e
                    if (email != null && !email.isBlank()) {
                        val crashlytics = b5.c_2.a()
                        val uid = firebaseUser.b.a
                        val core = crashlytics.a
                        core.o.a.a(F5.q_2(20, core, uid))
                        val currentState = mainFragment.currentState
                        // Only a signed-in user with a non-blank email returns here; a null user
                        // or a null or blank email falls through to onSignedOut.
                        currentState.setProviderData(firebaseUser.e)
                        return
                    }
                }
                mainFragment.onSignedOut()
            }
            else -> WelcomeFragment.handleAuthState(fragment as WelcomeFragment, auth)
        }
    }
}
