package app.viewmodel

import app.list.AppQueries
import androidx.room.util.performSuspending
import androidx.lifecycle.ViewModel
import app.sync.CacheDataSource
import com.prilera.model.XGroup
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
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
            service.getInfo(group.value)
        }
    }

    suspend fun loadAll() = service.extract()

    /**
     * Insert runs on the IO dispatcher, keeping main-thread callers unblocked.
     */
    suspend fun saveGroup(group: XGroup) {
        withContext(Dispatchers.IO) {
            service.insert(group)
        }
    }

    /** The number of groups, for the account screen's usage against the plan's limits. */
    suspend fun count() = performSuspending(service.database, true, false, AppQueries(18)) as Long
}
