package app.dashboard

import app.home.TaskRenderer
import app.selection.SelectionModel
import app.sync.CacheDataSource
import app.sync.ListDatabaseTask
import app.sync.ListStatusTask
import app.sync.GroupTransaction
import app.sync.RecentTasksLoader
import app.sync.DaoBundle as RepositoryBundle
import app.sync.ListRepository
import app.agenda.items.GroupItem
import app.agenda.items.ListItem
import app.agenda.items.XListItem
import androidx.room.util.performSuspending
import androidx.sqlite.SQLiteConnection
import kotlinx.coroutines.flow.Flow
import com.prilera.model.XCollapsedState
import com.prilera.model.XDateTime
import com.prilera.model.XGroup
import com.prilera.model.XList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ListBatchUpdater(
    private val renderer: TaskRenderer,
    val service: RepositoryBundle,
    private val statsService: RecentTasksLoader,
    private val groupService: CacheDataSource,
    val listService: ListRepository
) : SelectionModel() {

    /**
     * Built on first access only, so the items flow is built once for the life of this object.
     */
    @Suppress("UNCHECKED_CAST")
    val items by lazy { GroupFlowProvider(0, this)() as Flow<List<ListItem>> }

    val stats by lazy { statsService.loadRecentTasks() }

    /**
     * Items are written in position order. Groups go through GroupTransaction on the IO
     * dispatcher, lists through ListDatabaseTask's update, and any other type throws, leaving
     * earlier items already saved.
     */
    suspend fun saveLists(lists: Collection<Any>) =
        lists.sortedBy { if (it is XGroup) it.position else (it as? XList)?.position }
            .forEach {
                when (it) {
                    is XGroup -> withContext(Dispatchers.IO) { GroupTransaction(groupService, it, 2).invoke(this) }
                    is XList -> ListDatabaseTask(listService, it, 4).execute()
                    else -> throw IllegalArgumentException("Invalid type -> $it")
                }
            }

    suspend fun refreshLists(lists: Collection<XList>) {
        // Lists are handled one at a time, each in its own IO context, so the function returns
        // only after every task has finished.
        lists.forEach { withContext(Dispatchers.IO) { ListDatabaseTask(listService, it, 0).execute() } }
    }

    suspend fun toggleLists(lists: Collection<XList>, value: Boolean) {
        lists.forEach { ListStatusTask(listService, it, value, 1).execute() }
    }

    suspend fun updateListDates(lists: ArrayList<XList>, date: XDateTime?){
        lists.forEach { list ->
            ListDatabaseTask(listService, list.copy(deadline = date), 4).execute()
        }
    }

    /**
     * A null time is written through as a null doDate.
     */
    suspend fun updateListTimes(lists: ArrayList<XList>, time: XDateTime?){
        lists.forEach { list ->
            ListDatabaseTask(listService, list.copy(doDate = time), 4).execute()
        }
    }

    suspend fun updateLists(lists: Collection<XList>, linked: Boolean) {
        lists.forEach { withContext(Dispatchers.IO) { ListStatusTask(listService, it, linked, 0).execute() } }
    }

    /** Deletes each selected group or list, with its sync command. */
    suspend fun delete(items: Collection<Any>) {
        items.forEach {
            when (it) {
                is XGroup -> withContext(Dispatchers.IO) { GroupTransaction(groupService, it, 1).invoke(this) }
                is XList -> withContext(Dispatchers.IO) { ListDatabaseTask(listService, it, 2).execute() }
                else -> throw IllegalArgumentException("Invalid type -> $it")
            }
        }
    }

    /** Moves the lists into [group]; a null group takes them out of any group. */
    suspend fun moveTo(lists: Collection<XList>, group: XGroup?) {
        lists.forEach { ListDatabaseTask(listService, it.copy(groupId = group?.id), 4).execute() }
    }

    /** Collapses an expanded group on the dashboard, and expands a collapsed one. */
    suspend fun toggleCollapsed(item: GroupItem) {
        val dao = groupService.cacheDao
        val state = XCollapsedState("DASHBOARD", item.group.id, !item.isCollapsed)
        performSuspending(dao.__db, false, true) { connection: SQLiteConnection -> dao.__insertionAdapterOfXCollapsedState.insert(connection, state) }
    }

    suspend fun collapseAll() = groupService.cacheDao.saveDashboardCollapsedStates()

    /** Saves the dashboard order after a drag: each group and list takes its row index as position. */
    suspend fun reorder(items: List<ListItem>) = saveLists(
        items.mapIndexedNotNull { index, item ->
            when (item) {
                is GroupItem -> item.group.copy(position = index.toLong())
                is XListItem -> item.list.copy(position = index.toLong())
                else -> null
            }
        }
    )
}
