/*
 * Registers or unregisters the given id with the registrar's store, using a bearer token fetched
 * from the registrar's service, and returns the store's result unchanged.
 */
package app.attachment

import timber.log.Timber
import app.result.ApiResult

class PushRegistrationRunner(
    private val registrar: TokenRegistrar,
    private val id: String,
    private val kind: Int
) {

    suspend fun run(): ApiResult<Unit> {
        // Only 0 registers; any other value unregisters.
        when (kind) {
            0 -> {
                Timber.d("Calling registerId()")
                return registrar.store.register(registrar.service.getBearerToken(), id)
            }
            else -> {
                Timber.d("Calling unregisterId()")
                return registrar.store.unregister(registrar.service.getBearerToken(), id)
            }
        }
    }

}
