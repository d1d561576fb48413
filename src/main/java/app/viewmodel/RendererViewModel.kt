package app.viewmodel

import androidx.lifecycle.ViewModel
import app.home.TaskRenderer
import androidx.room.coroutines.createFlow
import app.dao.DbQuery
import app.list.AppQueries
import app.sync.ListRepository
import app.home.ListRenderCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import javax.inject.Inject

@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class RendererViewModel @Inject constructor(private val renderer: TaskRenderer, val service: ListRepository) :
    ViewModel() {
    val flow = MutableStateFlow<String?>(null)

    /**
     * The view picker's rows for the text in [flow]: Inbox, Today and Upcoming, then the open lists
     * (the views render, ListRenderCoroutine's variant 1), again whenever the lists change.
     */
    @Suppress("UNCHECKED_CAST")
    val state: Flow<List<*>> by lazy {
        flow.flatMapLatest { service.getInfo(it) }.mapLatest { lists ->
            coroutineScope(ListRenderCoroutine(lists as List<*>, null, 1) as suspend CoroutineScope.() -> List<*>)
        }.flowOn(Dispatchers.IO)
    }

    /**
     * Evaluated once, on first access, using whatever flow holds at that moment.
     */
    val info by lazy { service.getInfo(flow.value) }
}

/** The open lists whose name (or group's name) contains [query]; every open list with no query. */
private fun ListRepository.getInfo(query: String?): Flow<*> =
    (if (query.isNullOrBlank()) createFlow(database, false, arrayOf("list_view"), AppQueries(28))
    else createFlow(database, false, arrayOf("list_view"), DbQuery("%$query%", 5))).distinctUntilChanged()
