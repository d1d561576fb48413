package app.attachment

import R9.b_2
import app.result.ApiResult

class PushRegistrationRunner(
    private val registrar: TokenRegistrar,
    private val id: String,
    private val kind: Int
) {

    suspend fun run(): ApiResult {
        // Only kind 0 registers; every other value unregisters the id.
        when (kind) {
            0 -> {
                b_2.a.b("Calling registerId()")
                // A bearer token is fetched on every call.
                return registrar.store.register(registrar.service.getBearerToken(), id)
            }
            else -> {
                b_2.a.b("Calling unregisterId()")
                return registrar.store.unregister(registrar.service.getBearerToken(), id)
            }
        }
    }

}
