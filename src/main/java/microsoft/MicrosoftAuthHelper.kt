package microsoft

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.OAuthProvider

/**
 * Signs in to Firebase auth with a Microsoft account through [PROVIDER].
 */
class MicrosoftAuthHelper(val auth: FirebaseAuth) {
    companion object {
        /** The Microsoft OAuth provider, asking for the user's email. */
        @JvmField
        val PROVIDER: OAuthProvider = OAuthProvider.newBuilder("microsoft.com")
            .setScopes(listOf("email"))
            .build()
    }
}
