package google

import android.content.Context
import android.content.Intent
import app.analytics.AuthAnalytics
import app.session.SessionState
import auth.SignInResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import kotlinx.coroutines.flow.MutableStateFlow
import request.RequestState

/**
 * Google sign-in: the account chooser whose intent the welcome screen starts, the Firebase auth the
 * returned account signs in to, and the state of the running attempt.
 */
class GoogleIntegration(
    val context: Context,
    val auth: FirebaseAuth,
    val analytics: AuthAnalytics,
    val session: SessionState,
) {
    /** Play services' account chooser is a host program, not here: its stand-in (stubs/). */
    val client: GoogleAccountChooser by lazy { GoogleAccountChooser(context) }

    val result = MutableStateFlow<SignInResult>(SignInResult.loading())

    /** The state of the running link of this provider to the signed-in account (settings). */
    var linkResult = MutableStateFlow<RequestState>(RequestState.Loading())

    /** The state of the running unlink of this provider from the signed-in account (settings). */
    var unlinkResult = MutableStateFlow<RequestState>(RequestState.Loading())

    /**
     * Links the Google account in the sign-in result [data] to the signed-in user and reports the
     * outcome in [linkResult]. Throws ApiException when the Google sign-in itself failed.
     */
    fun handleSignInResult(data: Intent?) {
        val account = GoogleSignIn.getSignedInAccountFromIntent(data).getResult(ApiException::class.java)
        val credential = GoogleAuthProvider.getCredential(account.idToken, null)
        auth.currentUser!!.linkWithCredential(credential)
            .addOnSuccessListener {
                session.setProviders(auth.currentUser!!.providerData)
                linkResult.value = RequestState.LINKED("Google")
            }
            .addOnFailureListener { linkResult.value = RequestState.FAILED("Google", it.message) }
    }
}
