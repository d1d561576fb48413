/*
 * Stand-in for Facebook's login page, which the Facebook app or facebook.com (host programs this
 * machine does not have) shows. The manifest names it for the login screen the served LoginManager
 * starts; it signs in the local Facebook user or is cancelled, and answers as that screen does: the
 * login request it was given, completed with an access token, or a cancellation.
 */
package facebook

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.facebook.AccessToken
import com.facebook.login.LoginClient
import java.util.Date
import java.util.UUID

class FacebookLoginActivity : Activity() {
    lateinit var continueButton: Button
    lateinit var cancelButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Leaving the page, by Back as by Cancel, answers as a cancelled login.
        setResult(RESULT_CANCELED)
        val request = intent.getBundleExtra(REQUEST)!!.getParcelable<LoginClient.Request>("request")!!
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        layout.setPadding(48, 48, 48, 48)
        layout.addView(TextView(this).apply { text = "Log in with Facebook" })
        continueButton = Button(this).apply {
            text = "Continue as the local Facebook user"
            setOnClickListener {
                val token = AccessToken(UUID.randomUUID().toString(), request.applicationId, USER_ID, request.permissions,
                    null, null, null, Date(System.currentTimeMillis() + 60L * 24 * 3600 * 1000), Date(), null)
                val result = Bundle().apply { putParcelable(RESULT, LoginClient.Result.createTokenResult(request, token)) }
                setResult(RESULT_OK, Intent().putExtras(result))
                finish()
            }
        }
        cancelButton = Button(this).apply {
            text = "Cancel"
            setOnClickListener { finish() }
        }
        layout.addView(continueButton)
        layout.addView(cancelButton)
        setContentView(layout)
    }

    companion object {
        const val REQUEST = "com.facebook.LoginFragment:Request"
        const val RESULT = "com.facebook.LoginFragment:Result"
        const val USER_ID = "local-facebook-user"
    }
}
