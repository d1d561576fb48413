package app.provider

import app.agenda.items.SelectionResult
import com.prilera.model.type.ViewAsType
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The search results: each list of matching lists and tasks that [rows] emits, rendered as rows by
 * the search view model's renderer, in the order the query gives them (kind 2).
 */
class SearchResultFlow(
    private val rows: Flow<*>,
    private val viewModel: SearchViewModel,
    private val kind: Int
) : Flow<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        rows.collect { result ->
            collector.emit(viewModel.renderer.renderAs(result as List<SelectionResult>, emptyList(), emptyList(), ViewAsType.LIST))
        }
    }
}
