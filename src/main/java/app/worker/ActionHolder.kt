package app.worker

import app.attachment.ServiceObserver
import app.result.ApiResult

/**
 * Holds the account service that deletes the account with the code the server mailed
 * (DELETE user/{code}).
 */
class ActionHolder(val service: AccountService)

/** Deletes the signed-in account; each call fetches a fresh bearer token. */
class AccountService(private val users: ServiceObserver) {
    suspend fun delete(code: String?): ApiResult<Unit> =
        users.observer.delete(users.service.getBearerToken(), code!!)
}
