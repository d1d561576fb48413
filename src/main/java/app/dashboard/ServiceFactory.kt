/*
 * Acts as a single Provider that builds one of several dashboard and sync objects, chosen by the
 * id given at construction. Each get() pulls values from the argument providers and casts them to
 * the types that the chosen constructor expects. A provider wired to the wrong slot therefore
 * fails with ClassCastException at get(), not at construction. Nothing is cached here, so each
 * get() constructs a new object.
 */
package app.dashboard

import dagger.internal.Provider
import app.dao.AppDaoImpl as TaskRepository
import app.di3.AppHolder
import app.home.TaskRenderer
import app.sync.ListRepository
import com.prilera.database.Database
import app.dao.ListCollapsedStateDao_Impl
import app.dao.ListDao
import app.dao.DatabaseHolder2
import app.dao.DispatcherContext
import app.dao.TagDaoHolder
import app.sync.CacheDataSource
import app.sync.RecentTasksLoader
import app.sync.DaoBundle as RepositoryBundle
import app.sync.SyncSource
import app.sync.TagDao
import app.sync.TaskCommands
import app.sync.TasksSyncContext

class ServiceFactory(
    // Not used by the factory itself
    component: AppHolder?,
    private val arg0: Provider<*>,
    private val arg1: Provider<*>,
    private val arg2: Provider<*>,
    private val arg3: Provider<*>,
    private val arg4: Provider<*>,
    private val id: Int
) : Provider<Any> {

    /**
     * For example, id 4, or any id outside 0 to 3, builds TasksSyncContext, which reads arg0,
     * arg1, arg2 and arg4 but never arg3.
     */
    override fun get(): Any {
        // Ids 0 to 3 map to their own branch, and any other id falls through to TasksSyncContext.
        return when (id) {
            // The named arguments map arg0 to arg4 onto ListBatchUpdater's five constructor
            // parameters in declaration order.
            0 -> ListBatchUpdater(
                renderer = arg0.get() as TaskRenderer,
                service = arg1.get() as RepositoryBundle,
                statsService = arg2.get() as RecentTasksLoader,
                groupService = arg3.get() as CacheDataSource,
                listService = arg4.get() as ListRepository
            )
            // TaskCommands and TagDao are Java classes, so their arguments are passed by position.
            1 -> TagDao(
                arg0.get() as Database,
                arg1.get() as ListDao,
                arg2.get() as TaskRepository,
                arg3.get() as TagDaoHolder,
                arg4.get() as DispatcherContext
            )
            // This branch uses the same slots as TagDao for arg0, arg3 and arg4, but arg1 and arg2
            // are cast to different types.
            2 -> TaskCommands(
                arg0.get() as Database,
                arg1.get() as TaskRepository,
                arg2.get() as ListCollapsedStateDao_Impl,
                arg3.get() as TagDaoHolder,
                arg4.get() as DispatcherContext
            )
            3 -> SyncSource(
                arg0.get() as Database,
                arg1.get() as TaskRepository,
                arg2.get() as ListDao,
                arg3.get() as DatabaseHolder2,
                arg4.get() as DispatcherContext
            )
            // The upcoming view's stores take no user queries.
            else -> TasksSyncContext(
                database = arg0.get() as Database,
                taskDao = arg1.get() as TaskRepository,
                repository = arg2.get() as ListDao,
                sender = arg4.get() as DispatcherContext
            )
        }
    }

    /**
     * Passes no component and id 0, so get() on an instance built this way always returns a new
     * ListBatchUpdater.
     */
    constructor(
        arg0: Provider<*>,
        arg1: Provider<*>,
        arg2: Provider<*>,
        arg3: Provider<*>,
        arg4: Provider<*>
    ) : this(null, arg0, arg1, arg2, arg3, arg4, 0)
}
