package app.sync

import app.attachment.AuthCoroutine
import app.coroutine.SaveDateFormatCoroutine
import app.util.events.EventBus
import app.perf.PerfTracer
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
            val userDao = repository.userDao
            val trace0 = PerfTracer.start("signIn")
            val work = withContext(Dispatchers.IO, AuthCoroutine(userDao, null, 1))
            trace0.stop()
            // An ErrorResult becomes a RepositoryException, so callers only see failure as a
            // thrown exception.
            val res: XSync = when (work) {
                is SuccessResult -> work.a as XSync
                is ErrorResult -> throw RepositoryException(work.a.c)
                is ExceptionResult -> throw work.a
            }
            // This throws IllegalStateException before anything is saved if the result has no
            // user.
            checkNotNull(res.user)

            com.bumptech.glide.c_2.z(
                repository.database,
                SaveDateFormatCoroutine(18, null, repository, res)
            )

            res
        } catch (e: Throwable) {
            // The error is logged and then rethrown, so the caller still receives it.
            EventBus.EMPTY.d("DefaultUserRepository", e, "Error signing in")
            throw e
        }
    }
}
