package app.signin2

import android.content.Intent
import auth.CredentialCallback
import auth.FacebookIntegration
import auth.FailureListenerAdapter
import auth.SuccessListenerAdapter
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.common.api.ApiException
import google.GoogleIntegration
import microsoft.MicrosoftIntegration
import usecase.SignInUserUseCase

class SignInResultHandler(
    @JvmField val signInUserUseCase: SignInUserUseCase,
    @JvmField val google: GoogleIntegration,
    @JvmField val microsoft: MicrosoftIntegration,
    @JvmField val facebook: FacebookIntegration
) : v0.U_2() {

    /**
     * Code 1001 is handled as Google sign-in and G7.z_2.a goes to the Facebook manager. Any other
     * code throws.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            1001 -> {
                val authenticator = google.authenticator
                val task = L4.a_2.g(data)
                // getResult throws ApiException when sign-in failed, and it is not caught here.
                val idToken = (task.getResult(ApiException::class.java) as GoogleSignInAccount).c
                val credential = X4.l_2(idToken, null)
                val authResult = authenticator.auth.b(credential)
                val onSignedIn = CredentialCallback(2, authenticator, credential)
                authResult
                    .addOnSuccessListener(SuccessListenerAdapter(onSignedIn, 5))
                    .addOnFailureListener(FailureListenerAdapter(authenticator, 1))
            }
            G7.z_2.a -> {
                val manager = facebook.signInState.manager
                manager.a(requestCode, resultCode, data)
            }
            else -> throw IllegalArgumentException("Invalid request code -> $requestCode")
        }
    }
}
