package google

import android.content.Context
import app.analytics.AuthAnalytics
import app.session.SessionState
import auth.SignInResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Google sign-in: the Google client whose intent the welcome screen starts, the Firebase auth the
 * returned account signs in to, and the state of the running attempt.
 */
class GoogleIntegration(
    val context: Context,
    val auth: FirebaseAuth,
    val analytics: AuthAnalytics,
    val session: SessionState,
) {
    val client: GoogleSignInClient by lazy {
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .build()
        GoogleSignIn.getClient(context, options)
    }

    val result = MutableStateFlow<SignInResult>(SignInResult.loading())
}
