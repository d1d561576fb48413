package app.startup

import app.agenda.items.ListItem
import app.provider.SearchFragment
import com.prilera.core.component.content.ContentAdapter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlin.coroutines.Continuation

/**
 * Work a screen starts once it is started: mode 18 shows each list of search results the search
 * view model renders in the search screen's list.
 */
class FragmentStartTask(
    private val fragment: SearchFragment,
    continuation: Continuation<*>?,
    private val mode: Int,
) : suspend (CoroutineScope) -> Unit {

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(scope: CoroutineScope) {
        (fragment.viewModel.items2 as Flow<Any?>).collectLatest { items ->
            val adapter = fragment.binding?.recyclerView?.adapter as ContentAdapter? ?: return@collectLatest
            adapter.setItems(items as List<ListItem>)
        }
    }
}
