package app.auth.token

import timber.log.Timber
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseAuthInvalidUserException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Bearer Token Provider
 *
 * @property [auth] Firebase auth instance
 */
class BearerTokenProvider(val auth: FirebaseAuth) {

    /**
     * Returns the bearer token for the current user
     *
     * @return "Bearer " followed by the ID token
     */
    suspend fun getBearerToken(): String {
        return try {

            // The first attempt does not force a refresh; only an invalid-user failure triggers
            // one forced retry, whose failure propagates.
            val token = try {
                withContext(Dispatchers.IO) {
                    SuspendAction(0, this@BearerTokenProvider, false).invoke()
                }
            } catch (e: FirebaseAuthInvalidUserException) {
                /**
                 * We force re-generate the token.
                 */
                withContext(Dispatchers.IO) {
                    SuspendAction(0, this@BearerTokenProvider, true).invoke()
                }
            }
            "Bearer $token"
        } catch (e: Exception) {
            // Any failure, including the retry's, is logged and then rethrown so callers still see
            // it.
            Timber.e(e, "Error getting bearer token")
            throw e
        }
    }
}
