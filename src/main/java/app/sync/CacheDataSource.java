/*
 * Holds a database, the dashboard collapsed-state DAO implementation and a dispatcher context in
 * final fields, so all three can be handed on as one object.
 */
package app.sync;

import com.prilera.database.Database;

import app.dao.DashboardCollapsedStateDao_Impl;
import app.dao.DispatcherContext;

public final class CacheDataSource {
    public final Database database;
    public final DashboardCollapsedStateDao_Impl cacheDao;
    public final DispatcherContext queryScope;

    public CacheDataSource(Database database, DashboardCollapsedStateDao_Impl cacheDao, DispatcherContext queryScope) {
        this.database = database;
        this.cacheDao = cacheDao;
        this.queryScope = queryScope;
    }
}
