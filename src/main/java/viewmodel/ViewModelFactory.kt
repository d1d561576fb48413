package viewmodel

import com.prilera.database.Database
import app.core.AppConfig
import app.dao.DashboardCollapsedStateDao_Impl
import dao.DashboardDao
import app.dao.ListQueries2
import dao.SyncRepository
import dagger.internal.Provider as DependencyProvider
import app.repository.ListService
import app.repository.TaskService
import app.logbook.LogbookViewModel
import module.DatabaseModule
import app.home.TaskRenderer
import app.sync.CollapsedStateRepository
import service.LogbookService
import app.sync.RecentTasksLoader
import app.sync.RepositoryBundle
import app.sync.SyncSource
import app.sync.TasksSyncContext
import app.sync.ViewDatabaseHolder
import app.today.TodayViewModel
import app.upcoming.UpcomingViewModel

/**
 * Builds the dependency selected by [kind]; kind 4 builds the repository bundle.
 */
internal class ViewModelFactory(
    private val dependencyA: DependencyProvider<*>,
    private val dependencyB: DependencyProvider<*>,
    private val dependencyC: DependencyProvider<*>,
    private val dependencyD: DependencyProvider<*>,
    private val dependencyE: DependencyProvider<*>,
    private val dependencyF: DependencyProvider<*>,
    private val kind: Int,
) : DependencyProvider<Any> {

    /**
     * This constructor always builds the repository bundle (kind 4), passing the providers in the
     * order shown.
     */
    constructor(
        module: DatabaseModule,
        config: DependencyProvider<*>,
        db: DependencyProvider<*>,
        dashboardDao: DependencyProvider<*>,
        listDao: DependencyProvider<*>,
        groupDao: DependencyProvider<*>,
        syncDao: DependencyProvider<*>,
    ) : this(
        config,
        db,
        dashboardDao,
        listDao,
        groupDao,
        syncDao,
        4,
    )

    /**
     * Every call builds a new object and calls get() on all six providers. Kinds 0 to 3 differ
     * only in the type expected from dependencyB. Any other kind, including 4, builds the
     * RepositoryBundle. A provider of the wrong type fails with ClassCastException here, not at
     * construction.
     */
    override fun get(): Any = when (kind) {
        0 -> InboxViewModel(
            dependencyA.get() as TaskRenderer,
            dependencyB.get() as ViewDatabaseHolder,
            dependencyC.get() as RecentTasksLoader,
            dependencyD.get() as ListService,
            dependencyE.get() as TaskService,
            dependencyF.get() as CollapsedStateRepository,
        )

        1 -> LogbookViewModel(
            dependencyA.get() as TaskRenderer,
            dependencyB.get() as LogbookService,
            dependencyC.get() as RecentTasksLoader,
            dependencyD.get() as ListService,
            dependencyE.get() as TaskService,
            dependencyF.get() as CollapsedStateRepository,
        )

        2 -> TodayViewModel(
            dependencyA.get() as TaskRenderer,
            dependencyB.get() as SyncSource,
            dependencyC.get() as RecentTasksLoader,
            dependencyD.get() as ListService,
            dependencyE.get() as TaskService,
            dependencyF.get() as CollapsedStateRepository,
        )

        3 -> UpcomingViewModel(
            dependencyA.get() as TaskRenderer,
            dependencyB.get() as TasksSyncContext,
            dependencyC.get() as RecentTasksLoader,
            dependencyD.get() as ListService,
            dependencyE.get() as TaskService,
            dependencyF.get() as CollapsedStateRepository,
        )

        else -> RepositoryBundle(
            dependencyA.get() as AppConfig,
            dependencyB.get() as Database,
            dependencyC.get() as DashboardDao,
            dependencyD.get() as ListQueries2,
            dependencyE.get() as DashboardCollapsedStateDao_Impl,
            dependencyF.get() as SyncRepository,
        )
    }
}
