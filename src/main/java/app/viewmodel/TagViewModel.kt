package app.viewmodel

import app.dao.DatabaseQueries
import androidx.room.util.performSuspending
import androidx.lifecycle.ViewModel
import app.sync.TagDao
import com.prilera.model.XTag
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.withContext
import javax.inject.Inject

@HiltViewModel
class TagViewModel @Inject constructor(private val service: TagDao) :
    ViewModel() {
    /**
     * Stays null until set; lazySecond waits for a non-null id.
     */
    val tagHolder = MutableStateFlow<String?>(null)
    val nameFlow = MutableStateFlow("")
    /**
     * Every name change cancels the previous tag query and starts a new one.
     */
    val lazyFirst by lazy { nameFlow.flatMapLatest { service.getTagInfo(it) } }

    // Tags below the currently held parent id.
    val lazySecond by lazy { tagHolder.filterNotNull().flatMapLatest { service.getByParent(it) } }
    val lazyThird by lazy { service.getTagCountOf(tagHolder.value) }

    /**
     * Deletion runs on the IO dispatcher.
     */
    suspend fun deleteTag(tag: XTag) {
        withContext(Dispatchers.IO) {
            service.delete(tag)
        }
    }

    /** The number of tags, for the account screen's usage against the plan's limits. */
    suspend fun count() = performSuspending(service.database, true, false, DatabaseQueries(10)) as Long
}
