/*
 * Acts as one provider class for five kinds of object, chosen by an integer kind, each built from
 * six providers in a fixed order. The primary constructor takes providers A to F and the kind. The
 * secondary constructor fixes kind 4, so it always yields a DaoBundle. For every view model kind,
 * provider A must supply a TaskRenderer, C a RecentTasksLoader, D a ListService, E a TaskService
 * and F a CollapsedStateRepository.
 */
package viewmodel

import com.prilera.database.Database
import app.core.AppConfig
import app.dao.DashboardCollapsedStateDao_Impl
import app.dao.PrileraDaoImpl
import app.dao.ListDao
import app.dao.DispatcherContext
import dagger.internal.Provider as DependencyProvider
import app.repository.ListService
import app.repository.TaskService
import app.logbook.LogbookViewModel
import app.di3.AppHolder
import app.home.TaskRenderer
import app.sync.CollapsedStateRepository
import app.sync.DataService
import app.sync.RecentTasksLoader
import app.sync.DaoBundle
import app.sync.SyncSource
import app.sync.TasksSyncContext
import app.sync.ViewDatabaseHolder
import app.today.TodayViewModel
import app.upcoming.UpcomingViewModel

/**
 * Builds the dependency selected by [kind]; kind 4 builds the DAO bundle.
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
     * config, db, dashboardDao, listDao, groupDao and syncDao become providers A to F in that
     * order. In the DaoBundle, the dashboardDao provider must therefore yield a PrileraDaoImpl,
     * listDao a ListDao, groupDao a DashboardCollapsedStateDao_Impl and syncDao a
     * DispatcherContext.
     */
    constructor(
        module: AppHolder,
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
     * DaoBundle. A provider of the wrong type fails with ClassCastException here, not at
     * construction.
     */
    override fun get(): Any = when (kind) {
        // Kind 0 needs a ViewDatabaseHolder from B, and InboxViewModel reads its viewDao as soon
        // as it is constructed.
        0 -> InboxViewModel(
            dependencyA.get() as TaskRenderer,
            dependencyB.get() as ViewDatabaseHolder,
            dependencyC.get() as RecentTasksLoader,
            dependencyD.get() as ListService,
            dependencyE.get() as TaskService,
            dependencyF.get() as CollapsedStateRepository,
        )

        // Kind 1 builds a LogbookViewModel with a DataService in second position, and its other
        // five arguments match kind 0.
        1 -> LogbookViewModel(
            dependencyA.get() as TaskRenderer,
            dependencyB.get() as DataService,
            dependencyC.get() as RecentTasksLoader,
            dependencyD.get() as ListService,
            dependencyE.get() as TaskService,
            dependencyF.get() as CollapsedStateRepository,
        )

        // Kind 2 takes a SyncSource from B.
        2 -> TodayViewModel(
            dependencyA.get() as TaskRenderer,
            dependencyB.get() as SyncSource,
            dependencyC.get() as RecentTasksLoader,
            dependencyD.get() as ListService,
            dependencyE.get() as TaskService,
            dependencyF.get() as CollapsedStateRepository,
        )

        // Kind 3 takes a TasksSyncContext from B.
        3 -> UpcomingViewModel(
            dependencyA.get() as TaskRenderer,
            dependencyB.get() as TasksSyncContext,
            dependencyC.get() as RecentTasksLoader,
            dependencyD.get() as ListService,
            dependencyE.get() as TaskService,
            dependencyF.get() as CollapsedStateRepository,
        )

        else -> DaoBundle(
            dependencyA.get() as AppConfig,
            dependencyB.get() as Database,
            dependencyC.get() as PrileraDaoImpl,
            dependencyD.get() as ListDao,
            dependencyE.get() as DashboardCollapsedStateDao_Impl,
            dependencyF.get() as DispatcherContext,
        )
    }
}
