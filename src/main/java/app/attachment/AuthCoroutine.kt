/*
 * Performs one authenticated request picked by kind: each path fetches a bearer token from
 * repository.service, passes it to repository.observer, and returns that result unchanged.
 */
package app.attachment

import timber.log.Timber


class AuthCoroutine(val kind: Int, private val repository: ServiceObserver) {

    suspend fun run(): Any? {
        // Only 0 selects deletion; every other value signs in.
        return if (kind == 0) requestDelete() else signIn()
    }

    /**
     * 1. Request account deletion
     */
    private suspend fun requestDelete(): Any? {
        Timber.d("Calling requestDelete()")

        val auth = repository.service.getBearerToken()
        return repository.observer.requestDelete(auth)
    }

    /**
     * 1. Sign-in
     */
    private suspend fun signIn(): Any? {
        Timber.d("Calling signIn()")

        val auth = repository.service.getBearerToken()
        return repository.observer.signIn(auth)
    }
}
