package microsoft

import android.content.Context
import app.analytics.AuthAnalytics
import app.session.SessionState
import auth.SignInResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.OAuthProvider
import kotlinx.coroutines.flow.MutableStateFlow
import request.RequestState

/**
 * Microsoft sign-in: the helper that starts it and the state of the running attempt, which the
 * welcome screen replaces for each attempt.
 */
class MicrosoftIntegration(
    val context: Context,
    val auth: FirebaseAuth,
    val analytics: AuthAnalytics,
    val session: SessionState,
) {
    val helper = MicrosoftAuthHelper(auth)

    var result = MutableStateFlow<SignInResult>(SignInResult.loading())

    /** The state of the running link of this provider to the signed-in account (settings). */
    var linkResult = MutableStateFlow<RequestState>(RequestState.Loading())

    /** The state of the running unlink of this provider from the signed-in account (settings). */
    var unlinkResult = MutableStateFlow<RequestState>(RequestState.Loading())

    companion object {
        @JvmField
        val PROVIDER: OAuthProvider = MicrosoftAuthHelper.PROVIDER
    }
}
