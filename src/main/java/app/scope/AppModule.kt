package app.scope

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * The application's coroutine scope: it lives as long as the process, and a failed child does not
 * cancel the others.
 */
object AppModule {
    @JvmField
    val instance: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
}
