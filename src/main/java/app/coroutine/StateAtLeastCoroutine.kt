package app.coroutine

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.whenStateAtLeast
import kotlinx.coroutines.CoroutineScope

/** A block that runs once its lifecycle has reached CREATED. */
typealias CreatedStateBlock = suspend CoroutineScope.() -> Unit

/**
 * Runs [block] while [lifecycle] is at least in [state]: it waits until the state is reached and
 * pauses while the lifecycle is below it. The fourth argument is always null at the callers.
 */
class StateAtLeastCoroutine(
    private val lifecycle: Lifecycle,
    private val state: Lifecycle.State,
    private val block: suspend CoroutineScope.() -> Unit,
    private val unused: Any?,
) : suspend (CoroutineScope) -> Unit {
    @Suppress("DEPRECATION")
    override suspend fun invoke(scope: CoroutineScope) {
        lifecycle.whenStateAtLeast(state, block)
    }
}
