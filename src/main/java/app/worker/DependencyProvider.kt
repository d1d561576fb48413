/*
 * Provider that, on each get, returns a new object chosen by a fixed selector. That object is
 * either a worker factory or a data-layer object built from three other providers.
 */
package app.worker

import app.dao.CalendarSyncQueries
import app.dao.DashboardCollapsedStateDao_Impl
import app.dao.DispatcherContext
import app.dao.ListCollapsedStateDao_Impl
import app.dao.StatusQueries
import app.coroutines.CalendarQuery
import app.attachment.ServiceCallback
import app.di3.AppHolder
import app.sync.CacheDataSource
import app.sync.CollapsedStateRepository
import app.sync.CalendarBundle
import app.sync.SyncDao
import com.prilera.database.Database
import dagger.internal.Provider

class DependencyProvider(
    private val p1: Provider<Any>,
    private val p2: Provider<Any>,
    private val p3: Provider<Any>,
    private val v: Int,
) : Provider<Any> {

    constructor(
        holder: AppHolder?,
        p1: Provider<Any>,
        p2: Provider<Any>,
        p3: Provider<Any>,
        v: Int,
    ) : this(p1, p2, p3, v)

    override fun get(): Any {
        // Selectors 0 and 1 hand the providers themselves to the factory, which resolves them once
        // per worker. Selectors 2 to 4 resolve them immediately, and any other value builds
        // SyncDao. Nothing is cached here.
        return when (v) {
            // Selector 0 yields the alarm-worker factory and 1 the device-worker factory, matching
            // AppWorkerFactory's own selector.
            0 -> AppWorkerFactory(p1, p2, p3, 0)
            1 -> AppWorkerFactory(p1, p2, p3, 1)
            2 -> CalendarBundle(
                p1.get() as CalendarSyncQueries,
                p2.get() as StatusQueries,
                p3.get() as CalendarQuery,
            )
            3 -> CacheDataSource(
                p1.get() as Database,
                p2.get() as DashboardCollapsedStateDao_Impl,
                p3.get() as DispatcherContext,
            )
            4 -> CollapsedStateRepository(
                p1.get() as Database,
                p2.get() as ListCollapsedStateDao_Impl,
                p3.get() as DispatcherContext,
            )
            else -> SyncDao(
                p1.get() as Database,
                p2.get() as DispatcherContext,
                p3.get() as ServiceCallback,
            )
        }
    }
}
