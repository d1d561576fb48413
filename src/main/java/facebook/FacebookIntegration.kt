package facebook

import android.content.Context
import app.analytics.AuthAnalytics
import app.session.SessionState
import auth.SignInResult
import com.facebook.CallbackManager
import com.facebook.FacebookSdk
import com.prilera.R
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.flow.MutableStateFlow
import request.RequestState

/**
 * Facebook sign-in: the callback manager that receives the login result, the Firebase auth the
 * Facebook token signs in to and the state of the running attempt. The welcome screen replaces the
 * manager and the state for each attempt.
 */
class FacebookIntegration(
    val context: Context,
    val auth: FirebaseAuth,
    val analytics: AuthAnalytics,
    val session: SessionState,
) {
    init {
        // The SDK starts with the app's Facebook app id and client token before its login is used.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.setApplicationId(context.getString(R.string.facebook_app_id))
            FacebookSdk.setClientToken(context.getString(R.string.facebook_client_token))
            @Suppress("DEPRECATION")
            FacebookSdk.sdkInitialize(context)
        }
    }

    var manager: CallbackManager = CallbackManager.Factory.create()

    var result = MutableStateFlow<SignInResult>(SignInResult.loading())

    /** The state of the running link of this provider to the signed-in account (settings). */
    var linkResult = MutableStateFlow<RequestState>(RequestState.Loading())

    /** The state of the running unlink of this provider from the signed-in account (settings). */
    var unlinkResult = MutableStateFlow<RequestState>(RequestState.Loading())
}
