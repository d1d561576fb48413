package app.viewmodel

import androidx.lifecycle.ViewModel
import app.home.TaskRenderer
import androidx.room.coroutines.createFlow
import app.dao.DbQuery
import app.list.AppQueries
import app.sync.ListRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import javax.inject.Inject

@HiltViewModel
class RendererViewModel @Inject constructor(private val renderer: TaskRenderer, val service: ListRepository) :
    ViewModel() {
    val flow = MutableStateFlow<String?>(null)

    /** The search text, under the name the list pickers read it by. */
    val state: MutableStateFlow<String?> get() = flow

    /**
     * Evaluated once, on first access, using whatever flow holds at that moment.
     */
    val info by lazy { service.getInfo(flow.value) }
}

/** The open lists whose name (or group's name) contains [query]; every open list with no query. */
private fun ListRepository.getInfo(query: String?): Flow<*> =
    (if (query.isNullOrBlank()) createFlow(database, false, arrayOf("list_view"), AppQueries(28))
    else createFlow(database, false, arrayOf("list_view"), DbQuery("%$query%", 5))).distinctUntilChanged()
