package viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.room.coroutines.createFlow
import app.agenda.items.BaseItem
import app.agenda.items.XListItem
import app.home.ListDataLoader
import app.home.TaskRenderer
import app.list.AppQueries
import app.sync.ListDatabaseTask
import app.sync.ListRepository
import com.prilera.model.XList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.withContext

/**
 * The list and heading picker: the open lists, and the lists and headings whose name contains the
 * search text, in the database's order.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class ListHeadingPickerViewModel(private val repository: ListRepository, private val renderer: TaskRenderer) : ViewModel() {

    private val query = MutableStateFlow<String?>(null)

    /** One query shared by [lists] and [items], so each change reaches the lists first: the picker binds a heading with its list. */
    private val rows = createFlow(repository.database, false, arrayOf("list_view", "group", "heading"), AppQueries(27)).distinctUntilChanged()
        .shareIn(viewModelScope, SharingStarted.WhileSubscribed(), 1)

    /** The rows of the search text [text] (ListDataLoader's list headings): the Inbox, then each list's group, the list and its headings. */
    @Suppress("UNCHECKED_CAST")
    private suspend fun render(rows: Any?, text: String?) = coroutineScope { with(ListDataLoader) { loadData(0, renderer, rows as List<Any>, text, null) } }

    /** Every open list and the Inbox, which the headings name as their parents. */
    val lists: Flow<List<XList>> = rows.map { render(it, null).filterIsInstance<XListItem>().map { it.list } }

    /** The picker rows: those whose name contains the search text. */
    val items: Flow<List<Any>> =
        combine(rows, query) { rows, text ->
            render(rows, text).filter { text.isNullOrBlank() || (it as BaseItem).name.contains(text, ignoreCase = true) }
        }

    fun search(text: String?) {
        if (query.value != text) query.value = text
    }

    /** Stores [list] as a new list and queues its create command. */
    suspend fun createList(list: XList) {
        withContext(Dispatchers.IO) { ListDatabaseTask(repository, list, 1).execute() }
    }
}
