package collectors

import kotlinx.coroutines.flow.FlowCollector

/**
 * Hands each result of a search query on to [downstream]. [owner], [query] and [mode] name the
 * search the results belong to; the results are passed on as the query gave them.
 */
class MappingCollector(
    private val downstream: FlowCollector<Any?>,
    private val owner: Any?,
    private val query: String?,
    private val mode: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        downstream.emit(value)
    }
}
