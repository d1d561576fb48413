/*
 * Bundles the app configuration, the database, the app DAO implementation, the list DAO, the
 * dashboard collapsed-state DAO and a dispatcher context into one holder of final fields. It only
 * stores the six references it is given.
 */
package app.sync;

import com.prilera.database.Database;

import app.core.AppConfig;
import app.dao.DashboardCollapsedStateDao_Impl;
import app.dao.DispatcherContext;
import app.dao.ListDao;
import app.dao.PrileraDaoImpl;

public final class DaoBundle {
    public final AppConfig appConfig;
    public final Database database;
    public final PrileraDaoImpl prileraDao;
    public final ListDao listDao;
    public final DashboardCollapsedStateDao_Impl dashboardCollapsedStateDao;
    /**
     * This is the same DispatcherContext type the other holders here take; SyncDao reads its
     * database through getDb().
     */
    public final DispatcherContext queryScope;

    public DaoBundle(AppConfig appConfig, Database database, PrileraDaoImpl prileraDao, ListDao listDao, DashboardCollapsedStateDao_Impl dashboardCollapsedStateDao, DispatcherContext queryScope) {
        this.appConfig = appConfig;
        this.database = database;
        this.prileraDao = prileraDao;
        this.listDao = listDao;
        this.dashboardCollapsedStateDao = dashboardCollapsedStateDao;
        this.queryScope = queryScope;
    }
}
