/*
 * Picks a root object by switchId: 0 gives the application, 1 gives AppModule.instance, and any
 * other value gives the default FirebaseAuth instance.
 */
package app.di3

import dagger.internal.Provider
import app.scope.AppModule
import com.google.firebase.auth.FirebaseAuth

class CoreServiceProvider(
    val parent: AppHolder,
    val switchId: Int,
) : Provider<Any?> {
    override fun get(): Any? =
        when (switchId) {
            0 -> parent.app
            1 -> AppModule.instance
            else -> FirebaseAuth.getInstance()
        }
}
