package app.viewmodel

import app.dao.DatabaseQueries
import app.dao.DbQuery
import androidx.room.coroutines.createFlow
import androidx.room.util.performSuspending
import androidx.lifecycle.ViewModel
import app.sync.TagDao
import com.prilera.model.XTag
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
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
    val lazyFirst = lazy { nameFlow.flatMapLatest { service.getTagInfo(it) } }

    // Tags below the currently held parent id.
    val lazySecond = lazy { tagHolder.filterNotNull().flatMapLatest { service.getByParent(it) } }
    val lazyThird by lazy { tagHolder.flatMapLatest { service.getTagCountOf(it) } }

    /**
     * Deletion runs on the IO dispatcher.
     */
    suspend fun deleteTag(tag: XTag) {
        withContext(Dispatchers.IO) {
            service.delete(tag)
        }
    }

    /** The tags the tag pickers offer: those whose name holds the search typed there (nameFlow), every tag while it is blank. */
    val allFlow: Flow<*> by lazy { lazyFirst.value }

    /** The number of tags, for the account screen's usage against the plan's limits. */
    suspend fun count() = performSuspending(service.database, true, false, DatabaseQueries(10)) as Long
}

/** The tags whose name contains [name]; a blank name gives every tag. */
private fun TagDao.getTagInfo(name: String): Flow<*> = findTags(name)

/** The tag names of the list or task with [parentId]. */
private fun TagDao.getByParent(parentId: String): Flow<*> =
    createFlow(roomHolder.database, false, arrayOf("tag"), DbQuery(parentId, 17)).distinctUntilChanged()

/** How many tags the list or task with [parentId] has; 0 with no parent. */
private fun TagDao.getTagCountOf(parentId: String?): Flow<Int> =
    if (parentId == null) flowOf(0) else getByParent(parentId).map { (it as List<*>).size }

/** Deletes [tag] by name, from every list and task that has it. */
private suspend fun TagDao.delete(tag: XTag) {
    performSuspending(roomHolder.database, false, true, DbQuery(tag.name, 16))
}
