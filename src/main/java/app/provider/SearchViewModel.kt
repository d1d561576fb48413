/*
 * Holds the search query, which starts as null and is written by SearchTextLambda, plus the
 * services that search actions use. DeleteItemLambda casts taskService and listService to concrete
 * types.
 */
package app.provider

import app.home.TaskRenderer
import app.selection.SelectionModel
import app.repository.ListService
import app.repository.TaskService
import app.sync.DaoHolder
import app.ui.listeners2.DelegatingSupplier
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow

class SearchViewModel @Inject constructor(
    val renderer: TaskRenderer,
    val service: DaoHolder,
    val listService: ListService,
    val taskService: TaskService
) : SelectionModel() {
    val query = MutableStateFlow<String?>(null)
    
    val items2 by lazy(DelegatingSupplier(this, 7))
}
