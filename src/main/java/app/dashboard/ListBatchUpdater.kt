package app.dashboard

import app.home.TaskRenderer
import app.selection.SelectionModel
import app.sync.CacheDataSource
import app.sync.ListDatabaseTask
import app.sync.ListStatusTask
import app.sync.GroupTransaction
import app.sync.RecentTasksLoader
import app.sync.RepositoryBundle
import com.prilera.model.XDateTime
import com.prilera.model.XGroup
import com.prilera.model.XItem
import com.prilera.model.XList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.repository.ListService

class ListBatchUpdater(
    private val renderer: TaskRenderer,
    private val service: RepositoryBundle,
    private val statsService: RecentTasksLoader,
    private val groupService: CacheDataSource,
    private val listService: ListService
) : SelectionModel() {

    /**
     * Built on first access only, so getItems runs once for the life of this object.
     */
    val items by lazy { service.getItems(renderer) }

    val stats by lazy { statsService.loadRecentTasks() }

    /**
     * Items are written in getComparable order. Groups go through GroupTransaction on the IO
     * dispatcher, lists through listService.save, and any other XItem subtype throws, leaving
     * earlier items already saved.
     */
    suspend fun saveLists(lists: Collection<XItem>) =
        lists.sortedBy { it.getComparable() }
            .forEach {
                when (it) {
                    is XGroup -> withContext(Dispatchers.IO) { GroupTransaction(groupService, it).invoke() }
                    is XList -> listService.save(it)
                    else -> throw IllegalArgumentException("Invalid type -> $it")
                }
            }

    suspend fun refreshLists(lists: Collection<XList>) {
        // Lists are handled one at a time, each in its own IO context, so the function returns
        // only after every task has finished.
        lists.forEach { withContext(Dispatchers.IO) { ListDatabaseTask(listService, it).invoke() } }
    }

    suspend fun toggleLists(lists: Collection<XList>, value: Boolean) {
        lists.forEach { listService.toggle(it, value) }
    }

    suspend fun updateListDates(lists: ArrayList<XList>, date: XDateTime?){
        lists.forEach { list ->
            listService.update(list.copy(deadline = date))
        }
    }

    /**
     * A null time is written through as a null doDate.
     */
    suspend fun updateListTimes(lists: ArrayList<XList>, time: XDateTime?){
        lists.forEach { list ->
            listService.update(list.copy(doDate = time))
        }
    }

    suspend fun updateLists(lists: Collection<XList>, linked: Boolean) {
        lists.forEach { withContext(Dispatchers.IO) { ListStatusTask(listService, it, linked).invoke() } }
    }
}
