package models

import api.BillingEndpoint
import api.DeviceEndpoint
import api.SupportEndpoint
import api.SyncEndpoint
import api.UserEndpoint
import app.attachment.ServiceBinding
import app.attachment.ServiceCallback
import app.attachment.ServiceObserver
import app.attachment.ServicePair
import app.attachment.TokenRegistrar
import app.auth.token.BearerTokenProvider
import app.di3.AppHolder
import app.sync.AttachmentRepositoryImpl
import app.sync.StatusBundle
import app.viewmodel.RendererViewModel
import dagger.internal.Provider
import retrofit2.Retrofit
import usecase.SignInUserUseCase

/**
 * Builds, by id, one object from two providers; a new one on every get(). Ids 2, 3, 5, 6 and 7 are
 * the server endpoints: the first provider yields the bearer token provider, the second the
 * Retrofit instance that creates the endpoint. Each provider must yield the type of the parameter
 * it fills, or the cast fails in get().
 */
class ServiceFactory(
    private val p1: Provider<*>,
    private val p2: Provider<*>,
    private val id: Int,
) : Provider<Any> {

    // The app argument is accepted but not used.
    constructor(app: AppHolder, p1: Provider<*>, p2: Provider<*>, id: Int) : this(p1, p2, id)

    override fun get(): Any =
        when (id) {
            0 -> RendererViewModel(p1.value(), p2.value())
            1 -> AttachmentRepositoryImpl(p1.value(), p2.value())
            2 -> ServicePair(token(), endpoint(BillingEndpoint::class.java))
            3 -> TokenRegistrar(token(), endpoint(DeviceEndpoint::class.java))
            4 -> StatusBundle(p1.value(), p2.value())
            5 -> ServiceBinding(token(), endpoint(SupportEndpoint::class.java))
            6 -> ServiceCallback(token(), endpoint(SyncEndpoint::class.java))
            7 -> ServiceObserver(token(), endpoint(UserEndpoint::class.java))
            else -> SignInUserUseCase(p1.value(), p2.value())
        }

    private fun token(): BearerTokenProvider = p1.get() as BearerTokenProvider

    private fun <E> endpoint(type: Class<E>): E = (p2.get() as Retrofit).create(type)

    @Suppress("UNCHECKED_CAST")
    private fun <T> Provider<*>.value(): T = get() as T
}
