package app.list

import android.content.res.Resources
import androidx.room.util.performSuspending
import com.prilera.core.component.content.ContentViewModel
import com.prilera.model.XList
import com.prilera.model.type.SortByType
import com.prilera.model.type.ViewAsType
import app.dao.DbQuery
import androidx.lifecycle.asLiveData
import app.agenda.items.SelectionResult
import com.prilera.model.XCollapsedState
import app.repository.ListService
import app.repository.TaskService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.withContext
import app.home.TaskRenderer
import app.sync.CollapsedStateRepository
import app.sync.ListRepository
import app.sync.RecentTasksLoader
import app.sync.ListDatabaseTask
import app.sync.ViewDaos
import app.sync.renderTasks
import app.sync.renderUpcoming
import app.sync.logged
import java.time.LocalDate

class ListContentViewModel(
    val renderer: TaskRenderer,
    val resources: Resources,
    val tasksService: ViewDaos,
    statsService: RecentTasksLoader,
    listService: ListService,
    taskService: TaskService,
    headingService: CollapsedStateRepository,
    ): ContentViewModel(
        statsService,
        listService,
        taskService,
        headingService,
    ) {
    
    override val state = MutableStateFlow<Any?>(null)
    /**
     * Built once on the first read of value, using lazy's default synchronized initialization.
     */
    val listData = lazy { list.filterNotNull().asLiveData() }
    val list = MutableStateFlow<XList?>(null)
    /**
     * Nothing is emitted until list is set, and a new list cancels the previous list's
     * observation.
     */
    val tasks = list.filterNotNull().transformLatest(ListTaskLoader(this, 0))
    val states = list.filterNotNull().transformLatest(ListTaskLoader(this, 1))

    override fun getListsFlow() = states
    override fun getTasksFlow() = tasks

    /** The lists' store the list service is. */
    private val repository get() = listService

    /** Shows [xList], read again from the database so its counts are today's. */
    suspend fun load(xList: XList) {
        list.value = (listService as app.services.ListService).getById(xList.id, LocalDate.now()) ?: xList
    }

    /** Stores how the list sorts its tasks; the changed list reaches the screen through [list]. */
    suspend fun updateSortBy(xList: XList, sortBy: SortByType) {
        tasksService.renderTasks(xList.id, sortBy)
        list.value = xList.copy(sortBy = sortBy)
    }

    /** Switches the list between list and board. */
    suspend fun toggleViewAs(xList: XList) {
        val viewAs = ViewAsType.next(xList.viewAs)
        tasksService.renderUpcoming(xList.id, viewAs)
        list.value = xList.copy(viewAs = viewAs)
    }

    /** Shows or hides the list's logged items. */
    suspend fun toggleShowLoggedItems(xList: XList) {
        tasksService.logged(xList.id, !xList.isShowLoggedItems)
        list.value = xList.copy(isShowLoggedItems = !xList.isShowLoggedItems)
    }

    suspend fun addToToday(xList: XList) = updateAll(listOf(xList))

    suspend fun delete(xList: XList) = updateItemsByType(listOf(xList))

    /** Cancels the list; [cancelTasks] says how its pending tasks are logged. */
    suspend fun cancel(xList: XList, cancelTasks: Boolean) = updateLists(listOf(xList), cancelTasks)

    /** Completes the list; [cancelTasks] says how its pending tasks are logged. */
    suspend fun complete(xList: XList, cancelTasks: Boolean = false) = updateListsInOrder(listOf(xList), cancelTasks)

    // Read-only query, by id when one is given.
    suspend fun findById(id: String?): Any? {
        // Throws ClassCastException if the repository is not a ListRepository.
        val db = (repository as ListRepository).dao.database
        // Without an id, a different query runs instead of the id lookup.
        if (id == null) {
            return performSuspending(db, true, false, AppQueries(25))
        }
        return performSuspending(db, true, false, DbQuery(id, 1))
    }

    /** The number of lists, for the account screen's usage against the plan's limits (AppQueries' default query). */
    suspend fun count() = performSuspending(headingService.database, true, false, AppQueries(-1)) as Long

    /** The number of lists, for the list limit of the user's membership. */
    suspend fun countLists() = count()

    suspend fun findAll(): Any? {
        return performSuspending((repository as ListRepository).dao.database, true, false, AppQueries(26))
    }

    suspend fun saveList(xList: XList) {
        val listRepository = repository as ListRepository
        // The save runs on the IO dispatcher, and the caller suspends until it finishes.
        withContext(Dispatchers.IO) { ListDatabaseTask(listRepository, xList, 1).execute() }
    }

    /** Writes every column of the edited list and queues its update command. */
    suspend fun update(xList: XList) {
        val listRepository = repository as ListRepository
        withContext(Dispatchers.IO) { ListDatabaseTask(listRepository, xList, 4).execute() }
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun loadItems(
        lists: List<*>,
        headings: List<*>,
        tasks: List<*>,
        sortBy: SortByType,
        viewAs: ViewAsType,
    ): Any? {
        // Rendering runs on the Default dispatcher, off the caller's thread.
        return withContext(Dispatchers.Default) { renderer.renderTasks(lists as List<SelectionResult>, headings as List<XCollapsedState>, tasks as List<String>, sortBy, viewAs) }
    }

    // The default order is handled by the base class, any other order is stored by the tasks service.
    override suspend fun applySettings(sortBy: SortByType, viewAs: ViewAsType, items: List<*>) {
        if (sortBy == SortByType.DEFAULT) {
            super.applySettings(sortBy, viewAs, items)
        } else {
            // Runs on the IO dispatcher, and the caller suspends until the sort is stored.
            withContext(Dispatchers.IO) { tasksService.renderTasks(list.value?.id, sortBy) }
        }
    }
    

    /** The number of pending lists in the group with [groupId] (in no group when null), for the per-group list limit. */
    suspend fun countInGroup(groupId: String?) = performSuspending(headingService.database, true, false, if (groupId == null) AppQueries(25) else DbQuery(groupId, 1)) as Long
}
