/*
 * Stand-in for Facebook's login page, which the Facebook app or facebook.com (host programs this
 * machine does not have) shows. The manifest names it for the login screen the served LoginManager
 * starts; it signs in the local Facebook user or is cancelled, and answers as that screen does: the
 * login request it was given, completed with an access token, or a cancellation.
 */
package facebook

import android.content.Intent
import android.os.Bundle
import com.facebook.AccessToken
import com.facebook.login.LoginClient
import java.util.Date
import java.util.UUID
import signin.SignInPage

class FacebookLoginActivity : SignInPage() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Leaving the page, by Back as by Cancel, answers as a cancelled login.
        setResult(RESULT_CANCELED)
        val request = intent.getBundleExtra(REQUEST)!!.getParcelable<LoginClient.Request>("request")!!
        showPage("Log in with Facebook", "Continue as the local Facebook user") {
            val token = AccessToken(UUID.randomUUID().toString(), request.applicationId, USER_ID, request.permissions,
                null, null, null, Date(System.currentTimeMillis() + 60L * 24 * 3600 * 1000), Date(), null)
            val result = Bundle().apply { putParcelable(RESULT, LoginClient.Result.createTokenResult(request, token)) }
            setResult(RESULT_OK, Intent().putExtras(result))
            finish()
        }
    }

    companion object {
        const val REQUEST = "com.facebook.LoginFragment:Request"
        const val RESULT = "com.facebook.LoginFragment:Result"
        const val USER_ID = "local-facebook-user"
    }
}
