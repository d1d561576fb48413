/*
 * Builds one of three objects on get, chosen by kind: the session-configs DataStore, a
 * ContextComponent or a DispatchedService. What each provider returns must match the kind, because
 * get casts the results to the types that branch needs.
 */
package app.di

import android.content.Context
import corruption.CorruptionHandler
import defaults.DefaultValueLambda
import inject.Factory
import inject.ScopedProvider
import kotlinx.coroutines.CoroutineScope
import provider.Provider
import sessions.DispatchedService
import sessions.SessionConfigsSerializer
import kotlin.coroutines.CoroutineContext

class ProviderFactory : Factory {
    val kind: Int
    val instanceProvider: InstanceProvider
    val provider: Provider

    constructor(instanceProvider: InstanceProvider, provider: ScopedProvider, kind: Int) {
        this.kind = kind
        this.instanceProvider = instanceProvider
        this.provider = provider
    }

    /**
     * This constructor always yields kind 2, the DispatchedService branch.
     */
    constructor(provider: ScopedProvider, instanceProvider: InstanceProvider) {
        kind = 2
        this.provider = provider
        this.instanceProvider = instanceProvider
    }

    override fun get(): Any =
        when (kind) {
            0 -> {
                val appContext = instanceProvider.instance as Context
                // The dispatcher backs the DataStore's CoroutineScope, and MainViewModel kind 0
                // supplies the session-configs file.
                val blockingDispatcher = provider.get() as CoroutineContext
                DataStoreCreator.create(
                    SessionConfigsSerializer,
                    CorruptionHandler(DefaultValueLambda(14), 15),
                    CoroutineScope(blockingDispatcher),
                    MainViewModel(appContext, 0),
                )
            }
            1 -> {
                val appContext = instanceProvider.instance as Context
                val dependency = provider.get() as ComponentDependency
                ContextComponent(appContext, dependency)
            }
            else -> {
                val dependency = provider.get() as ServiceDependency
                // The roles swap here: provider gives the dependency and instanceProvider gives
                // the dispatcher.
                val dispatcher = instanceProvider.instance as CoroutineContext
                DispatchedService(dependency, dispatcher)
            }
        }
}
