/*
 * Stand-in for Google sign-in's account chooser, which Play services (a host program this machine
 * does not have) shows. GoogleIntegration starts its sign-in intent; the chooser signs in the local
 * Google user or is cancelled, and answers in the extras that the served
 * GoogleSignIn.getSignedInAccountFromIntent reads (the status and the account).
 */
package google

import android.accounts.Account
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import signin.SignInPage

class GoogleAccountChooser(private val context: Context) {
    /** Opens the chooser; the result goes to GoogleSignIn.getSignedInAccountFromIntent. */
    val signInIntent: Intent
        get() = Intent(context, GoogleAccountChooserActivity::class.java)
}

class GoogleAccountChooserActivity : SignInPage() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Leaving the chooser, by Back as by Cancel, answers as a cancelled sign-in.
        setResult(RESULT_CANCELED, answer(GoogleSignInStatusCodes.SIGN_IN_CANCELLED, null))
        showPage("Choose a Google account", "Continue as $EMAIL") {
            setResult(RESULT_OK, answer(CommonStatusCodes.SUCCESS, GoogleSignInAccount.fromAccount(Account(EMAIL, "com.google"))))
            finish()
        }
    }

    private fun answer(status: Int, account: GoogleSignInAccount?): Intent =
        Intent().putExtra("googleSignInStatus", Status(status)).putExtra("googleSignInAccount", account)

    companion object {
        const val EMAIL = "google.com-user@localhost"
    }
}
