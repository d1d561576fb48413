/*
 * Signs a user in by running AuthCoroutine on the IO dispatcher under a Firebase Performance trace
 * named "signIn", turning its ApiResult into an XSync, and then running SaveDateFormatCoroutine
 * with that XSync inside a Room transaction on the repository's database. Any failure is logged
 * and rethrown unchanged.
 */
package app.sync

import app.attachment.AuthCoroutine
import androidx.room.withTransaction
import timber.log.Timber
import app.coroutine.SaveDateFormatCoroutine
import com.google.firebase.perf.FirebasePerformance
import app.result.ApiResult
import app.result.ErrorResult
import app.result.ExceptionResult
import app.result.SuccessResult
import com.prilera.core.data.repository.exception.RepositoryException
import com.prilera.model.XSync
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SignInCoroutine(private val repository: UserMembershipDao) {
    suspend fun signIn(): XSync {
        return try {
            val userDao = repository.observer
            val trace = FirebasePerformance.startTrace("signIn")
            val work = withContext(Dispatchers.IO) { AuthCoroutine(1, userDao).run() } as ApiResult<*>
            trace.stop()
            // The XSync comes only from a SuccessResult; an ErrorResult becomes a
            // RepositoryException with the error's message, and an ExceptionResult rethrows its
            // own exception, so callers handle a single thrown path.
            val res: XSync = when (work) {
                is SuccessResult -> work.value as XSync
                is ErrorResult -> throw RepositoryException(work.error.message)
                is ExceptionResult -> throw work.exception
            }
            // A result without a user throws IllegalStateException here, before the transaction,
            // so nothing is saved for it.
            checkNotNull(res.user)

            repository.database.withTransaction(SaveDateFormatCoroutine(18, null, repository, res)
            )

            res
        } catch (e: Throwable) {
            // Catching Throwable logs every failure, cancellation included, and rethrows it.
            Timber.tag("DefaultUserRepository").d(e, "Error signing in")
            throw e
        }
    }
}
