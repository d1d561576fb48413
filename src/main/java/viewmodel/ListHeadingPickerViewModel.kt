package viewmodel

import androidx.lifecycle.ViewModel
import androidx.room.coroutines.createFlow
import app.agenda.items.HeadingItem
import app.agenda.items.ListItem2
import app.agenda.items.SelectionResult
import app.list.AppQueries
import app.sync.ListDatabaseTask
import app.sync.ListRepository
import com.prilera.model.XList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.withContext

/**
 * The list and heading picker: the open lists, and the lists and headings whose name contains the
 * search text, in the database's order.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class ListHeadingPickerViewModel(private val repository: ListRepository) : ViewModel() {

    private val query = MutableStateFlow<String?>(null)

    /** Every open list, by name. */
    @Suppress("UNCHECKED_CAST")
    val lists: Flow<List<XList>> =
        (createFlow(repository.database, false, arrayOf("list_view"), AppQueries(28)) as Flow<List<XList>>).distinctUntilChanged()

    /** The picker rows: a row per list and per heading that matches the search text. */
    val items: Flow<List<Any>> =
        combine(
            createFlow(repository.database, false, arrayOf("list_view", "group", "heading"), AppQueries(27)).distinctUntilChanged(),
            query,
        ) { rows, text ->
            (rows as List<*>).mapNotNull { row ->
                val result = row as SelectionResult
                when {
                    result.heading != null -> HeadingItem(result.heading)
                    result.list != null -> ListItem2(result.list)
                    else -> null
                }
            }.filter { text.isNullOrBlank() || it.name.contains(text, ignoreCase = true) }
        }

    fun search(text: String?) {
        if (query.value != text) query.value = text
    }

    /** Stores [list] as a new list and queues its create command. */
    suspend fun createList(list: XList) {
        withContext(Dispatchers.IO) { ListDatabaseTask(repository, list, 1).execute() }
    }
}
