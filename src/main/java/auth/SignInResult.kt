package auth

import com.google.firebase.auth.FirebaseUser

/**
 * The state of one provider sign-in, as the welcome screen collects it.
 */
sealed class SignInResult {
    object Loading : SignInResult()

    data class Success(val user: FirebaseUser?) : SignInResult()

    data class Error(val exception: Exception) : SignInResult()

    object Cancelled : SignInResult()

    companion object {
        fun loading(): SignInResult = Loading

        fun success(user: FirebaseUser?): SignInResult = Success(user)

        fun error(exception: Exception): SignInResult = Error(exception)

        fun cancelled(): SignInResult = Cancelled
    }
}
