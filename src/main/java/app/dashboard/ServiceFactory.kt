package app.dashboard

import javax.inject.Provider
import app.dao.AppDaoImpl as TaskRepository
import app.di3.AppComponent
import app.home.TaskRenderer
import app.repository.ListService
import com.prilera.database.Database
import app.dao.ListCollapsedStateDao_Impl
import app.dao.ListQueries2
import app.dao.DatabaseHolder2
import app.dao.DispatcherContext
import app.dao.TagDaoHolder
import app.sync.CacheDataSource
import app.sync.ListDao
import app.sync.RecentTasksLoader
import app.sync.RepositoryBundle
import app.sync.SyncSource
import app.sync.TagDao
import app.sync.TaskCommands

/**
 * One class serves five bindings chosen by id. The meaning of arg0 to arg4 changes per id, so each
 * provider must match the type its branch casts to.
 */
class ServiceFactory(
    // Not used by the factory itself
    component: AppComponent?,
    private val arg0: Provider<*>,
    private val arg1: Provider<*>,
    private val arg2: Provider<*>,
    private val arg3: Provider<*>,
    private val arg4: Provider<*>,
    private val id: Int
) : Provider<Any> {

    /**
     * Every call builds a new instance and calls get on all five providers. A provider returning
     * the wrong type fails here with ClassCastException.
     */
    override fun get(): Any {
        // Ids 0 to 3 map to their own branch, and any other id falls through to SyncSource.
        return when (id) {
            0 -> ListBatchUpdater(
                renderer = arg0.get() as TaskRenderer,
                service = arg1.get() as RepositoryBundle,
                statsService = arg2.get() as RecentTasksLoader,
                groupService = arg3.get() as CacheDataSource,
                listService = arg4.get() as ListService
            )
            1 -> ListDao(
                db = arg0.get() as Database,
                listQueries = arg1.get() as ListQueries2,
                taskQueries = arg2.get() as TaskRepository,
                tagQueries = arg3.get() as TagDaoHolder,
                dispatcherProvider = arg4.get() as DispatcherContext
            )
            // TaskCommands and TagDao are Java classes, so their arguments are passed by position.
            2 -> TaskCommands(
                arg0.get() as Database,
                arg1.get() as TaskRepository,
                arg2.get() as ListCollapsedStateDao_Impl,
                arg3.get() as TagDaoHolder,
                arg4.get() as DispatcherContext
            )
            3 -> TagDao(
                arg0.get() as Database,
                arg2.get() as ListQueries2,
                arg1.get() as TaskRepository,
                arg3.get() as DatabaseHolder2,
                arg4.get() as DispatcherContext
            )
            else -> SyncSource(
                db = arg0.get() as Database,
                taskQueries = arg1.get() as TaskRepository,
                listQueries = arg2.get() as ListQueries2,
                userQueries = arg3.get() as DatabaseHolder2,
                dispatcherProvider = arg4.get() as DispatcherContext
            )
        }
    }

    /**
     * This constructor has no component and fixes id to 0, so it always produces ListBatchUpdater.
     */
    constructor(
        arg0: Provider<*>,
        arg1: Provider<*>,
        arg2: Provider<*>,
        arg3: Provider<*>,
        arg4: Provider<*>
    ) : this(null, arg0, arg1, arg2, arg3, arg4, 0)
}
