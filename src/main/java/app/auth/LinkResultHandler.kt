/*
 * Handles a successful link or unlink by refreshing the session's provider list from the signed-in
 * user and publishing the outcome on the view model. Type 0 means link; any other value means
 * unlink.
 */
package app.auth

import app.authresult.MetadataUpdateTask
import app.functions.BlockingLambda
import app.integration.IntegrationResult
import app.preferences.preferences
import com.google.firebase.auth.OAuthCredential

class LinkResultHandler(
    val continuation: DeleteContinuation,
    val vm: CalendarsOptionSheetAdapter,
    val type: Int
) : BlockingLambda {

    override fun invoke(it: Any): Any {
        when (type) {
            0 -> {
                // Assumes the result is a MetadataUpdateTask carrying an OAuthCredential; any
                // other shape throws ClassCastException.
                val credential = (it as MetadataUpdateTask).credential as OAuthCredential
                continuation.context.preferences.edit().putString("Microsoft:sign-in-token", credential.accessToken).apply()
                // Throws if no user is signed in at this point.
                continuation.session.setProviders(continuation.auth.currentUser!!.providerData)
                vm.linkResult.value = IntegrationResult(credential)
            }
            else -> {
                continuation.session.setProviders(continuation.auth.currentUser!!.providerData)
                // Unlink reports success as IntegrationResult(0), with no credential.
                vm.unlinkResult.value = IntegrationResult(0)
            }
        }

        return Unit
    }
}
