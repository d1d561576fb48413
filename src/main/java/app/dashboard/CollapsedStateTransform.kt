package app.dashboard

import app.home.RenderCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

/**
 * Renders the dashboard rows [items] (groups with their pending lists) with each new list of
 * collapsed states, off the main thread, and emits the rendered rows.
 */
class CollapsedStateTransform(
    private val completion: Any?,
    private val updater: ListBatchUpdater,
    private val items: List<*>?,
) : suspend (FlowCollector<Any?>, Any?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(collector: FlowCollector<Any?>, collapsedStates: Any?) {
        val render = RenderCoroutine(0, null, collapsedStates, items) as suspend CoroutineScope.() -> Any?
        collector.emit(withContext(Dispatchers.Default, render))
    }
}
