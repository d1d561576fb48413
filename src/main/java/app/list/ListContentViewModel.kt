package app.list

import android.content.res.Resources
import androidx.room.util.performSuspending
import com.prilera.core.component.content.ContentViewModel
import com.prilera.model.XList
import com.prilera.model.type.SortByType
import com.prilera.model.type.ViewAsType
import app.dao.DbQuery
import dao.QueryBlock
import app.repository.ListService
import app.repository.TaskService
import factory.ValueFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.withContext
import render.RenderBlock
import app.home.TaskRenderer
import app.sync.CollapsedStateRepository
import app.sync.ListRepository
import app.sync.RecentTasksLoader
import service.ServiceBlock
import app.sync.ViewDaos
import sorting.SortBlock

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
    
    val state = MutableStateFlow<Any?>(null)
    /**
     * Built once on the first read of value, using lazy's default synchronized initialization.
     */
    val listData = lazy(ValueFactory(5, this, listService))
    val list = MutableStateFlow<XList?>(null)
    /**
     * Nothing is emitted until list is set, and a new list cancels the previous list's
     * observation.
     */
    val tasks = list.filterNotNull().transformLatest(ListTaskLoader(this, 0))
    val states = list.filterNotNull().transformLatest(ListTaskLoader(this, 1))

    override val listsFlow get() = states
    override val tasksFlow get() = tasks

    // Read-only query, by id when one is given.
    suspend fun findById(id: String?): Any? {
        // Throws ClassCastException if the repository is not a ListRepository.
        val db = (repository as ListRepository).dao.db
        // Without an id, a different query runs instead of the id lookup.
        if (id == null) {
            return performSuspending(db, true, false, AppQueries(25))
        }
        return performSuspending(db, true, false, DbQuery(id, 1))
    }

    /** The number of lists, for the account screen's usage against the plan's limits (AppQueries' default query). */
    suspend fun count() = performSuspending(headingService.database, true, false, AppQueries(-1)) as Long

    suspend fun findAll(): Any? {
        return performSuspending((repository as ListRepository).dao.db, true, false, QueryBlock(0))
    }

    suspend fun saveList(xList: XList) {
        val listRepository = repository as ListRepository
        // The save runs on the IO dispatcher, and the caller suspends until it finishes.
        withContext(Dispatchers.IO, ServiceBlock(listRepository, xList, null, 1))
    }

    override suspend fun render(
        lists: List<*>,
        headings: List<*>,
        tasks: List<*>,
        sortBy: SortByType,
        viewAs: ViewAsType,
    ): Any? {
        // Rendering runs on the Default dispatcher, off the caller's thread.
        return withContext(Dispatchers.Default, RenderBlock(renderer, lists, headings, tasks, sortBy, viewAs, null))
    }

    // The default order is handled by the base class, any other order is stored by the tasks service.
    override suspend fun sort(sortBy: SortByType, viewAs: ViewAsType, items: List<*>) {
        if (sortBy == SortByType.DEFAULT) {
            super.sort(sortBy, viewAs, items)
        } else {
            // Runs on the IO dispatcher, and the caller suspends until the sort is stored.
            withContext(Dispatchers.IO, SortBlock(sortBy, items, tasksService, viewAs, null, 10))
        }
    }
    

    /** The number of pending lists in the group with [groupId] (in no group when null), for the per-group list limit. */
    suspend fun countInGroup(groupId: String?) = performSuspending(headingService.database, true, false, if (groupId == null) AppQueries(25) else DbQuery(groupId, 1)) as Long
}
