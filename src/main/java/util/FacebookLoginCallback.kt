package util

import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import com.google.firebase.auth.FacebookAuthProvider
import facebook.FacebookIntegration
import request.RequestState

/**
 * Receives the Facebook login started from the integrations settings and links the Facebook
 * account to the signed-in user; the outcome goes to the integration's linkResult.
 */
class FacebookLoginCallback(private val integration: FacebookIntegration) : FacebookCallback<LoginResult> {

    override fun onSuccess(result: LoginResult) {
        val credential = FacebookAuthProvider.getCredential(result.accessToken.token)
        integration.auth.currentUser!!.linkWithCredential(credential)
            .addOnSuccessListener {
                integration.session.setProviders(integration.auth.currentUser!!.providerData)
                integration.linkResult.value = RequestState.LINKED("Facebook")
            }
            .addOnFailureListener { integration.linkResult.value = RequestState.FAILED("Facebook", it.message) }
    }

    override fun onCancel() {
        integration.linkResult.value = RequestState.CANCELLED("Facebook")
    }

    override fun onError(error: FacebookException) {
        integration.linkResult.value = RequestState.FAILED("Facebook", error.message)
    }
}
