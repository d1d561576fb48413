/*
 * ViewModel that receives activity results and starts the matching sign-in. In the Google branch
 * it reads the signed-in account from the intent and turns its ID token into a GoogleAuthProvider
 * credential. It signs in with that credential through the Google integration's auth object and
 * later writes the outcome to that integration's result. The Facebook branch passes the raw
 * arguments to the Facebook integration's manager.
 */
package app.signin2

import android.content.Intent
import androidx.lifecycle.ViewModel
import auth.SignInResult
import facebook.FacebookIntegration
import com.facebook.internal.CallbackManagerImpl
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.GoogleAuthProvider
import google.GoogleIntegration
import microsoft.MicrosoftIntegration
import usecase.SignInUserUseCase

class SignInResultHandler(
    @JvmField val signInUserUseCase: SignInUserUseCase,
    @JvmField val google: GoogleIntegration,
    @JvmField val microsoft: MicrosoftIntegration,
    @JvmField val facebook: FacebookIntegration
) : ViewModel() {

    /**
     * Code 1001 is handled as Google sign-in and Facebook's login request code goes to the Facebook manager. Any other
     * code throws.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            1001 -> {
                val authenticator = google
                val task = GoogleSignIn.getSignedInAccountFromIntent(data)
                // getResult(ApiException::class.java) throws ApiException when the Google task
                // failed, so that failure leaves onActivityResult as an exception and never
                // reaches result.
                val idToken = (task.getResult(ApiException::class.java) as GoogleSignInAccount).idToken
                val credential = GoogleAuthProvider.getCredential(idToken, null)
                val authResult = authenticator.auth.signInWithCredential(credential)
                // The listeners run when the sign-in task completes, after onActivityResult has
                // returned, so callers observe google.result instead of a return value.
                authResult
                    .addOnSuccessListener { authenticator.result.value = SignInResult.success(it.user) }
                    .addOnFailureListener { authenticator.result.value = SignInResult.error(it) }
            }
            // This request code comes from the Facebook SDK's login offset, so this branch follows
            // that SDK constant.
            CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode() -> {
                val manager = facebook.manager
                manager.onActivityResult(requestCode, resultCode, data)
            }
            else -> throw IllegalArgumentException("Invalid request code -> $requestCode")
        }
    }
}
