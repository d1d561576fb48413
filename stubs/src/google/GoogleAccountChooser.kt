/*
 * Stand-in for Google sign-in's account chooser, which Play services (a host program this machine
 * does not have) shows. GoogleIntegration starts its sign-in intent; the chooser signs in the local
 * Google user or is cancelled, and answers in the extras that the served
 * GoogleSignIn.getSignedInAccountFromIntent reads (the status and the account).
 */
package google

import android.accounts.Account
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status

class GoogleAccountChooser(private val context: Context) {
    /** Opens the chooser; the result goes to GoogleSignIn.getSignedInAccountFromIntent. */
    val signInIntent: Intent
        get() = Intent(context, GoogleAccountChooserActivity::class.java)
}

class GoogleAccountChooserActivity : Activity() {
    lateinit var continueButton: Button
    lateinit var cancelButton: Button

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Leaving the chooser, by Back as by Cancel, answers as a cancelled sign-in.
        setResult(RESULT_CANCELED, answer(GoogleSignInStatusCodes.SIGN_IN_CANCELLED, null))
        val layout = LinearLayout(this)
        layout.orientation = LinearLayout.VERTICAL
        layout.setPadding(48, 48, 48, 48)
        layout.addView(TextView(this).apply { text = "Choose a Google account" })
        continueButton = Button(this).apply {
            text = "Continue as $EMAIL"
            setOnClickListener {
                setResult(RESULT_OK, answer(CommonStatusCodes.SUCCESS, GoogleSignInAccount.fromAccount(Account(EMAIL, "com.google"))))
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

    private fun answer(status: Int, account: GoogleSignInAccount?): Intent =
        Intent().putExtra("googleSignInStatus", Status(status)).putExtra("googleSignInAccount", account)

    companion object {
        const val EMAIL = "google.com-user@localhost"
    }
}
