package app.provider

import app.home.ListRenderCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The search results: each list of matching lists and tasks that [rows] emits, turned into rows by
 * the search render (ListRenderCoroutine's variant 0), in the order the query gives them (kind 2).
 */
class SearchResultFlow(
    private val rows: Flow<*>,
    private val viewModel: SearchViewModel,
    private val kind: Int
) : Flow<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        rows.collect { result ->
            collector.emit(coroutineScope(ListRenderCoroutine(result as List<*>, null, 0) as suspend CoroutineScope.() -> Any?))
        }
    }
}
