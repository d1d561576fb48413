/*
 * Finishes a Google sign-in by turning the returned account's ID token into a Firebase credential.
 * It links that credential to the already signed-in Firebase user and passes success and failure
 * to listener objects that receive this helper.
 */
package app.integration

import android.content.Intent
import auth.AuthCallback
import auth.SuccessListener
import callback.ResultHandler
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import kotlinx.coroutines.flow.MutableStateFlow
import profile.ProfileStore

/**
 *  Handles the Google sign-in result for the current Firebase user.
 */
class GoogleSignInHelper(
    val auth: FirebaseAuth,
    val profileStore: ProfileStore,
    val resultHandler: ResultHandler,
) {
    var linkResult: MutableStateFlow<Any?>? = null
    lateinit var unlinkResult: MutableStateFlow<Any?>

    fun signInWithIntent(data: Intent) {
        val task = GoogleSignIn.getSignedInAccountFromIntent(data)
        // getResult throws ApiException when the sign-in carried in data failed, so no credential
        // is built.
        val result = task.getResult(ApiException::class.java)
        val credentials = GoogleAuthProvider.getCredential(result.idToken, null)
        // Requires a signed-in user; with none, !! throws NullPointerException before linking
        // starts.
        auth.currentUser!!.linkWithCredential(credentials)
            .addOnSuccessListener(SuccessListener(AuthCallback(1, this, credentials), 3))
            .addOnFailureListener(FailureListener(this, 0))
    }
}
