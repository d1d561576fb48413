package app.viewmodel

import app.list.AppQueries
import androidx.room.util.performSuspending
import androidx.lifecycle.ViewModel
import app.sync.CacheDataSource
import app.sync.createGroup
import com.prilera.model.XGroup
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Dispatchers
import androidx.room.coroutines.createFlow
import app.agenda.items.GroupItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.withContext
import javax.inject.Inject

@HiltViewModel
class GroupViewModel @Inject constructor(private val service: CacheDataSource) :
    ViewModel() {
    private val group = MutableStateFlow<XGroup?>(null)
    val flow by lazy {
        // A new group value cancels the running query and starts another.
        group.flatMapLatest {
            createFlow(service.database, false, arrayOf("group"), AppQueries(17))
        }
    }

    suspend fun loadAll() = count()

    /**
     * Insert runs on the IO dispatcher, keeping main-thread callers unblocked.
     */
    suspend fun saveGroup(group: XGroup) {
        withContext(Dispatchers.IO) {
            createGroup(service, group)
        }
    }

    /** The search text of the group pickers; null or blank lists every group. */
    val query = MutableStateFlow<String?>(null)

    /** The groups whose name contains [query], ordered by name; a new query restarts the read. */
    val groups: Flow<List<XGroup>> by lazy {
        query.flatMapLatest { q ->
            createFlow(service.database, false, arrayOf("group"), AppQueries(17)).map { all ->
                (all as List<XGroup>).filter { q.isNullOrBlank() || it.name.contains(q, ignoreCase = true) }
            }
        }
    }

    /** The same groups as picker rows. */
    val allFlow: Flow<List<GroupItem>> by lazy { groups.map { it.map(::GroupItem) } }

    private val createdGroups = MutableSharedFlow<XGroup>()

    /** Each group made through [insertGroup], once it is stored. */
    val created: Flow<XGroup> get() = createdGroups

    fun search(text: String?) {
        if (query.value != text) query.value = text
    }

    /** Stores a group made in a picker, then hands it to the collectors of [created]. */
    suspend fun insertGroup(group: XGroup) {
        saveGroup(group)
        createdGroups.emit(group)
    }

    /** The data source the group editor writes through. */
    val repository: CacheDataSource get() = service

    /** The number of groups, for the account screen's usage against the plan's limits. */
    suspend fun count() = performSuspending(service.database, true, false, AppQueries(18)) as Long
}
