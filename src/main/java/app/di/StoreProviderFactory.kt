/*
 * Builds either the session-data DataStore or a SessionRepository on get, with kind fixed by which
 * constructor ran. The two constructors differ only in parameter types. A ScopedProvider as the
 * dependency source gives kind 1, and two InstanceProviders give kind 0. Every provider result is
 * cast to the type its branch expects.
 */
package app.di

import android.content.Context
import corruption.CorruptionHandler
import inject.Factory
import inject.ScopedProvider
import kotlinx.coroutines.CoroutineScope
import provider.Provider
import serializers.SerializerDefaultLambda
import sessions.SessionRepository
import store.Store
import kotlin.coroutines.CoroutineContext

class StoreProviderFactory : Factory {
    val kind: Int
    val dependencyProvider: Provider
    val dispatcherProvider: Provider
    val valueProvider: ScopedProvider

    constructor(
        dispatcherProvider: InstanceProvider,
        dependencyProvider: ScopedProvider,
        valueProvider: ScopedProvider,
    ) {
        kind = 1
        this.dispatcherProvider = dispatcherProvider
        this.dependencyProvider = dependencyProvider
        this.valueProvider = valueProvider
    }

    constructor(
        dependencyProvider: InstanceProvider,
        dispatcherProvider: InstanceProvider,
        valueProvider: ScopedProvider,
    ) {
        kind = 0
        this.dependencyProvider = dependencyProvider
        this.dispatcherProvider = dispatcherProvider
        this.valueProvider = valueProvider
    }

    override fun get(): Any =
        when (kind) {
            0 -> {
                // Kind 0 is set only by the constructor whose dependencyProvider is an
                // InstanceProvider, so this cast matches it.
                val appContext = (dependencyProvider as InstanceProvider).instance as Context
                val blockingDispatcher = dispatcherProvider.get() as CoroutineContext
                // The same serializer builds the DataStore and is also handed to
                // SerializerDefaultLambda inside the CorruptionHandler; MainViewModel kind 1
                // supplies the session-data file.
                val sessionDataSerializer = valueProvider.get() as SessionDataSerializer
                DataStoreCreator.create(
                    sessionDataSerializer,
                    CorruptionHandler(SerializerDefaultLambda(sessionDataSerializer, 9), 15),
                    CoroutineScope(blockingDispatcher),
                    MainViewModel(appContext, 1),
                )
            }
            else -> {
                // In this branch dispatcherProvider is an InstanceProvider and dependencyProvider
                // is a ScopedProvider, the reverse of kind 0.
                val dispatcher = dispatcherProvider.get() as CoroutineContext
                val source = dependencyProvider.get() as SessionSource
                val store = valueProvider.get() as Store
                SessionRepository(dispatcher, source, store)
            }
        }
}
